/*
 * Most methods are aliases that forward to a few core ones: setVisible for GONE-based visibility,
 * setVisibleOrInvisible for INVISIBLE-based visibility, and dpToFloat for unit conversion.
 * Changing a core method therefore changes every alias that forwards to it.
 */
package app.captcha;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small view helpers: showing and hiding views (GONE unless the name says the space is kept),
 * selection and enabled state, and dp to pixel conversion.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /** Visible when true, GONE when false. */
    public static void setVisible(View view, boolean visible) {
        // GONE frees the view's space and shifts its neighbours; use the keep-space variants where
        // the layout must not move.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setViewVisible(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setViewShown(View view, boolean shown) {
        setVisible(view, shown);
    }

    public static void setShown(View view, boolean shown) {
        setVisible(view, shown);
    }

    public static void setShownIf(View view, boolean condition) {
        setVisible(view, condition);
    }

    public static void showOrHide(View view, boolean show) {
        setVisible(view, show);
    }

    /** Collapsed views are GONE. */
    public static void setViewExpanded(View view, boolean expanded) {
        setVisible(view, expanded);
    }

    public static boolean isViewExpanded(View view) {
        // Only VISIBLE counts as expanded; an INVISIBLE view reads as collapsed.
        return isVisible(view);
    }

    /** Hidden (GONE) when hidden is true. */
    public static void setHiddenState(View view, boolean hidden) {
        // The flag is inverted here: true hides the view.
        setVisible(view, !hidden);
    }

    /** The empty view shows when the flag is set. */
    public static void setEmptyState(View emptyView, boolean show) {
        setVisible(emptyView, show);
    }

    public static void showEmpty(View emptyView, boolean show) {
        setVisible(emptyView, show);
    }

    /** Visible when true, INVISIBLE (keeping its space) when false. */
    public static void setVisibleOrInvisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setVisibleKeepSpace(View view, boolean visible) {
        setVisibleOrInvisible(view, visible);
    }

    public static boolean isVisible(View view) {
        // Checks only this view's own flag, so a VISIBLE view inside a hidden parent still returns
        // true.
        return view.getVisibility() == View.VISIBLE;
    }

    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    public static boolean isSelected(View view) {
        return view.isSelected();
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }

    /** Inflates the layout with the parent's layout params and returns the new child, not yet added; the caller adds it. */
    public static View inflate(int layoutRes, ViewGroup parent) {
        // With attachToRoot false, the parent's LayoutParams type is used for sizing but the view
        // is not added, so the caller's own add does not clash with an earlier one.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    public static float dpToFloat(float dp, Context context) {
        // Multiplies by the display density: 16 dp at density 3 gives 48.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPxFloat(float dp, Context context) {
        return dpToFloat(dp, context);
    }

    /** Pixels for dp, rounded to the nearest whole pixel. */
    public static int dpToPx(float dp, Context context) {
        // Math.round rounds halves up: 1 dp at density 1.5 is 1.5, which becomes 2 px.
        return Math.round(dpToFloat(dp, context));
    }

    public static int dp2px(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dp2pxInt(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dp(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int getScreenHeight(Context context) {
        // Height in pixels, taken from the resources' display metrics.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
