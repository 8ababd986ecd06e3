/*
 * Holds one lottery's last draw and its next period's countdown data as mutable fields with a
 * getter and setter each. The times are primitive longs, so any that are never set read 0 rather
 * than null. Nothing here computes a value: the local receive time and the last drawn countdown
 * are plain slots that callers fill through setters.
 */
package com.alpha.origin.entity.lottery;

/**
 * One lottery with its last draw (period, numbers, time) and, for the countdown list, the next
 * period with its closing time, the server's time and the local time the answer arrived at (all in
 * milliseconds).
 */
public class LotteryInfo {
    private String lotteryId;
    private String lotteryName;
    private String lotteryIcon;
    private String code;
    private String periodNo;
    /**
     * All drawn numbers sit in one string; this class does not split it.
     */
    private String lotteryNumber;
    /**
     * Reads 0 when unset, since a long has no null.
     */
    private long lastPrizeTime;
    /**
     * Kept apart from periodNo, so the last drawn period and the next open one can be held at the
     * same time.
     */
    private String marqueeNextPeriodNo;
    private long marqueeEndTime;
    /**
     * The server's clock at answer time, kept beside marqueeEndTime so that both come from one
     * clock.
     */
    private long marqueeSysDate;
    private long marqueeLocalReceiveTime;
    private String selfFlag;
    /**
     * Only a stored value; nothing here lowers it as time passes.
     */
    private long marqueeCountdownMillis;

    public String getLotteryId() {
        return lotteryId;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public String getLotteryIcon() {
        return lotteryIcon;
    }

    public String getCode() {
        return code;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public long getLastPrizeTime() {
        return lastPrizeTime;
    }

    public String getMarqueeNextPeriodNo() {
        return marqueeNextPeriodNo;
    }

    public long getMarqueeEndTime() {
        return marqueeEndTime;
    }

    public long getMarqueeSysDate() {
        return marqueeSysDate;
    }

    public long getMarqueeLocalReceiveTime() {
        return marqueeLocalReceiveTime;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public void setLotteryIcon(String lotteryIcon) {
        this.lotteryIcon = lotteryIcon;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPeriodNo(String periodNo) {
        this.periodNo = periodNo;
    }

    public void setLotteryNumber(String lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public void setLastPrizeTime(long lastPrizeTime) {
        this.lastPrizeTime = lastPrizeTime;
    }

    /** Whether the lottery is the site's own ("1"). */
    public String getSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(String selfFlag) {
        this.selfFlag = selfFlag;
    }

    public void setMarqueeNextPeriodNo(String marqueeNextPeriodNo) {
        this.marqueeNextPeriodNo = marqueeNextPeriodNo;
    }

    public void setMarqueeEndTime(long marqueeEndTime) {
        this.marqueeEndTime = marqueeEndTime;
    }

    public void setMarqueeSysDate(long marqueeSysDate) {
        this.marqueeSysDate = marqueeSysDate;
    }

    /**
     * Nothing in this class stamps this time, so it stays 0 until a caller sets it.
     */
    public void setMarqueeLocalReceiveTime(long marqueeLocalReceiveTime) {
        this.marqueeLocalReceiveTime = marqueeLocalReceiveTime;
    }

    /** What was left of the countdown when it was last drawn. */
    public long getMarqueeCountdownMillis() {
        return marqueeCountdownMillis;
    }

    /**
     * Stored as given, negative values included; no clamping at 0 happens here.
     */
    public void setMarqueeCountdownMillis(long marqueeCountdownMillis) {
        this.marqueeCountdownMillis = marqueeCountdownMillis;
    }
}
