/*
 * Contract for a promotion screen, extending BasePresenter with calls to show messages, errors,
 * price details and paging info, and report activity.
 */
package com.alpha.common.ui.activity.promotion;

import core.BasePresenter;

public interface PromotionView extends BasePresenter {

    void showMessage(String message);

    void showError(String error);

    void showSuccess(String message);

    void showPromotionDetail(String originalPrice, String discountPrice, String payPrice, String singleMonth);

    void showPageInfo(int page, int total);

    boolean isActive();

}
