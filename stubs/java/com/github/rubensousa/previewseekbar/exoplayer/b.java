// Stands in for PreviewSeekBar's load control for the preview player: small buffers.
package com.github.rubensousa.previewseekbar.exoplayer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class b extends DefaultLoadControl {
    public b() {
        super(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE), 2000, 5000, 1000, 1000,
                C.LENGTH_UNSET, true, 0, false);
    }
}
