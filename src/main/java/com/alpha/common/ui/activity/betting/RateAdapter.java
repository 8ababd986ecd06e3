/*
 * Lists the calls the betting presenter makes on its screen. It feeds the fragments with ball
 * groups, plays and operators, and shows the draw period, countdown, notice and balance. It also
 * sets the amount field and its limits and opens the pcdd and liuhe slip screens with the bet
 * list. A few getters let the presenter read state back from the view, such as the selected
 * operators, the limit count and mode, the amount text and whether the user is logged in.
 */
package com.alpha.common.ui.activity.betting;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.alpha.origin.entity.betting.BetEntity;
import com.alpha.origin.entity.betting.BetGroup;
import com.alpha.origin.entity.betting.BetOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * The betting screen as its presenter sees it: the bet fragments (play rows, ball grid, operator
 * slips), the limit panel, the draw bar and countdown, the amount field and the slip screens.
 * BettingActivity implements it and BettingPresenter drives it.
 */
public interface RateAdapter {

    void updateBallFragment(List<BetGroup> groups, int ballIndex, int playIndex);

    void showLotteryMenu();

    void showBannerView();

    /**
     * Opens the pcdd slip, one of the screens extending BettingSlipsActivity, with the bets as its
     * list.
     */
    void openPcddSlips(ArrayList<BetEntity> betLists);

    /**
     * Opens the liuhe slip, the other screen extending BettingSlipsActivity, with the bets as its
     * list.
     */
    void openLiuheSlips(ArrayList<BetEntity> betLists, boolean repeat);

    /**
     * Gets a count together with the styled text to show beside it.
     */
    void updateBalanceStatus(int count, SpannableStringBuilder ssb);

    void setNoticeText(SpannableStringBuilder ssb);

    void setupFloatingMenu();

    void onReloadFinished();

    void stopRefreshing();

    void onSlipsLoaded();

    void onEmptyAction();

    void onItemRangeChanged(int first, int second, int third, int fourth);

    void removeLimitFragment();

    List<BetOperator> getSelectedOperators();

    boolean hasSelection();

    void refreshFragment();

    int getLimitCount();

    void setLoadingVisible(boolean boo);

    void setAmountVisible(boolean visible);

    void setNoticeVisible(boolean visible);

    void setTipVisible(boolean flag, String hint);

    void onOperatorsLoaded(boolean isEmpty, List<BetOperator> operators);

    void onBetListReady(ArrayList<BetEntity> betLists);

    void onPositionNumberSelected(int position, int count);

    void onPlaySwitched(int mode);

    void onBetOpen(boolean flag);

    void onScaleChanged(double scale);

    void onLevelChanged(int level);

    void onFragmentReady();

    void playSoundIfEnabled();

    void postUrlLoad(String str);

    void loadBetScript(String str);

    void setAmountText(double amount);

    /**
     * This overload takes a lower and an upper amount in place of a single one.
     */
    void setAmountText(double minVal, double maxVal);

    void setRequiredCount(int needCount);

    int getLimitMode();

    boolean isLimitVisible();

    boolean isLoggedIn();

    void focusAmountField();

    void openLogin();

    void showSimpleDialog();

    void showLimitFragment(String code);

    void onBallSelected(int position, List<BetGroup> balls);

    void onBallsLoaded(List<BetGroup> list);

    void onBallsUpdated(List<BetGroup> balls, int position, int mode);

    void onPlaysLoaded(boolean open, List<BetGroup> list, List<BetOperator> operators, double odds, long playLimit);

    /**
     * Hands over the open period with the time left until it closes, and the period drawn last.
     */
    void onDrawTimeReceived(String issue, long remainTime, boolean notify, String lastIssue);

    void showIssueNumber(String issue);

    void showLoadError(boolean show);

    void hideKeyboard();

    void initShakeSensor();

    void setLimitMode(int mode);

    void searchOperators(String keyword);

    String getLotteryId();

    void setBetEnabled(boolean boo);

    void reloadPlays();

    void refreshPlays();

    boolean isLimitEnabled();

    void setBetButtonText(int resId);

    void setMaxAmount(double max);

    /**
     * Read back from the view, so the value is whatever the limit panel holds at the time of the
     * call.
     */
    double getLimitAmount();

    void setAmount(boolean hasBalance, String amount);

    void clearLimitSelection();

    /**
     * Returns the amount field's text as typed, not a parsed number.
     */
    String getAmountText();

    void setPlayResult(String str);

    String getRecordPlayCode();

    void onRangeChanged(int minVal, int maxVal);

    void updateBetPanel(boolean orderHistory, boolean dateStyle, boolean posBar, boolean showBar, String hint, List<String> nums, long delayTime, String id);

    boolean isAutoBetOn();

    void applyWindowTheme(Activity activity);
}
