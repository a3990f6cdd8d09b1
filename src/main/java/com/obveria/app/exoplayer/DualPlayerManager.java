/*
 * Runs two ExoPlayer instances side by side: a main player shown in playerView and a paused, muted
 * preview player shown in previewView for seek-bar thumbnails. prepare builds both players,
 * releasing any earlier ones, and must run before loadPlaylist or a(), which use them directly.
 * release frees both and saves the main position, so the next prepare seeks back near it. While
 * the user scrubs, a() pauses the main player and seeks the preview to a rounded fraction of its
 * duration. Main-player state changes drive the loading indicator and error messages on the
 * attached OfflinePlayerView.
 */
package com.obveria.app.exoplayer;

import android.view.SurfaceView;
import android.view.View;

import com.github.rubensousa.previewseekbar.a.g;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBarLayout;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.obveria.app.exoplayer.ui.OfflinePlayerView;

import java.util.ArrayList;
import java.util.List;

public class DualPlayerManager implements g, Player.EventListener {

    private final String tag = DualPlayerManager.class.getSimpleName();

    /**
     * These fields are public and read directly by the activity. They are null between release and
     * the next prepare.
     */
    public SimpleExoPlayer mainPlayer;
    public SimpleExoPlayer previewPlayer;
    /**
     * The caller sets this after construction. Both callbacks check it for null, so events are
     * dropped silently when no view is attached.
     */
    public OfflinePlayerView view;
    public PlayerView playerView;
    public PlayerView previewView;
    private PreviewTimeBarLayout previewLayout;
    /**
     * The main-player position in ms, saved by release and applied by the next prepare. It starts
     * at 0, so the first prepare seeks to the beginning.
     */
    private long lastPosition;

    public DualPlayerManager(PlayerView playerView, PlayerView previewView,
            PreviewTimeBarLayout previewLayout) {
        this.playerView = playerView;
        this.previewView = previewView;
        this.previewLayout = previewLayout;
    }

    /**
     * Builds one main source and one preview source per path, in list order, so item i of each
     * concatenated playlist is the same video. prepare must have run first, because both players
     * are used without null checks.
     */
    public final void loadPlaylist(List<String> list) {
        List<MediaSource> videoSources = new ArrayList<>();
        List<MediaSource> previewSources = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            videoSources.add(new MediaSourceBuilder(playerView.getContext(), list.get(i)).createMediaSource(false));
            previewSources.add(new MediaSourceBuilder(playerView.getContext(), list.get(i)).createMediaSource(true));
        }

        MediaSource[] mainSourcesArray = videoSources.toArray(new MediaSource[videoSources.size()]);
        MediaSource[] previewSourcesArray = previewSources.toArray(new MediaSource[previewSources.size()]);

