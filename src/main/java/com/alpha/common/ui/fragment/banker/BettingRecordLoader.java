/*
 * Two calls a presenter must accept: loadRecords, with the search filters and paging values, and
 * onDestroy.
 */
package com.alpha.common.ui.fragment.banker;

/** What the banker room's betting-record page asks of its presenter. */
public interface BettingRecordLoader {

    /**
     * Loads one page of the records with the status keyword and the buy-time range; houseId is the
     * page's targetId and lotteryId its room.
     */
    void loadRecords(String keyword, String startTime, String endTime, String houseId, String lotteryId, int pageIndex, int pageSize, boolean isLoadMore);

    void onDestroy();
}
