// Stands in for DBFlow's ModelAdapter: the SQL and the bindings of one model's table.
package com.raizlabs.android.dbflow.f;

import com.raizlabs.android.dbflow.config.b;
import com.raizlabs.android.dbflow.e.a.l;
import com.raizlabs.android.dbflow.f.a.g;
import com.raizlabs.android.dbflow.f.a.h;
import com.raizlabs.android.dbflow.f.a.i;

public abstract class f {

    private final b databaseDefinition;

    private final ModelSaver saver = new ModelSaver(this);

    public f(b databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    // binds the values of the insert statement
    public abstract void a(g statement, Object model);

    // binds the values of the update statement
    public abstract void b(g statement, Object model);

    // binds the key of the delete statement
    public abstract void c(g statement, Object model);

    // reads the cursor's columns into the model
    public abstract void a(i cursor, Object model);

    // whether a row with the model's key exists
    public abstract boolean a(Object model, h database);

    // model class
    public abstract Class<?> h();

    // the condition matching the model's key
    public abstract l b(Object model);

    // table name
    public abstract String b();

    // CREATE TABLE statement
    public abstract String d();

    // INSERT statement
    public abstract String e();

    // UPDATE statement
    public abstract String f();

    // DELETE statement
    public abstract String g();

    // a new empty model
    public abstract Object a();

    public final ModelSaver c() {
        return saver;
    }

    public final h getDatabase() {
        return databaseDefinition.getDatabase();
    }
}
