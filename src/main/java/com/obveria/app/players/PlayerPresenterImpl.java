/*
 * Links the player view, a video loader and an EventBus: loadVideo hands the id to the loader, and
 * once register has subscribed this object, VideoGroup events on the bus become view updates.
 * requestVideos only posts a RetryConfig event. unregister must follow register, which
 * BasePlayerActivity does in onDestroy.
 */
package com.obveria.app.players;

import com.obveria.app.model2.RetryConfig;
import com.obveria.app.model2.VideoGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class PlayerPresenterImpl implements PlayerPresenter {
    private VideoListView view;
    private VideoUrlLoader videoLoader;
    private EventBus eventBus;

    public PlayerPresenterImpl(VideoListView view, VideoUrlLoader loader, EventBus eventBus) {
        this.view = view;
        this.videoLoader = loader;
        this.eventBus = eventBus;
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
    public final void requestVideos() {
        eventBus.post(new RetryConfig());
    }

    @Override
    public final void loadVideo(String videoId) {
        videoLoader.load(videoId);
    }

    @Subscribe
    public final void onVideoListReceived(final VideoGroup event) {
        if (event.items != null) {
            view.showRecommended(event.items);
            view.hideProgress();
            view.showList();
        } else {
            view.showError(event.title);
            view.hideProgress();
        }
    }


}
