/*
 * Callback a screen implements to receive charge accounts and learn a recharge went through.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import com.alpha.origin.entity.charge.ChargeAccount;

import java.util.List;

public interface ChannelListView2 {

    void showChannels(List<ChargeAccount> chargeAccounts);

    void onRechargeSubmitted();
}
