/*
 * Lists the callbacks through which the presenter pushes results into a withdraw screen. Notices
 * arrive as ready SpannableStringBuilder texts, so the view only displays them.
 */
package app.wallet;

import android.text.SpannableStringBuilder;

import com.alpha.origin.entity.homepage.BalanceInfo;
import com.alpha.origin.entity.homepage.BankAccount;
import com.alpha.origin.entity.homepage.DigiccyInfo;
import com.alpha.origin.entity.homepage.UserProfile;
import com.alpha.origin.entity.homepage.WithdrawConfig;

import java.util.List;

/**
 * The withdraw screens as {@link WithdrawPresenter2} sees them: balance, profile, the notices it
 * builds (daily count left, turnover or time-window tip, fee rate, fee and actual amount), the
 * payout accounts of the chosen channel and the end of a withdrawal.
 */
public interface WithdrawView {

    void showBalance(BalanceInfo balanceInfo);

    void showUserProfile(UserProfile userProfile);

    void showRemainingTimes(SpannableStringBuilder text);

    void showWithdrawTip(boolean show, SpannableStringBuilder tip);

    void showPoundageRate(String rate);

    void showPaymentList(List<BankAccount> accounts, WithdrawConfig config);

    /**
     * The crypto form of showPaymentList: besides the accounts and config, it also takes the coin
     * list and verifyDigiccy.
     */
    void showDigiccyList(List<BankAccount> accounts, List<DigiccyInfo> digiccyInfos, String verifyDigiccy, WithdrawConfig config);

    void resetPaymentList(List<BankAccount> accounts);

    /**
     * The fee comes as styled text while actualAmount is a plain double, so the view formats the
     * amount itself.
     */
    void showActualAmount(SpannableStringBuilder fee, double actualAmount);

    void showExchangeRate(float rate);

    void onWithdrawSuccess();
}
