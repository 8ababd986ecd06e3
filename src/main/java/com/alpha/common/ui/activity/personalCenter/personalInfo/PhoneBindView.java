/*
 * Callbacks fired once an SMS code is sent and once binding succeeds.
 */
package com.alpha.common.ui.activity.personalCenter.personalInfo;

public interface PhoneBindView {


    /**
     * 验证码已发送
     * 此回调成功后将启动验证码倒计时
     */
    void onCodeSent();

    /**
     * 绑定手机号成功
     */
    void onBindSuccess();
}
