// Stands in for DBFlow's Property: one column of a model's table.
package com.raizlabs.android.dbflow.e.a.a;

public class b<T> implements a_2 {

    private final String nameAlias;

    public b(Class<?> table, String column) {
        nameAlias = "`" + column + "`";
    }

    // the quoted column name
    @Override
    public final String b() {
        return nameAlias;
    }
}
