// Stands in for the YouTube Android Player API's player.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /** Loads the video with this id. */
    void a(String videoId);

    /** Releases the player. */
    void a();

    void a(boolean fullscreen);

    interface OnInitializedListener {
        void a(YouTubeInitializationResult result);

        void a(YouTubePlayer player, boolean wasRestored);
    }
}
