// Stands in for DBFlow's FlowCursor: a cursor read by column name.
package com.raizlabs.android.dbflow.f.a;

import android.database.Cursor;
import android.database.CursorWrapper;

public final class i extends CursorWrapper {

    i(Cursor cursor) {
        super(cursor);
    }

    // the column's string, or null when the column is missing or null
    public final String a(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? null : getString(index);
    }
}
