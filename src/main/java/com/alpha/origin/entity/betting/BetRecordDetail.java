package com.alpha.origin.entity.betting;

import com.alpha.origin.entity.JsonParcelable;

public class BetRecordDetail extends JsonParcelable {
    public static final Creator<BetRecordDetail> CREATOR = creator(BetRecordDetail.class);

    private String lotteryRecordId;
    private String periodNo;
    private String lotteryNumber;
    private long prizeTime;
    private long endTime;
    private long sysDate;

    public String getLotteryRecordId() {
        return lotteryRecordId;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public long getPrizeTime() {
        return prizeTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSysDate() {
        return sysDate;
    }

    public void setLotteryRecordId(String lotteryRecordId) {
        this.lotteryRecordId = lotteryRecordId;
    }

    public void setPeriodNo(String periodNo) {
        this.periodNo = periodNo;
    }

    public void setLotteryNumber(String lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public void setPrizeTime(long prizeTime) {
        this.prizeTime = prizeTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSysDate(long sysDate) {
        this.sysDate = sysDate;
    }
}
