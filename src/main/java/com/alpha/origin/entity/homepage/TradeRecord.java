/*
 * A read-only holder for one account change, with getters only, so its values come from something
 * that writes fields directly.
 */
package com.alpha.origin.entity.homepage;

/**
 * One account change (a deposit, withdrawal, bet, prize, transfer ...): who, when (epoch millis as
 * text), its type and description, the signed amount and the balance after it.
 */
public class TradeRecord {
    private String userCode;
    private String tradeTime;
    private String tradeTypeDesc;
    private String tradeDesc;
    /**
     * A double, so sums of many amounts can carry binary rounding error; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double amount;
    private double userBalance;

    public String getUserCode() {
        return userCode;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getTradeTypeDesc() {
        return tradeTypeDesc;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public double getAmount() {
        return amount;
    }

    public double getUserBalance() {
        return userBalance;
    }
}
