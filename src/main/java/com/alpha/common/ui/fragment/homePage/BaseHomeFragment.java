/*
 * Abstract base for home-page fragments: subclasses refresh data and check lottery status by code,
 * and getPresenter returns null unless overridden.
 */
package com.alpha.common.ui.fragment.homePage;

import base.BaseFragment;

public abstract class BaseHomeFragment extends BaseFragment {

    public HomePresenter getPresenter() {
        return null;
    }

    public abstract void refreshData();
    public abstract Boolean checkLotteryStatus(String code);
}
