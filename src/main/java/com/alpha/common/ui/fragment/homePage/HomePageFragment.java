/*
 * Reuses HomeFragment unchanged in this package and adds the HomePageCallback interface, which the
 * host screen implements to hear loading, text and message events.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.book.ui.fragment.homePage.HomeFragment;

/**
 * The home page of the chat build, with the callback its host screen implements: the home page
 * that runs HomePagePresenter (HomeFragment).
 */
public class HomePageFragment extends HomeFragment {

    /** What the page tells its host: loading finished, text changed, a message to show. */
    public interface HomePageCallback {
        void onLoadFinished();

        void onTextChanged(String text);

        void onShowMessage(String text);
    }
}
