/*
 * A view contract extending BasePresenter that exposes the bet record list and the user id, and
 * that accepts odds refresh signals, a title and toast messages.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.origin.entity.betting.BetRecord;

import core.BasePresenter;

import event.RefreshSignal;

import java.util.List;

public interface ChatBetDataView extends BasePresenter {
    List<BetRecord> getBetList();
    void setBetList(List<BetRecord> betList);
    String getUserId();
    void setOddsInfo(RefreshSignal bean);
    void setTitleText(String title);
    void showToast(String msg);
}
