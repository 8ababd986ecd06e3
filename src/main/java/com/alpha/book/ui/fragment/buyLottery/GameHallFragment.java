package com.alpha.book.ui.fragment.buyLottery;

import tab.TabPageFragment;

import event.RefreshEvent;

/**
 * Game-hall tab of MainActivityDF. The game platform page (homePage.HomePageGameFragment) does
 * this job; until it is in the build the tab shows its title.
 */
public class GameHallFragment extends TabPageFragment {
    private boolean pageVisible;

    public GameHallFragment() {
        super(com.alpha.book.R.string.tab_game_hall);
    }

    /** The main screen says whether this tab is the one on show. */
    public void setPageVisible(boolean visible) {
        pageVisible = visible;
    }

    public void onRefreshEvent(RefreshEvent event) {
    }

    public void onNetworkChanged() {
    }

    public void onSearchText(String query) {
    }
}
