/*
 * Adapts PersonalCenterFragment2 to the tab's callback names: refresh and onBalanceDeducted
 * forward straight to loadUserData and onWithdrawEvent.
 */
package app.home;

import app.personal.PersonalCenterFragment2;

import event.NoticeBadgeEvent;

/**
 * "Mine" tab of MainActivityChat: the personal centre page (app.personal.PersonalCenterFragment2),
 * under the names the chat main screen calls it by. Balance, login and logout go to the page's own
 * handlers of those names.
 */
public class HomeFragment extends PersonalCenterFragment2 {

    /** The tab was tapped: the member's data is loaded. */
    public void refresh(boolean force) {
        // force is passed through unchanged, and its effect is decided inside loadUserData.
        loadUserData(force);
    }

    /** A withdrawal or read notice lowered the unread counts. */
    public void onBalanceDeducted(NoticeBadgeEvent event) {
        onWithdrawEvent(event);
    }
}
