/*
 * Presenter for the platform home page; the page calls refreshView once after creating it.
 */
package com.alpha.common.ui.fragment.homePage;

import core.BasePresenter;

public interface HomePageView2 extends BasePresenter {
    void refreshView();
}
