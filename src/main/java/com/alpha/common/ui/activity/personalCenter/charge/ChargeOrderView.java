/*
 * Callbacks a charge-order screen implements to receive order info, stop its loading indicator and
 * get a recharge result with its order details.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.homepage.ApiResult;

/**
 * 充值订单
 *
 */
public interface ChargeOrderView {

    void showOrders(ChargeInfo info);

    void hideLoading();

    void showRechargeResult(String orderNo, ApiResult r, double amount,
                            String coin, String channelId);
}
