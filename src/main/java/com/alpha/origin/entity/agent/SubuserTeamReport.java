/*
 * Gathers a team's summary figures: one int headcount and six amounts held as strings, all written
 * and read through plain accessors with no checks or derivation.
 */
package com.alpha.origin.entity.agent;

/** The team report of the user's subordinates over a time range: headcount, deposits, withdrawals, stakes, wins, rebates and profit. */
public class SubuserTeamReport {

    /**
     * An int, so the headcount is zero when never set, unlike the amount fields, which stay null.
     */
    private int teamCount;
    /**
     * The deposit and withdrawal totals sit beside the betting figures but feed no calculation in
     * this class.
     */
    private String rechargeAmount;
    private String withdrawAmount;
    private String bettingAmount;
    private String winAmount;
    private String rebateAmount;
    /**
     * Held as given; nothing here works it out from the other amounts.
     */
    private String profitAmount;

    public int getTeamCount() {
        return teamCount;
    }

    public void setTeamCount(int teamCount) {
        this.teamCount = teamCount;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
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
