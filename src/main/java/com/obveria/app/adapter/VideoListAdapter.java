/*
 * Recycler adapter over a mixed list: each VideoItem becomes a video cell, any other object is
 * placed into a container row, and one extra load-more row always follows the last item.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. Taps on a thumbnail or on the load-more button go to the public
 * listener fields. addItems appends a page and redraws the whole list.
 */
package com.obveria.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.i;
import com.obveria.app.database.VideoItem;
import com.obveria.app.justplay.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context = null;
  /**
   * Mixed content of VideoItem entries and view objects; addItems appends to this list in place.
   */
  public List<Object> items = null;

  public VideoListAdapter(Context context, List<Object> objects) {
    this.context = context;
    this.items = objects;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 0 is a video cell and 2 is the trailing load-more row; any other type, which
    // getItemViewType gives as 1, uses the container layout.
    switch (viewType) {
      case 0: {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.video_cell, parent, false);
        return new VideoCellViewHolder(view);
      }
      case 2: {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.load_more, parent, false);
        return new LoadMoreViewHolder(view);
      }
      default: {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.native_express_ad_container, parent, false);
        return new AdViewHolder(view);
      }
    }
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    switch (viewType){
      case 0:
        VideoItem video = (VideoItem) items.get(position);
        VideoCellViewHolder videoCellViewHolder = (VideoCellViewHolder) holder;
        videoCellViewHolder.titleView.setText(video.title);
        videoCellViewHolder.publishDateView.setText(video.publishDate);
        videoCellViewHolder.durationView.setText(video.getDurationLabel());
        videoCellViewHolder.viewsView.setText(context.getString(R.string.total_view, video.viewsCount));
        // The thumbs-up view is optional, so layouts without it skip the rating text.
        if(videoCellViewHolder.thumbsUpView != null){
          // share of likes among all ratings, as a rounded percentage
          String likePercentage = null;
          if (video.likeCountValue != null && video.dislikeCountValue != null) {
            BigDecimal likes = new BigDecimal(video.likeCountValue);
            BigDecimal totalRatings = likes.add(new BigDecimal(video.dislikeCountValue));
            if (totalRatings.compareTo(BigDecimal.ZERO) != 0) {
              // For example, 3 likes and 1 dislike give 0.75, then 75, shown as 75%; 2 and 1 give
              // 66.67, rounded half up to 67%. If either count is missing, or both are zero, the
              // text is set to null and the view is left blank.
              likePercentage = likes.divide(totalRatings, MathContext.DECIMAL128).multiply(new BigDecimal(100))
                  .setScale(0, RoundingMode.HALF_UP).toString() + "%";
            }
          }
          videoCellViewHolder.thumbsUpView.setText(likePercentage);
        }
        if (video.iconUrl != null) {
          Glide.with(context).load(video.iconUrl).centerCrop()
              .into(videoCellViewHolder.thumbnailView);
        }
        break;
      case 2: {
        // Do nothing
      }
        break;
      default: {
        AdViewHolder adHolder = (AdViewHolder) holder;
        // The holder's root view serves as the container, and old children are cleared so a
        // recycled row shows only the view stored for this position.
        ViewGroup adCardView = (ViewGroup) adHolder.itemView;
        if(adCardView.getChildCount() > 0){
          adCardView.removeAllViews();
        }
        com.google.android.gms.ads.i adView = (i) items.get(position);
        // A view can have only one parent, so the stored view is detached from the row it was last
        // bound to before it is added here.
        if(adView.getParent()!= null){
          ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adCardView.addView(adView);
      }
        break;
    }
  }

  @Override
  public int getItemViewType(int position) {
    // The index one past the end of the list is the load-more row that getItemCount adds.
    if(position == items.size()){
      return 2;
    }else if(items.get(position) instanceof VideoItem){
      return 0;
    }else{
      return 1;
    }
  }

  @Override public int getItemCount() {
    if (items != null) {
      // One extra row holds the load-more button, so an empty list still shows that row, while a
      // null list shows nothing.
      return items.size() + 1;
    }
    return 0;
  }

  public OnVideoCellClickListener videoClickListener;
  public OnLoadMoreListener loadMoreListener;

  /**
   * Appends to the shared list in place, so any caller holding the same list sees the new items
   * too. The full refresh rebinds every row, including the load-more row, which moves to the new
   * end.
   */
  public void addItems(List<VideoItem> videos) {
    this.items.addAll(videos);
    notifyDataSetChanged();
  }


  final class AdViewHolder extends RecyclerView.ViewHolder {
    public AdViewHolder(View itemView) {
      super(itemView);
    }
  }


  final class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    private Button loadMoreButton;

    public LoadMoreViewHolder(View view) {
      super(view);
      this.loadMoreButton = (Button) view.findViewById(R.id.button);
      this.loadMoreButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
          }
        }
      });
    }
  }

  final class VideoCellViewHolder extends RecyclerView.ViewHolder {
    private ImageView thumbnailView;
    private TextView titleView;
    private TextView thumbsUpView;
    private TextView durationView;
    private TextView viewsView;
    private TextView publishDateView;

    private VideoCellViewHolder(View view) {
      super(view);
      this.thumbnailView = (ImageView) view.findViewById(R.id.thumbnail_image_view);
      this.titleView = (TextView) view.findViewById(R.id.title_text_view);
      this.thumbsUpView = (TextView) view.findViewById(R.id.thumbs_up_text_view);
      this.durationView = (TextView) view.findViewById(R.id.video_duration_text_view);
      this.viewsView = (TextView) view.findViewById(R.id.views_text_view);
      this.publishDateView = (TextView) view.findViewById(R.id.publish_date_text_view);
      // getAdapterPosition gives the row's current index, and the cast expects a VideoItem there
      // because only video cells set this listener.
      thumbnailView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (videoClickListener != null) {
            videoClickListener.onVideoClick((VideoItem) items.get(getAdapterPosition()));
          }
        }
      });
    }
  }

  public interface OnVideoCellClickListener {
    void onVideoClick(VideoItem selectedVideo);
  }

  public interface OnLoadMoreListener {
    void onLoadMore();
  }
}
