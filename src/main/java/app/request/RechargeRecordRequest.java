/*
 * Holds the filter state that RechargeListRequest's constructor copies into a page request, with a
 * getter and setter for each field.
 */
package app.request;

import java.util.List;

/** The deposit-record filter of the record screen's drawer: the chosen deposit types and a time span. */
public class RechargeRecordRequest {
    /**
     * The getter and setter pass this list by reference, so a caller that edits it afterwards
     * changes the filter as well.
     */
    private List<String> rechargeTypeArray;
    private String startTime;
    private String endTime;

    public List<String> getRechargeTypeArray() {
        return rechargeTypeArray;
    }

    public void setRechargeTypeArray(List<String> rechargeTypeArray) {
        this.rechargeTypeArray = rechargeTypeArray;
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
