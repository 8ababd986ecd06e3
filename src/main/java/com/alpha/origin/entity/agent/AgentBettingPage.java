/*
 * A page of bets: a total count and a list of Item rows, with plain getters and setters and no
 * logic.
 */
package com.alpha.origin.entity.agent;

import java.util.List;

/** One page of the subordinates' bets. */
public class AgentBettingPage {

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
     * The stored list itself, not a copy, and null until setList runs.
     */
    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    /** One bet: whose, the lottery and issue, the stake, the win and when. */
    public static class Item {
        private String userCode;
        private String lotteryName;
        /**
         * The issue is kept as text, so a value with leading zeros keeps them.
         */
        private String issue;
        /**
         * Stake and win are strings: they are shown as given and must be parsed before comparing
         * or adding them.
         */
        private String bettingAmount;
        private String winAmount;
        /**
         * Kept as text, with no format checked here.
         */
        private String createTime;

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getLotteryName() {
            return lotteryName;
        }

        public void setLotteryName(String lotteryName) {
            this.lotteryName = lotteryName;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getBettingAmount() {
            return bettingAmount;
        }

        public void setBettingAmount(String bettingAmount) {
            this.bettingAmount = bettingAmount;
        }

        public String getWinAmount() {
            return winAmount;
        }

        public void setWinAmount(String winAmount) {
            this.winAmount = winAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
