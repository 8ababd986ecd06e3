/*
 * Pages a record lookup by current and size over startTime and endTime, narrowed by a
 * tradeTypeArray list written as a JSON array.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TradeRecordQuery {
    @SerializedName("current")
    private int current;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("size")
    private int size;
    @SerializedName("startTime")
    private String startTime;
    /**
     * The setter stores the list reference as-is and the getter returns it, so later changes to
     * that list alter this query; Gson by default leaves a null list out of the output.
     */
    @SerializedName("tradeTypeArray")
    private List<String> tradeTypeArray;

    public int getCurrent() {
        return current;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getSize() {
        return size;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<String> getTradeTypeArray() {
        return tradeTypeArray;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTradeTypeArray(List<String> tradeTypeArray) {
        this.tradeTypeArray = tradeTypeArray;
    }
}
