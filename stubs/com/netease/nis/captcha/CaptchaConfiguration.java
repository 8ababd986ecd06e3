package com.netease.nis.captcha;

import android.content.Context;

/**
 * Stand-in for the NetEase Yidun captcha SDK's configuration (not served by any registry): the
 * captcha id the app's config names and the listener that gets the outcome.
 */
public class CaptchaConfiguration {

    final Context context;
    final String captchaId;
    final CaptchaListener listener;

    private CaptchaConfiguration(Context context, String captchaId, CaptchaListener listener) {
        this.context = context;
        this.captchaId = captchaId;
        this.listener = listener;
    }

    public static class Builder {
        private String captchaId;
        private CaptchaListener listener;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(context, captchaId, listener);
        }
    }
}
