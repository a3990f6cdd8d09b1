package com.obveria.app.helpers;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.i;

/**
 * Banner and interstitial ads; while disabled nothing is requested or shown.
 */
public class AdManager {
    /** Set from the remote config at start. */
    public static boolean enabled = false;
    public static InterstitialAd interstitial;

    public static void loadBanner(Activity activity, RelativeLayout container) {
        if (!enabled || container == null) return;
        container.removeAllViews();
        container.addView(new i(activity), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void loadInterstitial(Activity activity) {
        if (!enabled) return;
        interstitial = new InterstitialAd();
        interstitial.loadAd();
    }

    public static void showInterstitial() {
        if (enabled && interstitial != null && interstitial.loaded) interstitial.show();
    }

    /** Shows the interstitial if one is ready, otherwise requests a new one for next time. */
    public static void retryShowInterstitial() {
        if (!enabled || interstitial == null) return;
        if (interstitial.loaded) {
            interstitial.show();
        } else {
            interstitial.loadAd();
        }
    }
}
