/*
 * Forwards to DeviceUtils2.isOverseas, which reads the isOverseas build flag. The separate
 * isOverseasMode flag is not consulted.
 */
package support;

import android.content.Context;

import util.DeviceUtils2;

/**
 * Whether the app runs as an overseas build: the Gold register form then filters names as they are
 * typed and accepts phone numbers shorter than a mainland one. The build sets it (DeviceUtils2).
 */
public class RegionUtils {

    private RegionUtils() {
    }

    public static boolean isOverseas(Context context) {
        return DeviceUtils2.isOverseas(context);
    }
}
