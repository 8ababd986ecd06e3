/*
 * Mirrors BetRecordList, except that recordList holds current-period info (LotteryPeriodInfo)
 * instead of slip periods. prizeHistoryList holds the same BetRecord period records.
 */
package com.alpha.origin.entity.betting;

import java.util.List;

public class BettingRecordPage {
    private List<LotteryPeriodInfo> recordList;
    private List<BetRecord> prizeHistoryList;

    public List<LotteryPeriodInfo> getRecordList() {
        return recordList;
    }

    public List<BetRecord> getPrizeHistoryList() {
        return prizeHistoryList;
    }

    public void setRecordList(List<LotteryPeriodInfo> recordList) {
        this.recordList = recordList;
    }

    public void setPrizeHistoryList(List<BetRecord> prizeHistoryList) {
        this.prizeHistoryList = prizeHistoryList;
    }
}
