/*
 * Background task that loads the next page from whichever fetcher it was built with. It posts the
 * page as a VideoGroup carrying the caller's request code on the default EventBus. A null page,
 * whether the list is exhausted or a request failed, is posted with an end-of-results message
 * instead.
 */
package com.obveria.app.task;

import android.os.AsyncTask;

import com.obveria.app.database.VideoItem;
import com.obveria.app.model2.VideoGroup;

import java.util.List;

/**
 * An asynchronous task to fetch list of videos available in the next page
 */
public final class VideoPageTask extends AsyncTask  {
  private SearchVideoFetcher searchFetcher;

  @Override protected void onPostExecute( Object o) {
    super.onPostExecute(o);
    List<VideoItem> videos = (List<VideoItem>) o;

    VideoGroup videoGroup;
    if(videos!=null) {
      videoGroup = new VideoGroup(videos, null , requestCode);
    }else{
      videoGroup = new VideoGroup(null, "End of result : No more Videos" , requestCode);
    }
    // Page results are always posted with pageIndex 1.
    videoGroup.pageIndex = 1;
    org.greenrobot.eventbus.EventBus.getDefault().post(videoGroup);
  }

  private int requestCode;
  public VideoPageTask(SearchVideoFetcher searchFetcher, int requestCode) {
    this.searchFetcher = searchFetcher;
    this.requestCode = requestCode;
  }

  public VideoPageTask(PopularVideoFetcher popularFetcher, int requestCode) {
    this.popularFetcher = popularFetcher;
    this.requestCode = requestCode;
  }

  private PopularVideoFetcher popularFetcher;

  @Override protected Object doInBackground(Object[] params) {
    // Each constructor sets only one fetcher and leaves the other null, so this check picks the
    // one that was given.
    if(popularFetcher != null){
      return popularFetcher.loadNextPage();
    }else {
      return searchFetcher.loadNextPage();
    }
  }
}
