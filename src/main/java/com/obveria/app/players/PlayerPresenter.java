/*
 * Calls the player activity makes on its presenter: subscription lifecycle, loading for a video
 * id, and a retry request.
 */
package com.obveria.app.players;

interface PlayerPresenter {
    void register();

    void unregister();

    void loadVideo(String videoId);

    void requestVideos();
}
