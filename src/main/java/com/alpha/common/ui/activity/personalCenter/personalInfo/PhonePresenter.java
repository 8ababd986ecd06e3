/*
 * Presenter contract for phone binding: request an SMS code, then bind the number using that code
 * plus the captcha or anti-cheat results.
 */
package com.alpha.common.ui.activity.personalCenter.personalInfo;

import core.BasePresenter;

public interface PhonePresenter extends BasePresenter {

    /**
     * 发送短信验证码
     */
    void sendSmsCode(String phoneNumber, String areaCode);

    void bindPhoneNumber(String phoneNumber, String smsCode, boolean captchaFlag, boolean spoofFlag, String productNumber, String validateResult, String areaCode);
}
