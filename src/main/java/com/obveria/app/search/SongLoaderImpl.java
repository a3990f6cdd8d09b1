package com.obveria.app.search;

import android.os.AsyncTask;

import com.obveria.app.task.DownloadSource;
import com.obveria.app.task.LoadVideosTask;
import com.obveria.app.task.PopularVideoFetcher;
import com.obveria.app.task.SearchVideoFetcher;
import com.obveria.app.task.VideoPageTask;

public final class SongLoaderImpl implements SongLoader {
    /**
     * search and the pages after it share this one fetcher, while trending and its pages use their own.
     */
    private SearchVideoFetcher searchFetcher = new SearchVideoFetcher();
    private PopularVideoFetcher trendingFetcher = new PopularVideoFetcher();
    /** Whether the last load was trending, so that the next page comes from the same fetcher. */
    private boolean trending;

    @Override
    public final void search(String query, DownloadSource requestType, int sectionNumber) {
        trending = false;
        // Runs on the thread pool so several sections can load at once; the query is the task's
        // only argument.
        new LoadVideosTask(searchFetcher, requestType, sectionNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{query});
    }

    @Override
    public final void loadPage(int sectionNumber) {
        // Plain execute() uses the serial default executor, unlike search and loadTrending.
        (trending ? new VideoPageTask(trendingFetcher, sectionNumber) : new VideoPageTask(searchFetcher, sectionNumber)).execute();
    }

    @Override
    public final void loadTrending(int sectionNumber) {
        trending = true;
        // A fresh fetcher, so that a reload starts again at the first page.
        trendingFetcher = new PopularVideoFetcher();
        // A fixed placeholder string fills the query argument.
        new LoadVideosTask(trendingFetcher, DownloadSource.TRENDING, sectionNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"some"});
    }
}
