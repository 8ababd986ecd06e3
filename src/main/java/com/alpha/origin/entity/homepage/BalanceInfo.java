/*
 * Holds the balance in two forms: balanceWithDraw as a double and balance as a string, each with
 * its own getter and setter. Nothing keeps the two in step.
 */
package com.alpha.origin.entity.homepage;

public class BalanceInfo {
    private double balanceWithDraw;
    private String balance;

    public double getBalanceWithDraw() {
        return balanceWithDraw;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalanceWithDraw(double balanceWithDraw) {
        this.balanceWithDraw = balanceWithDraw;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
