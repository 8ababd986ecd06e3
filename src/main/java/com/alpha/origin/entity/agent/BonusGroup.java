/*
 * Holds one bonus-group number: 1900 is 1800 plus five steps of 20, which makes five per cent.
 */
package com.alpha.origin.entity.agent;

/** One rebate level (bonus group) the agent may give a new account; 1800 is no rebate, each 20 above it one per cent. */
public class BonusGroup {

    private int bonusGroupName;

    public int getBonusGroupName() {
        return bonusGroupName;
    }

    public void setBonusGroupName(int bonusGroupName) {
        this.bonusGroupName = bonusGroupName;
    }
}
