/*
 * Contract for the view that composes a red packet: it shows hints and counts, toggles sending,
 * holds and reports the amount, and displays a BetOrder packet or its details.
 */
package com.alpha.common.ui.fragment.chat;

import android.text.Editable;

import com.alpha.origin.entity.chat.BetOrder;

import core.BasePresenter;

public interface RedPacketInputView extends BasePresenter {
    void showHint(String hint);
    void setSendEnabled(boolean enabled);
    void showCount(int count);
    void setAmountText(String text);
    double getAmount();
    void showPacket(BetOrder packet);
    void onAmountChanged(Editable s);
    void setAmount(double amount);
    void showPacketDetail(BetOrder packet, boolean showPopups);
}
