/*
 * Measures the text view with its width spec as the height spec, giving a square cell whose height
 * does not follow the text.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView as tall as it is wide, for the ball cells of the bet grids.
 */
public class SquareTextView extends AppCompatTextView {

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // StrokeSquareTextView inherits this measurement, so changing it changes both cells. An
        // exact width of 48 makes the cell 48 by 48.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
