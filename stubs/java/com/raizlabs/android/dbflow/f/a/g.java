// Stands in for DBFlow's DatabaseStatement: a compiled statement with bound values.
package com.raizlabs.android.dbflow.f.a;

import android.database.sqlite.SQLiteStatement;

public final class g {

    private final SQLiteStatement statement;

    g(SQLiteStatement statement) {
        this.statement = statement;
    }

    // binds a string, or null
    public final void b(int index, String value) {
        if (value == null) statement.bindNull(index);
        else statement.bindString(index, value);
    }

    // runs the statement and closes it
    public final void execute() {
        statement.execute();
        statement.close();
    }

    // runs a query for a single number and closes it
    public final long queryLong() {
        long value = statement.simpleQueryForLong();
        statement.close();
        return value;
    }
}
