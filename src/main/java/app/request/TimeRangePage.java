package app.request;

/**
 * current and size are ints reading 0 until set; startTime and endTime are unparsed Strings, null
 * until set.
 */
public class TimeRangePage {
    @C5.c_2("current")
    private int current;
    @C5.c_2("endTime")
    private String endTime ;
    @C5.c_2("size")
    private int size;
    @C5.c_2("startTime")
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
