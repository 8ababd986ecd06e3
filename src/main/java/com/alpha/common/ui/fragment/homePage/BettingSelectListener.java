/*
 * A single callback a lottery hall page uses to report a changed lottery.
 */
package com.alpha.common.ui.fragment.homePage;

/**
 * The host of a lottery hall page (BettingListFragment): told when a lottery on the page at
 * position changed.
 */
public interface BettingSelectListener {
    void onLotteryChanged(int position, int lottery);
}
