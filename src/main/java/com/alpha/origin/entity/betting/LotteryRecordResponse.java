/*
 * Wraps one list with no setter; getRecordList returns null when the field was never filled.
 */
package com.alpha.origin.entity.betting;

import java.util.List;

/** The current periods of a lottery, newest first. */
public class LotteryRecordResponse {
    private List<LotteryRecordEntity> recordList;

    public List<LotteryRecordEntity> getRecordList() {
        return recordList;
    }
}
