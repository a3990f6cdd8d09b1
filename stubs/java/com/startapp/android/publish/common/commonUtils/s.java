// Stands in for the StartApp SDK's network helper: the active network's type name.
package com.startapp.android.publish.common.commonUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class s {
    public static String b(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }
}
