/*
 * Carries one page of subordinate accounts as a count plus a list of nested Subuser rows, each a
 * plain holder filled through setters. Nothing is checked or derived, so the list stays null until
 * it is set.
 */
package com.alpha.origin.entity.agent;

import java.util.List;

/** One page of the user's subordinate accounts. */
public class SubuserPage {

    /**
     * Kept apart from the list and never compared with its size, so it may count more rows than
     * this page holds.
     */
    private int total;
    private List<Subuser> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Subuser> getList() {
        return list;
    }

    public void setList(List<Subuser> list) {
        this.list = list;
    }

    /** One subordinate account: its name, rebate (bonus group), balance and when it was opened. */
    public static class Subuser {
        private String userCode;
        /**
         * The one int among Subuser's fields; the rest, balance included, are kept as text with no
         * parsing.
         */
        private int bonusGroupName;
        private String balance;
        private String createTime;

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public int getBonusGroupName() {
            return bonusGroupName;
        }

        public void setBonusGroupName(int bonusGroupName) {
            this.bonusGroupName = bonusGroupName;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
