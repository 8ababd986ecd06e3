/*
 * Holds the start and end times as strings with getters and setters; the format is not parsed, and
 * the order of the two is not checked here.
 */
package app.request;

/** The body of the rebate list: the time range. */
public class RebateRequest {

    private String startTime;
    private String endTime;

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
