/*
 * Loads videos in the background from the source chosen at construction, then posts them, or an
 * error message, as a VideoGroup on the default EventBus. The constructor used decides which
 * fetcher is set. SEARCH and CHANNEL need the SearchVideoFetcher, TRENDING needs the
 * PopularVideoFetcher, and HISTORY needs neither.
 */
package com.obveria.app.task;

import android.os.AsyncTask;

import com.raizlabs.android.dbflow.e.a.n;
import com.obveria.app.database.VideoItem;
import com.obveria.app.model2.VideoGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

public final class LoadVideosTask extends AsyncTask {

    private DownloadSource taskType;

    /**
     * Passed unchanged into the posted VideoGroup.
     */
    private int requestCode = 0;

    private PopularVideoFetcher trendingRepository;

    private SearchVideoFetcher channelSearch;

    public LoadVideosTask(PopularVideoFetcher trendingRepository, DownloadSource taskType, int requestCode) {
        this.trendingRepository = trendingRepository;
        this.requestCode = requestCode;
        this.taskType = taskType;
    }

    public LoadVideosTask(SearchVideoFetcher channelSearch, DownloadSource taskType, int requestCode) {
        this.channelSearch = channelSearch;
        this.requestCode = requestCode;
        this.taskType = taskType;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {

        // The arguments must be a String array with at least one element. args[0] is read before
        // the source is checked, even for HISTORY and TRENDING.
        String[] args = (String[]) objects;
        String id = args[0];

        List videoList = null;

        switch (taskType) {
            case SEARCH:
                videoList = channelSearch.searchVideos(id);
                break;
            case CHANNEL:
                // list the channel's videos, newest first
                channelSearch.searchRequest.setQ(null);
                channelSearch.searchRequest.setPageToken(null);
                channelSearch.searchRequest.setChannelId(id);
                channelSearch.searchRequest.setOrder("date");

                videoList = channelSearch.executeSearch();
                break;
            case HISTORY:
                videoList = new n().a(VideoItem.class).b();
                // Reversing puts the rows read last at the front. The entries past index 29 are
                // the first rows read, and those are the ones trimmed below.
                Collections.reverse(videoList);

                /**
                 * Limit Videos
                 */
                for (int i = 30; i < videoList.size(); i++) {
                    // With 32 rows, entries 30 and 31 are deleted from the table and then from the
                    // returned list.
                    VideoItem video = (VideoItem) videoList.get(i);
                    // remove the entry from the database
                    video.b().c().b(video);
                }
                while (videoList.size() > 30) videoList.remove(30);



                break;
            case TRENDING:

                videoList = trendingRepository.loadNextPage();

                break;
        }

        return videoList;
    }

    @Override
    protected final void onPostExecute(Object list) {
        super.onPostExecute(list);

        List videoList = (List) list;

        VideoGroup videoGroup;

        // A null list from any source yields a VideoGroup that holds the fixed error text and no
        // list.
        if (videoList != null)
            videoGroup = new VideoGroup(videoList, null, requestCode);
        else
            videoGroup = new VideoGroup(null, "Something went wrong", requestCode);

        EventBus.getDefault().post(videoGroup);

    }
}
