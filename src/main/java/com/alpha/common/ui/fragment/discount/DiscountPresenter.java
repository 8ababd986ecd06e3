/*
 * Presenter contract with one call that fetches the configuration list.
 */
package com.alpha.common.ui.fragment.discount;

import core.BasePresenter;

public interface DiscountPresenter extends BasePresenter {
    void loadConfig();
}
