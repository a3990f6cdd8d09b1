/*
 * Base for the player screens: it reads the VideoItem passed in the launching intent, shows its
 * details, fills a grid of recommended videos and passes list results from the presenter to the
 * views. Both player activities set the layout and context first and then call setupPlayer.
 * setupPlayer wires an AsyncVideoUrlLoader and the default EventBus into a PlayerPresenterImpl,
 * which answers through the VideoListView methods. Playback is left to each subclass's loadVideo
 * override. The presenter registered in setupPlayer is unregistered in onDestroy.
 */
package com.obveria.app.players;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obveria.app.adapter.VideoRecyclerAdapter;
import com.obveria.app.database.VideoItem;
import com.obveria.app.helpers.AdManager;
import com.obveria.app.helpers.NotificationHelper;
import com.obveria.app.justplay.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlayerActivity extends YouTubeBaseActivity implements VideoListView {
    protected String videoId;
    private VideoRecyclerAdapter adapter;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private TextView durationView, viewsView, titleView, publishDateView, likeDislikeView;
    protected Context context;
    protected PlayerPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after setContentView and after context is assigned, because it looks up views and
     * builds the toast and grid with context. With no video in the intent it toasts and leaves at
     * once, without binding views or registering the presenter.
     */
    final void setupPlayer() {
        VideoUrlLoader loader = new AsyncVideoUrlLoader();
        presenter = new PlayerPresenterImpl(this, loader, EventBus.getDefault());
        VideoItem video = getIntent().getParcelableExtra("youtube_video");
        if (video == null) {
            Toast.makeText(context, "Something went wrong Please try again", Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        } else {
            videoId = video.videoId;
        }
        bindViews();
        showVideoDetails(video);
        // The grid starts empty and showRecommended fills it later; the column count comes from an
        // integer resource, so it can vary by configuration.
        List<VideoItem> videoItems = new ArrayList<>();
        adapter = new VideoRecyclerAdapter(getBaseContext(), videoItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, context.getResources().getInteger(R.integer.video_grid_num_columns));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Picking a recommended video plays it in this same activity, redraws the details and
        // posts a notification for it.
        adapter.listener = new VideoRecyclerAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(VideoItem video) {
                loadVideo(video.videoId);
                showVideoDetails(video);
                NotificationHelper.showNotification(FirebaseInstanceId.getInstance().e(),video);
            }
        };

        // Registering first means the presenter is already subscribed to VideoGroup events when
        // the loader starts; the subclass then plays the same id.
        presenter.register();
        presenter.loadVideo(videoId);
        loadVideo(videoId);
        AdManager.loadInterstitial(this);
    }

    /**
     * Empty hook that each player subclass overrides; setupPlayer and the grid click both go
     * through it.
     */
    public void loadVideo(String videoId) {
    }

    final void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recommended_list_view);
        durationView = (TextView) findViewById(R.id.video_duration_text_view);
        viewsView = (TextView) findViewById(R.id.views_text_view);
        titleView = (TextView) findViewById(R.id.title_text_view);
        publishDateView = (TextView) findViewById(R.id.publish_date_text_view);
        likeDislikeView = (TextView) findViewById(R.id.like_dislike_textview);
    }

    /**
     * Every video shown, whether from the intent or a click, goes through save() first; the text
     * views must already be bound.
     */
    public final void showVideoDetails(VideoItem video) {
        video.save();
        titleView.setText(video.title);
        durationView.setText(video.getDurationLabel());
        publishDateView.setText(video.publishDate);
        viewsView.setText(getString(R.string.total_view, video.viewsCount));
        likeDislikeView.setText(getString(R.string.like_dislike_count, video.likeCount, video.disLikeCount));
    }

    @Override
    public final void showList() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void showError(String errorMessage) {
        Toast.makeText(context, "Error: " + errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showRecommended(List<VideoItem> items) {
        // The adapter takes the new list reference itself, not a copy, and the whole grid is
        // redrawn.
        adapter.videos = items;
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        // Matches the register call in setupPlayer.
        presenter.unregister();
        super.onDestroy();
    }

    /**
     * Any exception from the interstitial is printed and ignored so going back still works; after
     * super, the presenter posts a RetryConfig event.
     */
    @Override
    public void onBackPressed() {
        try {
            AdManager.showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
        presenter.requestVideos();
    }
}
