/*
 * Splash presenter contract: init starts its work, alongside BasePresenter's members.
 */
package com.alpha.book.ui.activity;

import core.BasePresenter;

public interface SplashPresenter extends BasePresenter {
    void init();
}
