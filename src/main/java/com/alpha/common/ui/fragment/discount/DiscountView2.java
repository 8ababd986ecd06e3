/*
 * Callback that receives a loaded page of courtesy groups, their total count, the user's three
 * sums and the caller's scroll flag.
 */
package com.alpha.common.ui.fragment.discount;

import com.alpha.origin.entity.personal.GiftGroup;

import java.util.List;

//總優惠
public interface DiscountView2 {
    void onCourtesyListLoaded(int total, List<GiftGroup> couList
            , double userTotalPrize
            , double userTotalBetting
            , double userTotalRecharge
            , boolean isLoadMoreViaScroll
    );
}
