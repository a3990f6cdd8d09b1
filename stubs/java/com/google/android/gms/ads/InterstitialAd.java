// Stands in for the AdMob interstitial: records that it was loaded and shown, and logs.
package com.google.android.gms.ads;

import android.util.Log;

public class InterstitialAd {
    public boolean loaded;
    public int shown;

    public void loadAd() {
        loaded = true;
        Log.i("Ads", "interstitial loaded");
    }

    public void show() {
        loaded = false;
        shown++;
        Log.i("Ads", "interstitial shown " + shown + " time(s)");
    }
}
