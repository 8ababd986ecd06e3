/*
 * Draws a progress bar by hand. setProgress clamps the value and invalidates the view. onDraw then
 * paints the full-size track, and over it a second rectangle whose width is the progress share of
 * the view's width.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin horizontal bar that shows a line's measured delay: a grey track filled up to the progress
 * (0 to 100) in the progress colour.
 */
public class DelayView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public DelayView(Context context) {
        this(context, null);
    }

    public DelayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.GREEN);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamping keeps the fill inside the track; for example 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, trackPaint);
        // Float division keeps partial pixels: at width 300 and progress 42 the fill ends at x =
        // 126.
        canvas.drawRect(0, 0, width * progress / 100f, height, progressPaint);
    }
}
