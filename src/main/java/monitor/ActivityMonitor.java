/*
 * As activity lifecycle callbacks, it writes a log line with the activity's class name when any
 * activity is created or destroyed, and ignores every other lifecycle step.
 */
package monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.AppLogger;

/**
 * Writes each screen's creation and destruction to the app's debug log.
 */
public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // getName gives the fully qualified name, so screens with the same simple name in
        // different packages stay apart, and the created and destroyed lines can be paired up.
        AppLogger.log("created " + activity.getClass().getName());
    }

    /**
     * The remaining callbacks are left empty; only creation and destruction are logged.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        AppLogger.log("destroyed " + activity.getClass().getName());
    }
}
