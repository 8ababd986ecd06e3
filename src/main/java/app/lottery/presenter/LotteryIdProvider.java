/*
 * Presenter contract that also reports the id of the currently selected lottery.
 */
package app.lottery.presenter;

import core.BasePresenter;

public interface LotteryIdProvider extends BasePresenter {
    String getSelectedLotteryId();
}
