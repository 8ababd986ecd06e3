package com.alpha.origin.entity.betting;

import com.alpha.origin.entity.JsonParcelable;

public class BetRecord extends JsonParcelable {
    private String sysDate;
    private String lotteryNumber;
    private String periodNo;
    private long prizeTime;
    private int endTime;

    public static final Creator<BetRecord> CREATOR = creator(BetRecord.class);

    public String getSysDate() {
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

    public int getEndTime() {
        return endTime;
    }

    public void setSysDate(String sysDate) {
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

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
