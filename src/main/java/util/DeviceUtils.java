/*
 * Forwards its device questions to DeviceUtils2, so both classes give the same answers.
 * isLargeScreen, like isTablet, comes down to a smallest width of at least 600 dp.
 */
package util;

import android.content.Context;

import utils.PrefsUtils;

/** The device and build questions a few screens ask under this name; answered as in {@link DeviceUtils2}. */
public class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isNightMode(Context context) {
        return DeviceUtils2.isNightMode(context);
    }

    public static boolean isLargeScreen(Context context) {
        return DeviceUtils2.isLargeScreen(context);
    }

    public static boolean isTablet(Context context) {
        return DeviceUtils2.isTablet(context);
    }

    public static boolean isAlternateTheme(Context context) {
        return DeviceUtils2.isAlternateTheme(context);
    }

    /** Whether the build lets the user pay in several currencies (a build switch, off by default). */
    public static boolean isMultiCurrency(Context context) {
        // Read directly from the default preferences, not through DeviceUtils2's flag helper, so
        // build_variant plays no part. It is false unless true has been stored.
        return PrefsUtils.prefs(context).getBoolean("isMultiCurrency", false);
    }
}
