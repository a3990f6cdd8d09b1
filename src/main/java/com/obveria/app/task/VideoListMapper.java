/*
 * Maps YouTube video resources to VideoItem objects in input order. It copies the title,
 * description, id, publish date, duration, view and rating counts, and the high thumbnail URL.
 * Subclasses call it after each fetch.
 */
package com.obveria.app.task;

import com.google.api.services.youtube.model.Video;
import com.obveria.app.database.VideoItem;
import com.obveria.app.helpers.DurationFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

abstract class VideoListMapper {
  public List<VideoItem> toVideoItems(List<Video> videos) {
    List<VideoItem> videoList = new ArrayList<>();
    for (Video searchResult : videos) {
      VideoItem video = new VideoItem();
      try {
        video.title = searchResult.getSnippet().getTitle();
        video.desc = searchResult.getSnippet().getDescription();
        video.videoId = searchResult.getId();
        com.google.api.client.util.DateTime publishedDate = searchResult.getSnippet().getPublishedAt();
        // When the resource has no publish time, the fixed text PT1S is stored instead of a
        // formatted date.
        if (publishedDate != null) {
          DurationFormatter formatter = new DurationFormatter();
          video.publishDate = formatter.format(new Date(publishedDate.getValue()));
        }else{
          video.publishDate = "PT1S";
        }
        video.duration = searchResult.getContentDetails().getDuration();
        video.setViewsCount(searchResult.getStatistics().getViewCount());
        video.setLikeCount(searchResult.getStatistics().getLikeCount());
        video.setDislikeCount(searchResult.getStatistics().getDislikeCount());
        video.iconUrl = searchResult.getSnippet().getThumbnails().getHigh().getUrl();
        videoList.add(video);
      } catch (Exception e) {
        // videos with missing details are left out of the list
      }
    }
    // The result can be shorter than the input, and an empty input gives an empty list.
    return videoList;
  }
}
