package com.alpha.book.ui.fragment.homepagev2;

import tab.TabPageFragment;

import event.BalanceChangeEvent;
import event.CheckedChangeEvent;
import event.LineSwitchEvent;
import event.LoginEvent;
import event.RelinkEvent;
import event.UnreadEvent;

/**
 * Home tab of MainActivityDF, with the calls the main screen forwards to it. The home centre page
 * (HomeCenterFragment) does this job; until it is in the build the tab shows its title.
 */
public class HomepageFragment extends TabPageFragment {

    /** What the home tab tells its main screen. */
    public interface HomeCallback {
        void onVisibleChanged(boolean isVisible);

        void onRefreshRequested();

        void onTextChanged(String query);

        void onExtraToggle(boolean isExpanded);

        void onStateChanged(boolean hasPending, boolean hasWithdraw);

        void onApkReady(String path);
    }

    private HomeCallback listener;

    public HomepageFragment() {
        super(com.alpha.book.R.string.tab_home);
    }

    public void setListener(HomeCallback listener) {
        this.listener = listener;
    }

    public void showFundDialog() {
    }

    public void onBalanceChange(BalanceChangeEvent event) {
    }

    public void onCheckedChange(CheckedChangeEvent event) {
    }

    public void onLineSwitchChange(LineSwitchEvent event) {
    }

    public void onLoginEvent(LoginEvent event) {
    }

    public void onLogoutEvent() {
    }

    public void onNoticeBadgeChange(UnreadEvent event) {
    }

    public void onRelinkEvent(RelinkEvent event) {
    }

    public void onVersionNotify() {
    }
}
