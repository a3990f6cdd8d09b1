// Stands in for DBFlow's database definition: names a database and holds the adapters of its tables.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.f.a.h;
import com.raizlabs.android.dbflow.f.f;

import java.util.ArrayList;
import java.util.List;

public abstract class b {

    final String name;

    final List<f> adapters = new ArrayList<>();

    // set by FlowManager once the database is open
    h database;

    protected b(String name) {
        this.name = name;
    }

    protected final void addModelAdapter(f adapter) {
        adapters.add(adapter);
    }

    public final h getDatabase() {
        return database;
    }
}