        ConcatenatingMediaSource playerPlaylist =
                new ConcatenatingMediaSource(mainSourcesArray);
        ConcatenatingMediaSource previewPlaylist =
                new ConcatenatingMediaSource(previewSourcesArray);
        // The main playlist starts as soon as it is ready. The preview is only prepared so that it
        // can be seeked later.
        mainPlayer.prepare(playerPlaylist);
        mainPlayer.setPlayWhenReady(true);
        previewPlayer.prepare(previewPlaylist);
        previewPlayer.setPlayWhenReady(false);
    }

    public final void release() {
        if (mainPlayer != null) {
            // resume slightly before the point where playback stopped
            lastPosition = mainPlayer.getCurrentPosition();
            // Worked example: stopping at 4500 ms saves 3500. Stopping at 800 ms saves 800
            // unchanged, so the value never goes negative.
            if (lastPosition > 1000) {
                lastPosition -= 1000;
            }
            mainPlayer.release();
            mainPlayer = null;
        }
        if (previewPlayer != null) {
            previewPlayer.release();
            previewPlayer = null;
        }
    }

    /**
     * Earlier players are released first, but only release updates lastPosition. Calling prepare
     * twice without release therefore seeks to the position saved by the last release.
     */
    public final void prepare() {
        if (mainPlayer != null) {
            mainPlayer.release();
        }
        if (previewPlayer != null) {
            previewPlayer.release();
        }
        // The main player uses adaptive track selection and the default load control.
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector =
                new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(
                        videoTrackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();

        SimpleExoPlayer player =
                new SimpleExoPlayer.Builder(playerView.getContext()).setTrackSelector(trackSelector)
                        .setLoadControl(loadControl).build();

        // The listener is added only to the main player, so state and error callbacks never come
        // from the preview.
        player.setPlayWhenReady(true);
        player.addListener(this);
        mainPlayer = player;
        playerView.setPlayer(mainPlayer);
        // The preview player uses FixedTrackSelection instead of adaptive selection, so it does
        // not adjust its selection between chunks.
        FixedTrackSelection.Factory videoIndexTrackSelectionFactory =
                new FixedTrackSelection.Factory();
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector previewTrackSelector =
                new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(
                        videoIndexTrackSelectionFactory);
        com.github.rubensousa.previewseekbar.exoplayer.b previewLoadControl =
                new com.github.rubensousa.previewseekbar.exoplayer.b();
        SimpleExoPlayer previewPlayer =
                new SimpleExoPlayer.Builder(this.playerView.getContext()).setTrackSelector(previewTrackSelector)
                        .setLoadControl(previewLoadControl).build();

        // the preview player stays paused and muted
        previewPlayer.setPlayWhenReady(false);
        previewPlayer.setVolume(0f);
        this.previewPlayer = previewPlayer;
        previewView.setPlayer(previewPlayer);
        // Seeking is done last, once the new main player exists, to restore the position saved by
        // the previous release.
        mainPlayer.seekTo(lastPosition);
    }

    public final void i() {

    }

    /**
     * The READY state with play-when-ready also notifies previewLayout. The view changes only on
     * READY and BUFFERING, so IDLE and ENDED leave the loading indicator as it was.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY && playWhenReady) {
            previewLayout.e();
        }
        if (view != null){
            if (playbackState == Player.STATE_READY) {
                view.hideLoading();
            } else if (playbackState == Player.STATE_BUFFERING) {
                view.showLoading();
            }
        }
    }

    public final void e() {

    }

    public final void g() {

    }

    /**
     * Only the exception's message text reaches the view.
     */
    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        if (view != null){
            view.showError(error.getMessage());
        }
    }

    /**
     * Maps pos out of duration to a fraction, pauses the main player and seeks the paused preview
     * player to the same fraction of its own length.
     */
    @Override
    public final void a(long pos, long duration) {
        // Example: pos 37000 of 120000 gives 0.3083, rounded to 0.31 with two digits or 0.3 with
        // one. The preview then seeks to that fraction of previewPlayer.getDuration().
        float progress = (float) pos / duration;

        // longer videos get a finer preview step
        int maxDigits = 1;

        // The digit count follows the main player's own duration, not the duration argument. At
        // exactly 60000 ms it is already 2.
        if (mainPlayer.getDuration() >= 60000) {
            maxDigits = 2;
        }
        // Worked example: progress 0.347 with one digit gives round(3.47) = 3, then 0.3. With two
        // digits it gives round(34.7) = 35, then 0.35.
        double maxValue =
                Math.round(progress * Math.pow(10, maxDigits)) / Math.pow(10,
                        maxDigits);

        // OfflinePlayerActivity.E_ undoes this pause by setting play-when-ready back to true.
        mainPlayer.setPlayWhenReady(false);
        // Because of the rounding to steps of 0.1 or 0.01, nearby scrub positions map to the same
        // preview position.
        previewPlayer.seekTo((long) ((float) maxValue * previewPlayer.getDuration()));
        previewPlayer.setPlayWhenReady(false);
        View videoView = previewView.getVideoSurfaceView();

        // The surface is made visible only when it is a SurfaceView. Any other surface type is
        // left untouched.
        if (videoView instanceof SurfaceView) {
            videoView.setVisibility(View.VISIBLE);
        }
    }

    public final void f() {

    }
}
