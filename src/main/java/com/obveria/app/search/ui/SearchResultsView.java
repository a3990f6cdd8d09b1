/*
 * Calls the presenter makes on its screen: list and loading panel visibility, replacing or
 * appending results, and showing an error message.
 */
package com.obveria.app.search.ui;

import com.obveria.app.database.VideoItem;

import java.util.List;

public interface SearchResultsView {
    public void showList();

    public void hideList();

    public void showLoading();

    public void hideLoading();

    void showResults(List<VideoItem> data);

    public void showError(String s);

    void appendResults(List<VideoItem> data);
}
