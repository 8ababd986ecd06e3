package app.request;

/**
 * The time bounds are plain Strings; this class neither parses them nor checks gtTime against
 * ltTime.
 */
public class TimeRangeQuery {
    @C5.c_2("gtTime")
    private String gtTime;
    @C5.c_2("ltTime")
    private String ltTime;
    /**
     * type and userCode are also free text, null until set.
     */
    @C5.c_2("type")
    private String type;
    @C5.c_2("userCode")
    private String userCode;

    public String getGtTime() {
        return gtTime;
    }

    public String getLtTime() {
        return ltTime;
    }

    public String getType() {
        return type;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setGtTime(String gtTime) {
        this.gtTime = gtTime;
    }

    public void setLtTime(String ltTime) {
        this.ltTime = ltTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
