/*
 * Presenter contract that adds a recharge submission, taking amount and password text, to
 * BasePresenter.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import core.BasePresenter;

public interface HandsFeeRechargePresenter extends BasePresenter {

    void submitRecharge(String money, String passwd);
}
