/*
 * Keeps the same trade-type filter as TradeRecordRequest, but holds the times as long values
 * instead of formatted strings.
 */
package app.request;

import java.util.List;

/** The account-change filter with its time span in epoch milliseconds (0: no bound). */
public class TimeTradeRequest {
    private List<String> tradeTypeArray;
    /**
     * Primitive longs start at 0, which the class comment treats as no bound, so a time that is
     * never set leaves that end open.
     */
    private long startTime;
    private long endTime;

    public List<String> getTradeTypeArray() {
        return tradeTypeArray;
    }

    public void setTradeTypeArray(List<String> tradeTypeArray) {
        this.tradeTypeArray = tradeTypeArray;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
