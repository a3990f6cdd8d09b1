package com.obveria.app.search;

import android.os.AsyncTask;

import com.obveria.app.task.DownloadSource;
import com.obveria.app.task.LoadVideosTask;
import com.obveria.app.task.PopularVideoFetcher;
import com.obveria.app.task.SearchVideoFetcher;
import com.obveria.app.task.VideoPageTask;

public final class SongLoaderImpl implements SongLoader {
    /**
     * search and loadPage share this one fetcher, while trending uses its own.
     */
    private SearchVideoFetcher pageCache = new SearchVideoFetcher();
    private PopularVideoFetcher trendingCache = new PopularVideoFetcher();

    @Override
    public final void search(String query, DownloadSource requestType, int sectionNumber) {
        // Runs on the thread pool so several sections can load at once; the query is the task's
        // only argument.
        new LoadVideosTask(pageCache, requestType, sectionNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }

    @Override
    public final void loadPage(int sectionNumber) {
        // Plain execute() uses the serial default executor, unlike search and loadTrending.
        new VideoPageTask(pageCache, sectionNumber).execute();
    }

    @Override
    public final void loadTrending(int sectionNumber) {
        // A fixed placeholder string fills the query argument.
        new LoadVideosTask(trendingCache, DownloadSource.TRENDING, sectionNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "some");
    }
}
