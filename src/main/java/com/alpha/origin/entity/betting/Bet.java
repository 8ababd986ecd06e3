/*
 * Adds a multiple, an amount and a recall flag to the inherited period record, all through plain
 * accessors with no checks.
 */
package com.alpha.origin.entity.betting;

/**
 * One period of a chase plan: the period and its draw time (as a period record), its multiple and
 * its amount.
 */
public class Bet extends BetRecordDetail {
    private int multiple;
    /**
     * Stored as given; nothing here multiplies it by the multiple.
     */
    private double slipsAmount;
    private boolean canCallBack;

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
