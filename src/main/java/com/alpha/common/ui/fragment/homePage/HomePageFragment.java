package com.alpha.common.ui.fragment.homePage;

import tab.TabPageFragment;

/**
 * The home page, with the callback its host screen implements. Until the home centre page is in
 * the build it shows its title.
 */
public class HomePageFragment extends TabPageFragment {

    /** What the page tells its host: loading finished, text changed, a message to show. */
    public interface HomePageCallback {
        void onLoadFinished();

        void onTextChanged(String text);

        void onShowMessage(String text);
    }

    public HomePageFragment() {
        super(com.alpha.book.R.string.tab_home);
    }
}
