/*
 * Builds a bare FrameLayout as the page and places one BuyLotteryFragment in it, told through its
 * arguments to load at once.
 */
package com.alpha.common.ui.activity.allLottery;

import android.os.Bundle;
import android.widget.FrameLayout;

import app.base.BaseActivity;

import com.alpha.book.ui.fragment.buyLottery.BuyLotteryFragment;

/** All lotteries on one screen: the buy-lottery page on its own. */
public class AllLotteryActivityDF extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is made in code but takes an id from resources, so the fragment
        // transaction has a view to add into.
        FrameLayout container = new FrameLayout(this);
        container.setId(com.alpha.book.R.id.all_lottery_container);
        setContentView(container);
        // This is skipped after a recreation, when the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            // Shown on its own, the page asks for the lotteries at once (position 0), not on a tab selection.
            BuyLotteryFragment page = new BuyLotteryFragment();
            Bundle args = new Bundle();
            args.putInt("position", 0);
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(com.alpha.book.R.id.all_lottery_container, page)
                    .commit();
        }
    }
}
