/*
 * Reuses the all-lotteries screen unchanged and only swaps its title for the caller's "title"
 * extra once the parent has built the screen.
 */
package com.alpha.common.ui.activity.lottery;

import android.os.Bundle;
import android.text.TextUtils;

import com.alpha.common.ui.activity.allLottery.AllLotteryActivityDF;

/**
 * The lottery lobby that the home page, the game platforms, the bet records and the gift centre
 * open: the all-lotteries screen, titled with the "title" extra when one is passed.
 */
public class LotteryActivity extends AllLotteryActivityDF {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that the title change below comes after all of the parent's setup.
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A missing or empty extra leaves the parent's title in place.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}
