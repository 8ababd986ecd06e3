/*
 * Mutable holder with a setter for each field. lotteryList is typed as ArrayList, not List, so
 * callers must pass an ArrayList and get one back.
 */
package com.alpha.origin.entity.betting;

import java.util.ArrayList;

/**
 * One type of the lottery hall (lotteryType, with its shown name) and the lotteries under it.
 */
public class LotteryGroup {
    private String lotteryType;
    private String lotteryTypeName;
    /**
     * Holds BetEntry items and stays null until set, so check for null before iterating.
     */
    private ArrayList<BetEntry> lotteryList;

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getLotteryTypeName() {
        return lotteryTypeName;
    }

    public void setLotteryTypeName(String lotteryTypeName) {
        this.lotteryTypeName = lotteryTypeName;
    }

    public ArrayList<BetEntry> getLotteryList() {
        return lotteryList;
    }

    public void setLotteryList(ArrayList<BetEntry> lotteryList) {
        this.lotteryList = lotteryList;
    }
}
