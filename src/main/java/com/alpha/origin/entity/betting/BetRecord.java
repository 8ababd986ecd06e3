/*
 * Holds a draw period's number, its drawn numbers and three long time values, parcelled through
 * JsonParcelable with a CREATOR taken from its creator helper.
 */
package com.alpha.origin.entity.betting;

import com.alpha.origin.entity.JsonParcelable;

public class BetRecord extends JsonParcelable {
    /**
     * These times are longs that are zero when not set; no unit or conversion is applied here.
     */
    private long sysDate;
    /**
     * Kept as text with no parsing.
     */
    private String lotteryNumber;
    private String periodNo;
    private long prizeTime;
    private long endTime;

    /**
     * Public and static so Android can find it when it rebuilds the record.
     */
    public static final Creator<BetRecord> CREATOR = creator(BetRecord.class);

    public long getSysDate() {
        return sysDate;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public long getPrizeTime() {
        return prizeTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setSysDate(long sysDate) {
        this.sysDate = sysDate;
    }

    public void setLotteryNumber(String lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public void setPeriodNo(String periodNo) {
        this.periodNo = periodNo;
    }

    public void setPrizeTime(long prizeTime) {
        this.prizeTime = prizeTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
