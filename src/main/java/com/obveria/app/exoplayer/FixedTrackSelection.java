package com.obveria.app.exoplayer;

import com.google.android.exoplayer2.g.q;
import com.google.android.exoplayer2.i.f;

/**
 * Preview selection that never adapts: it stays on the last track and ignores updates.
 */
public final class FixedTrackSelection extends com.google.android.exoplayer2.i.b {


    public FixedTrackSelection(q group, int... tracks) {
        super(group, tracks);
    }

    // always selects the last track of the group
    @Override
    public final int a() {
        // When d().a is 0 this returns -1.
        return d().a - 1;
    }

    @Override
    public final void a(long time) {

    }

    @Override
    public final int b() {
        return 2;
    }

    @Override
    public final Object c() {
        return null;
    }

    public static final class Factory implements f.a_2 {
        @Override
        public final f a(q group,
                int[] tracks) {
            return new FixedTrackSelection(group, tracks);
        }
    }
}
