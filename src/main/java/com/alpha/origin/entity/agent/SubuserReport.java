/*
 * Carries one account's report figures as strings, each set and read on its own through plain
 * accessors, with no check that the account code or any amount is present.
 */
package com.alpha.origin.entity.agent;

/** The report of one account (the user's own or a subordinate's) over a time range: stakes, wins, rebates and the profit. */
public class SubuserReport {

    private String userCode;
    /**
     * All amounts here are kept as text, so any arithmetic or formatting is left to the code that
     * reads them.
     */
    private String bettingAmount;
    private String winAmount;
    private String rebateAmount;
    /**
     * Stored as given; it is not computed here from the stake, win and rebate amounts.
     */
    private String profitAmount;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getBettingAmount() {
        return bettingAmount;
    }

    public void setBettingAmount(String bettingAmount) {
        this.bettingAmount = bettingAmount;
    }

    public String getWinAmount() {
        return winAmount;
    }

    public void setWinAmount(String winAmount) {
        this.winAmount = winAmount;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public String getProfitAmount() {
        return profitAmount;
    }

    public void setProfitAmount(String profitAmount) {
        this.profitAmount = profitAmount;
    }
}
