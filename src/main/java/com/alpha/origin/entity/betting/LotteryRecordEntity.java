/*
 * Mutable period holder with a setter per field. All four times are long milliseconds and read 0
 * when never set.
 */
package com.alpha.origin.entity.betting;

/** One lottery period: its id, number, and begin, end, prize and server times in milliseconds. */
public class LotteryRecordEntity {
    private String lotteryRecordId;
    private String periodNo;
    private long prizeTime;
    private long beginTime;
    private long endTime;
    /**
     * endTime minus sysDate gives the time left until this period's end by the server clock. For
     * example, endTime 1_000_120_000 and sysDate 1_000_000_000 leave 120000 ms, which is two
     * minutes.
     */
    private long sysDate;

    public String getLotteryRecordId() {
        return lotteryRecordId;
    }

    public void setLotteryRecordId(String lotteryRecordId) {
        this.lotteryRecordId = lotteryRecordId;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public void setPeriodNo(String periodNo) {
        this.periodNo = periodNo;
    }

    public long getPrizeTime() {
        return prizeTime;
    }

    public void setPrizeTime(long prizeTime) {
        this.prizeTime = prizeTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSysDate() {
        return sysDate;
    }

    public void setSysDate(long sysDate) {
        this.sysDate = sysDate;
    }
}
