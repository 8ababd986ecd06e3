package com.alpha.origin.entity.homepage;

public class BalanceInfo {
    private int balanceWithDraw;
    private String balance;

    public int getBalanceWithDraw() {
        return balanceWithDraw;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalanceWithDraw(int balanceWithDraw) {
        this.balanceWithDraw = balanceWithDraw;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
