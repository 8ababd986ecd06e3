/*
 * Callback SplashActivity implements and hands to its presenter; navigateToMain opens the main
 * screen.
 */
package com.alpha.book.ui.activity;

public interface SplashView {
    void navigateToMain();
}
