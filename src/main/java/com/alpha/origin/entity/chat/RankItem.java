/*
 * Read-only row: only getters exist, so avatar, user code and amount stay null until set from
 * outside, and money, being text, needs parsing before numeric sorting.
 */
package com.alpha.origin.entity.chat;

/**
 * One row of a ranking list: the user's avatar, user code and amount (recharge, profit or
 * commission, by the list's type).
 */
public class RankItem {
    private String headImg;
    private String userCode;
    private String money;

    public String getHeadImg() {
        return headImg;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getMoney() {
        return money;
    }
}
