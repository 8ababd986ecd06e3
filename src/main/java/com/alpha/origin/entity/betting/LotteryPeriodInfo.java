/*
 * Read-only, with no setters. Subtracting sysDate from endTime gives the time left by the server
 * clock: 120000 ms left means two minutes.
 */
package com.alpha.origin.entity.betting;

/** A lottery's current period: its number, closing time and the server's time (milliseconds). */
public class LotteryPeriodInfo {
    private String periodNo;
    private long endTime;
    private long sysDate;

    public String getPeriodNo() {
        return periodNo;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSysDate() {
        return sysDate;
    }
}
