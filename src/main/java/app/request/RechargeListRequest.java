/*
 * Builds a deposit-record page request by placing the filter's types and time span next to the
 * page number and size.
 */
package app.request;

import java.util.List;

/** One page of the account's deposit records, with the record screen's filter. */
public class RechargeListRequest {
    private int current;
    private int size;
    private List<String> rechargeTypeArray;
    private String startTime;
    private String endTime;

    public RechargeListRequest(int current, int size, RechargeRecordRequest filter) {
        this.current = current;
        this.size = size;
        // A null filter leaves the types and both times null, so only paging is set; otherwise the
        // type list is shared by reference with the filter.
        if (filter != null) {
            this.rechargeTypeArray = filter.getRechargeTypeArray();
            this.startTime = filter.getStartTime();
            this.endTime = filter.getEndTime();
        }
    }
}
