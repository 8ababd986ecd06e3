/*
 * Forwards the DF main screen's calls to HomeFragment's own steps and turns event types into the
 * ones the parent takes where they differ.
 */
package com.alpha.book.ui.fragment.homepagev2;

import com.alpha.book.ui.fragment.homePage.HomeFragment;

import event.LoginEvent;
import event.NoticeBadgeEvent;
import event.UnreadEvent;

/**
 * Home tab of MainActivityDF: the home page (HomeFragment, which runs HomePagePresenter), under
 * the names the DF main screen calls it by.
 */
public class HomepageFragment extends HomeFragment {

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

    public void setListener(HomeCallback listener) {
        this.listener = listener;
    }

    /** The home tab was tapped: its data is loaded again. */
    public void showFundDialog() {
        // Only loads the home data again; no dialog is shown.
        refreshHome();
    }

    public void onLoginEvent(LoginEvent event) {
        // Takes the parent's login path, so the home data and the presenter's list both load
        // again.
        onLoginChanged(event);
    }

    public void onLogoutEvent() {
        onLogout();
    }

    public void onNoticeBadgeChange(UnreadEvent event) {
        // The unread count is copied into a new NoticeBadgeEvent so the parent's badge handling
        // applies, e.g. 0 unread hides the badge.
        NoticeBadgeEvent badge = new NoticeBadgeEvent();
        badge.setCount(event.getCount());
        onNoticeBadgeChanged(badge);
    }
}
