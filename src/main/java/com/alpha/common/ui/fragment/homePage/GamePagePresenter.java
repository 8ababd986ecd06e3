/*
 * Presenter contract that asks for a game page by id.
 */
package com.alpha.common.ui.fragment.homePage;

import core.BasePresenter;

public interface GamePagePresenter extends BasePresenter {
    void loadPage(String gameId);
}
