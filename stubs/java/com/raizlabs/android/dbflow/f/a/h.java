// Stands in for DBFlow's DatabaseWrapper: an open SQLite database.
package com.raizlabs.android.dbflow.f.a;

import android.database.sqlite.SQLiteDatabase;

public final class h {

    private final SQLiteDatabase database;

    public h(SQLiteDatabase database) {
        this.database = database;
    }

    public final g compile(String sql) {
        return new g(database.compileStatement(sql));
    }

    public final i query(String sql, String[] args) {
        return new i(database.rawQuery(sql, args));
    }
}
