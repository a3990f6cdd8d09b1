/*
 * Turns a path or URI string into an ExoPlayer MediaSource. It picks DASH, SmoothStreaming, HLS or
 * progressive loading from the type inferred from the URI's last path segment. The constructor
 * parses the string and fixes the type once. createMediaSource can then be called for the main
 * player (false) or the preview player (true); the flag only decides whether the bandwidth meter
 * is attached to the data source factories. A type outside these four throws
 * IllegalStateException.
 */
package com.obveria.app.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public final class MediaSourceBuilder {

    private Context context;
    private Uri uri;
    private int contentType;
    private DefaultBandwidthMeter bandwidthMeter;
    private Handler handler = new Handler();

    public MediaSourceBuilder(Context context, String uriString) {
        this.context = context;
        // Uri.parse does not validate its input, so a bare file path becomes a URI with no scheme.
        uri = Uri.parse(uriString);
        // One bandwidthMeter per builder, passed only to the factories for main-player sources.
        bandwidthMeter = new DefaultBandwidthMeter();

        try {
            // Inference looks only at the name's extension: for example, .m3u8 gives HLS and .mp4
            // gives TYPE_OTHER.
            contentType = Util.inferContentType(uri.getLastPathSegment());
        } catch (Exception ex) {
            // On any failure the type is inferred again from an empty name, so the constructor
            // does not throw from this step.
            contentType = Util.inferContentType("");
            ex.printStackTrace();
        }
    }

    /**
     * Each call builds a new source from fresh factories, so one builder can serve both players,
     * as playItem in the activity does.
     */
    public final com.google.android.exoplayer2.source.MediaSource createMediaSource(boolean createForPreview) {
        // content type as detected from the last path segment
        switch (contentType) {
            // DASH and SmoothStreaming take two factories: one for chunks and one for the
            // manifest. The manifest factory passes null as its own listener, but its inner HTTP
            // factory still gets the meter for main-player sources.
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(
                                createDataSourceFactory(createForPreview)),
                        new DefaultDataSourceFactory(context, null,
                                createHttpDataSourceFactory(createForPreview)))
                        .createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource.Factory(
                                createDataSourceFactory(createForPreview)),
                        new DefaultDataSourceFactory(context, null,
                                createHttpDataSourceFactory(createForPreview)))
                        .createMediaSource(uri);
            // HLS uses a single data source factory for playlists and segments alike.
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(
                        createDataSourceFactory(createForPreview))
                        .createMediaSource(uri);
            // TYPE_OTHER covers plain files such as local MP4s. They are read progressively with
            // the default extractors.
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(
                        createDataSourceFactory(createForPreview),
                        new DefaultExtractorsFactory()).createMediaSource(uri);
            // Any other inferred value throws, so callers get an exception instead of a null
            // source.
            default:
                throw new IllegalStateException("Unsupported type: "
                        + contentType);
        }
    }

    // sources for the preview player are built without the shared meter
    private com.google.android.exoplayer2.upstream.DataSource.Factory createDataSourceFactory(boolean createForPreview) {
        // DefaultDataSourceFactory serves file and content URIs itself and hands network URIs to
        // the HTTP factory built below.
        return new DefaultDataSourceFactory(context,
                createForPreview ? null : bandwidthMeter,
                createHttpDataSourceFactory(createForPreview));
    }

    private com.google.android.exoplayer2.upstream.DataSource.Factory createHttpDataSourceFactory(boolean
            createForPreview) {
        // Util.getUserAgent builds the user agent from the context and a fixed label.
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "ExoPlayerDemo"),
                createForPreview ? null : bandwidthMeter);
    }
}
