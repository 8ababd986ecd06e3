/*
 * Runs the main process's one-time set-up, which is a single call handing the context to
 * ApiClient.init.
 */
package init;

import android.content.Context;

import com.alpha.origin.network.ApiClient;

/**
 * App-wide set-up of the main process: the network client keeps the application context, so the
 * API host setting and the request headers are read from this app's settings.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Context context) {
        ApiClient.init(context);
    }
}
