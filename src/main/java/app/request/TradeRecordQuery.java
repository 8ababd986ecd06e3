package app.request;

import java.util.List;

public class TradeRecordQuery {
    @C5.c_2("current")
    private int current;
    @C5.c_2("endTime")
    private String endTime;
    @C5.c_2("size")
    private int size;
    @C5.c_2("startTime")
    private String startTime;
    /**
     * tradeTypeArray is a List despite its name; it may be null, empty or hold duplicates, and
     * none of that is checked.
     */
    @C5.c_2("tradeTypeArray")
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

    /**
     * The list is kept by reference, not copied; the caller's later edits show through the getter.
     */
    public void setTradeTypeArray(List<String> tradeTypeArray) {
        this.tradeTypeArray = tradeTypeArray;
    }
}
