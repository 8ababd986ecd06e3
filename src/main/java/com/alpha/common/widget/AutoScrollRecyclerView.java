/*
 * Drives the scrolling with one Runnable posted to the view's own message queue, which start and
 * stop manage through running. Each run moves one pixel along each axis the layout manager allows
 * and then posts itself again.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that, between start and stop, keeps scrolling its rows slowly forward, one
 * small step every frame, and stops at the end of the list.
 */
public class AutoScrollRecyclerView extends RecyclerView {

    /**
     * 16 ms is about one frame at 60 Hz, so the list moves about 60 pixels a second.
     */
    private static final long STEP_DELAY_MS = 16;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // At the end of the list no scroll happens but the step keeps posting, so rows
            // appended later start moving again.
            if (canScrollVertically(1) || canScrollHorizontally(1)) {
                scrollBy(getLayoutManager() != null && getLayoutManager().canScrollHorizontally() ? 1 : 0,
                        getLayoutManager() != null && getLayoutManager().canScrollVertically() ? 1 : 0);
            }
            postDelayed(this, STEP_DELAY_MS);
        }
    };

    public AutoScrollRecyclerView(Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // stop removes any pending step first, so repeated start calls never run two loops.
        stop();
        running = true;
        postDelayed(step, STEP_DELAY_MS);
    }

    public void stop() {
        running = false;
        removeCallbacks(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This also clears running, so a view that is attached again needs another start.
        stop();
        super.onDetachedFromWindow();
    }
}
