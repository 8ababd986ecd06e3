/*
 * Extends BasePresenter with the operations a betting screen offers: showing groups, items and bet
 * lists, setting odds, stake and the summary, and reporting loading, errors, tips and order state.
 * Callers read live screen values back through getMaxStake, getBalance, getCount, getBettingInfo
 * and getSelectedItem. No implementation appears here, so each method's behaviour depends on the
 * implementing class.
 */
package app.trade.api;

import com.alpha.origin.entity.betting.BetEntity;
import com.alpha.origin.entity.betting.BetGroup;
import com.alpha.origin.entity.betting.BetItem;
import com.alpha.origin.entity.betting.BetSummary;

import core.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public interface TradeCallbacks extends BasePresenter {
    void showBetList(ArrayList<BetItem> items);
    void setEnabled(boolean state);
    void showTitle(String title);
    void showMessage(String text);
    double getMaxStake();
    void setOdds(double odds);
    /**
     * type selects how the tip is presented; hasActive and allNone describe the current orders.
     */
    void showOrderState(String tip, int type, boolean hasActive, boolean allNone);
    void showTip(int type, String text);
    void setStake(double amount);
    void showError(String error);
    void setLoading(boolean loading);
    void clearSelection();
    BetSummary getBettingInfo();
    BetEntity getSelectedItem();
    void showGroups(List<BetGroup> groups);
    void updateList(List<BetEntity> entities);
    void showItems(List<BetEntity> entities);
    void selectItem(BetEntity betEntity);

    int getCount();

    double getBalance();

    void setBettingSummary(BetSummary betSummary);
}
