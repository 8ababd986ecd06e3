/*
 * Reuses the withdraw page as a tab. It reloads its data on balance, login and card-binding
 * events, while a logout only resets the input. onHiddenChanged posts the visibility call when the
 * tab comes into view.
 */
package bank;

import app.recharge.WithdrawFragment;

import event.BalanceChangeEvent;
import event.LoginEvent;
import event.LogoutEvent;

/**
 * Bank tab of the Gold build's main screen: the withdraw page (app.recharge.WithdrawFragment) with
 * the payout accounts (bank cards) the member binds. The bind screens it opens answer the main
 * screen (request codes 1, 3, 101 and 2), which hands the results back here.
 */
public class BankFragment extends WithdrawFragment {

    /** A card bound from a bind screen that started from the phone step (request code 2): the accounts load again. */
    public void refreshBankCards() {
        loadData();
    }

    public void onBalanceChange(BalanceChangeEvent event) {
        loadData();
    }

    public void onLoginEvent(LoginEvent event) {
        loadData();
    }

    public void onLogoutEvent(LogoutEvent event) {
        resetInputState();
    }

    /** The tab is shown: the member's balance and accounts load, once the page is on screen. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            // getView is checked first, since a hidden change can arrive when the fragment has no
            // view. Posting defers onUserVisible to the view's message queue, so it runs after the
            // current show step finishes rather than inside it.
            getView().post(() -> onUserVisible(true));
        }
    }
}
