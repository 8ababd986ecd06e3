package com.alpha.origin.entity.betting;

import java.util.List;

public class BetRecordList {
    private List<BetRecordDetail> recordList;
    private List<BetRecordDetail> prizeHistoryList;

    public List<BetRecordDetail> getRecordList() {
        return recordList;
    }

    public List<BetRecordDetail> getPrizeHistoryList() {
        return prizeHistoryList;
    }

    public void setRecordList(List<BetRecordDetail> recordList) {
        this.recordList = recordList;
    }

    public void setPrizeHistoryList(List<BetRecordDetail> prizeHistoryList) {
        this.prizeHistoryList = prizeHistoryList;
    }
}
