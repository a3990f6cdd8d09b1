/*
 * Helpers for the update dialog, links, sharing, settings values and video urls. The preference
 * and package methods read appContext, so it must be set before they are called. openUrl and
 * shareApp add FLAG_ACTIVITY_NEW_TASK for a non-Activity context, because Android requires that
 * flag when an activity is started from outside one.
 */
package com.obveria.app.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.obveria.app.justplay.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils {
    public static Context appContext;
    public static boolean useAmazonStore = false;

    /**
     * The group takes word characters and dashes after "v=", "youtu.be/" or "/embed/", so it stops
     * at the next "&" or "?". For example, "watch?v=ab_1-2&t=5" gives "ab_1-2".
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/)([\\w-]+)");

    /**
     * Shows the update dialog only when latestVersion is above the installed version code.
     */
    public static void showUpdateDialog(final Activity activity, long latestVersion, final String url) {
        try {
            // For example, latestVersion 26 with an installed version code of 25 shows the dialog,
            // while 25 returns here.
            if (latestVersion <= activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception must be caught; when it happens, no dialog is shown.
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setPositiveButton(R.string.update_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(activity, url);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A plain Context without NEW_TASK would make startActivity throw, so the flag is added
        // whenever the context is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void shareApp(Context context, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share_app));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** The settings screen's official player switch; off by default. */
    public static boolean isOfficialPlayerEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("official_player", false);
    }

    /** The settings screen's region; by default the device's country, or "US" when it has none. */
    public static String getPreferredRegion() {
        // getCountry can return "" or a three-digit region such as "419"; only a two-letter code
        // is kept as the default.
        String country = Locale.getDefault().getCountry();
        return PreferenceManager.getDefaultSharedPreferences(appContext)
                .getString("preferred_region", country.length() == 2 ? country : "US");
    }

    public static boolean isYoutubeInstalled() {
        try {
            appContext.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The video id of a watch?v=, youtu.be/ or /embed/ url, or null for any other url. */
    public static String extractYoutubeId(String url) {
        if (url == null) return null;
        Matcher m = YOUTUBE_ID.matcher(url);
        return m.find() ? m.group(1) : null;
    }
}
