/*
 * Pairs the lifecycle calls a presenter must receive with its three requests. Default bodies
 * forward the alternate names to those requests, so an implementer writes each request only once.
 */
package com.alpha.common.ui.activity.promotion;

import android.os.Bundle;

/**
 * What the promotion screens ask of their presenter: the category config, one page of promotions
 * and the category (plat type) the pages are filtered by. The screens call these under their own
 * names; each such name leads to the same request.
 */
public interface PromotionController {

    void onCreate(Bundle savedState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void loadConfig();

    void loadPromotions(int page, int size, boolean loadMore);

    void setPlatType(String platType);

    /**
     * Only onCreate has an alias; the other lifecycle calls are reached under their own names
     * alone.
     */
    default void init(Bundle savedState) {
        onCreate(savedState);
    }

    default void loadCategories() {
        loadConfig();
    }

    default void loadPage(int page, int size, boolean loadMore) {
        loadPromotions(page, size, loadMore);
    }

    /**
     * setCode and selectCategory both end in setPlatType, so either name changes the same filter.
     */
    default void setCode(String code) {
        setPlatType(code);
    }

    default void selectCategory(String code) {
        setPlatType(code);
    }
}
