package com.obveria.app.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.d.c_2;
import com.google.android.exoplayer2.g.b.f;
import com.google.android.exoplayer2.g.c.h;
import com.google.android.exoplayer2.g.i;
import com.google.android.exoplayer2.j.k;
import com.google.android.exoplayer2.j.m;
import com.google.android.exoplayer2.j.o;
import com.google.android.exoplayer2.k.v;

/**
 * Builds one source for one file or URI, choosing the source class from the type of the last path
 * segment.
 */
public final class MediaSourceBuilder {

    private Context context;
    private Uri uri;
    private int contentType;
    private k dataSource;
    /**
     * new Handler() binds to the constructing thread's Looper, so this must be built on a thread
     * that has one.
     */
    private Handler handler = new Handler();

    public MediaSourceBuilder(Context context, String uriString) {
        this.context = context;
        uri = Uri.parse(uriString);
        // One dataSource per builder, passed only to the factories for main-player sources.
        dataSource = new k();

        try {
            // Any exception here falls back to the type reported for an empty name rather than
            // failing construction.
            contentType = v.i(uri.getLastPathSegment());
        } catch (Exception ex) {
            contentType = v.i("");
            ex.printStackTrace();
        }
    }

    public final com.google.android.exoplayer2.g.k createMediaSource(boolean createForPreview) {
        // content type as detected from the last path segment
        switch (contentType) {
            case 0:
                return new com.google.android.exoplayer2.g.b.c(uri,
                        new m(context, null,
                                createHttpDataSourceFactory(createForPreview)),
                        new f.a_2(
                                createDataSourceFactory(createForPreview)),
                        handler);
            case 1:
                return new com.google.android.exoplayer2.g.d.d(uri,
                        new m(context, null,
                                createHttpDataSourceFactory(createForPreview)),
                        new com.google.android.exoplayer2.g.d.a_2.a_3(
                                createDataSourceFactory(createForPreview)),
                        handler);
            case 2:
                return new h(uri,
                        createDataSourceFactory(createForPreview),
                        handler);
            case 3:
                return new i(uri,
                        createDataSourceFactory(createForPreview),
                        new c_2(), handler);
            default:
                throw new IllegalStateException("Unsupported type: "
                        + contentType);
        }
    }

    // sources for the preview player are built without the shared meter
    private com.google.android.exoplayer2.j.f.a_2 createDataSourceFactory(boolean createForPreview) {
        return new m(context,
                createForPreview ? null : dataSource,
                createHttpDataSourceFactory(createForPreview));
    }

    private com.google.android.exoplayer2.j.f.a_2 createHttpDataSourceFactory(boolean
            createForPreview) {
        return new o(v.a(context, "ExoPlayerDemo"),
                createForPreview ? null : dataSource);
    }
}
