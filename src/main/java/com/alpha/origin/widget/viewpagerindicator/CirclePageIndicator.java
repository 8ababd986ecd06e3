/*
 * Draws a centred row of page dots for a ViewPager and redraws when the pager reports a new page.
 * Nothing is drawn until setViewPager is called, because the count reads 0 until then. The
 * selected index is kept locally and updated by the page listener. The number of dots is read from
 * the adapter on each draw, so a change in adapter size shows on the next redraw.
 */
package com.alpha.origin.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of small circles under a ViewPager, one per page: the current page's circle is filled
 * with the fill colour, the others with the page colour, all outlined in the stroke colour.
 */
public class CirclePageIndicator extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int current;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp in pixels, and onDraw reuses it to space the dots.
        radius = 3 * getResources().getDisplayMetrics().density;
        // The 0x80 alpha makes the dots of unselected pages half-transparent white.
        pagePaint.setColor(0x80FFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        strokePaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Seeded from the pager so the right dot is filled before any page change happens.
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    private int getCount() {
        // Returns zero when no pager or adapter is set, which makes onDraw return before drawing.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one dot, its stroke and the vertical padding. With density 2 that is 6*2
        // + 2 = 14 px before padding. The width takes whatever the parent offers.
        int height = Math.round(radius * 2 + strokePaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Centres sit three radii apart, which leaves one radius of space between neighbouring
        // dots.
        float gap = radius * 3;
        // Centres the row on the view. With width 200 px, radius 6 and 3 pages, gap is 18, the
        // outer centres are 36 apart, and the first centre lands at (200 - 36) / 2 = 82.
        float left = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + gap * i;
            // Each dot gets its fill first and then its outline, so the stroke stays visible over
            // the selected dot.
            canvas.drawCircle(cx, cy, radius, i == current ? fillPaint : pagePaint);
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
    }
}
