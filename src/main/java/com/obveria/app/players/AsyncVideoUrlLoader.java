/*
 * Each load call starts a new RelatedVideoTask for the id on AsyncTask's shared thread pool, so
 * tasks can run side by side, and all tasks share this loader's one RelatedVideoSearch client.
 */
package com.obveria.app.players;

import android.os.AsyncTask;

import com.obveria.app.task.RelatedVideoSearch;
import com.obveria.app.task.RelatedVideoTask;

public final class AsyncVideoUrlLoader implements VideoUrlLoader {
    private RelatedVideoSearch client= new RelatedVideoSearch();
    @Override
    public final void load(String videoId){
        new RelatedVideoTask(client).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoId);
    }
}
