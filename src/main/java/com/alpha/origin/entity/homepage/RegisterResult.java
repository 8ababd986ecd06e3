/*
 * Holds the fields a registration answer carries. Each field is private and read through a getter,
 * and every field except token also has a setter. Text fields start null and addDefaultExpand
 * starts false until something fills them.
 */
package com.alpha.origin.entity.homepage;

public class RegisterResult {
    /** The session token the answer opens (requests send it in the token header). */
    private String token;
    private String userId;
    private String userCode;
    private String balance;
    private String expandCode;
    private boolean addDefaultExpand;
    private String bonusGroupName;
    private String minBonusGroupName;

    /**
     * With no setter, token holds only what a reflective reader writes, such as the Gson copy in
     * UserInfo.from; otherwise it stays null.
     */
    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserCode() {
        return userCode;
    }

    /**
     * Balance is kept as text, so any arithmetic on it needs a parse first.
     */
    public String getBalance() {
        return balance;
    }

    public String getExpandCode() {
        return expandCode;
    }

    public boolean isAddDefaultExpand() {
        return addDefaultExpand;
    }

    public String getBonusGroupName() {
        return bonusGroupName;
    }

    public String getMinBonusGroupName() {
        return minBonusGroupName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setExpandCode(String expandCode) {
        this.expandCode = expandCode;
    }

    public void setAddDefaultExpand(boolean addDefaultExpand) {
        this.addDefaultExpand = addDefaultExpand;
    }

    public void setBonusGroupName(String bonusGroupName) {
        this.bonusGroupName = bonusGroupName;
    }

    public void setMinBonusGroupName(String minBonusGroupName) {
        this.minBonusGroupName = minBonusGroupName;
    }
}
