/*
 * Background task that reads the device's video store for each file's path and display name,
 * skipping any path that contains WhatsApp. Results pass through a hash set, so entries equal
 * under VideoItem's equality collapse into one, and the list order follows the set rather than the
 * query. When the task finishes, it posts a VideoGroup tagged with result code 100 on the default
 * EventBus.
 */
package com.obveria.app.task;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.obveria.app.AppClass;
import com.obveria.app.database.VideoItem;
import com.obveria.app.model2.VideoGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Fetch list of locally stored videos
 */
public final class LocalVideoLoadTask extends AsyncTask {

  private int resultCode = 100;

  @Override protected Object doInBackground(Object[] params) {
    return loadLocalVideos();
  }

  @Override protected void onPostExecute(Object o) {
    List<VideoItem> videos = (List<VideoItem>) o;
    VideoGroup videoGroup;
    if (videos != null) {
      videoGroup = new VideoGroup(videos, null, resultCode);
    } else {
      videoGroup = new VideoGroup(null, "Something went wrong", resultCode);
    }
    org.greenrobot.eventbus.EventBus.getDefault().post(videoGroup);
  }

  private static List<VideoItem> loadLocalVideos() {
    List<VideoItem> videos = new ArrayList<>();
    HashSet<VideoItem> distinctVideos = new HashSet<>();
    String[] projection = { MediaStore.Video.Media.DATA , MediaStore.Video.Media.DISPLAY_NAME};
    String selection = null;
    Cursor cursor = AppClass.appContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
    // Any error is printed and ends the scan, keeping only the rows read before it. An empty or
    // null cursor also ends up here and yields an empty list.
    try {
      cursor.moveToFirst();
      do {
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        if(!path.contains("WhatsApp")) {
          VideoItem video = new VideoItem();
          video.localPath = path;
          video.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
          distinctVideos.add(video);
        }
      }while (cursor.moveToNext());
    }catch (Exception e){
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    videos.addAll(distinctVideos);

    return videos;
  }
}
