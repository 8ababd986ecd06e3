/*
 * Three strings with getters and setters and no logic.
 */
package com.alpha.origin.entity.agent;

/** The rebate earned from one subordinate: its account, what it bought (staked) and the rebate sum. */
public class AgentRebate {

    private String userCode;
    /**
     * Stake and rebate are kept as text and must be parsed before any sum across rows.
     */
    private String buyMoney;
    private String rebateSum;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(String buyMoney) {
        this.buyMoney = buyMoney;
    }

    public String getRebateSum() {
        return rebateSum;
    }

    public void setRebateSum(String rebateSum) {
        this.rebateSum = rebateSum;
    }
}
