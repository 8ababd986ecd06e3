/*
 * Lists the calls a deposit screen makes on its presenter, on top of BasePresenter; openPayContent
 * is the only method with a body and simply delegates.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import android.app.Activity;

import core.BasePresenter;

/**
 * What the wallet deposit screen asks of its presenter: create an order, pay an Alipay order,
 * unbind the wallet, open customer service, load the wallet and the currency rate.
 */
public interface RechargeContract extends BasePresenter {

    /**
     * Carries every field a deposit order may need; which ones a channel fills is up to the
     * caller.
     */
    void submitRecharge(double amount, String rechargeType, String channelId, String showType,
                        String companyAccountId, String bankCode, String rechargeUsername,
                        String token, String orderToken, String payCode);

    void payWithAlipay(Activity activity, String orderInfo);

    void selectChannel(String channelId);

    void checkServicer();

    void fetchAgent(String channelId);

    void loadChargeInfo(String scur);

    /** Same as {@link #payWithAlipay}, under the name the screen calls for a pay-SDK order. */
    default void openPayContent(Activity activity, String orderInfo) {
        payWithAlipay(activity, orderInfo);
    }
}
