// Stands in for PreviewSeekBar's ExoPlayer time bar: a DefaultTimeBar that reports scrubbing to h.a_2 listeners.
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.github.rubensousa.previewseekbar.a.h;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;

import java.util.ArrayList;
import java.util.List;

public class PreviewTimeBar extends DefaultTimeBar implements h, TimeBar.OnScrubListener {

    private final List<h.a_2> listeners = new ArrayList<>();
    long duration;

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addListener(this);
    }

    public void a(h.a_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        this.duration = duration;
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        for (h.a_2 listener : listeners) {
            listener.D_();
        }
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        for (h.a_2 listener : listeners) {
            listener.a(this, (int) position);
        }
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        for (h.a_2 listener : listeners) {
            listener.E_();
        }
    }
}
