package com.alpha.common.ui.fragment.banker;

import java.util.List;

import model.LotteryOrderItem;

/** The banker room's betting-record page as its presenter sees it. */
public interface BettingRecordView {

    /** total is the server's count over all pages; plus says the page is appended. */
    void onRecordsLoaded(int total, List<LotteryOrderItem> records, boolean plus);
}
