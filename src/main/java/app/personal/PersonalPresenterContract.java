/*
 * The calls the personal centre pages may make. Several pairs name one action twice, and in
 * PersonalPresenter each second name forwards to the first. The cash and digital balance accessors
 * reach the combined and user notice counts. onDestroy ends the presenter's work.
 */
package app.personal;

import app.request.SignInRequest;

/** What the personal centre pages ask of PersonalPresenter. */
public interface PersonalPresenterContract {

    void sign();

    void signIn();

    void requestSignInfo(SignInRequest request);

    void loadSignCalendar(SignInRequest request);

    boolean isSignedToday();

    void loadUserInfo();

    void refreshProfile();

    void refresh();

    void openWithdraw();

    void openHelp();

    void logout();

    void notifyUnread(int count);

    void syncUnread(int count);

    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void setPollingEnabled(boolean enabled);

    int getCashBalance();

    void setCashBalance(int count);

    int getDigitalBalance();

    void setDigitalBalance(int count);

    int getCombinedNoticeCount();

    void setCombinedNoticeCount(int count);

    int getUserNoticeCount();

    void setUserNoticeCount(int count);

    void onDestroy();
}
