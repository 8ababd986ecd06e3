/*
 * Answers two server switches read through AppConfig. Every captcha question funnels into
 * isAliCaptchaEnabled, so changing that one method changes every alias below it.
 */
package app.captcha;

import android.content.Context;
import android.text.TextUtils;

import core.AppConfig;

/**
 * Which captcha a form runs on this install: the Aliyun captcha when the server's
 * ALIYUN_CAPTCHA_CONFIG switched it on ("1"), else the NetEase one; and whether the server allows
 * playing as a guest (ALLOW_PLAY_FOR_FREE). The screens ask the first question by several names.
 */
public class DeviceChecker {

    private DeviceChecker() {
    }

    public static boolean isAliCaptchaEnabled(Context context) {
        String config = AppConfig.aliyunCaptchaConfig.get(context);
        // The second setting decides only when the primary one is null or "". A present value
        // other than "1", such as "0", is used as it is, and the fallback is not read.
        if (TextUtils.isEmpty(config)) {
            config = AppConfig.aliyunCaptchaSetting.get(context);
        }
        // Anything but exactly "1", null included, selects the NetEase captcha.
        return "1".equals(config);
    }

    public static boolean isAliCaptchaSupported(Context context) {
        return isAliCaptchaEnabled(context);
    }

    public static boolean shouldUseAliCaptcha(Context context) {
        return isAliCaptchaEnabled(context);
    }

    public static boolean check(Context context) {
        return isAliCaptchaEnabled(context);
    }

    public static boolean isEnabled(Context context) {
        return isAliCaptchaEnabled(context);
    }

    public static boolean isSupported(Context context) {
        return isAliCaptchaEnabled(context);
    }

    public static boolean isLegacyDevice(Context context) {
        return isAliCaptchaEnabled(context);
    }

    public static boolean isRestrictedDevice(Context context) {
        return isAliCaptchaEnabled(context);
    }

    public static boolean isFreeTrial(Context context) {
        // Boolean.TRUE.equals treats a null setting as false, so guest play stays off unless the
        // server explicitly turns it on.
        return Boolean.TRUE.equals(AppConfig.allowPlayForFree.get(context));
    }
}
