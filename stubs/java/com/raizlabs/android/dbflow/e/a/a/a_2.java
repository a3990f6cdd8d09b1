// Stands in for DBFlow's IProperty: something a query can select.
package com.raizlabs.android.dbflow.e.a.a;

public interface a_2 {

    // its SQL text
    String b();
}
