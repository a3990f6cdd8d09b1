// Stands in for DBFlow's BaseModel: a table row that finds its adapter and records itself.
package com.raizlabs.android.dbflow.f;

import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class a_2 {

    // the adapter of this model's table
    public final f b() {
        return FlowManager.getModelAdapter(getClass());
    }

    // inserts this model's row, or updates it when a row with its key exists
    public final void save() {
        b().c().save(this);
    }
}
