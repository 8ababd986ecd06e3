package com.alpha.common.ui.activity.personalCenter.gift;

import com.alpha.origin.entity.personal.GiftGroup;
import com.alpha.origin.entity.personal.GiftItem;

import java.util.List;

/**
 * Callbacks into the gift list screen; updateGifts also carries the empty state of total 0, an
 * empty list and zero amounts.
 */
public interface GiftView {
    void updateGifts(int total, List<GiftGroup> data, double userPrize, double userBetting, double userRecharge, boolean showLoading);
    void setTotalPrize(double prize);
    void setTotalBetting(double betting);
    void setTotalRecharge(double recharge);
    void resetPrizes();
    void markClaimed(int pos);
    void showGiftItems(int pos, List<GiftItem> data);
}
