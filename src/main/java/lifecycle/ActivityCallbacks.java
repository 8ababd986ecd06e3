/*
 * As activity lifecycle callbacks, it acts only on creation, applying the style for the saved
 * theme colour; every other callback is empty.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.captcha.AppUtils;

/**
 * Gives every screen the theme colour the user saved (AppUtils.saveThemeColor). It runs inside
 * each activity's onCreate, before the screen sets its content view.
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // setTheme has to come before the content view is inflated, or the views are built with
        // the previous theme; getCurrentTheme supplies the style resource.
        activity.setTheme(AppUtils.getCurrentTheme(activity).getStyleRes());
    }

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
    }
}
