/*
 * Wraps the list of lottery groups in a single mutable field.
 */
package com.alpha.origin.entity.lottery;

import com.alpha.origin.entity.betting.LotteryGroup;

import java.util.List;

/** The lottery hall: the lotteries grouped by type. */
public class LotteryListEntity {
    private List<LotteryGroup> lotteryList;

    public List<LotteryGroup> getLotteryList() {
        return lotteryList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show through.
     */
    public void setLotteryList(List<LotteryGroup> lotteryList) {
        this.lotteryList = lotteryList;
    }
}
