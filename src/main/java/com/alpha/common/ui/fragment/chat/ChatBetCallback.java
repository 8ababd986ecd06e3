/*
 * Callbacks for a bet update, a list of bet records, and a titled result message.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.origin.entity.betting.BetRecord;

import java.util.List;

public interface ChatBetCallback {
    void onBetUpdated();
    void showBetList(List<BetRecord> betList);
    void showBetResult(String title, String msg, long title2);
}
