/*
 * Every setup alias ends in setTransparentStatusBar, and every icon-style alias ends in
 * setLightStatusBar. Both read the decor view's current flags and add or remove only their own, so
 * they can be called in either order without undoing each other.
 */
package app.captcha;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: its height, a transparent status bar with the content drawn under it, and
 * dark status bar icons on light screens.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the framework's status_bar_height dimension. It returns 0 when the platform does
        // not define that dimension, so callers get no spacer rather than an error.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Makes the status bar transparent and lets the content extend under it. */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would lay a system scrim over the bar and cause the colour set
        // below to be ignored, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag the window does not draw the status bar background itself, and
        // setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dark status bar icons when dark is true (for light backgrounds), light icons otherwise. */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // The light-status-bar flag exists from API 23; on older levels this returns early and the
        // icons stay light whatever dark says.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void init(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setup(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setTranslucent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    /** Transparent status bar, with dark icons when dark is true. */
    public static void setTranslucent(Activity activity, boolean dark) {
        setTransparentStatusBar(activity);
        // Runs after the transparent setup, which kept the other flags, so the icon style it sets
        // survives.
        setLightStatusBar(activity, dark);
    }

    public static void setTransparent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setTransparent(Activity activity, boolean dark) {
        setTranslucent(activity, dark);
    }

    /**
     * Transparent status bar with a view of the status bar's height standing in for it, drawn with
     * the given background, above the title layout.
     */
    public static void applyStatusBar(Activity activity, View statusBarView, View titleLayout, int background) {
        setTransparentStatusBar(activity);
        // The view must already have layout params, that is, be inflated inside a layout;
        // otherwise params is null here.
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        // The spacer takes the exact bar height, so whatever sits below it starts where the bar
        // ends.
        params.height = getStatusBarHeight(activity);
        statusBarView.setLayoutParams(params);
        // background is a resource id (drawable or colour), not a colour value.
        statusBarView.setBackgroundResource(background);
        statusBarView.setVisibility(View.VISIBLE);
    }

    public static void setLightMode(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }

    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }

    public static void setStatusBarMode(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }

    public static void setStatusBarStyle(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }
}
