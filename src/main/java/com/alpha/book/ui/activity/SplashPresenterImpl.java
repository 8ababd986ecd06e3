/*
 * Keeps its view only until onDestroy clears it, and never keeps the context it is given.
 */
package com.alpha.book.ui.activity;

import android.content.Context;

/**
 * Splash presenter. The splash screen's own timer leads to the main screen; init() has no start
 * work of its own to run before that, and onDestroy lets go of the screen.
 */
public class SplashPresenterImpl implements SplashPresenter {
    private SplashView view;

    public SplashPresenterImpl(Context context, SplashView view) {
        this.view = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void onDestroy() {
        // Dropping the reference lets the destroyed screen be freed, so any later use of view must
        // allow for null.
        view = null;
    }
}
