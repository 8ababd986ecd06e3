/*
 * Writes debug lines under one fixed tag. d is an alias of log.
 */
package util;

import android.util.Log;

/** Debug log lines of the app, under one tag. */
public class AppLogger {

    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null", so Log.d always receives a
        // string.
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        log(message);
    }
}
