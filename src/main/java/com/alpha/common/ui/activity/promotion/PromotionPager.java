/*
 * Every method has an empty default, so a screen overrides only the callbacks it uses. The two
 * calls the presenter makes fan out to the other names.
 */
package com.alpha.common.ui.activity.promotion;

import com.alpha.origin.entity.homepage.PromotionItem;

import java.util.List;

/**
 * The screen told by PromotionPresenter. A page of promotions arrives as updateList and the config
 * as onConfigLoaded; each screen takes them under the name it implements.
 */
public interface PromotionPager {

    default void onPromotionsLoaded(int total, List<PromotionItem> items, boolean loadMore) {
    }

    default void onPageLoaded(int total, List<PromotionItem> items, boolean loadMore) {
    }

    default void onLoadFailed() {
    }

    default void showCategoryPopup() {
    }

    /**
     * Both names are called in turn with the same arguments, so a screen that overrides both
     * receives the same page twice.
     */
    default void updateList(int total, List<PromotionItem> items, boolean loadMore) {
        onPromotionsLoaded(total, items, loadMore);
        onPageLoaded(total, items, loadMore);
    }

    /**
     * Does nothing beyond asking the screen to show its category popup.
     */
    default void onConfigLoaded() {
        showCategoryPopup();
    }
}
