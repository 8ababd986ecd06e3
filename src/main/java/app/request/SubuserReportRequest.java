/*
 * Holds the userCode filter and the start and end times as strings with getters and setters; no
 * format or order check happens here.
 */
package app.request;

/** The body of the subordinate reports: the account (empty for the whole team) and the time range. */
public class SubuserReportRequest {

    /**
     * userCode is kept exactly as set; null is not turned into the empty string.
     */
    private String userCode;
    private String startTime;
    private String endTime;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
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
