package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

/**
 * Stand-in for the Rong Cloud push client (not served by any registry), written from the app's
 * callers. No push service is reached: the configuration is kept and nothing is registered.
 */
public class RongPushClient {

    private static PushConfig pushConfig;

    public static synchronized void setPushConfig(PushConfig config) {
        pushConfig = config;
    }
}
