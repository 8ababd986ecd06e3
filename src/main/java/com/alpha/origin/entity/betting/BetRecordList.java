/*
 * Pairs two server lists for one betting page: slip periods (Bet) in recordList and period records
 * (BetRecord) in prizeHistoryList. Both start null until set.
 */
package com.alpha.origin.entity.betting;

import java.util.List;

public class BetRecordList {
    private List<Bet> recordList;
    private List<BetRecord> prizeHistoryList;

    public List<Bet> getRecordList() {
        return recordList;
    }

    public List<BetRecord> getPrizeHistoryList() {
        return prizeHistoryList;
    }

    public void setRecordList(List<Bet> recordList) {
        this.recordList = recordList;
    }

    public void setPrizeHistoryList(List<BetRecord> prizeHistoryList) {
        this.prizeHistoryList = prizeHistoryList;
    }
}
