/*
 * Five fields with getters and setters. tradeTime is a long of milliseconds and amount a double,
 * so the caller formats both. Any fallback from fromUserCode to fromUserId happens in the caller,
 * not here.
 */
package com.alpha.origin.entity.homepage;

/**
 * One income record of a sub-user list: what kind of trade, when (milliseconds), the amount and
 * the user it came from (code, or id when there is no code).
 */
public class HomeGame {
    private String tradeType;
    private long tradeTime;
    /**
     * A double, so sums of many amounts can pick up binary rounding: for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double amount;
    private String fromUserCode;
    private String fromUserId;

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getFromUserCode() {
        return fromUserCode;
    }

    public void setFromUserCode(String fromUserCode) {
        this.fromUserCode = fromUserCode;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }
}
