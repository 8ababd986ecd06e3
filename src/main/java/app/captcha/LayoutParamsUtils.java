/*
 * Both methods size the height from the screen width, not from the parent: a 1080 px wide screen
 * gives Math.round(432.0) = 432 px high.
 */
package app.captcha;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Layout parameters for the home banner area: as wide as the screen, with a height kept in the
 * banner images' proportion (5 : 2), so the pictures are not cropped on any screen width.
 */
public class LayoutParamsUtils {

    private static final float BANNER_HEIGHT_RATIO = 2f / 5f;

    /** The banner area across the full screen width. */
    public static ViewGroup.LayoutParams createScreenLayoutParams(Activity activity) {
        int width = AppUtils.getScreenWidth(activity);
        return new ViewGroup.LayoutParams(width, Math.round(width * BANNER_HEIGHT_RATIO));
    }

    /** The banner area filling its parent's width (a vertical list); its height follows the screen width. */
    public static ViewGroup.LayoutParams createLayoutParams(Activity activity) {
        int width = AppUtils.getScreenWidth(activity);
        // The width is MATCH_PARENT but the height follows the screen, so in a parent narrower
        // than the screen the 5 : 2 ratio does not hold exactly. These LinearLayout params suit a
        // LinearLayout parent.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(width * BANNER_HEIGHT_RATIO));
    }
}
