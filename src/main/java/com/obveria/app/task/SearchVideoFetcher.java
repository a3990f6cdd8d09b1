/*
 * Fetches videos in two steps. A search request returns only video ids and a page token, then a
 * videos request loads snippet, statistics and duration for those ids and maps them to VideoItem.
 * searchVideos starts a new query from the first page, and loadNextPage continues from the stored
 * token until none comes back. The search request is built in initSearch and is reachable from the
 * package, so its settings carry over between calls. Failures are logged and give null.
 */
package com.obveria.app.task;

import android.util.Log;

import com.google.api.client.util.Joiner;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.obveria.app.database.VideoItem;
import com.obveria.app.helpers.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches YouTube videos and loads their details, one page of results per call.
 */
public class SearchVideoFetcher extends VideoListMapper {

  /**
   * Package-visible so tasks can add filters; it stays null if initSearch fails before assigning
   * it.
   */
  YouTube.Search.List searchRequest;

  public List<VideoItem> loadNextPage() {
    List<VideoItem> list = null;
    if (!exhausted) {
      try {
        // A null token asks for the first page, which is also where searchVideos starts.
        searchRequest.setPageToken(nextPageToken);
        SearchListResponse searchResponse = searchRequest.execute();
        List<SearchResult> searchResultList = searchResponse.getItems();
        if (searchResultList != null) {
          list = fetchVideoDetails(searchResultList);
        }
        nextPageToken = searchResponse.getNextPageToken();
        // Once no token comes back, later calls return null without contacting the service.
        if (nextPageToken == null) {
          exhausted = true;
        }
      } catch (IOException e) {
        com.crashlytics.android.a_2.a("Exception in youtube api");
        com.crashlytics.android.a_2.a(e);
        Log.e(YouTubeApi.logTag, e.toString());
      }
    }

    return list;
  }

  public List<VideoItem> searchVideos(String user_query) {
    // Clearing these keeps a new query from inheriting the channel, page position or order left by
    // an earlier use of the shared request.
    searchRequest.setChannelId(null);
    searchRequest.setPageToken(null);
    searchRequest.setOrder(null);
    searchRequest.setQ(user_query);
    return executeSearch();
  }

  private YouTube.Videos.List videosRequest;

  private String nextPageToken;

  private boolean exhausted = false;

  public SearchVideoFetcher() {
    initSearch();
  }

  public void initSearch(){
    try {
      YouTube youtube = YouTubeApi.buildService();

      searchRequest = youtube.search().list("id");
      searchRequest.setFields("items(id/videoId), nextPageToken");
      String key = YouTubeApi.nextApiKey();
      searchRequest.setKey(key);
      searchRequest.setType("video");
      searchRequest.setRegionCode(AppUtils.getPreferredRegion());
      searchRequest.setSafeSearch("moderate");
      // A page holds at most 30 ids, so each details request asks for at most 30 videos.
      searchRequest.setMaxResults(30L);

      nextPageToken = null;
    } catch (IOException e) {
      // the request stays uninitialized
    }
  }

  /**
   * Runs the search request, remembers the next page token and loads the details of the
   * videos found.
   */
  final List<VideoItem> executeSearch() {
    List<SearchResult> searchResultList = null;
    try {
      SearchListResponse searchResponse = searchRequest.execute();
      // Stores the token and, in the same step, marks the list finished when there is no further
      // page.
      exhausted = (nextPageToken = searchResponse.getNextPageToken()) == null;
      searchResultList = searchResponse.getItems();
    } catch (Exception e) {
      com.crashlytics.android.a_2.a("Exception in youtube api");
      com.crashlytics.android.a_2.a(e);
      Log.e(YouTubeApi.logTag, "error in searching video " + e);
    }
    // A failed search returns null without making a details request.
    return (searchResultList != null) ? fetchVideoDetails(searchResultList) : null;
  }

  private List<VideoItem> fetchVideoDetails(List<SearchResult> searchResultList) {
    List<String> videoIds = new ArrayList<String>();
    for (SearchResult searchResult : searchResultList) {
      videoIds.add(searchResult.getId().getVideoId());
    }
    // The ids a, b and c become a,b,c, so one request covers the whole page.
    String videoId = Joiner.on(',').join(videoIds);
    List<Video> videos = null;
    try {
      /**
       * Now that the video ids are extracted. We are creating a new request to retrieve videos
       * details.
       */
      videosRequest = YouTubeApi.buildService().videos().list("snippet, statistics, contentDetails").setId(videoId);

      videosRequest.setFields("items(id, snippet/publishedAt, snippet/title,snippet/thumbnails/high,"
              + " contentDetails/duration, statistics)");
      // Each details request takes the next key in rotation, while the search request keeps the
      // key chosen in initSearch.
      String key = YouTubeApi.nextApiKey();
      videosRequest.setKey(key);
      videosRequest.setRegionCode(AppUtils.getPreferredRegion());

      VideoListResponse listResponse = videosRequest.execute();
      videos = listResponse.getItems();
    }catch (Exception e) {
      com.crashlytics.android.a_2.a("Exception in youtube api");
      com.crashlytics.android.a_2.a(e);
      Log.e(YouTubeApi.logTag, "Error in searching Featured Video " + e);
      // Any failure drops the whole page, not only the video that failed.
      return null;
    }
    return (videos != null) ? toVideoItems(videos) : null;
  }
}
