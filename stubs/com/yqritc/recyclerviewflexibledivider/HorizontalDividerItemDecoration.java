package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the yqritc horizontal divider (not served by any registry), written from the app's
 * callers: a working RecyclerView decoration drawing a line below each item but the last,
 * optionally inset from the left and right.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private final int marginLeft;
    private final int marginRight;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
    }

    @Override
    protected void setOffset(Rect outRect) {
        outRect.set(0, 0, 0, size);
    }

    @Override
    protected Rect dividerBounds(RecyclerView parent, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        int left = child.getLeft() - params.leftMargin + marginLeft + (int) child.getTranslationX();
        int right = child.getRight() + params.rightMargin - marginRight + (int) child.getTranslationX();
        return new Rect(left, top, right, top + size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {
            super(context);
        }

        public Builder marginResId(int leftMarginId, int rightMarginId) {
            marginLeft = context.getResources().getDimensionPixelSize(leftMarginId);
            marginRight = context.getResources().getDimensionPixelSize(rightMarginId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
