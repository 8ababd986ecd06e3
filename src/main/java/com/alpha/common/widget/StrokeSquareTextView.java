/*
 * Draws the text twice in onDraw: first as a white stroked outline, then in the original colour as
 * a fill on top.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A square text cell whose text is drawn with a thin white outline under the fill, for the trend
 * tables.
 */
public class StrokeSquareTextView extends SquareTextView {

    public StrokeSquareTextView(Context context) {
        super(context);
    }

    public StrokeSquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeSquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view's own text paint is borrowed. Its style, stroke width and colour are saved
        // first and restored between the passes, so the second pass draws with the normal
        // settings.
        Paint paint = getPaint();
        // The colour is read before the outline pass changes it, so the restore brings back the
        // colour set from outside.
        int fill = getCurrentTextColor();
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        setTextColor(Color.WHITE);
        super.onDraw(canvas);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        setTextColor(fill);
        super.onDraw(canvas);
    }
}
