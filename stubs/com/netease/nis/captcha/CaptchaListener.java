package com.netease.nis.captcha;

/**
 * Stand-in for the NetEase Yidun captcha SDK's listener (not served by any registry), written from
 * the app's callers (login, register, phone binding and add-user screens).
 */
public interface CaptchaListener {
    /** The captcha is ready for the user. */
    void onReady();

    /**
     * The user finished the captcha.
     *
     * @param result   outcome text
     * @param validate token the app sends to its server; empty when the check failed
     * @param message  extra text
     */
    void onValidate(String result, String validate, String message);

    void onError(int code, String message);

    /** The captcha window was closed. */
    void onClose();

    /** The user backed out of the captcha. */
    void onCancel();
}
