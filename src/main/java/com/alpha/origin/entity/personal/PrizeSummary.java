/*
 * Holds three user totals as mutable doubles, each 0 until set.
 */
package com.alpha.origin.entity.personal;

/**
 * The user's totals after a courtesy claim: prize received, betting and recharge.
 */
public class PrizeSummary {
    /**
     * Named unlike CourtesyPage's userTotalPrize and userTotalBetting, though totalRecharge
     * matches, so values move between the two classes field by field.
     */
    private double totalPrize;
    private double totalBetting;
    private double totalRecharge;

    public double getTotalPrize() {
        return totalPrize;
    }

    public void setTotalPrize(double totalPrize) {
        this.totalPrize = totalPrize;
    }

    public double getTotalBetting() {
        return totalBetting;
    }

    public void setTotalBetting(double totalBetting) {
        this.totalBetting = totalBetting;
    }

    public double getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(double totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

}
