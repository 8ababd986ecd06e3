package com.alpha.origin.entity.betting;

/** One period of a chase plan: the period, its draw time, its multiple and its amount. */
public class Bet {
    private String lotteryRecordId;
    private String periodNo;
    private long prizeTime;
    private int multiple;
    private double slipsAmount;
    private boolean canCallBack;

    public String getLotteryRecordId() {
        return lotteryRecordId;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public long getPrizeTime() {
        return prizeTime;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public double getSlipsAmount() {
        return slipsAmount;
    }

    public void setSlipsAmount(double slipsAmount) {
        this.slipsAmount = slipsAmount;
    }

    public boolean isCanCallBack() {
        return canCallBack;
    }

    public void setCanCallBack(boolean canCallBack) {
        this.canCallBack = canCallBack;
    }
}
