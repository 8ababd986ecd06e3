package bank;

import event.BalanceChangeEvent;
import event.LoginEvent;
import event.LogoutEvent;

import tab.TabPageFragment;

/** Bank tab of the Gold build's main screen, with the calls the main screen forwards to it. */
public class BankFragment extends TabPageFragment {

    public BankFragment() {
        super(com.alpha.book.R.string.bank_tab_title);
    }

    public void refreshBankList() {
    }

    public void refreshBankCards() {
    }

    public void onAddBankEvent() {
        refreshBankCards();
    }

    public void onBalanceChange(BalanceChangeEvent event) {
    }

    public void onLoginEvent(LoginEvent event) {
        refreshBankList();
    }

    public void onLogoutEvent(LogoutEvent event) {
    }
}
