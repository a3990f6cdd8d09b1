// Stands in for DBFlow's Method: SQL functions over properties.
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.a_2;

public final class i {

    // COUNT over the properties, or COUNT(*) when there are none
    public static a_2 a(a_2... properties) {
        final String query = "COUNT(" + names(properties) + ")";
        return () -> query;
    }

    // the properties' SQL joined by commas, or * when there are none
    static String names(a_2[] properties) {
        if (properties.length == 0) return "*";
        StringBuilder names = new StringBuilder();
        for (a_2 property : properties) {
            if (names.length() > 0) names.append(',');
            names.append(property.b());
        }
        return names.toString();
    }
}
