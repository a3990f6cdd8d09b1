/*
 * Calls a tab's view makes on its presenter: event registration, searching and paging.
 */
package com.obveria.app.search;

import com.obveria.app.task.DownloadSource;

public interface SongPresenter {
    public void unregister();

    void register();
    void loadPage();
    void search(String query, DownloadSource downloadSource);
}
