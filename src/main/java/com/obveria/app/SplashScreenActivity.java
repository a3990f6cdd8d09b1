/*
 * Acts as a start-up gate: it gives the remote config defaults and settings, starts a fetch,
 * copies config values into AppConstants and AdManager, then opens the next screen and finishes.
 * When the intent carries a video, either as a parcelable or as a bare id, a player opens with
 * MainActivity beneath it; otherwise only MainActivity opens.
 */
package com.obveria.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.internal.b.be;
import com.obveria.app.database.VideoItem;
import com.obveria.app.helpers.AdManager;
import com.obveria.app.helpers.AppConstants;
import com.obveria.app.helpers.AppUtils;
import com.obveria.app.players.WebViewPlayerActivity;
import com.obveria.app.players.YouTubePlayerActivity;

import java.math.BigInteger;
import java.util.HashMap;

public class SplashScreenActivity extends AppCompatActivity {

    private static final String TAG = SplashScreenActivity.class.getName();
    com.google.firebase.e.a_2 remoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        remoteConfig = com.google.firebase.e.a_2.a();
        com.google.firebase.e.e.a_2 settingsBuilder = new com.google.firebase.e.e.a_2();
        settingsBuilder.a = false;
        com.google.firebase.e.e settings = new com.google.firebase.e.e(settingsBuilder, (byte) 0);
        // All defaults are strings, registered under the same namespace that every read below
        // uses.
        HashMap<String, Object> config = new HashMap<>();
        config.put("update_download_link", AppConstants.playStoreUrl);
        config.put("ads_enable", "false");
        config.put("item_per_ad", "6");
        config.put("latest_app_version", "5");

        // apply the config settings under the write lock
        remoteConfig.e.writeLock().lock();
        try {
            boolean wasDeveloperMode = remoteConfig.c_3.d;
            boolean developerMode = settings.a;
            remoteConfig.c_3.d = developerMode;
            // c() runs only when the stored flag actually changes, so applying the same value
            // again does nothing more.
            if (wasDeveloperMode != developerMode) {
                remoteConfig.c();
            }
        } finally {
            remoteConfig.e.writeLock().unlock();
        }
        remoteConfig.a(config, "configns:firebase");
        // The fetch is asynchronous; b() is called only after it succeeds, and a failure is only
        // logged.
        remoteConfig.a(new be(remoteConfig.d))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public final void onSuccess(Void o) {
                        remoteConfig.b();
                        Log.w("justplay", "fetching config: Successful");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public final void onFailure(Exception e) {
                        Log.w("justplay", "Error fetching config: " + e.getMessage());
                    }
                });

        // These reads run right after the fetch is started, not in its callback, so they do not
        // wait for this fetch's result.
        AppConstants.latestAppVersion = remoteConfig.a("latest_app_version", "configns:firebase");
        AppConstants.playStoreUrl = remoteConfig.b("update_download_link", "configns:firebase");
        AppConstants.itemsPerAd = (int) remoteConfig.a("item_per_ad", "configns:firebase");
        String key1 = remoteConfig.b("youtube_key_1", "configns:firebase");
        // A key is taken only when it is longer than 10 characters, so an empty or short value
        // leaves the existing apiKeys entry in place.
        if (key1.length() > 10)
            AppConstants.apiKeys[0] = key1;

        String key2 = remoteConfig.b("youtube_key_2", "configns:firebase");
        if (key2.length() > 10)
            AppConstants.apiKeys[1] = key2;

        AdManager.enabled = remoteConfig.c("ads_enable", "configns:firebase");
        // Logs the array length, not how many keys came from the config.
        Log.i(TAG, "YouTube keys loaded: " + AppConstants.apiKeys.length);
        Log.i(TAG, "firebase config: app version " + AppConstants.latestAppVersion + " download url " + AppConstants.playStoreUrl);
        Log.i(TAG, "Is Ad enable " + AdManager.enabled);

        // Either extra is enough; the parcelable takes precedence when both are present.
        if (intent != null && intent.getExtras() != null && (intent.getParcelableExtra("youtube_video") != null
                || intent.getStringExtra("yt_video_id") != null)) {
            VideoItem videoItem = intent.getParcelableExtra("youtube_video");

            // Built from the bare id when only yt_video_id was sent; the message becomes the
            // title, and the counts are fixed values.
            if (videoItem == null) {
                videoItem = new VideoItem();
                String videoId = intent.getStringExtra("yt_video_id");
                String msg = intent.getStringExtra("message");
                videoItem.videoId = videoId;
                videoItem.title = msg;
                videoItem.setLikeCount(new BigInteger("3402"));
                videoItem.setDislikeCount(new BigInteger("235"));
                videoItem.setViewsCount(new BigInteger("532931"));
            }
            Intent activityToOpen;
            // The official player is used only when it is enabled and the YouTube app is
            // installed; otherwise the WebView player opens.
            if (AppUtils.isOfficialPlayerEnabled() && AppUtils.isYoutubeInstalled()) {
                activityToOpen = new Intent(this, YouTubePlayerActivity.class);
            } else {
                activityToOpen = new Intent(this, WebViewPlayerActivity.class);
            }
            activityToOpen.putExtra("youtube_video", videoItem);

            // Add parent activity to back stack
            Intent upIntent = new Intent(this, MainActivity.class);
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivities(new Intent[]{upIntent, activityToOpen});
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }

        // Finishing on both paths keeps the splash out of the back stack.
        finish();
    }
}
