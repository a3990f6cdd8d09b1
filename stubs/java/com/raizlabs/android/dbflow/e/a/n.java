// Stands in for DBFlow's Select: SELECT ... FROM a model's table [WHERE ...].
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.a.a.a_2;
import com.raizlabs.android.dbflow.f.a.g;
import com.raizlabs.android.dbflow.f.a.h;
import com.raizlabs.android.dbflow.f.f;

import java.util.ArrayList;
import java.util.List;

public final class n {

    private final a_2[] properties;

    private f adapter;

    private l where;

    // selects the properties, or every column when none are given
    public n(a_2... properties) {
        this.properties = properties;
    }

    // from
    public final n a(Class<?> table) {
        adapter = FlowManager.getModelAdapter(table);
        return this;
    }

    // where
    public final n a(l where) {
        this.where = where;
        return this;
    }

    private String query() {
        return "SELECT " + i.names(properties) + " FROM " + adapter.b() + (where == null ? "" : " WHERE " + where.query());
    }

    // runs a query for a single number, such as a count
    public final long a(h database) {
        g statement = database.compile(query());
        String[] args = where == null ? new String[0] : where.args();
        for (int i = 0; i < args.length; i++) {
            statement.b(i + 1, args[i]);
        }
        return statement.queryLong();
    }

    // every matching row as a model, read by the table's adapter
    @SuppressWarnings("unchecked")
    public final <T> List<T> b() {
        com.raizlabs.android.dbflow.f.a.i cursor = adapter.getDatabase().query(query(), where == null ? null : where.args());
        List<T> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            Object model = adapter.a();
            adapter.a(cursor, model);
            models.add((T) model);
        }
        cursor.close();
        return models;
    }
}
