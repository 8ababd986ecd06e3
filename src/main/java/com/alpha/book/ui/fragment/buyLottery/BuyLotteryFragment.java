package com.alpha.book.ui.fragment.buyLottery;

import tab.TabPageFragment;

/**
 * Buy-lottery tab of MainActivityX. The lottery list page (homePage.ExpandableLotteryFragment)
 * does this job; until it is in the build the tab shows its title.
 */
public class BuyLotteryFragment extends TabPageFragment {

    public BuyLotteryFragment() {
        super(com.alpha.book.R.string.tab_buy_lottery);
    }

    public void refreshBuyLottery() {
    }
}
