/*
 * Holds one page of bet records as answered: the total across all pages and the list for this
 * page.
 */
package model;

import java.util.List;

/** A page of the user's bet records: the total count and this page's bets. */
public class BettingListResponse {

    /**
     * Counts all records, so it can exceed this page's list size.
     */
    private int total;
    private List<LotteryOrderItem> bettingInfoList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<LotteryOrderItem> getBettingInfoList() {
        return bettingInfoList;
    }

    public void setBettingInfoList(List<LotteryOrderItem> bettingInfoList) {
        this.bettingInfoList = bettingInfoList;
    }
}
