/*
 * Holds one win as three strings and a double prize, with plain getters and setters. Because prize
 * is a primitive double, it is 0.0 rather than null when unset and carries binary floating-point
 * rounding; for example 0.1 + 0.2 gives 0.30000000000000004.
 */
package com.alpha.origin.entity.chat;

/** One win shown in a chat room's prize records: who won, on which lottery and play, and how much. */
public class PrizeRecord {
    private String userCode;
    private String lotteryName;
    private String playName;
    private double prize;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public double getPrize() {
        return prize;
    }

    public void setPrize(double prize) {
        this.prize = prize;
    }
}
