/*
 * Works out scroll states from touch events and scroll callbacks. A scroll change while a finger
 * is down means dragging; a change without a finger, or the finger lifting, means settling. Idle
 * is found by polling: idleCheck compares the scroll offset with the one saved when it was
 * scheduled, and posts itself again until the two match. setScrollState drops repeats, so the
 * listener hears only real changes.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports when scrolling starts and stops. The states are those of a
 * RecyclerView: idle (0), dragged by a finger (1), and settling after the finger lifts (2). Idle
 * is reported once the scroll position has stayed the same for one check interval.
 */
public class ListenedScrollView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final long IDLE_CHECK_MS = 50;

    /** Told of every change of scroll state. */
    public interface ScrollListener {
        void onScrollStateChanged(ListenedScrollView view, int scrollState);
    }

    private ScrollListener scrollListener;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean touching;
    /**
     * Scroll offset saved at the last check; two equal readings one interval apart mean the motion
     * has ended.
     */
    private int lastCheckedY;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // A finger down again stops the polling; the next lift schedules a fresh check.
            if (touching) {
                return;
            }
            if (getScrollY() == lastCheckedY) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                lastCheckedY = getScrollY();
                postDelayed(this, IDLE_CHECK_MS);
            }
        }
    };

    public ListenedScrollView(Context context) {
        super(context);
    }

    public ListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // ACTION_DOWN alone does not report dragging; dragging is reported on the first
                // scroll change while touching.
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // A tap without movement never left idle. The idle check then finds no change, and
                // setScrollState reports nothing new.
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_SETTLING);
                }
                scheduleIdleCheck();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (touching) {
            setScrollState(SCROLL_STATE_DRAGGING);
        } else {
            // Covers scrolls that no finger started, such as a call to smoothScrollTo, which go
            // straight from idle to settling.
            if (scrollState == SCROLL_STATE_IDLE) {
                setScrollState(SCROLL_STATE_SETTLING);
            }
            scheduleIdleCheck();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }

    private void scheduleIdleCheck() {
        // Removing first keeps a single check pending, however many scroll changes arrive during a
        // fling.
        removeCallbacks(idleCheck);
        lastCheckedY = getScrollY();
        postDelayed(idleCheck, IDLE_CHECK_MS);
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, state);
        }
    }
}
