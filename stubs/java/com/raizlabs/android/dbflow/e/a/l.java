// Stands in for DBFlow's OperatorGroup: conditions joined by AND.
package com.raizlabs.android.dbflow.e.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Values go to ? placeholders here, while DBFlow's OperatorGroup writes them into the SQL and also
 * offers OR.
 */
public final class l {

    private final List<k> conditions = new ArrayList<>();

    public static l h() {
        return new l();
    }

    // and
    public final l a(k condition) {
        conditions.add(condition);
        return this;
    }

    final String query() {
        StringBuilder query = new StringBuilder();
        for (k condition : conditions) {
            if (query.length() > 0) query.append(" AND ");
            query.append(condition.column).append("=?");
        }
        return query.toString();
    }

    // the compared values in order, as strings
    final String[] args() {
        String[] args = new String[conditions.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = conditions.get(i).value;
            args[i] = value == null ? null : value.toString();
        }
        return args;
    }
}
