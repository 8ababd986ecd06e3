/*
 * Thin static wrappers. Clipboard reads and writes and the version code go to AppUtils, and the
 * screen height is read from the display metrics.
 */
package app.captcha;

import android.content.Context;

/** The clipboard text that an invitation link left behind, the app version and the screen size. */
public class AppInfoUtil {

    private AppInfoUtil() {
    }

    /** The clipboard's text, or null when it holds none. */
    public static String getPasteData(Context context) {
        return AppUtils.getClipboardText(context);
    }

    public static String readText(Context context) {
        return getPasteData(context);
    }

    /** Puts the text on the clipboard, with a confirmation toast when showMessage is true. */
    public static void setPasteData(Context context, String text, boolean showMessage) {
        AppUtils.copyToClipboard(context, text, showMessage);
    }

    public static void writeText(Context context, String text, boolean showMessage) {
        setPasteData(context, text, showMessage);
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }

    /**
     * The value is in pixels for the current orientation, so it swaps with the width when the
     * screen rotates.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
