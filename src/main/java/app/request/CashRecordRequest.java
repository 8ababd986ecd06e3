/*
 * Holds a status list and two time bounds as strings, all stored as given. The list is kept by
 * reference, so later changes to it show in the request; a null or empty list is accepted
 * unchanged.
 */
package app.request;

import java.util.List;

/** The withdrawal-record filter of a record screen's drawer: the chosen states and a time span. */
public class CashRecordRequest {
    private List<String> statusArray;
    private String startTime;
    private String endTime;

    public List<String> getStatusArray() {
        return statusArray;
    }

    public void setStatusArray(List<String> statusArray) {
        this.statusArray = statusArray;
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
