// Stands in for the YouTube Android Player API's initialization results.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED;

    /** Starts the intent that mends the problem, for result with request code 1. */
    public static class a_2 implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final Intent intent;

        public a_2(Activity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.startActivityForResult(intent, 1);
        }
    }
}
