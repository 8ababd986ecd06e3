/*
 * Presenter callbacks: start the code countdown, report the claimed amount.
 */
package com.alpha.common.ui.activity.personalCenter.gift;

public interface ReceiveVerificationView {
    void startCountdown();
    void onReceived(double amount);
}
