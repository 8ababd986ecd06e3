/*
 * Hands one loaded page of order rows back to the caller that asked for it, in a single call.
 */
package com.alpha.common.ui.fragment.chat;

import java.util.List;

import model.LotteryOrderItem;

/** Receives one page of the betting list: the server total, the rows and whether they append. */
public interface BettingListCallback {

    void onBettingListLoaded(int total, List<LotteryOrderItem> entities, boolean loadMore);
}
