/*
 * Extends BasePresenter with a no-data call and an error-message callback.
 */
package com.alpha.common.ui.fragment.homePage;

import core.BasePresenter;

public interface HomeLotteryView extends BasePresenter {
    void onNoData();

    void showError(String error);
}
