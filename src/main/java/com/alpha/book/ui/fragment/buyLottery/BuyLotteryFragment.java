/*
 * Adds only a refresh entry point to the expandable lottery hall.
 */
package com.alpha.book.ui.fragment.buyLottery;

import com.alpha.common.ui.fragment.homePage.ExpandableLotteryFragment;

/**
 * Buy-lottery tab of MainActivityX: the lottery hall by type. MainActivityX gives it no
 * "position" argument, so the hall asks for its types when the tab is first selected.
 */
public class BuyLotteryFragment extends ExpandableLotteryFragment {

    /** Asks for the types while the hall has no pages yet; does nothing before the view exists. */
    public void refreshBuyLottery() {
        if (getView() != null) {
            // The view check turns a call made before onCreateView, or after the view is gone,
            // into a no-op.
            checkLotteryStatus("");
        }
    }
}
