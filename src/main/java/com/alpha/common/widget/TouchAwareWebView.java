/*
 * Loads an HTML string into a web view and, on every touch event, tells the container's parent
 * whether it may intercept. The container comes from the first constructor or from
 * setParentLayout, and the homeAnnouncement flag decides the answer.
 */
package com.alpha.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * A web view that shows one piece of HTML content inside a scrolling container. On a touch it
 * tells the container whether to keep the gesture: inside a home announcement the container keeps
 * scrolling the list; elsewhere the web view scrolls its own content.
 */
public class TouchAwareWebView extends WebView {

    private View container;
    private boolean homeAnnouncement;

    public TouchAwareWebView(Context context, String content, View container) {
        super(context);
        this.container = container;
        // Null content is swapped for an empty string, giving an empty page.
        loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
    }

    /** For a layout: the content comes later through {@link #loadHtml}, the container through {@link #setParentLayout}. */
    public TouchAwareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentLayout(View container) {
        this.container = container;
    }

    /** Shows the given HTML content (none for null). */
    public void loadHtml(Context context, String content) {
        loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
    }

    public void setHomeAnnouncement(boolean homeAnnouncement) {
        this.homeAnnouncement = homeAnnouncement;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The request goes to the container's parent, not to the container. With no container, or
        // one without a parent, nothing is asked.
        if (container != null && container.getParent() != null) {
            // true stops the parent from taking the gesture, so the web view scrolls itself.
            // false, for a home announcement, lets the parent take it as a list scroll. It is sent
            // on every event because a ViewGroup clears the request at each new down.
            container.getParent().requestDisallowInterceptTouchEvent(!homeAnnouncement);
        }
        return super.onTouchEvent(event);
    }
}
