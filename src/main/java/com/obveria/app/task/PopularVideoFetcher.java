package com.obveria.app.task;

import android.util.Log;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.obveria.app.database.VideoItem;
import com.obveria.app.helpers.AppUtils;

import java.io.IOException;
import java.util.List;

/**
 * Loads the most popular videos of the preferred region, one page of results per call.
 */
public final class PopularVideoFetcher extends VideoListMapper {
  /**
   * Returns the next page, or null once exhausted. Errors are reported and logged, and whatever
   * list was already built is still returned.
   */
  public List<VideoItem> loadNextPage() {
    List<VideoItem> list = null;
    if (!exhausted) {
      try {
        videosRequest.setPageToken(nextPageToken);
        VideoListResponse response = videosRequest.execute();
        nextPageToken = response.getNextPageToken();
        List<Video> videos = response.getItems();
        if (videos != null) {
          list = toVideoItems(videos);
        }
        if (nextPageToken == null) {
          exhausted = true;
        }
      } catch (Exception e) {
        com.crashlytics.android.a_2.a(e);
        Log.e(YouTubeApi.logTag, "Error in searching Featured Video " + e);
      }
    }
    return list;
  }
  private YouTube.Videos.List videosRequest;

  /**
   * Define a global variable that identifies the next page of results, if available, in the
   * user's
   * search result. null means starting at beginning
   */
  private String nextPageToken = null;
  /**
   * Set when a response has no next page token. Later calls then return null without sending a
   * request.
   */
  boolean exhausted = false;

  public PopularVideoFetcher() {
    try {
      YouTube youtube = YouTubeApi.buildService();

      videosRequest = youtube.videos().list("snippet, statistics, contentDetails");
      // toVideoItems reads snippet, contentDetails and statistics. Dropping any of them makes
      // every video fail mapping and be left out.
      videosRequest.setFields(
          "items(id, snippet/publishedAt, snippet/title,snippet/thumbnails/high,"
              + " contentDetails/duration, statistics),"
              + "nextPageToken");
      String key = YouTubeApi.nextApiKey();
      videosRequest.setKey(key);
      videosRequest.setChart("mostPopular");
      videosRequest.setRegionCode(AppUtils.getPreferredRegion());
      // At most 30 videos per page.
      videosRequest.setMaxResults(30L);
      nextPageToken = null;
    } catch (IOException e) {
      // the request stays uninitialized
    }
  }
}
