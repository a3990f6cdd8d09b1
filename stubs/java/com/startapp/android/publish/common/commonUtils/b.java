// Stands in for the StartApp SDK's memory helper.
package com.startapp.android.publish.common.commonUtils;

import android.app.ActivityManager;

public class b {
    /** The total memory in bytes, or null when it is not known. */
    public static Long a(ActivityManager.MemoryInfo info) {
        return info.totalMem > 0 ? Long.valueOf(info.totalMem) : null;
    }
}
