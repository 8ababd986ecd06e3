package com.alpha.origin.entity.lottery;

public class Lottery {
    private String lotteryName;
    private String lotteryId;

    public String getLotteryName() {
        return lotteryName;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }
}
