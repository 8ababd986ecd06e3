/*
 * Adds no behaviour to WebView: each constructor forwards its arguments unchanged, so the view
 * acts exactly like a plain WebView placed from a layout.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView placed in a layout at a fixed spot. The screen that holds it sets its settings,
 * clients and script bridge.
 */
public class FixedWebView extends WebView {

    public FixedWebView(Context context) {
        super(context);
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
