/*
 * Holds one page of gift groups with a count and three user totals, all mutable. The totals are
 * doubles that read 0 when unset.
 */
package com.alpha.origin.entity.personal;

import java.util.List;

/**
 * One page of courtesies with the total count and the user's prize, betting and recharge totals.
 */
public class CourtesyPage {
    private int total;
    private List<GiftGroup> courtesyList;
    /**
     * A double, so totals can carry binary rounding error once they are added up.
     */
    private double userTotalPrize;
    private double userTotalBetting;
    private double totalRecharge;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GiftGroup> getCourtesyList() {
        return courtesyList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so the list state each GiftGroup holds
     * (showChild, page, alreadyShowAmount) stays on the same objects this page returns.
     */
    public void setCourtesyList(List<GiftGroup> courtesyList) {
        this.courtesyList = courtesyList;
    }

    public double getUserTotalPrize() {
        return userTotalPrize;
    }

    public void setUserTotalPrize(double userTotalPrize) {
        this.userTotalPrize = userTotalPrize;
    }

    public double getUserTotalBetting() {
        return userTotalBetting;
    }

    public void setUserTotalBetting(double userTotalBetting) {
        this.userTotalBetting = userTotalBetting;
    }

    public double getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(double totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

}
