/*
 * Hands lottery groups and a position to a view that builds one page per group.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.origin.entity.betting.LotteryGroup;

import java.util.List;

public interface LotteryListCallback {
    void showLotteries(List<LotteryGroup> types, int position);
}
