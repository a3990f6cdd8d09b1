/*
 * An image view that keeps its normally measured width and sets its height to three quarters of
 * that width, whatever height the parent allowed.
 */
package com.obveria.app.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int boundedWidth = getMeasuredWidth();
        int boundedHeight = getMeasuredHeight();

        // This overwrites the height read just above. A 401 px width gives 1203 / 4 = 300 px, with
        // the fraction dropped.
        boundedHeight = boundedWidth * 3 / 4;

        setMeasuredDimension(boundedWidth, boundedHeight);
    }
}
