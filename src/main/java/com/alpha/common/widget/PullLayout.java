/*
 * Builds load-more on a NestedScrollView. A scroll listener calls startLoadMore when a downward
 * scroll reaches the end. startLoadMore checks its guards and asks the pull-up listener for a
 * page. finishLoadMore must be called once that page lands before another can be asked for. The
 * tail listener hears each state change.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

/**
 * A scrolling page that asks for more when it is scrolled to its end (pull-up), showing a tail
 * view below its content while it loads. Its single child is the content; the tail is appended to
 * that child.
 */
public class PullLayout extends NestedScrollView {

    /** The tail's states. */
    public static final int TAIL_IDLE = 0;
    public static final int TAIL_LOADING = 1;
    public static final int TAIL_NO_MORE = 2;

    public interface OnPullUpRefreshListener {
        void onPullUpRefresh();
    }

    public interface OnTailStateListener {
        void onTailStateChanged(int state);
    }

    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private OnPullUpRefreshListener pullUpListener;
    private OnTailStateListener tailListener;

    public PullLayout(Context context) {
        this(context, null);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            // y above oldY means the content moved up. canScrollVertically(1) false means nothing
            // is left below. While loading is set, the repeated callbacks at the end ask only
            // once.
            if (y > oldY && !canScrollVertically(1)) {
                startLoadMore();
            }
        });
    }

    public void setPullEnabled(boolean pullDown, boolean pullUp) {
        pullDownEnabled = pullDown;
        pullUpEnabled = pullUp;
    }

    public boolean isPullDownEnabled() {
        return pullDownEnabled;
    }

    /** Puts the tail view below the content. */
    public void setTail(View tail) {
        // Only a ViewGroup child can take the tail. With no child yet, or a single plain view, the
        // tail is not added, so call this after the content is in place.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ((ViewGroup) getChildAt(0)).addView(tail);
        }
    }

    public void setOnTailStateListener(OnTailStateListener listener) {
        tailListener = listener;
    }

    public void setOnPullUpRefreshListener(OnPullUpRefreshListener listener) {
        pullUpListener = listener;
    }

    /** Whether reaching the end asks for more; when off the tail says there is no more. */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // The new state is announced at once, so the tail shows no more as soon as the last page
        // is known.
        notifyTail(enabled ? TAIL_IDLE : TAIL_NO_MORE);
    }

    /** The page asked for has arrived (or failed): the tail stops loading. */
    public void finishLoadMore() {
        loading = false;
        // Until this is called, loading stays true and startLoadMore refuses every request.
        notifyTail(loadMoreEnabled ? TAIL_IDLE : TAIL_NO_MORE);
    }

    /** Asks for the next page, unless pull-up is off, there is no more or a page is on its way. */
    public void startLoadMore() {
        if (!pullUpEnabled || !loadMoreEnabled || loading || pullUpListener == null) {
            return;
        }
        // Set before the listener is called, so a listener that answers at once with
        // finishLoadMore leaves the layout idle again.
        loading = true;
        notifyTail(TAIL_LOADING);
        pullUpListener.onPullUpRefresh();
    }

    private void notifyTail(int state) {
        if (tailListener != null) {
            tailListener.onTailStateChanged(state);
        }
    }
}
