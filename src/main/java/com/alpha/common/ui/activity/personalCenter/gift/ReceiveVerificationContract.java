/*
 * Declares the presenter calls for the SMS claim screen: sending the code, claiming with it, and
 * reading the anti-cheat flag.
 */
package com.alpha.common.ui.activity.personalCenter.gift;

import core.BasePresenter;

public interface ReceiveVerificationContract extends BasePresenter {
    void sendSmsCode(String phone, String id, String condition);
    void claimCourtesyWithCode(String id, String conditionId, String phoneCode, String type, String token);
    boolean isAntiCheat();
}
