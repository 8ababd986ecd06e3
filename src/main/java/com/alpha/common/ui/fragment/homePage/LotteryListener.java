/*
 * A single callback a lottery list page uses to report a changed lottery.
 */
package com.alpha.common.ui.fragment.homePage;

/**
 * The host of a lottery list page (LotteryListFragment): told when a lottery on the page at
 * position changed.
 */
public interface LotteryListener {
    void onLotteryChanged(int position, int lottery);
}
