/*
 * Callbacks a presenter uses to update the recharge screen: clear its inputs and show a note, an
 * optional tip and the balance.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import android.text.SpannableStringBuilder;

import com.alpha.origin.entity.homepage.BalanceInfo;

public interface HandsFeeRechargeView {

    void clearInput();

    void showNote(SpannableStringBuilder builder);

    void showTip(boolean display, SpannableStringBuilder builder);

    void showBalance(BalanceInfo balance);
}
