// Stands in for Crashlytics' reporting calls: logs what it is handed.
package com.crashlytics.android;

import android.util.Log;

public class a_2 {
    public static void a(Throwable throwable) {
        Log.e("Crashlytics", "Non-fatal exception", throwable);
    }

    public static void a(String message) {
        Log.i("Crashlytics", message);
    }
}
