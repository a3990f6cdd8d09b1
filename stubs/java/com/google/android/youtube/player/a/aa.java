// Stands in for the YouTube Android Player API's intents that install or enable the YouTube app.
package com.google.android.youtube.player.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class aa {
    public static String a(Context context) {
        return "com.google.android.youtube";
    }

    /** Opens the store page of the package. */
    public static Intent b(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /** Opens the package's application details settings, where it can be enabled. */
    public static Intent a(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }
}
