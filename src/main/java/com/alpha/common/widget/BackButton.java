/*
 * Adds no behaviour to AppCompatImageView: each constructor passes its arguments straight through,
 * so the arrow's image and click behaviour come from the layout and the holding screen.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The back arrow of a screen's title bar. The screen sets the click listener and decides what
 * going back means.
 */
public class BackButton extends AppCompatImageView {

    public BackButton(Context context) {
        super(context);
    }

    public BackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
