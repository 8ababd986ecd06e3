/*
 * Overrides the one check SwipeRefreshLayout uses to decide whether a downward pull refreshes, and
 * hands that check to a list set from outside.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a list that may sit deeper than its direct child: the pull starts only
 * when the given list is scrolled to its top.
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout {

    private RecyclerView target;

    public RecyclerRefreshLayout(Context context) {
        super(context);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetRecyclerView(RecyclerView target) {
        this.target = target;
    }

    @Override
    public boolean canChildScrollUp() {
        // canScrollVertically(-1) is true while the list can still scroll toward its top. Without
        // a target, the default check on the direct child applies.
        return target != null ? target.canScrollVertically(-1) : super.canChildScrollUp();
    }
}
