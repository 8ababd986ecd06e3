/*
 * Start-up switches decided from the device alone; needsWatchdogStop takes no context because it
 * rests only on AppUtils.isOppoDevice.
 */
package app.captcha;

/**
 * 启动开关
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * The runtime's finalizer watchdog times out on OPPO devices while long finalizers run, which
     * kills the process; only there does MyApplication stop it.
     */
    public static boolean needsWatchdogStop() {
        return AppUtils.isOppoDevice();
    }
}
