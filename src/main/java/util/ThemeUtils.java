/*
 * Forwards the dark-theme question to DeviceUtils2, so both names always give the same answer.
 */
package util;

import android.content.Context;

/** The theme switch under the name the agent centre tab reads it by: the same setting as DeviceUtils2. */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static boolean isDarkTheme(Context context) {
        return DeviceUtils2.isDarkTheme(context);
    }
}
