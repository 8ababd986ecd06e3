/*
 * Callbacks a promotion list screen implements: hide loading, show top gift items, a banner
 * adapter and grouped records, and trigger a request.
 */
package com.alpha.common.ui.activity.promotion;

import app.adapter.RateAdapter;
import com.alpha.origin.entity.personal.GiftItem;
import com.alpha.origin.entity.personal.GiftGroup;

import java.util.List;

public interface PromotionListView {

    void hideLoading();

    void showTopList(List<GiftItem> items);

    void showBanner(RateAdapter adapter);

    void showRecordList(List<GiftGroup> items);

    void request();
}
