/*
 * Recycler adapter that shows each video as a thumbnail with its title, using one cell layout for
 * every row. The thumbnail comes from the remote icon URL when the item has one, and otherwise
 * from its local file path. A tap on the thumbnail is reported through the public listener, with
 * the video at the tapped row.
 */
package com.obveria.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveria.app.database.VideoItem;
import com.obveria.app.justplay.R;

import java.io.File;
import java.util.List;

/**
 * Recycler adapter for a list of video thumbnails with titles.
 */
public final class VideoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  public List<VideoItem> videos;

  public VideoRecyclerAdapter(Context context, List<VideoItem> videos) {
    this.context = context;
    this.videos = videos;
  }

  @Override public int getItemCount() {
    // A null list shows no rows.
    if (videos != null) {
      return videos.size();
    }
    return 0;
  }

  public OnVideoClickListener listener;
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.recomended_list_cell, parent, false);
    return new VideoViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    VideoViewHolder viewHolder = (VideoViewHolder) holder;
    VideoItem item = videos.get(position);
    if (item.iconUrl != null) {
      Glide.with(context).load(item.iconUrl).centerCrop().into(viewHolder.thumbnailView);
    } else {
      // A null local path makes new File throw; the error is printed, and the row shows its title
      // without an image.
      try {
        Glide.with(context).load(Uri.fromFile(new File(item.localPath)))
            .into(viewHolder.thumbnailView);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    viewHolder.titleView.setText(videos.get(position).title);
  }

  final class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView thumbnailView;
    TextView titleView;

    VideoViewHolder(View view) {
      super(view);
      titleView = (TextView) view.findViewById(R.id.itemTitle);
      thumbnailView = (ImageView) view.findViewById(R.id.item_image);
      // Only the thumbnail is clickable. The holder itself is the listener and reads the list at
      // click time, so it reports whichever item the row currently shows.
      thumbnailView.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
      if (listener != null) {
        listener.onVideoClick(videos.get(getAdapterPosition()));
      }
    }
  }

  public interface OnVideoClickListener {
    void onVideoClick(VideoItem video);
  }
}
