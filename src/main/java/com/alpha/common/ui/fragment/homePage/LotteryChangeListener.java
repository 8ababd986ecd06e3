/*
 * Merges BettingSelectListener and LotteryListener, redeclaring their identical onLotteryChanged
 * once so one override serves both, and routes ItemClickListener clicks to onTabSelected.
 */
package com.alpha.common.ui.fragment.homePage;

import listener.ItemClickListener;

/**
 * A lottery hall with type tabs over pages: hears its pages' changes and the tab the user picked.
 * A tap on a tab of the type list selects that tab.
 */
public interface LotteryChangeListener extends BettingSelectListener, LotteryListener, ItemClickListener {

    @Override
    void onLotteryChanged(int position, int lottery);

    void onTabSelected(int position);

    @Override
    default void onItemClick(int position) {
        onTabSelected(position);
    }
}
