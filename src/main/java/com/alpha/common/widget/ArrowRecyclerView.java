/*
 * Keeps two optional hint views in step with the list's horizontal scroll position. The visibility
 * check runs whenever a hint view is set, after every scroll and after every layout, so the hints
 * follow both user scrolling and changes in content. Either view may stay null and is then
 * skipped.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontally scrolled list with two hint views beside it: the left one shows while the list
 * can scroll back, the right one while it can scroll on.
 */
public class ArrowRecyclerView extends RecyclerView {

    private View leftView;
    private View rightView;

    public ArrowRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ArrowRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLeftView(View leftView) {
        this.leftView = leftView;
        updateArrows();
    }

    public void setRightView(View rightView) {
        this.rightView = rightView;
        updateArrows();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateArrows();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateArrows();
    }

    private void updateArrows() {
        if (leftView != null) {
            // canScrollHorizontally(-1) is true while content lies before the left edge; INVISIBLE
            // keeps the hint's space, so the layout around it does not shift. At the start of a
            // wide list the left hint hides and the right one shows.
            leftView.setVisibility(canScrollHorizontally(-1) ? VISIBLE : INVISIBLE);
        }
        if (rightView != null) {
            rightView.setVisibility(canScrollHorizontally(1) ? VISIBLE : INVISIBLE);
        }
    }
}
