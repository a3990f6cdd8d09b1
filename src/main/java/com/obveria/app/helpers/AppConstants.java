package com.obveria.app.helpers;

/**
 * App-wide values. SplashScreenActivity replaces playStoreUrl, latestAppVersion, itemsPerAd and the
 * api keys with the remote config values.
 */
public final class AppConstants {
    /** Tab titles: page 0 is trending, the others list the phone's own videos. */
    public static String[] tabTitles = {"Trending", "My Videos"};
    /** One query per section; the last section is the history. */
    public static String[] sectionQueries = {"trending", "music", "movies", "RECENT_HISTORY"};
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.obveria.app.justplay";
    /** The latest app version code from the config. */
    public static long latestAppVersion = 0;
    /** How many list items come between two ads. */
    public static int itemsPerAd = 6;
    /** Placeholder YouTube Data API keys; the config supplies the real ones. */
    public static String[] apiKeys = {"YOUTUBE_API_KEY_1", "YOUTUBE_API_KEY_2"};
}
