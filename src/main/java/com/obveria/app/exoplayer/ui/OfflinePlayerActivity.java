/*
 * Plays local or shared videos in a PlayerView with a seek-bar preview, above a grid of videos.
 * onCreate wires up the views, a DualPlayerManager and a DownloadedVideoPresenter, and seeds the
 * list from the launching intent; the presenter can later replace the list through setVideos.
 * Players are created and released in paired lifecycle callbacks chosen by SDK level, and every
 * onResume plays currentItem. A Handler drives fullscreen: entering hides the controls and then,
 * after 300 ms, the system bars; exiting does the reverse.
 */
package com.obveria.app.exoplayer.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rubensousa.previewseekbar.a.h;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBarLayout;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obveria.app.adapter.LocalVideoGridAdapter;
import com.obveria.app.adapter.VideoRecyclerAdapter;
import com.obveria.app.database.VideoItem;
import com.obveria.app.exoplayer.DownloadedVideoPresenter;
import com.obveria.app.exoplayer.DualPlayerManager;
import com.obveria.app.exoplayer.MediaSourceBuilder;
import com.obveria.app.exoplayer.VideoListPresenter;
import com.obveria.app.justplay.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflinePlayerActivity extends AppCompatActivity
        implements h.a_2, OfflinePlayerView {

    PlayerView fullscreenPlayer;
    PlayerView previewPlayer;
    VideoRecyclerAdapter recyclerAdapter;
    ImageButton fullscreenButton;
    ImageButton playAllButton;
    ProgressBar loadingPanel;
    TextView titleView;
    GridView downloadList;
    private final int requestCode = 100;
    private DualPlayerManager playerManager;
    private PreviewTimeBar timeBar;
    private PreviewTimeBarLayout previewLayout;
    /**
     * listAdapter shares this list by reference. handleIntent and setVideos swap in a new list, so
     * the adapter's field has to be reassigned after they run.
     */
    private List<VideoItem> videos = new ArrayList<>();
    /**
     * This is the item onResume hands to playItem. It is set from the PLAY extra, from a VIEW or
     * SEND intent, or by a grid click.
     */
    private VideoItem currentItem;
    private LocalVideoGridAdapter listAdapter;
    /**
     * The index of the playing item in videos. handleIntent resets it to 0 because the list then
     * holds only that item.
     */
    private int currentPosition;
    private VideoListPresenter presenter;
    private final Handler
            handler = new Handler();

    /**
     * Hides the status and navigation bars. With IMMERSIVE_STICKY, a swipe reveals them briefly
     * without leaving this mode.
     */
    private final Runnable hideSystemUiTask = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public final void run() {
            fullscreenPlayer.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };
    private View controlsView;
    private final Runnable showControlsTask = new Runnable() {
        @Override
        public final void run() {
            controlsView.setVisibility(View.VISIBLE);
        }
    };
    /**
     * True while the portrait layout with its controls is shown. The fullscreen button and the
     * back key branch on this flag.
     */
    private boolean controlsVisible = true;
    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public final void run() {
            enterFullscreen();
        }
    };
    private final View.OnTouchListener touchListener =
            new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v,
                        MotionEvent event) {
                    handler.removeCallbacks(hideControlsTask);
                    handler.postDelayed(hideControlsTask, 3000);
                    return false;
                }
            };

    /**
     * Forces landscape and stretches the player to fill its parent. Removing showControlsTask
     * stops an exit made just before from bringing the controls back over fullscreen.
     */
    private void enterFullscreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fullscreenPlayer.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        controlsView.setVisibility(View.GONE);
        controlsVisible = false;
        handler.removeCallbacks(showControlsTask);
        handler.postDelayed(hideSystemUiTask, 300);
    }

    /**
     * The reverse of enterFullscreen: wrap-content height in portrait, system bars back, and
     * controls shown after 300 ms. The pending bar-hiding task is removed so that it cannot fire
     * after the exit.
     */
    @SuppressLint("InlinedApi")
    private void exitFullscreen() {
        fullscreenPlayer.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullscreenPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        controlsVisible = true;
        handler.removeCallbacks(hideSystemUiTask);
        handler.postDelayed(showControlsTask, 300);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_player);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }

        // Registered straight away, so a VideoGroup event that arrives after loadVideos reaches
        // the presenter. onDestroy unregisters it.
        presenter = new DownloadedVideoPresenter(this,
                org.greenrobot.eventbus.EventBus.getDefault());
        presenter.register();
        controlsVisible = true;
        playAllButton = (ImageButton) findViewById(R.id.play_all_btn);
        controlsView = findViewById(R.id.fullscreen_content_controls);
        fullscreenPlayer =
                (PlayerView) findViewById(R.id.fullscreen_player);
        loadingPanel = (ProgressBar) findViewById(R.id.loadingPanel);
        downloadList = (GridView) findViewById(R.id.download_list_view);
        titleView = (TextView) findViewById(R.id.title_text_view);
        previewPlayer =
                (PlayerView) findViewById(R.id.previewPlayerView);
        // The time bar and the fullscreen button sit inside the player's controller layout, so
        // they are looked up from fullscreenPlayer.
        timeBar = (PreviewTimeBar) fullscreenPlayer.findViewById(R.id.exo_progress);
        previewLayout = (PreviewTimeBarLayout) findViewById(R.id.previewSeekBarLayout);
        fullscreenButton = (ImageButton) fullscreenPlayer.findViewById(R.id.exo_fullscreen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            previewLayout.setTintColorResource(R.color.colorPrimary);
        }
        playerManager = new DualPlayerManager(fullscreenPlayer, previewPlayer,
                previewLayout);
        // Attaching this activity lets the manager report loading state and errors back to it.
        playerManager.view = this;
        timeBar.a(this);
        // The controller hides after 1.5 seconds without interaction.
        fullscreenPlayer.setControllerShowTimeoutMs(1500);
        previewLayout.setup(playerManager);
        fullscreenButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (controlsVisible) {
                            enterFullscreen();
                        } else {
                            exitFullscreen();
                        }
                    }
                });
        // Plays every item's localPath as one playlist, in the current list order. This replaces
        // whatever the main player had prepared.
        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                List<String> videoPathList = new ArrayList<>();
                if (videos != null) {
                    for (VideoItem item : videos) {
                        videoPathList.add(item.localPath);
                    }
                }
                playerManager.loadPlaylist(videoPathList);
                titleView.setText(R.string.playing_all);
            }
        });

        Intent intent = getIntent();
        // getAction must be non-null here and in handleIntent. A PLAY intent carries the VideoItem
        // that starts the list.
        if (intent.getAction().equals("com.obveria.app.PLAY")) {
            currentItem = (VideoItem) intent.getParcelableExtra("VideoItem");
            videos.add(currentItem);
        }
        // Defaults to 0 when the extra is absent. A VIEW or SEND intent resets it to 0 in
        // handleIntent.
        currentPosition =
                intent.getIntExtra("currentPosition", 0);
        // This runs before the adapters are built, so they receive the single-item list that a
        // VIEW or SEND intent creates.
        handleIntent(intent);
        recyclerAdapter = new VideoRecyclerAdapter(this,
                videos);
        listAdapter = new LocalVideoGridAdapter(this, videos,
                0);
        downloadList.setAdapter(listAdapter);
        downloadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView,
                    View view, int position, long id) {
                Toast.makeText(getBaseContext(), "Playing...",
                        Toast.LENGTH_SHORT).show();
                // The click position indexes videos directly, so it must match the list the
                // adapter shows. Any failure is only logged.
                currentPosition = position;
                try {
                    // playItem runs before currentItem is updated, so if it throws, currentItem
                    // keeps the previous item.
                    playItem(videos.get(currentPosition));
                    currentItem = videos.get(currentPosition);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Loading starts last, after listAdapter exists, because setVideos uses the adapter.
        presenter.loadVideos();
    }

    /**
     * A new VIEW or SEND intent replaces videos, so the adapter is pointed at the new list.
     * Nothing plays here; the new currentItem plays on the next onResume.
     */
    @Override public void onNewIntent(Intent intent) {
        handleIntent(intent);
        listAdapter.videos = videos;
        listAdapter.notifyDataSetChanged();
    }

    // a video opened or shared from another app replaces the list
    private void handleIntent(Intent intent) {
        if (intent.getAction().equals("android.intent.action.VIEW") || intent
                .getAction().equals("android.intent.action.SEND")) {
            currentItem = new VideoItem();
            currentItem.localPath = intent.getDataString();
            if (currentItem.localPath == null && intent.getAction().equals("android.intent.action.SEND")) {
                // a share without a data URI carries the video in EXTRA_STREAM
                currentItem.localPath = intent.getParcelableExtra(Intent.EXTRA_STREAM).toString();
            }

            try {
                // The title is the last path element with %20 turned into spaces. Other escapes
                // stay as they are, and a failure leaves the title unset.
                currentItem.title =
                        new File(currentItem.localPath).getName().replaceAll("%20", " ");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            videos = new ArrayList<>();
            videos.add(currentItem);
            currentPosition = 0;
            // Videos opened through an intent go straight to fullscreen landscape.
            enterFullscreen();
        }
    }

    @Override public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation needs a parent activity declared in the manifest. Without one, this
            // throws instead of finishing.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (upIntent == null) {
                throw new IllegalArgumentException(
                        "Activity "
                                + getClass().getSimpleName()
                                + " does not have a parent activity name specified."
                                + " (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data> "
                                + " element in your manifest?)");
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back first leaves fullscreen. Only a press in the normal layout closes the activity.
     */
    @Override public void onBackPressed() {
        if (!controlsVisible) {
            exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void a(h previewView,
            int position) {
    }

    @Override
    public final void D_() {

    }

    /**
     * One builder serves both players, so the main and preview players load the same item. Both
     * players must exist and videoItem must be non-null.
     */
    private void playItem(VideoItem videoItem) {
        String localPath =
                videoItem.localPath;
        MediaSourceBuilder sourceBuilder =
                new MediaSourceBuilder(playerManager.playerView.getContext(), localPath);
        // Preparing with a new source replaces whatever the player had loaded, including a
        // playlist started by Play all.
        playerManager.mainPlayer.prepare(sourceBuilder.createMediaSource(false));
        playerManager.previewPlayer.prepare(sourceBuilder.createMediaSource(true));
        titleView.setText(videoItem.title);
    }

    @Override public void onStart() {
        super.onStart();
        // When Util.SDK_INT is above 23 the players live from onStart to onStop; otherwise from onResume to
        // onPause. Each prepare is paired with the release in the mirrored callback.
        if (Util.SDK_INT > 23) {
            playerManager.prepare();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (Util.SDK_INT <= 23) {
            playerManager.prepare();
        }
        // This runs on every resume, after the players exist on either SDK path, so returning to
        // the screen reloads currentItem.
        playItem(currentItem);
    }

    @Override public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            playerManager.release();
        }
    }

    @Override public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            playerManager.release();
        }
    }

    @Override public void onDestroy() {
        // Unregistering before super.onDestroy stops further VideoGroup events from reaching a
        // destroyed activity.
        presenter.unregister();
        super.onDestroy();
    }

    /**
     * Resumes the main player that DualPlayerManager.a paused and hides the preview surface again.
     */
    @Override
    public final void E_() {
        playerManager.mainPlayer.setPlayWhenReady(true);
        View videoView = playerManager.previewView.getVideoSurfaceView();

        if (videoView instanceof SurfaceView) {
            videoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override public void showLoading() {
        loadingPanel.setVisibility(View.VISIBLE);
    }

    @Override public void hideLoading() {
        loadingPanel.setVisibility(View.GONE);
    }

    @Override public void showError(String message) {
        Toast.makeText(this, "Error :" + message, Toast.LENGTH_LONG).show();
    }

    /**
     * Clears the old list, then adopts the presenter's list object itself. The adapter is
     * repointed because it still held the old reference.
     */
    @Override public void setVideos(List<VideoItem> videoItems) {
        videos.clear();
        videos = videoItems;
        listAdapter.videos = videos;
        listAdapter.notifyDataSetChanged();
    }
}
