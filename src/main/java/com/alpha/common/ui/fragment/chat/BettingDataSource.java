/*
 * Contract for requesting one page of betting records filtered by status, time range and lottery.
 */
package com.alpha.common.ui.fragment.chat;

import core.BasePresenter;

public interface BettingDataSource extends BasePresenter {

    void fetchBettingList(String status, String startTime, String endTime, String lotteryId,
                          int currentPage, int pageSize, boolean loadMore);
}
