/*
 * Connects an OfflinePlayerView to an EventBus. loadVideos starts a LocalVideoLoadTask, and any
 * VideoGroup event on the bus reaches onVideoListReceived, which hands the items or an error
 * message to the view. register must come before events can arrive, and unregister stops them.
 */
package com.obveria.app.exoplayer;

import android.os.AsyncTask;

import com.obveria.app.database.VideoItem;
import com.obveria.app.model2.VideoGroup;
import com.obveria.app.exoplayer.ui.OfflinePlayerView;
import com.obveria.app.task.LocalVideoLoadTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class DownloadedVideoPresenter implements VideoListPresenter {

    private OfflinePlayerView view;
    private EventBus eventBus;
    private int listId;

    public DownloadedVideoPresenter(OfflinePlayerView view,
            EventBus eventBus) {
        this.view = view;
        this.eventBus = eventBus;
        // Must equal the requestCode of the VideoGroup events meant for this list.
        listId = 100;
    }

    @Override
    public final void register() {
        eventBus.register(this);
    }

    @Override
    public final void unregister() {
        eventBus.unregister(this);
    }

    @Override
    public final void loadVideos() {
        // The task runs on the shared thread pool instead of AsyncTask's default serial executor,
        // so it does not queue behind other AsyncTasks. Its return value is not read here.
        new LocalVideoLoadTask().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Subscribe
    public final void onVideoListReceived(VideoGroup videoGroup) {
        // only events meant for this list are handled
        if (videoGroup.requestCode == listId) {
            // A null item list counts as failure, and the group's title is then shown as the error
            // text.
            if (videoGroup.items != null) {
                view.setVideos(videoGroup.items);
            } else {
                view.showError(videoGroup.title);
            }
        }
    }
}
