/*
 * Starts search, trending or next-page loads, each tagged with the requesting section number.
 */
package com.obveria.app.search;

import com.obveria.app.task.DownloadSource;

interface SongLoader {

    void loadPage(int sectionNumber);
    void search(String query, DownloadSource downloadSource, int sectionNumber);
    void loadTrending(int sectionNumber);
}
