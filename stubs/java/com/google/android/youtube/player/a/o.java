// Stands in for the YouTube Android Player API's error dialog texts.
package com.google.android.youtube.player.a;

import android.content.Context;

/**
 * Texts stay English whatever the context's locale; the YouTube API localizes them.
 */
public class o {
    public final String b, c, d, e, f, g, h, i, j;

    public o(Context context) {
        b = "Get YouTube App";
        c = "This app won't run without the YouTube App, which is missing from your device";
        d = "Get YouTube App";
        e = "Enable YouTube App";
        f = "This app won't work unless you enable the YouTube App.";
        g = "Enable YouTube App";
        h = "Update YouTube App";
        i = "This app won't work unless you update the YouTube App.";
        j = "Update YouTube App";
    }
}
