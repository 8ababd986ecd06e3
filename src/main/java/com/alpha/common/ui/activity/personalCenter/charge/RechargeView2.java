package com.alpha.common.ui.activity.personalCenter.charge;

import com.alpha.origin.entity.charge.ChargeAccount;

import core.BasePresenter;

import java.util.ArrayList;

public interface RechargeView2 extends BasePresenter {

    /**
     * 提交充值请求
     * @param amount 充值金额
     * @param coin 充值类型
     * @param channelId 公司账户id
     * @param type 币种数量
     * @param name 充值用户名，为空时不提交
     */
    void submitRecharge(double amount, String coin, String channelId, String type, String name);

    /**
     * Only caches the list. The view sees it after refreshChannels is called.
     */
    void setChannels(ArrayList<ChargeAccount> channels);

    void refreshChannels();
}
