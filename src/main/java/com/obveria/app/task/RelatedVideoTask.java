/*
 * Background task that finds videos related to the id passed as its first argument, using the
 * given search fetcher. It posts the result as a VideoGroup with request code 100 on the default
 * EventBus. A null result is posted with an error message instead.
 */
package com.obveria.app.task;

import android.os.AsyncTask;

import com.obveria.app.database.VideoItem;
import com.obveria.app.model2.VideoGroup;

import java.util.List;

/**
 * An asynchronous task to fetch list of related video
 */
public final class RelatedVideoTask extends AsyncTask<String, Void, List<VideoItem>> {
  @Override protected List<VideoItem> doInBackground(String... params) {
    String videoId = params[0];
    // This filter lives on the fetcher's shared request and searchVideos does not clear it, so
    // later searches on the same fetcher keep it.
    fetcher.searchRequest.setRelatedToVideoId(videoId);
    return fetcher.searchVideos(null);
  }

  @Override protected void onPostExecute(List<VideoItem> videos) {
    super.onPostExecute(videos);
    VideoGroup videoGroup;
    if (videos != null) {
      videoGroup = new VideoGroup(videos, null, requestCode);
    } else {
      videoGroup = new VideoGroup(null, "Something went wrong", requestCode);
    }

    org.greenrobot.eventbus.EventBus.getDefault().post(videoGroup);
  }

  private RelatedVideoSearch fetcher;
  private int requestCode = 0;

  public RelatedVideoTask(RelatedVideoSearch fetcher) {
    this.fetcher = fetcher;
    this.requestCode = 100;
  }


}
