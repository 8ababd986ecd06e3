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
        FrameLayout container = new FrameLayout(this);
        container.setId(com.alpha.book.R.id.all_lottery_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(com.alpha.book.R.id.all_lottery_container, new BuyLotteryFragment())
                    .commit();
        }
    }
}
