/*
 * Mutable holder of one string, betplanName, behind a plain getter and setter.
 */
package com.alpha.origin.entity.chat;

public class BetPlan {
    private String betplanName;

    public String getBetplanName() {
        return betplanName;
    }

    public void setBetplanName(String betplanName) {
        this.betplanName = betplanName;
    }
}
