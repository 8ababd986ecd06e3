/*
 * Callback through which LotteryListPresenter hands a loaded LotteryResult to its screen.
 */
package com.alpha.common.ui.fragment.homePage;

import model.LotteryResult;

public interface LotteryListView2 {
    void showLotteries(LotteryResult data);
}
