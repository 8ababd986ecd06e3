/*
 * Callbacks through which RechargePresenter reports agent info, charge info, payment success,
 * channel binding, and a created order along with its original parameters.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import com.alpha.origin.entity.agent.PayChannelInfo;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.homepage.ApiResult;

public interface RechargeView {

    void onAgentLoaded(PayChannelInfo agent);

    void onChargeInfo(ChargeInfo chargeInfo);

    void onPaySuccess();

    void onCodeBound();

    void onOrderCreated(String rechargeType, ApiResult result, double amount, String channelId, String showType);
}
