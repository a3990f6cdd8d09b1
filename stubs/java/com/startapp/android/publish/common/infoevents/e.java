// Stands in for the StartApp SDK's info event.
package com.startapp.android.publish.common.infoevents;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class e {
    public final d source;
    public final String code, details;
    public String adTag, packageName, appVersion, osVersion, device, networkType, freeMemMb, usedMemMb;

    public e(d source, String code, String details) {
        this.source = source;
        this.code = code;
        this.details = details;
    }

    public void e(String adTag) {
        this.adTag = adTag;
    }

    /** Fills the app and device fields. */
    public void a(Context context) {
        packageName = context.getPackageName();
        try {
            appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            appVersion = null;
        }
        osVersion = Build.VERSION.RELEASE;
        device = Build.MANUFACTURER + " " + Build.MODEL;
    }

    public void f(String networkType) {
        this.networkType = networkType;
    }

    public void h(String freeMemMb) {
        this.freeMemMb = freeMemMb;
    }

    public void g(String usedMemMb) {
        this.usedMemMb = usedMemMb;
    }

    @Override
    public String toString() {
        return "InfoEvent{source=" + source + ", code=" + code + ", details=" + details + ", adTag=" + adTag
                + ", packageName=" + packageName + ", appVersion=" + appVersion + ", osVersion=" + osVersion
                + ", device=" + device + ", networkType=" + networkType + ", freeMemMb=" + freeMemMb
                + ", usedMemMb=" + usedMemMb + "}";
    }
}
