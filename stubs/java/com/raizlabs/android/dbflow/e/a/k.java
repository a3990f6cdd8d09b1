// Stands in for DBFlow's Operator: a column compared with a bound value.
package com.raizlabs.android.dbflow.e.a;

public final class k {

    final String column;

    Object value;

    private k(String column) {
        this.column = column;
    }

    public static k a(String nameAlias) {
        return new k(nameAlias);
    }

    // equals
    public final k a(Object value) {
        this.value = value;
        return this;
    }
}
