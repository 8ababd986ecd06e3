/*
 * Reads the flag at the moment init runs. When the flag is off, neither the analytics module nor
 * the crash module is started for that process.
 */
package app.captcha;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import core.AppConfig;

/**
 * Starts the analytics SDK for channels whose splash screen turned the SDK flag on
 * (AppConfig.sdkEnabled, set by SplashActivity for channel "8348").
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Application application) {
        if (AppConfig.sdkEnabled.get(application)) {
            AppCenter.start(application, "APP_CENTER_APP_SECRET", Analytics.class, Crashes.class);
        }
    }
}
