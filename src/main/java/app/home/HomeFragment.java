package app.home;

import tab.TabPageFragment;

import event.BalanceChangeEvent;
import event.LoginEvent;
import event.LogoutEvent;
import event.NoticeBadgeEvent;

/**
 * "Mine" tab of MainActivityChat. The personal centre page (app.personal.PersonalCenterFragment2)
 * does this job; until it is in the build the tab shows its title.
 */
public class HomeFragment extends TabPageFragment {

    public HomeFragment() {
        super(com.alpha.book.R.string.tab_mine);
    }

    public void refresh(boolean force) {
    }

    public void onBalanceChange(BalanceChangeEvent event) {
    }

    public void onLoginEvent(LoginEvent event) {
    }

    public void onLogoutEvent(LogoutEvent event) {
    }

    public void onBalanceDeducted(NoticeBadgeEvent event) {
    }
}
