/*
 * Sets up a single-line marquee in the constructor, then turns it on and off through the selected
 * state, which TextView's marquee needs before it runs.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls sideways without end while started, for room notices.
 */
public class MarqueeView extends AppCompatTextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /**
     * Starts scrolling the current text.
     */
    public void startScroll() {
        // TextView runs a marquee only while the view is selected or focused, so selecting it
        // starts the scroll without taking the focus.
        setSelected(true);
    }

    /**
     * Stops scrolling; the text stays where it is shown from the start.
     */
    public void stopScroll() {
        setSelected(false);
    }
}
