package com.alpha.common.ui.activity.personalCenter.gift;

import com.alpha.origin.entity.personal.GiftGroup;
import com.alpha.origin.entity.personal.GiftItem;

import java.util.List;

/**
 * Callbacks into the gift list screen; onGiftsLoaded also carries the empty state of total 0, an
 * empty list and zero amounts.
 */
public interface GiftView {
    void onGiftsLoaded(int total, List<GiftGroup> data, double userPrize, double userBetting, double userRecharge, boolean showLoading);
    void setBalance(double prize);
    void setTotalAmount(double betting);
    void setTotalLabel(double recharge);
    void showSuccessDialog();
    void decrementUnget(int pos);
    void onChildListLoaded(int pos, List<GiftItem> data);
}
