/*
 * Read-only answer with getters only; its two lists are typed with the app.request item classes.
 * Times are long milliseconds and read 0 when absent.
 */
package com.alpha.origin.entity.chat;

import java.util.List;

import app.request.BettingInfoItem;
import app.request.BettingRecordItem;

/**
 * The server's answer to a follow-bet request: the bet entries and periods to submit, their total,
 * and the period's close time with the server time (ms).
 */
public class BetOrderResponse {
    /**
     * closeTime minus sysTime gives the time left by the server clock: 1_000_030_000 minus
     * 1_000_000_000 leaves 30000 ms.
     */
    private long closeTime;
    private long sysTime;
    private double totalMoney;
    private List<BettingInfoItem> bettingInfoList;
    private List<BettingRecordItem> bettingRecordList;

    public long getCloseTime() {
        return closeTime;
    }

    public long getSysTime() {
        return sysTime;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public List<BettingInfoItem> getBettingInfoList() {
        return bettingInfoList;
    }

    public List<BettingRecordItem> getBettingRecordList() {
        return bettingRecordList;
    }
}
