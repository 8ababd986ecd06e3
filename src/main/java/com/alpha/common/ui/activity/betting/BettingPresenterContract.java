/*
 * Declares what the betting screen's presenter offers its view. It covers choosing and loading a
 * lottery with its plays, open period, draw history and notice, and tracking the selected play
 * group, play and sub-play. It turns picked balls and a typed amount into a bet count and amount,
 * and keeps the bet list that the slip screens take and hand back. Login, logout and the screen's
 * pause and stop are passed to it as well.
 */
package com.alpha.common.ui.activity.betting;

import android.os.Bundle;

import com.alpha.origin.entity.betting.BetEntity;
import com.alpha.origin.entity.betting.BetPlay;
import com.alpha.origin.entity.betting.BetRecord;
import com.alpha.origin.entity.betting.LotteryDetail;
import com.alpha.origin.entity.lottery.Lottery;

import core.BasePresenter;
import event.RefreshSignal;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the betting screen: the lottery and its plays, the open period and the last draws,
 * the picked balls with their bet count and amount, and the bet list handed to the slip screens.
 */
public interface BettingPresenterContract extends BasePresenter {

    // Lottery, plays and periods

    void setLottery(String code, String status);

    void updateLotteryCode(String code);

    void restoreState(Bundle savedInstanceState);

    void loadLotteryInfo(String lotteryId);

    void loadPlays(String lotteryId);

    void loadIssue(boolean showLoading, String lotteryId, int num, boolean reloadPlays, boolean notify);

    void onLotteryRefresh(RefreshSignal signal, boolean fromPush);

    void onCountdownTick();

    void refreshBalance();

    void showLotteryList();

    void selectLottery(int position);

    LotteryDetail getLottery();

    List<Lottery> getLotteries();

    int getLotteryIndex();

    List<BetPlay> getPlayGroups();

    List<BetRecord> getHistory();

    BetRecord getCurrentRecord();

    String getNoticeTitle();

    String getNoticeContent();

    String getNoticeTime();

    // Play selection

    int getGroupIndex();

    void setGroupIndex(int index);

    int getPlayIndex();

    void setPlayIndex(int index);

    int getSubPlayIndex();

    void setSubPlayIndex(int index);

    int getDefaultPlayIndex();

    void setCurrentPlay(BetPlay play);

    void clearPlayState();

    String getPlayId();

    int getBallLimit();

    boolean isBallMode();

    boolean isPcddMode();

    boolean isBetListMode();

    // Picks, count and amount

    void selectNumber(int position, int index);

    void toggleOperator(int position);

    void search(String query);

    void randomPick();

    void onRandomBalls(String balls);

    void onLimitCount(int count);

    void onBetAmount(int count, String extra);

    /**
     * Takes the amount field's content as it stands, before any parsing to a number.
     */
    void onAmountChanged(CharSequence amount);

    void setScale(double scale);

    void setLevel(String lotteryId, int level);

    void clearLevel();

    void setRange(int minVal, int maxVal);

    int getBetCount();

    double getMinAmount();

    double getSingleBetLimit();

    double getAvailableAmount();

    List<Double> getRates();

    boolean shouldHideLimit();

    void clearBets();

    void resetBets();

    // Bet list and slips

    void onBetStart();

    /**
     * An ArrayList rather than a List, because the slip screens read their bets from the
     * parcelable array list extra "data" and return them the same way.
     */
    ArrayList<BetEntity> getBetList();

    /**
     * Takes the list a slip screen returns as its result, which is empty once an order has gone
     * through.
     */
    void setBetList(ArrayList<BetEntity> betList);

    void setChaseEnabled(boolean enabled);

    // Account and lifecycle

    void onLogin();

    void onLogout();

    void pause();

    void stop();
}
