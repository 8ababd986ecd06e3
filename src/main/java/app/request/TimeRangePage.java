/*
 * Pages a lookup over startTime and endTime using current and size, all mapped by @SerializedName
 * to JSON keys of the same name.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class TimeRangePage {
    /**
     * current and size are ints, so they read as 0 when absent and are always written; the time
     * bounds are strings that nothing here parses or orders.
     */
    @SerializedName("current")
    private int current;
    @SerializedName("endTime")
    private String endTime ;
    @SerializedName("size")
    private int size;
    @SerializedName("startTime")
    private String startTime;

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
}
