package com.alpha.common.ui.fragment.homePage;

/** The home pages' presenter, as homepage.HomePresenter. */
public interface HomePresenter extends homepage.HomePresenter {
}
