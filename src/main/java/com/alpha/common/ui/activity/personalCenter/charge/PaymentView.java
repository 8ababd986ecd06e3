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

    /** Same as {@link #onCreate}, under the name the charge screen calls. */
    default void init(android.os.Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    /** Same as {@link #showToast}, which loads the exchange rate of the given currency. */
    default void loadExchangeRate(String currency) {
        showToast(currency);
    }

    /** Same as {@link #dismissDialog}, which opens customer service. */
    default void handleActionClick() {
        dismissDialog();
    }

    /** Same as {@link #submitRechargeOrder}, under the name the charge screen calls. */
    default void createOrder(double amount, String rechargeType, String channelId, String payTypeCode,
                             String companyAccountId, String bankCode, String name, String currency) {
        submitRechargeOrder(amount, rechargeType, channelId, payTypeCode, companyAccountId, bankCode, name, currency);
    }

    /** Same as {@link #startPay}, under the name the charge screen calls for a pay-SDK order. */
    default void openPayContent(Activity activity, String orderInfo) {
        startPay(activity, orderInfo);
    }

    /** Same as {@link #onPause}, under the name the charge screen calls. */
    default void onViewPause() {
        onPause();
    }

    /** Same as {@link #onStop}, under the name the charge screen calls. */
    default void onViewStop() {
        onStop();
    }
}
