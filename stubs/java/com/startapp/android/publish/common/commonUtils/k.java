// Stands in for the StartApp SDK's logger.
package com.startapp.android.publish.common.commonUtils;

import android.util.Log;

public class k {
    public static void a(String tag, int level, String message) {
        Log.println(level, tag, message);
    }

    public static void a(String tag, int level, String message, Throwable throwable) {
        Log.println(level, tag, message + '\n' + Log.getStackTraceString(throwable));
    }
}
