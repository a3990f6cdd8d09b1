/*
 * Callbacks the presenter uses to show a recommended-video list or an error on the player screen.
 */
package com.obveria.app.players;

import com.obveria.app.database.VideoItem;

import java.util.List;

interface VideoListView {
    void showList();
    void showError(String errorMessage);
    void showRecommended(List<VideoItem> items);
    void hideProgress();
}
