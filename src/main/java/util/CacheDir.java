/*
 * Returns Context.getCacheDir, the app-private internal cache directory that the system may clear
 * when storage runs low.
 */
package util;

import android.content.Context;

import java.io.File;

/** The app's cache directory, which the settings screen measures and clears. */
public final class CacheDir {

    private CacheDir() {
    }

    public static File get(Context context) {
        return context.getCacheDir();
    }
}
