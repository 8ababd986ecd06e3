/*
 * Holds a rebate total and its per-subordinate AgentRebate lines, both exactly as the caller sets
 * them.
 */
package com.alpha.origin.entity.agent;

import java.util.List;

/** The rebates the user earned from the subordinates' stakes: the sum and one line per subordinate. */
public class SubuserRebate {

    /**
     * Stored as text and never summed from the list here, so the two can differ.
     */
    private String rebateAmount;
    private List<AgentRebate> list;

    public String getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public List<AgentRebate> getList() {
        return list;
    }

    public void setList(List<AgentRebate> list) {
        this.list = list;
    }
}
