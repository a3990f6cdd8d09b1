/*
 * Grid adapter that shows one row per video, with its title and a thumbnail that Glide loads from
 * the video's local file. Each row it builds is kept in a cache indexed by position and returned
 * on later calls for that position. As a result, a row is inflated once per position until
 * notifyDataSetChanged empties the cache. The row count comes straight from the videos field.
 */
package com.obveria.app.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveria.app.database.VideoItem;
import com.obveria.app.justplay.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter for videos list.
 */
public final class LocalVideoGridAdapter extends ArrayAdapter<VideoItem> {
  /**
   * The same list is passed to the superclass, but getCount and getView here read this field, so
   * reassigning it changes what the grid shows.
   */
  public List<VideoItem> videos;
  
  private final Activity activity;

  private int columns = 0;

  private int itemLayoutId = 0;

  /**
   * Built rows by position, with null in slots never built; it is presized from the list at
   * construction and grows as positions are requested.
   */
  private ArrayList<View> viewCache;

  public LocalVideoGridAdapter(Activity activity, List<VideoItem> videos, int columns) {
    super(activity, R.layout.grid_item, videos);
    this.activity = activity;
    this.videos = videos;
    this.columns = columns;
    this.itemLayoutId = R.layout.grid_item;
    if (videos != null) {
      this.viewCache = new ArrayList<>(videos.size());
    }
  }

  /**
   * The convertView passed in is not used; each row comes either from the cache or from a fresh
   * inflation.
   */
  @Override public View getView(int position, View convertView, ViewGroup parent) {
    View rowView = null;
    try {
      // A cached row is reused when the cache holds an entry at position.
      if (viewCache.size() > position && viewCache.get(position) != null) {
        return viewCache.get(position);
      }
    } catch (Exception e) {
    }

    rowView = activity.getLayoutInflater().inflate(itemLayoutId, null, true);
    TextView titleView = (TextView) rowView.findViewById(R.id.itemTitle);
    ImageView thumbnailView = (ImageView) rowView.findViewById(R.id.item_image);
    titleView.setText(videos.get(position).title);
    try {
      // Any error while starting the Glide load is swallowed, so the row keeps its title and shows
      // an empty image.
      ThumbnailHolder thumbnailHolderObj = new ThumbnailHolder(thumbnailView, videos.get(position).localPath);
      Glide.with(activity).load(Uri.fromFile(new File(thumbnailHolderObj.path)))
          .into(thumbnailHolderObj.thumbnail);
    }catch (Exception e){

    }
    // Empty slots up to position are filled first, so the row lands at its own index.
    while (viewCache.size() <= position) viewCache.add(null);
    // With a cache of size 2 and position 4, the loop above adds nulls at 2, 3 and 4, and this
    // call then fills slot 4.
    viewCache.set(position, rowView);
    return rowView;
  }


  /** Rows cached for the old list are dropped when the list changes. */
  @Override public void notifyDataSetChanged() {
    viewCache.clear();
    super.notifyDataSetChanged();
  }

  /**
   * Sized from the videos field rather than the superclass's copy of the list.
   */
  @Override public int getCount() {
    return videos.size();
  }

  final class ThumbnailHolder {
    public ImageView thumbnail;
    public String path;

    public ThumbnailHolder(ImageView thumbnail, String path) {
      this.thumbnail = thumbnail;
      this.path = path;
    }
  }
}
