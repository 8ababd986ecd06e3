package com.alpha.common.ui.activity.personalCenter.charge;

import android.app.Activity;

import core.BasePresenter;

/**
 * 支付
 *
 */
public interface PaymentView extends BasePresenter {

    void showToast(String msg);

    void dismissDialog();

    /**
     * The amount is passed as a double, while cash and money are passed as separate strings.
     */
    void submitRechargeOrder(double amount, String productsId, String payChannelId,
                             String payType, String payCurrency, String cash, String money, String payWay);

    void startPay(Activity activity, String url);
}
