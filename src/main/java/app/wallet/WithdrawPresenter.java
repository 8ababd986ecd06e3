/*
 * Defines the calls withdraw screens make on their presenter, plus default methods that map the
 * names other screens use onto that core set. The defaults only forward, so an implementation
 * overrides the core methods and every alias follows; overriding an alias alone would make it act
 * differently from its core method. Two defaults chain calls: loadWithdrawInfo(boolean) loads the
 * balance and then the payment methods, and reloadWithdrawInfo loads the balance and then the code
 * quantity.
 */
package app.wallet;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import androidx.annotation.ColorRes;

import app.request.WithdrawRequest;

import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.entity.personal.LutfcWebInfo;

import core.BasePresenter;

/**
 * What the withdraw screens ask of their presenter ({@link WithdrawPresenter2}): load balance,
 * profile, withdrawal config and exchange rate, work out the fee on the typed amount, submit.
 */
public interface WithdrawPresenter extends BasePresenter {

    void setToken(String token);

    void setBalanceFlag(boolean balanceFlag);

    void loadHomepage();

    void loadUserProfile(boolean hideLoading);

    void loadWithdrawInfo(String withdrawWay);

    void loadPaymentMethods(boolean hideLoading);

    void loadCodeQuantity();

    /**
     * Takes the amount as raw Editable text; setAmount forwards here, and setAmountFilled(false)
     * passes an empty builder to clear the fee and actual amount.
     */
    void onAmountChanged(Editable s);

    LutfcWebInfo getUserInfo();

    void setTextColor(@ColorRes int textColor);

    boolean isDigiccyEnabled();

    void setDigiccyEnabled(boolean digiccyEnabled);

    WithdrawConfig getWithdrawInfo();

    double getRechargeQuantity();

    double getPlayQuantity();

    double getPlayQuantityNew();

    double getConvertedRecharge();

    double getConvertedPlayNew();

    double getConvertedPlay();

    void setRate(double rate);

    void loadExchangeRate();

    void submitWithdraw(WithdrawRequest request);

    /**
     * Builds the styled text from the rate, amounts and symbol the caller passes in, not from
     * presenter state, so the caller must supply the current rate.
     */
    SpannableStringBuilder buildInsufficientText(Context context, double exchangeRate, double verifyAmount, double rebateAmount, String currencySymbol);

    // The same calls under the names the crypto withdraw screen uses.

    default void setAmount(Editable s) {
        onAmountChanged(s);
    }

    default LutfcWebInfo getCashLimit() {
        return getUserInfo();
    }

    default void setExchangeRate(double rate) {
        setRate(rate);
    }

    default void loadBalance() {
        loadHomepage();
    }

    default void refresh(boolean hideLoading) {
        loadUserProfile(hideLoading);
    }

    default void loadAccounts(String withdrawWay) {
        loadWithdrawInfo(withdrawWay);
    }

    default void setThemeColor(@ColorRes int textColor) {
        setTextColor(textColor);
    }

    default void setDigitalMode(boolean digiccyEnabled) {
        setDigiccyEnabled(digiccyEnabled);
    }

    // The same calls under the names the chat-mode withdraw fragment uses.

    default void setDigiccyMode(boolean digiccyEnabled) {
        setDigiccyEnabled(digiccyEnabled);
    }

    default double getRecharge() {
        return getRechargeQuantity();
    }

    /** The currency the requests carry in their headers (see {@link #setToken}). */
    default void setCurrencyCode(String currencyCode) {
        // Forwards to setToken, so the value set here replaces any token set before; calling both
        // keeps only the later value.
        setToken(currencyCode);
    }

    default void refreshExchangeRate() {
        loadExchangeRate();
    }

    /** Balance, then the payout accounts of every channel with their config. */
    default void loadWithdrawInfo(boolean hideLoading) {
        // The balance is asked for first, then the accounts with their config. hideLoading goes
        // only to the accounts call, since loadHomepage takes no flag.
        loadHomepage();
        loadPaymentMethods(hideLoading);
    }

    /** Balance and the turnover/daily-count notices again, keeping the accounts already shown. */
    default void reloadWithdrawInfo() {
        // Unlike loadWithdrawInfo(boolean), this never calls loadPaymentMethods, so the accounts
        // already on screen stay as they are.
        loadHomepage();
        loadCodeQuantity();
    }

    /** An amount no longer filled in clears the fee and actual amount shown. */
    default void setAmountFilled(boolean filled) {
        if (!filled) {
            // An empty SpannableStringBuilder is an Editable of length zero, so onAmountChanged
            // sees the same input as a cleared field. A true flag does nothing here.
            onAmountChanged(new android.text.SpannableStringBuilder());
        }
    }

    /** The requests show no loading indicator here (ApiCallback only keeps the flag), so none is left to close. */
    default void dismissLoading() {
    }
}
