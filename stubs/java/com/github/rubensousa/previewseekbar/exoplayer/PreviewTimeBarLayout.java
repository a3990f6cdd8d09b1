// Stands in for PreviewSeekBar's ExoPlayer layout: shows a preview frame above the time bar while scrubbing.
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.github.rubensousa.previewseekbar.a.g;
import com.github.rubensousa.previewseekbar.a.h;

public class PreviewTimeBarLayout extends FrameLayout {

    private PreviewTimeBar timeBar;
    private View previewFrame;

    public PreviewTimeBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PreviewTimeBar) {
                timeBar = (PreviewTimeBar) child;
            } else if (previewFrame == null && child instanceof FrameLayout) {
                previewFrame = child;
            }
        }
    }

    public void setup(final g loader) {
        timeBar.a(new h.a_2() {
            @Override
            public void a(h previewView, int position) {
                float fraction = timeBar.duration > 0 ? (float) position / timeBar.duration : 0;
                previewFrame.setTranslationX(fraction * (getWidth() - previewFrame.getWidth()));
                previewFrame.setVisibility(View.VISIBLE);
                loader.a(position, timeBar.duration);
            }

            @Override
            public void D_() {
            }

            @Override
            public void E_() {
                e();
            }
        });
    }

    public void e() {
        previewFrame.setVisibility(View.INVISIBLE);
    }

    public void setTintColorResource(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        timeBar.setPlayedColor(color);
        timeBar.setScrubberColor(color);
    }
}
