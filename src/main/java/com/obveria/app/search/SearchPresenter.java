/*
 * Drives one tab's result list: search shows the loading panel, hides the list and starts a load
 * through the section's own loader, choosing trending or query search by source. Results come back
 * as VideoGroup events on the bus and apply only when their requestCode equals this section
 * number; an event without items shows its title as an error. Bus events also start searches,
 * DownloadInfo in section 0 and RetryConfig in the last section. No handler runs until register()
 * is called, and unregister() stops them.
 */
package com.obveria.app.search;

import com.obveria.app.model2.DownloadInfo;
import com.obveria.app.model2.RetryConfig;
import com.obveria.app.model2.VideoGroup;
import com.obveria.app.helpers.AdManager;
import com.obveria.app.helpers.AppConstants;
import com.obveria.app.search.ui.SearchResultsView;
import com.obveria.app.task.DownloadSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class SearchPresenter implements SongPresenter {
    private int sectionNumber = 0;
    private EventBus eventBus;
    private SearchResultsView view;
    /**
     * Each presenter builds its own loader, so paging state is kept per section.
     */
    private SongLoader loader;

    public SearchPresenter(EventBus eventBus, SearchResultsView view, int sectionNumber) {
        this.eventBus = eventBus;
        this.view = view;
        this.sectionNumber = sectionNumber;
        loader = new SongLoaderImpl();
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
    public final void search(String query, DownloadSource request) {
        view.showLoading();
        view.hideList();

        // A trending load ignores the query text.
        if (request == DownloadSource.TRENDING) {
            loader.loadTrending(sectionNumber);
        } else {
            loader.search(query, request, sectionNumber);
        }
    }

    @Override
    public final void loadPage() {
        // Unlike search, paging leaves the loading panel and list as they are; the page arrives
        // later through onVideoReceived.
        loader.loadPage(sectionNumber);
    }

    @Subscribe
    public final void onVideoReceived(VideoGroup data) {
        // Every presenter registered on the bus receives each VideoGroup, so results meant for
        // other sections are dropped here.
        if (data.requestCode != sectionNumber) {
            return;
        }
        // Null items marks a failed load, and the title is shown as the error.
        if (data.items == null) {
            view.showError(data.title);

            view.hideLoading();
        } else {
            // pageIndex 0 is a fresh result set that replaces the list; any other value is a
            // further page that is appended.
            if (data.pageIndex == 0) {
                view.showResults(data.items);
            } else {
                view.appendResults(data.items);
            }

            view.hideLoading();
            view.showList();
        }
    }

    @Subscribe
    public final void onSearchEvent(DownloadInfo info) {
        // Only the first section handles search events.
        if (sectionNumber != 0) {
            return;
        }

        AdManager.retryShowInterstitial();
        search(info.fileName, info.source);
    }

    @Subscribe
    public final void onRefreshEvent(RetryConfig event) {
        // Only the last section reloads history, at index sectionQueries.length - 1; with 4 section
        // queries that is section 3.
        if (sectionNumber != AppConstants.sectionQueries.length - 1) {
            return;
        }

        search("RECENT_HISTORY", DownloadSource.HISTORY);
    }
}
