/*
 * Holds gtTime, ltTime, type and userCode strings, each mapped by @SerializedName to a JSON key of
 * the same name.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class TimeRangeQuery {
    /**
     * The two time fields are plain text. This class neither parses them nor checks their order,
     * so the caller must supply whatever format the receiver expects.
     */
    @SerializedName("gtTime")
    private String gtTime;
    @SerializedName("ltTime")
    private String ltTime;
    @SerializedName("type")
    private String type;
    @SerializedName("userCode")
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
