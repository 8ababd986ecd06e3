package com.alpha.book.ui.fragment.homePage;

import com.alpha.book.ui.fragment.homepagev2.HomeCenterFragment;

import event.BalanceChangeEvent;
import event.CheckedChangeEvent;
import event.LineSwitchEvent;
import event.LoginEvent;
import event.NoticeBadgeEvent;
import event.RelinkEvent;

/**
 * Home tab of MainActivityX, with the calls the main screen forwards to it: the home centre page
 * (homepagev2.HomeCenterFragment) does this job.
 */
public class HomeFragment extends HomeCenterFragment {

    /** What the home tab tells its main screen. */
    public interface HomeCallback {
        void onTabVisibilityChanged(boolean hideAll);

        void onRefreshRequested();

        void onNetworkChanged(boolean isConnected, boolean isWifi);

        void onForegroundChanged(boolean isForeground);

        void onApkDownloaded(String filePath);

        void onApkDownloadFailed(String errorMessage);
    }

    private HomeCallback callback;

    public void setCallback(HomeCallback callback) {
        this.callback = callback;
    }

    /** Asks the main screen to rebuild the page on show. */
    public void refreshHome() {
        if (callback != null && isAdded()) {
            callback.onRefreshRequested();
        }
    }

    public void onBalanceChange(BalanceChangeEvent event) {
    }

    public void onCheckedChange(CheckedChangeEvent event) {
    }

    public void onLineSwitchChange(LineSwitchEvent event) {
        refreshHome();
    }

    public void onLoginChanged(LoginEvent event) {
        refreshHome();
    }

    public void onLogout() {
        refreshHome();
    }

    public void onNoticeBadgeChanged(NoticeBadgeEvent event) {
    }

    public void onRelinkEvent(RelinkEvent event) {
        refreshHome();
    }

    public void onVersionNotify() {
    }
}
