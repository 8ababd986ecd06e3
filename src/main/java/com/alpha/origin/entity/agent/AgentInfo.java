/*
 * A single bonus-group number with two constructors.
 */
package com.alpha.origin.entity.agent;

/** One end of the rebate range the agent may give a new account: its bonus group (1800 is no rebate). */
public class AgentInfo {

    private int bonusGroupName;

    /**
     * Leaves the group at 0, below the 1800 no-rebate level, until it is set.
     */
    public AgentInfo() {
    }

    public AgentInfo(int bonusGroupName) {
        this.bonusGroupName = bonusGroupName;
    }

    public int getBonusGroupName() {
        return bonusGroupName;
    }

    public void setBonusGroupName(int bonusGroupName) {
        this.bonusGroupName = bonusGroupName;
    }
}
