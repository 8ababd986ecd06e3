/*
 * Presenter contract extending BasePresenter with one call, loadLotteries, to fetch lotteries.
 */
package com.alpha.common.ui.fragment.homePage;

import core.BasePresenter;

public interface LotteryListContract extends BasePresenter {
    void loadLotteries();
}
