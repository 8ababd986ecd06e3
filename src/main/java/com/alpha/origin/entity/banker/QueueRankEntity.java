/*
 * Has getters only, so its user code, icon, rank and balance are filled reflectively or stay at
 * their defaults.
 */
package com.alpha.origin.entity.banker;

/** One place in a room's banker queue, as the rank list shows it. */
public class QueueRankEntity {
    private String userCode;
    private String icon;
    private String rank;
    private double balance;

    public String getUserCode() {
        return userCode;
    }

    public String getIcon() {
        return icon;
    }

    public String getRank() {
        return rank;
    }

    public double getBalance() {
        return balance;
    }
}
