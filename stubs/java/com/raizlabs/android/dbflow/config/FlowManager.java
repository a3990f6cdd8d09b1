// Stands in for DBFlow's FlowManager: opens the app's database and finds the adapter of a model class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.f.a.h;
import com.raizlabs.android.dbflow.f.f;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {

    private static final Map<Class<?>, f> modelAdapters = new HashMap<>();

    /**
     * Opens the database whose definition class the manifest names in the application's
     * "dbflow.database" meta-data, and creates each registered table.
     */
    public static void a(Context context) {
        try {
            String definitionClass = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("dbflow.database");
            b definition = (b) Class.forName(definitionClass).getDeclaredConstructor().newInstance();
            SQLiteDatabase database = context.openOrCreateDatabase(definition.name + ".db", Context.MODE_PRIVATE, null);
            definition.database = new h(database);
            for (f adapter : definition.adapters) {
                database.execSQL(adapter.d());
                modelAdapters.put(adapter.h(), adapter);
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static f getModelAdapter(Class<?> modelClass) {
        return modelAdapters.get(modelClass);
    }
}
