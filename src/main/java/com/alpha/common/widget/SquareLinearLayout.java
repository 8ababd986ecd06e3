/*
 * Measures with the width spec in both directions, so the children are laid out in a square box
 * and the layout's height is ignored.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout as tall as it is wide, for the option cells of the bet grids.
 */
public class SquareLinearLayout extends LinearLayout {

    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against this square spec too: a match_parent child of a 200-wide
        // cell gets 200 of height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
