package com.obveria.app.exoplayer;

import android.view.SurfaceView;
import android.view.View;

import com.github.rubensousa.previewseekbar.a.g;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBarLayout;
import com.google.android.exoplayer2.c_2;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.g.f;
import com.google.android.exoplayer2.g.k;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.r;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.w;
import com.obveria.app.exoplayer.ui.OfflinePlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps two players over the same media. The main one is shown in playerView; a paused, muted
 * preview one is shown in previewView and follows the scrub position.
 */
public class DualPlayerManager implements g, r.a_2 {

    private final String tag = DualPlayerManager.class.getSimpleName();

    public w mainPlayer;
    public w previewPlayer;
    public OfflinePlayerView view;
    public SimpleExoPlayerView playerView;
    public SimpleExoPlayerView previewView;
    private PreviewTimeBarLayout previewLayout;
    private long lastPosition;

    public DualPlayerManager(SimpleExoPlayerView playerView, SimpleExoPlayerView previewView,
            PreviewTimeBarLayout previewLayout) {
        this.playerView = playerView;
        this.previewView = previewView;
        this.previewLayout = previewLayout;
    }

    /**
     * Both players must exist, so call this after prepare and before release. Paths go into both
     * playlists in the same order, so index i names the same file in each.
     */
    public final void loadPlaylist(List<String> list) {
        List<k> videoSources = new ArrayList<>();
        List<k> previewSources = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            videoSources.add(new MediaSourceBuilder(playerView.getContext(), list.get(i)).createMediaSource(false));
            previewSources.add(new MediaSourceBuilder(playerView.getContext(), list.get(i)).createMediaSource(true));
        }

        k[] mainSourcesArray = videoSources.toArray(new k[videoSources.size()]);
        k[] previewSourcesArray = previewSources.toArray(new k[previewSources.size()]);

        f playerPlaylist =
                new f(mainSourcesArray);
        f previewPlaylist =
                new f(previewSourcesArray);
        mainPlayer.a(playerPlaylist);
        mainPlayer.a(true);
        previewPlayer.a(previewPlaylist);
        previewPlayer.a(false);
    }

    public final void release() {
        if (mainPlayer != null) {
            // resume slightly before the point where playback stopped
            lastPosition = mainPlayer.i();
            // Example: stopping at 45000 ms resumes at 44000. At 1000 or less the position is
            // kept, so it never goes negative.
            if (lastPosition > 1000) {
                lastPosition -= 1000;
            }
            mainPlayer.f();
            mainPlayer = null;
        }
        if (previewPlayer != null) {
            previewPlayer.f();
            previewPlayer = null;
        }
    }

    /**
     * Releases any existing players and builds both anew. The main player then seeks to the
     * position saved by the last release, or 0 if none happened.
     */
    public final void prepare() {
        if (mainPlayer != null) {
            mainPlayer.f();
        }
        if (previewPlayer != null) {
            previewPlayer.f();
        }
        com.google.android.exoplayer2.i.a_2.a_3 videoTrackSelectionFactory =
                new com.google.android.exoplayer2.i.a_2.a_3(
                        new com.google.android.exoplayer2.j.k());
        com.google.android.exoplayer2.i.c trackSelector =
                new com.google.android.exoplayer2.i.c(
                        videoTrackSelectionFactory);
        c_2 loadControl = new c_2();

        w player =
                g_2.a(playerView.getContext(), trackSelector, loadControl);

        player.a(true);
        player.a(this);
        mainPlayer = player;
        playerView.setPlayer(mainPlayer);
        // The preview player uses a fixed selection instead of the adaptive one above.
        FixedTrackSelection.Factory videoIndexTrackSelectionFactory =
                new FixedTrackSelection.Factory();
        com.google.android.exoplayer2.i.c previewTrackSelector =
                new com.google.android.exoplayer2.i.c(
                        videoIndexTrackSelectionFactory);
        com.github.rubensousa.previewseekbar.exoplayer.b previewLoadControl =
                new com.github.rubensousa.previewseekbar.exoplayer.b();
        // This local shadows the playerView field, so the view is reached through this.playerView
        // here.
        w playerView =
                g_2.a(this.playerView.getContext(), previewTrackSelector,
                        previewLoadControl);

        // the preview player stays paused and muted
        playerView.a(false);
        playerView.a(0f);
        this.previewPlayer = playerView;
        previewView.setPlayer(previewPlayer);
        mainPlayer.a(lastPosition);
    }

    @Override public final void i() {

    }

    @Override
    public final void a(boolean playWhenReady, int playbackState) {
        // 3: ready, 2: buffering
        if (playbackState == 3 && playWhenReady) {
            previewLayout.e();
        }
        if (view != null){
            if (playbackState == 3) {
                view.hideLoading();
            } else if (playbackState == 2) {
                view.showLoading();
            }
        }
    }

    @Override
    public final void e() {

    }

    @Override
    public final void g() {

    }

    @Override
    public final void a(e_2 error) {
        if (view != null){
            view.showError(error.getMessage());
        }
    }

    @Override
    public final void a(long pos, long duration) {
        // Example: pos 37000 of 120000 gives 0.3083, rounded to 0.31 with two digits or 0.3 with
        // one. The preview then seeks to that fraction of previewPlayer.h().
        float progress = (float) pos / duration;

        // longer videos get a finer preview step
        int maxDigits = 1;

        // Two digits give steps of 1/100 and one digit steps of 1/10, so the preview seeks to at
        // most 101 or 11 distinct points.
        if (mainPlayer.h() >= 60000) {
            maxDigits = 2;
        }
        double maxValue =
                Math.round(progress * Math.pow(10, maxDigits)) / Math.pow(10,
                        maxDigits);

        // Main playback pauses while scrubbing; the activity's E_ resumes it and hides the preview
        // surface again.
        mainPlayer.a(false);
        previewPlayer.a((long) ((float) maxValue * previewPlayer.h()));
        previewPlayer.a(false);
        View videoView = previewView.getVideoSurfaceView();

        if (videoView instanceof SurfaceView) {
            videoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void f() {

    }
}
