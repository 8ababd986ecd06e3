/*
 * Holds the drawer's chosen trade types and time strings with getters and setters;
 * TimeTradeRequest keeps the same filter with long times.
 */
package app.request;

import java.util.List;

/** The account-change filter of a record screen's drawer: the chosen trade types and a time span ("yyyy-MM-dd HH:mm:ss"). */
public class TradeRecordRequest {
    /**
     * The list is passed by reference in both directions, so editing the caller's list later
     * changes this filter as well.
     */
    private List<String> tradeTypeArray;
    private String startTime;
    private String endTime;

    public List<String> getTradeTypeArray() {
        return tradeTypeArray;
    }

    public void setTradeTypeArray(List<String> tradeTypeArray) {
        this.tradeTypeArray = tradeTypeArray;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
