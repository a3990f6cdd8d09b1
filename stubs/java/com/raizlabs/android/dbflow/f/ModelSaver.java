// Stands in for DBFlow's ModelSaver: writes and deletes a model's row through its adapter.
package com.raizlabs.android.dbflow.f;

import com.raizlabs.android.dbflow.f.a.g;
import com.raizlabs.android.dbflow.f.a.h;

public final class ModelSaver {

    private final f adapter;

    ModelSaver(f adapter) {
        this.adapter = adapter;
    }

    // inserts the model's row, or updates it when a row with its key exists
    public final void save(Object model) {
        h database = adapter.getDatabase();
        g statement;
        if (adapter.a(model, database)) {
            statement = database.compile(adapter.f());
            adapter.b(statement, model);
        } else {
            statement = database.compile(adapter.e());
            adapter.a(statement, model);
        }
        statement.execute();
    }

    // deletes the model's row
    public final void b(Object model) {
        g statement = adapter.getDatabase().compile(adapter.g());
        adapter.c(statement, model);
        statement.execute();
    }
}
