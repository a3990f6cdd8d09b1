/*
 * Screen callbacks for loading state, error messages and the shown video list.
 */
package com.obveria.app.exoplayer.ui;

import com.obveria.app.database.VideoItem;

import java.util.List;

public interface OfflinePlayerView {
    void showLoading();
    void hideLoading();
    void showError(String message);
    void setVideos(List<VideoItem> videoItems);
}
