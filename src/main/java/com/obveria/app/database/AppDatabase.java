package com.obveria.app.database;

import com.raizlabs.android.dbflow.config.b;

/**
 * The app's database, holding the table of played videos. FlowManager finds this class through
 * the "dbflow.database" meta-data of the manifest's application.
 */
public final class AppDatabase extends b {

    public AppDatabase() {
        super("AppDatabase");
        addModelAdapter(new VideoItemAdapter(this));
    }
}
