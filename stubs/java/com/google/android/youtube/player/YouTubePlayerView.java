// Stands in for the YouTube Android Player API's view: shows the id of the video it plays.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.youtube.player.a.aa;

public class YouTubePlayerView extends FrameLayout {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reports a player when the YouTube app is installed and enabled, the failure otherwise. */
    public void initialize(String key, YouTubePlayer.OnInitializedListener listener) {
        ApplicationInfo info;
        try {
            // Only a missing or disabled app fails here; the real API can also report
            // SERVICE_VERSION_UPDATE_REQUIRED.
            info = getContext().getPackageManager().getApplicationInfo(aa.a(getContext()), 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.a(YouTubeInitializationResult.SERVICE_MISSING);
            return;
        }
        if (!info.enabled) {
            listener.a(YouTubeInitializationResult.SERVICE_DISABLED);
            return;
        }
        removeAllViews();
        // Unlike the real view, which plays through the YouTube app, this ignores the key and
        // shows only the id.
        Player player = new Player(new TextView(getContext()));
        addView(player.screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        listener.a(player, false);
    }

    private final class Player implements YouTubePlayer {
        final TextView screen;
        boolean released;
        boolean fullscreen;

        Player(TextView screen) {
            this.screen = screen;
            screen.setGravity(Gravity.CENTER);
        }

        @Override
        public void a(String videoId) {
            check();
            screen.setText(videoId);
        }

        @Override
        public void a() {
            check();
            released = true;
            removeView(screen);
        }

        @Override
        public void a(boolean fullscreen) {
            check();
            this.fullscreen = fullscreen;
        }

        private void check() {
            if (released) throw new IllegalStateException("This YouTubePlayer has been released");
        }
    }
}
