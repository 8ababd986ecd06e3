/*
 * A flat, mutable holder of one confirmation row, with a getter and setter per field. Nothing here
 * derives costAmount from betCount or from the multiples; whoever builds the row sets each value.
 */
package com.alpha.origin.entity.betting;

/**
 * One row of the chat order confirmation: a selected bet (number, play, count, cost, multiple)
 * paired with one period and that period's multiple.
 */
public class BetSummaryItem {
    private String lotteryNumber;
    private String playChildName;
    private int betCount;
    /**
     * Kept as a double, so sums carry binary rounding; for example 0.1 + 0.2 is not exactly 0.3.
     */
    private double costAmount;
    /**
     * multi belongs to the selected bet and trackMulti to this row's single period. One bet chased
     * over several periods can therefore repeat with a different period multiple on each row.
     */
    private int multi;
    private int trackMulti;
    private String periodNo;

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public void setLotteryNumber(String lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public String getPlayChildName() {
        return playChildName;
    }

    public void setPlayChildName(String playChildName) {
        this.playChildName = playChildName;
    }

    public int getBetCount() {
        return betCount;
    }

    public void setBetCount(int betCount) {
        this.betCount = betCount;
    }

    public double getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(double costAmount) {
        this.costAmount = costAmount;
    }

    public int getMulti() {
        return multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    public int getTrackMulti() {
        return trackMulti;
    }

    public void setTrackMulti(int trackMulti) {
        this.trackMulti = trackMulti;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public void setPeriodNo(String periodNo) {
        this.periodNo = periodNo;
    }
}
