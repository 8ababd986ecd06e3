/*
 * Static helpers only, and the three public methods do the same thing. Each makes the status bar
 * transparent through StatusBarUtils and turns off fitsSystemWindows on the given content view, so
 * that view gets no padding for the status bar.
 */
package app.captcha;

import android.app.Activity;
import android.view.View;

/**
 * Edge-to-edge screens: the content is drawn under a transparent status bar, and the screen's title
 * bar makes room for it (by the status bar height).
 */
public class ActivityLayoutHelper {

    private ActivityLayoutHelper() {
    }

    public static void applyEdgeToEdge(Activity activity, View content) {
        StatusBarUtils.setTransparentStatusBar(activity);
        content.setFitsSystemWindows(false);
    }

    public static void adjustLayout(Activity activity, View content) {
        applyEdgeToEdge(activity, content);
    }

    public static void attach(Activity activity, View content) {
        applyEdgeToEdge(activity, content);
    }
}
