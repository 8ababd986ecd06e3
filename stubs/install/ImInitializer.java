package install;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import callback.InstallListener;
import data.InstallData;

/**
 * Stand-in for the install-attribution SDK's entry point (not served by any registry), written
 * from the app's callers (MyApplication, the register screens). No attribution service is
 * reached: a fresh install has no install data, so each listener gets empty data, on the main
 * thread, once init has run.
 */
public class ImInitializer {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean initialized;
    private static InstallListener pending;

    public static synchronized void init(Context context) {
        initialized = true;
        if (pending != null) {
            deliver(pending);
            pending = null;
        }
    }

    public static synchronized void setInstallListener(InstallListener listener) {
        if (initialized) {
            deliver(listener);
        } else {
            pending = listener;
        }
    }

    private static void deliver(InstallListener listener) {
        MAIN.post(() -> listener.onInstallData(new InstallData("")));
    }
}
