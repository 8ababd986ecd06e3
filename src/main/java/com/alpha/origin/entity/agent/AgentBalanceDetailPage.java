/*
 * A page of balance changes: a total count and a list of Item rows, with plain getters and setters
 * and no logic.
 */
package com.alpha.origin.entity.agent;

import java.util.List;

/** One page of the subordinates' balance changes (deposits, withdrawals, stakes, wins). */
public class AgentBalanceDetailPage {

    /**
     * A separate number; nothing here ties it to the size of list.
     */
    private int total;
    private List<Item> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, which is null until setList runs.
     */
    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    /** One balance change: whose, what kind, the amount, the balance after it and when. */
    public static class Item {
        private String userCode;
        private String typeName;
        /**
         * Amount and balance are kept as text, so they are shown as given and must be parsed
         * before any arithmetic.
         */
        private String amount;
        private String balance;
        /**
         * A time as text, with no format checked here.
         */
        private String createTime;

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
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
