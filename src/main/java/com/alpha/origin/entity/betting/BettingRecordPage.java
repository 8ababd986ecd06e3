package com.alpha.origin.entity.betting;

import java.util.List;

public class BettingRecordPage {
    private List<Object> recordList;
    private List<BetRecord> prizeHistoryList;

    public List<Object> getRecordList() {
        return recordList;
    }

    public List<BetRecord> getPrizeHistoryList() {
        return prizeHistoryList;
    }

    public void setRecordList(List<Object> recordList) {
        this.recordList = recordList;
    }

    public void setPrizeHistoryList(List<BetRecord> prizeHistoryList) {
        this.prizeHistoryList = prizeHistoryList;
    }
}
