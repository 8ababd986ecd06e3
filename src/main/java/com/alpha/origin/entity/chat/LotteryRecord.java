/*
 * Holds one lottery draw row as eight strings: period number, drawn number, a bet plan number,
 * current and total cost, win or loss, and the draw time twice. Every value, costs included, is
 * text, so no arithmetic happens here.
 */
package com.alpha.origin.entity.chat;

public class LotteryRecord {
    private String periodNo;
    private String lotteryNumber;
    private String betplanNumber;
    /**
     * Cost values are strings; summing or comparing them needs parsing first, because string
     * comparison would order "10" before "9".
     */
    private String currentCost;
    private String totalCost;
    private String winLost;
    /**
     * lotteryTimeTs and lotteryTime are independent fields; setting one never updates the other,
     * so a writer keeps both consistent.
     */
    private String lotteryTimeTs;
    private String lotteryTime;

    public String getPeriodNo() {
        return periodNo;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public String getBetplanNumber() {
        return betplanNumber;
    }

    public String getCurrentCost() {
        return currentCost;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getWinLost() {
        return winLost;
    }

    public String getLotteryTimeTs() {
        return lotteryTimeTs;
    }

    public String getLotteryTime() {
        return lotteryTime;
    }

    public void setPeriodNo(String periodNo) {
        this.periodNo = periodNo;
    }

    public void setLotteryNumber(String lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public void setBetplanNumber(String betplanNumber) {
        this.betplanNumber = betplanNumber;
    }

    public void setCurrentCost(String currentCost) {
        this.currentCost = currentCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public void setWinLost(String winLost) {
        this.winLost = winLost;
    }

    public void setLotteryTimeTs(String lotteryTimeTs) {
        this.lotteryTimeTs = lotteryTimeTs;
    }

    public void setLotteryTime(String lotteryTime) {
        this.lotteryTime = lotteryTime;
    }
}
