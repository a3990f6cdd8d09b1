/*
 * Lifecycle contract for a presenter that fetches a video list: register, unregister, and
 * loadVideos.
 */
package com.obveria.app.exoplayer;

public interface VideoListPresenter {
    void register();
    void unregister();
    void loadVideos();
}
