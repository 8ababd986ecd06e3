package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the NetEase Yidun captcha SDK (not served by any registry), a sign-in check. It
 * shows no puzzle and reaches no captcha server: validate() answers the listener on the main
 * thread as the captcha does once the user has solved it (onReady, then onValidate with a fresh
 * validate token that the app sends on to its own server). Without a captcha id it reports
 * onError, as a captcha that cannot load.
 */
public class Captcha {

    private static final Captcha INSTANCE = new Captcha();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CaptchaConfiguration configuration;

    private Captcha() {
    }

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public void init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
    }

    public void validate() {
        final CaptchaConfiguration config = configuration;
        if (config == null || config.listener == null) {
            return;
        }
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(config.captchaId)) {
                config.listener.onError(-1, "验证码加载失败");
                return;
            }
            config.listener.onReady();
            config.listener.onValidate("true", UUID.randomUUID().toString(), "");
        });
    }

    public void destroy() {
        configuration = null;
    }
}
