// Stands in for the rate dialog's launch counter: asks after enough launches unless rated or declined.
package com.b.b;

import android.content.Context;
import android.content.SharedPreferences;

public class e {
    static final int LAUNCHES_BEFORE_ASKING = 5;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
    }

    /** Counts a launch. */
    public static void a(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1).apply();
    }

    /** Whether to ask now. */
    public static boolean b(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getInt("launches", 0) >= LAUNCHES_BEFORE_ASKING
                && !prefs.getBoolean("rated", false) && !prefs.getBoolean("declined", false);
    }
}
