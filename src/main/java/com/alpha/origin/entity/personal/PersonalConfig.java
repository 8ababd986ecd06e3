/*
 * Holds the product config as nested objects: a product number and one CaptchaSetting per form,
 * each with a captcha id and two switches. Only productNumber, loginFilter and register have
 * setters; bindPhone, addAgent and realNameAct can be filled only by a reader that writes fields
 * directly.
 */
package com.alpha.origin.entity.personal;

/**
 * The operator's product config the app keeps as JSON (personal_config): the product number the
 * anti-cheat check runs for, and per form (login, register, phone binding, adding an agent) whether
 * the NetEase captcha and the anti-cheat token are asked for, with the captcha id.
 */
public class PersonalConfig {

    private String productNumber;
    /**
     * A form's setting is null when the stored JSON lacks it, and calling a flag getter on that
     * null throws NullPointerException.
     */
    private CaptchaSetting loginFilter;
    private CaptchaSetting register;
    private CaptchaSetting bindPhone;
    private CaptchaSetting addAgent;
    private CaptchaSetting realNameAct;

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public CaptchaSetting getLoginFilter() {
        return loginFilter;
    }

    public void setLoginFilter(CaptchaSetting loginFilter) {
        this.loginFilter = loginFilter;
    }

    public CaptchaSetting getRegister() {
        return register;
    }

    public void setRegister(CaptchaSetting register) {
        this.register = register;
    }

    public CaptchaSetting getBindPhone() {
        return bindPhone;
    }

    public CaptchaSetting getAddAgent() {
        return addAgent;
    }

    public CaptchaSetting getRealNameAct() {
        return realNameAct;
    }

    /** The captcha switches of one form. */
    public static class CaptchaSetting {
        /**
         * The class is static nested, so it can be made without a PersonalConfig instance. The id
         * is text and null when unset.
         */
        private String captchaId;
        /**
         * Both flags default to false, so a setting that omits them asks for neither check.
         */
        private boolean captchaFlag;
        private boolean antiCheatFlag;

        public String getCaptchaId() {
            return captchaId;
        }

        public void setCaptchaId(String captchaId) {
            this.captchaId = captchaId;
        }

        public boolean isCaptchaFlag() {
            return captchaFlag;
        }

        public void setCaptchaFlag(boolean captchaFlag) {
            this.captchaFlag = captchaFlag;
        }

        public boolean isAntiCheatFlag() {
            return antiCheatFlag;
        }

        public void setAntiCheatFlag(boolean antiCheatFlag) {
            this.antiCheatFlag = antiCheatFlag;
        }
    }
}
