/*
 * A contract for the betting screen that extends BasePresenter. It mixes read-back getters
 * (balance, bet list and count, currency, win amount, limits, position, status, summary, bet info
 * and settlement plays) with commands to place or cancel bets, refresh the balance or bet list,
 * switch tabs, and show dialogs, tips, toasts and empty or loading states. No implementation
 * appears here, so the order in which these are called is set entirely by the callers.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.origin.entity.betting.BetEntity;
import com.alpha.origin.entity.betting.BetInfo;
import com.alpha.origin.entity.betting.BetPlay;
import com.alpha.origin.entity.betting.BetRecord;
import com.alpha.origin.entity.betting.BetSummary;

import core.BasePresenter;

import event.RefreshSignal;

import java.util.ArrayList;
import java.util.List;

public interface ChatBettingView extends BasePresenter {
    void cancelBet();
    void clearJalveDor();
    double getAvailableBalance();
    List<BetRecord> getBetList();
    int getBetCount();
    String getCurrency();
    double getWinAmount();
    boolean hasBets();
    boolean isAutoBet();
    boolean isOpened();
    /**
     * Takes a game type, a collect type and an int bet type; placeBetWithTime is the separate form
     * taking a time and an amount as strings plus a long round.
     */
    void placeBet(String gameType, String collectType, int betType);
    void placeBetWithTime(String time, String amount, long round);
    void refreshBalance();
    String getUserId();
    ArrayList<BetEntity> getJalveDorItems();
    double getBetAmount();
    void showBetDialog(String playName, int position, boolean isTablet, boolean tipVisible);
    void setOddsInfo(RefreshSignal bean);
    void setStake(double d);
    void showTip(String message);
    void showToast(String message);
    int getLimit();
    int getRecordCount();
    int getPosition();
    void setLoading(boolean z);
    void setRemark(String remark);
    void updateRecord(int id, int playId, int odds);
    void setMessage(String message);
    void showMessage(String message);
    void resetFilter();
    void refreshBetList();
    void selectTab(int tabIndex);
    void setTab(int tabIndex);
    int getCount();
    void showConfirm(String title, String content);
    void showEmpty();
    void setBetType(int betType);
    BetSummary getSummary();
    void setSubtitle(String subtitle);

    /**
     * The getters after this gap read status, selection index, bet info and the settlement list
     * back from the implementation.
     */
    int getStatus();
    int getSelectedIndex();
    BetInfo getBetInfo();
    void hideLoading();
    List<BetPlay> getSettlementList();
    void updatePosition(int position, final int count);
}
