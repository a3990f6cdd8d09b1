/*
 * A RelativeLayout whose height follows its width at a ratio set by the ratioMode XML attribute:
 * 16:9 for mode 0, 4:3 for mode 1, and the height from normal measuring for any other value.
 * onMeasure measures once to learn the width, then measures a second time with both sizes fixed.
 */
package com.obveria.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obveria.app.R;

public class AspectRatioLayout extends RelativeLayout {

    /**
     * Stays 0 (16:9) when the view is built in code or with the three-argument constructor,
     * because only the two-argument constructor reads the attribute.
     */
    int ratioMode = 0;

    public AspectRatioLayout(Context context) {
        super(context);
    }

    public AspectRatioLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.AspectRatioLayout, 0, 0);
        try {
            ratioMode = a.getInteger(R.styleable.AspectRatioLayout_ratioMode, 0);
        } finally {
            a.recycle();
        }
    }

    public AspectRatioLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int boundedWidth = getMeasuredWidth();
        int boundedHeight;

        switch (ratioMode) {
            case 0:
                // Integer division truncates, so a 1080 px width gives 9720 / 16 = 607 px.
                boundedHeight = boundedWidth * 9 / 16;
                break;
            case 1:
                boundedHeight = boundedWidth * 3 / 4;
                break;
            default:
                boundedHeight = getMeasuredHeight();
                break;
        }

        // Measured again at exactly that size, so children aligned to the bottom sit inside it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(boundedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(boundedHeight, MeasureSpec.EXACTLY));
    }
}
