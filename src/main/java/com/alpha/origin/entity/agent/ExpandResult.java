/*
 * A list of invite codes with a total count and a rebate amount, with plain getters and setters.
 */
package com.alpha.origin.entity.agent;

import java.util.List;

public class ExpandResult {
    private List<AgentBonus> expandList;
    private int total;
    /**
     * Kept as text, not a number: it is shown as given and must be parsed before any arithmetic.
     */
    private String rebateAmount;

    public List<AgentBonus> getExpandList() {
        return expandList;
    }

    public int getTotal() {
        return total;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public void setExpandList(List<AgentBonus> expandList) {
        this.expandList = expandList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
    }
}
