/*
 * Withdrawal screen: the user picks one of their bound payout accounts, types an amount and a
 * four-digit fund password, and submits a WithdrawRequest through the presenter created in
 * initView. The presenter reports back through the WithdrawView callbacks here. showPaymentList
 * fills and filters the account grid, showBalance supplies the withdrawable balance,
 * showExchangeRate supplies the currency rate and showWithdrawTip sets the error state. The
 * fragment's fields carry the state those callbacks share with the input handlers, such as the
 * selected account id and type, the balance text, the currency rate and the digital-currency
 * limits. Every amount edit goes through AmountWatcher, which feeds the presenter, refreshes
 * converted totals and clamps the value. Tapping an unbound grid entry opens a binding screen
 * instead, and a local currency broadcast triggers a rate refresh.
 */
package app.recharge;

import app.captcha.AppUtils;
import app.captcha.ImageLoader;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.adapter.BankCardAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.WithdrawBinding;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.common.ui.activity.personalCenter.bindBankCard.BindBankCardActivity;
import com.alpha.common.ui.activity.personalCenter.bindBankCard.BindDigitalActivity;
import com.alpha.common.ui.activity.personalCenter.bindBankCard.BindPaymentActivity;
import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPasswordActivity;
import com.alpha.common.ui.activity.personalCenter.personalInfo.MyPhoneNumberActivity;
import com.alpha.common.ui.activity.takeCash.WithdrawAddAccountActivity;
import com.alpha.common.widget.gridPassword.GridPasswordView;
import com.alpha.origin.entity.homepage.BankAccount;
import com.alpha.origin.entity.homepage.BalanceInfo;
import com.alpha.origin.entity.homepage.CurrencyInfo;
import com.alpha.origin.entity.homepage.DigiccyInfo;
import com.alpha.origin.entity.homepage.UniversalBank;
import com.alpha.origin.entity.homepage.UserProfile;
import com.alpha.origin.entity.homepage.WithdrawConfig;

import app.wallet.WithdrawPresenter;
import app.wallet.WithdrawPresenter2;
import app.wallet.WithdrawView;

import core.AppConfig;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.request.WithdrawRequest;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.PasswordEncoder;
import utils.CurrencyUtils;
import util.ToastUtils;

import dialog.RealNameDialogFragment;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jakewharton.rxbinding4.view.RxView;

/**
 * Implements WithdrawView so the presenter can push results back, and ItemClickListener so taps in
 * BankCardAdapter land in onItemClick; selectDefaultBank also calls onItemClick directly to apply
 * the first usable account.
 */
public class WithdrawFragment extends BaseBindingFragment<WithdrawBinding> implements WithdrawView, ItemClickListener {
    /**
     * Filled from the withdraw config in showPaymentList and passed to BindBankCardActivity as the
     * "data" extra; it is replaced only when the config carries a non-empty list, so an empty list
     * keeps the previous entries.
     */
    private ArrayList<UniversalBank> internatBankList;
    /**
     * Used to attach payment images to accounts by universal type in showPaymentList and
     * showBankPicker, and passed to BindPaymentActivity; the same non-empty replacement rule as
     * internatBankList applies.
     */
    private ArrayList<UniversalBank> universalList;
    /**
     * Set only by showBalance while the fragment is shown; refreshBalanceView reads its
     * withdrawable amount.
     */
    private BalanceInfo balance;
    /**
     * Mirrors the visibility of the withdraw tip set through showWithdrawTip; while true,
     * isSubmitEnabled refuses submission and showErrorTip may rewrite the tip text.
     */
    private boolean hasError = false;

    /**
     * True only when the config's account message flag is exactly "1"; forwarded as the "code"
     * extra when a bank card is bound.
     */
    private boolean accountMsgEnabled = false;

    /**
     * Set once a non-empty account list is shown with a login token; onUserVisible then calls
     * reloadWithdrawInfo instead of loadWithdrawInfo and skips the fund-password prompt.
     * showBalance, onAddBankEvent, resetInputState and clearReloadFlag clear it.
     */
    private boolean needsReload = false;

    private BankCardAdapter adapter;
    /**
     * Type code of the chosen account ("00" to "04"), set in onItemClick; "03" switches the
     * watcher, the clamp and the submission to the digital-currency rules.
     */
    private String selectedType;
    /**
     * Time of the last accepted dialog confirm; onDialogConfirm ignores taps within 1000 ms of it,
     * and zero means no tap has been accepted yet.
     */
    private long lastClickTime;
    /**
     * Marks that the balance currently shows its converted form, so onBalanceTouch restores the
     * base-currency text only once per long press.
     */
    private boolean isLongPressed = false;

    /**
     * Rebuilt on every showBankPicker call and kept so the custom layout's confirm and cancel
     * buttons can reach the live picker.
     */
    private OptionsPickerView<BankAccount> picker;

    /**
     * Rate of the chosen digital-currency account, multiplied with the entered coin count to give
     * tvDigiccyTotal; stays zero until updateRateForBank sees a positive rate.
     */
    private double exchangeRate;
    /**
     * Picker group: "0" for type "00", "1" for "03", "2" for "04"; onItemClick sets it,
     * showBankPicker and onBankSelected switch on it, and types "01"/"02" leave it unchanged.
     */
    private String bankKind;

    /**
     * Rate between the selected and base currency, seeded from AppConfig in onCreate and replaced
     * by showExchangeRate; converted text multiplies by it and the balance clamp divides by it.
     */
    private float currencyRate;
    /**
     * Symbol shown beside the amount; when empty, updateConvertedAmount labels the amount with the
     * selected currency name instead of currencyCode.
     */
    private String currencyIcon;
    /**
     * Currency code written into the converted text; set in onCreate and again by each currency
     * broadcast.
     */
    private String currencyCode;
    /**
     * Withdrawable balance as formatted text, parsed back to a number by clampAmountToLimit and
     * updateRateForBank; stays "0" until refreshBalanceView sees a positive balance.
     */
    private String balanceText = "0";
    /**
     * Coin-count limits as 4-decimal strings from updateRateForBank: the max and min are the fee
     * limits converted through currencyRate and exchangeRate, and maxBalanceAmount is the balance
     * expressed in coins.
     */
    private String maxDigiccyAmount;
    private String minDigiccyAmount;
    private String maxBalanceAmount;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private CurrencyReceiver currencyReceiver;

    /**
     * User bank id sent with the request; an empty or null value disables submission. onItemClick,
     * the picker and selectDefaultBank set it.
     */
    private String selectedBankId;

    /**
     * Server flag from showDigiccyList, true for "1"; onItemClick combines it with
     * AppConfig.digiccyAuthEnabled to decide whether binding a coin account needs the phone and
     * real-name step.
     */
    private boolean digiccyAuthOn = false;
    /**
     * True when the config's real-name flag is "1"; passed as the "name" extra to the binding
     * screens and to the real-name dialog.
     */
    private boolean isRealNameVerified = false;

    /**
     * Supported coin list from the config; the same instance goes to the binding screens and is
     * refreshed only when the config list is non-empty.
     */
    private final ArrayList<DigiccyInfo> digiccyInfos = new ArrayList<>();
    private WithdrawPresenter presenter;

    /**
     * Last dialog built by showBindDialog; the dialog's own buttons dismiss it through this
     * reference.
     */
    private AlertDialog alertDialog;

    /**
     * Attached to etAmount in initView; only afterTextChanged does any work.
     */
    private class AmountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Order matters: the presenter and the converted line see the raw edit first, then the
            // button style, then the clamp, which may call setText and so re-enter this method
            // once with the capped value.
            handleAmountInput(s);
            updateSubmitStyle();
            clampAmountToLimit();

            // 用于更新数字货币计算后的金额
            try {
                // For type "03" the field holds a coin count, and the total is count times
                // exchangeRate to 2 decimals, e.g. 1.5 × 7.2 gives 10.80. Any parse failure is
                // only printed, leaving the previous total shown.
                if ("03".equals(selectedType) && !TextUtils.isEmpty(s.toString())) {
                    binding.tvDigiccyTotal.setText(MoneyUtils.formatDecimal(2, Double.parseDouble(binding.etAmount.getText().toString()) * exchangeRate));
                } else {
                    binding.tvDigiccyTotal.setText("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The conversion row appears only for non-"03" accounts with a non-empty amount whose
            // selected currency differs from the base one; theme and lite editions also require
            // the currency switch, otherwise the row keeps its state.
            if (DeviceUtils2.isThemeEdition(requireActivity()) || DeviceUtils2.isLiteEdition(requireContext())) {

                if (DeviceUtils2.isCurrencySwitchEnabled(requireContext())) {
                    ViewUtils.setVisible(binding.layoutConversion, !("03".equals(selectedType) || TextUtils.isEmpty(s.toString())) && !AppConfig.selectedCurrency.get(requireContext()).equals(AppConfig.baseCurrency.get(requireContext())));
                }
            } else {
                ViewUtils.setVisible(binding.layoutConversion, !("03".equals(selectedType) || TextUtils.isEmpty(s.toString())) && !AppConfig.selectedCurrency.get(requireContext()).equals(AppConfig.baseCurrency.get(requireContext())));
            }

        }
    }

    /**
     * Hands the raw edit to the presenter, which computes fees and tips and reports them through
     * the view callbacks, then refreshes the converted line.
     */
    private void handleAmountInput(Editable s) {
        presenter.onAmountChanged(s);
        updateConvertedAmount(s);
    }

    /**
     * Builds amount, label, "≈", amount × currencyRate to 2 decimals, then the base currency: 100
     * at rate 6.5 gives "100", the label, "≈650.00" and the base code. The label is currencyCode
     * when a symbol exists, else the selected currency name; empty or unparsable text clears the
     * line.
     */
    private void updateConvertedAmount(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            try {
                // Theme and lite editions skip the update entirely unless the currency switch is
                // enabled, leaving any earlier text in place.
                if (DeviceUtils2.isThemeEdition(requireActivity()) || DeviceUtils2.isLiteEdition(this.requireContext())) {
                    if (DeviceUtils2.isCurrencySwitchEnabled(this.requireContext())) {
                        if (!TextUtils.isEmpty(currencyIcon)) {
                            binding.tvConvertedAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s", s.toString(), currencyCode, MoneyUtils.formatDecimal(2, Double.parseDouble(s.toString()) * currencyRate), AppConfig.baseCurrency.get(requireContext())));
                        } else {
                            binding.tvConvertedAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s", s.toString(), AppConfig.selectedCurrency.get(requireContext()), MoneyUtils.formatDecimal(2, Double.parseDouble(s.toString()) * currencyRate), AppConfig.baseCurrency.get(requireContext())));

                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(currencyIcon)) {
                        binding.tvConvertedAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s", s.toString(), currencyCode, MoneyUtils.formatDecimal(2, Double.parseDouble(s.toString()) * currencyRate), AppConfig.baseCurrency.get(requireContext())));
                    } else {
                        binding.tvConvertedAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s", s.toString(), AppConfig.selectedCurrency.get(requireContext()), MoneyUtils.formatDecimal(2, Double.parseDouble(s.toString()) * currencyRate), AppConfig.baseCurrency.get(requireContext())));
                    }
                }
            } catch (Exception e) {
                binding.tvConvertedAmount.setText("");
                e.printStackTrace();
            }
        } else {
            binding.tvConvertedAmount.setText("");
        }
    }

    /**
     * Rewrites the amount when it exceeds what may be withdrawn; it returns at once without user
     * info or with a non-positive feeMax, and parse failures are printed, leaving the text
     * untouched.
     */
    private void clampAmountToLimit() {
        if (presenter.getUserInfo() == null || presenter.getUserInfo().getFeeMax() <= 0) {
            return;
        }

        double max = presenter.getUserInfo().getFeeMax();

        // This parse sits outside the guarded blocks below, so balanceText must hold a plain
        // number here.
        double balanceValue = Double.parseDouble(balanceText);

        // Coins: when the balance is below feeMax the cap is maxBalanceAmount (the balance in
        // coins), otherwise maxDigiccyAmount; after a rewrite the cursor moves to the end.
        if ("03".equals(selectedType)) {
            try {
                if (!TextUtils.isEmpty(binding.etAmount.getText())) {
                    if (balanceValue < max && (Double.parseDouble(binding.etAmount.getText().toString()) > Double.parseDouble(maxBalanceAmount))) {
                        binding.etAmount.setText(maxBalanceAmount);
                        binding.etAmount.setSelection(maxBalanceAmount.length());
                    } else if (Double.parseDouble(binding.etAmount.getText().toString()) > Double.parseDouble(maxDigiccyAmount) && !TextUtils.isEmpty(maxDigiccyAmount)) {
                        binding.etAmount.setText(maxDigiccyAmount);
                        binding.etAmount.setSelection(maxDigiccyAmount.length());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!TextUtils.isEmpty(binding.etAmount.getText())) {
                    // Balance converted into the entered currency by dividing by currencyRate,
                    // e.g. 1000 at rate 2 gives 500. With feeMax 800 an entry of 600 becomes
                    // "500"; when the balance exceeds feeMax, entries above feeMax become feeMax.
                    // Both caps drop the fraction through the int cast.
                    double balanceV = Double.parseDouble(balanceText) * Math.pow(currencyRate, -1);
                    if (balanceV < max && (Double.parseDouble(binding.etAmount.getText().toString()) > balanceV)) {
                        binding.etAmount.setText((int) balanceV + "");
                        binding.etAmount.setSelection(binding.etAmount.getText().length());
                    } else if (Double.parseDouble(binding.etAmount.getText().toString()) > max) {
                        String v = (int) max + "";
                        if (!TextUtils.isEmpty(v)) {
                            binding.etAmount.setText(v);
                            binding.etAmount.setSelection(v.length());
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the filter from presenter.isDigiccyEnabled(), so setDigiccyMode must run first, as
     * onItemClick does; setFilters replaces any earlier filter.
     */
    private void applyAmountFilter() {
        if (!presenter.isDigiccyEnabled()) {
            binding.etAmount.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterIntegerInput(source, start, end, dest, dstart, dend)});
        } else {
            binding.etAmount.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterDecimalInput(source, start, end, dest, dstart, dend)});
        }
    }

    /**
     * Enabled look (a skinned drawable on the theme edition) with white text when isSubmitEnabled
     * passes, otherwise the disabled drawable and colour; it runs after amount edits, password
     * completion and account selection.
     */
    private void updateSubmitStyle() {
        if (isSubmitEnabled()) {
            if (DeviceUtils2.isThemeEdition(requireContext())) {
                binding.btnSubmit.setBackgroundResource(R.drawable.submit_enabled_skin);
            } else {
                binding.btnSubmit.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.submit_enabled));
            }
            binding.btnSubmit.setTextColor(requireContext().getResources().getColor(R.color.white));

        } else {
            binding.btnSubmit.setBackgroundResource(R.drawable.submit_disabled);
            binding.btnSubmit.setTextColor(requireContext().getResources().getColor(R.color.textDisabled));
        }
    }

    /**
     * Submission needs an account id, a non-empty amount, a fund password of exactly 4 characters
     * and no visible withdraw tip; onWithdrawClick checks this again before building the request.
     */
    private boolean isSubmitEnabled() {
        if (TextUtils.isEmpty(selectedBankId)) return false;
        if (TextUtils.isEmpty(binding.etAmount.getText())) return false;
        if (TextUtils.isEmpty(binding.passwordView.getPassWord())) return false;
        if (binding.passwordView.getPassWord().length() != 4) return false;
        return !hasError;
    }


    /**
     * Event coordinates are relative to the view, so inside means 0 ≤ x ≤ measured width and 0 ≤ y
     * ≤ measured height; onBalanceTouch treats anything else as leaving the view.
     */
    private boolean isTouchInside(View v, MotionEvent event) {
        if (event.getX() < 0) {
            return false;
        }

        if (event.getY() < 0) {
            return false;
        }
        if (event.getX() > v.getMeasuredWidth()) {
            return false;
        }
        return event.getY() <= v.getMeasuredHeight();
    }

    /**
     * Integer mode: a "." or "0" typed into an empty field is dropped by returning "", so the
     * amount cannot begin with either; returning null accepts the input unchanged.
     */
    private static CharSequence filterIntegerInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.equals(".") || source.equals("0")) {

            if (dest.toString().length() == 0) {
                return "";
            }
        }
        return null;
    }

    /**
     * Decimal mode: a first "." or "0" becomes "0.". Once a point exists, input after it is
     * refused when the point and decimals already span more than 4 characters: "12.345" takes one
     * more digit, "12.3456" takes none, so at most 4 decimals. Input before the point passes.
     */
    private static CharSequence filterDecimalInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.equals(".") || source.equals("0")) {

            if (dest.toString().length() == 0) {
                return "0.";
            }
        }

        if (dest.toString().contains(".")) {
            int index = dest.toString().indexOf(".");
            if (dest.toString().substring(index).length() > 4 && dstart > index) {
                return "";
            }
        }
        return null;
    }

    /**
     * Guests get a toast. Users without a fund password get the set-password dialog, and only when
     * a login token exists; everyone else gets the grid keyboard. initView throttles this to one
     * click per second.
     */
    private void onVerifyClick(Object v) throws Exception {
        if (AppConfig.isGuest.get(requireContext())) {
            ToastUtils.show(R.string.guestNotAllowed, requireContext());
            return;
        }
        if (!AppConfig.hasFundPassword.get(requireContext())) {
            if (!TextUtils.isEmpty(AppConfig.token.get(requireContext()))) {
                showBindDialog(1, R.string.fundPasswordTitle, R.string.fundPasswordMessage);
            }
            return;
        }

        binding.passwordView.setKeyboardVisible(true);
        binding.passwordView.requestInputFocus();
    }

    /**
     * Same gate as onVerifyClick, bound to taps on the password grid itself.
     */
    private void onPasswordClick(Object v) throws Exception {
        if (AppConfig.isGuest.get(requireContext())) {
            ToastUtils.show(R.string.guestNotAllowed, requireContext());
            return;
        }
        if (!AppConfig.hasFundPassword.get(requireContext())) {
            if (!TextUtils.isEmpty(AppConfig.token.get(requireContext()))) {
                showBindDialog(1, R.string.fundPasswordTitle, R.string.fundPasswordMessage);
            }
            return;
        }
        binding.passwordView.setKeyboardVisible(true);
        binding.passwordView.requestInputFocus();
    }

    /**
     * Hides the grid keyboard first and does nothing more unless isSubmitEnabled passes.
     * Out-of-range amounts only show a toast with the limits; the presenter receives the request
     * only when the amount lies inside them.
     */
    private void onWithdrawClick(Object v) throws Exception {
        binding.passwordView.setKeyboardVisible(false);
        if (isSubmitEnabled()) {
            WithdrawRequest request = new WithdrawRequest();
            request.setUserBankId(selectedBankId);
            request.setPayPwd(PasswordEncoder.encode(binding.passwordView.getPassWord()));
            request.setType("0");
            request.setTakeType(selectedType);
            // Coins: the entry must lie within minDigiccyAmount to maxDigiccyAmount inclusive; the
            // fee sent is the displayed tvDigiccyTotal, and the coin count travels separately as
            // digiccyNum.
            if ("03".equals(selectedType)) {
                if (Double.parseDouble(binding.etAmount.getText().toString()) > Double.parseDouble(maxDigiccyAmount) || Double.parseDouble(binding.etAmount.getText().toString()) < Double.parseDouble(minDigiccyAmount)) {
                    ToastUtils.showText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.digiccyAmountRange), minDigiccyAmount, maxDigiccyAmount), requireContext());
                } else {
                    request.setTotalFee(binding.tvDigiccyTotal.getText().toString());
                    request.setDigiccyNum(binding.etAmount.getText().toString());
                    presenter.submitWithdraw(request);
                }
            } else if (Double.parseDouble(binding.etAmount.getText().toString()) > presenter.getUserInfo().getFeeMax() || Double.parseDouble(binding.etAmount.getText().toString()) < presenter.getUserInfo().getFeeMin()) {
                ToastUtils.showText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.withdrawAmountRange), String.valueOf(presenter.getUserInfo().getFeeMin()), String.valueOf(presenter.getUserInfo().getFeeMax())), requireContext());
            } else {
                request.setTotalFee(binding.etAmount.getText().toString());
                presenter.submitWithdraw(request);
            }
        }
    }

    /**
     * Shows the stored AppConfig balance divided by currencyRate with the currency symbol (700 at
     * rate 7 shows 100), swaps the tip to converted figures and tints the switch in the accent
     * colour. Returning true consumes the long press.
     */
    private boolean onBalanceLongPress(View v) {
        isLongPressed = true;
        try {
            binding.tvBalance.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", MoneyUtils.format(Double.parseDouble(AppConfig.balance.get(requireContext())) * Math.pow(AppConfig.currencyRate.get(requireContext()), -1)), AppConfig.currencySymbol.get(requireContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        showErrorTip(presenter.buildInsufficientText(requireContext(), presenter.getConvertedRecharge(), presenter.getConvertedPlayNew(), presenter.getConvertedPlay(), AppConfig.currencySymbol.get(requireContext())));
        binding.tvCurrencySwitch.setTextColor(AppUtils.getAttrAccentColor(requireContext()));
        if (binding.tvCurrencySwitch.getCompoundDrawables()[2] != null) {
            binding.tvCurrencySwitch.getCompoundDrawables()[2].setTint(AppUtils.getAttrAccentColor(requireContext()));
        }
        return true;
    }

    /**
     * Restores the base-currency balance, tip and colours when the finger lifts or moves outside
     * the view, but only after a long press converted them. Returning false lets long-click
     * detection keep receiving events.
     */
    private boolean onBalanceTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || !isTouchInside(v, event)) {
            if (isLongPressed) {
                isLongPressed = false;
//                恢复金额
                binding.tvBalance.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", AppConfig.balance.get(requireContext()), AppConfig.baseCurrencyUnit.get(requireContext())));
                showErrorTip(presenter.buildInsufficientText(requireContext(), presenter.getRecharge(), presenter.getPlayQuantityNew(), presenter.getPlayQuantity(), AppConfig.baseCurrencyUnit.get(requireContext())));
                binding.tvCurrencySwitch.setTextColor(ContextCompat.getColor(requireContext(), R.color.textNormal));
                if (binding.tvCurrencySwitch.getCompoundDrawables()[2] != null) {
                    binding.tvCurrencySwitch.getCompoundDrawables()[2].setTint(ContextCompat.getColor(requireContext(), R.color.textNormal));
                }
            }
        }
        return false;
    }

    /**
     * The picker opens only while ivMore is visible, which onItemClick allows when the current
     * kind has more than one bound account.
     */
    private void onSelectBankClick(View v) {
        if (ViewUtils.isVisible(binding.ivMore)) {
            showBankPicker(bankKind);
        }
    }


    private void onPickerCancel(View v) {
        picker.dismiss();
    }

    /**
     * returnData passes the current wheel position to the builder's select listener, which is
     * onBankSelected, before the picker closes.
     */
    private void onPickerConfirm(View v) {
        picker.returnData();
        picker.dismiss();
    }

    /**
     * Picker callback, where options1 indexes the list handed to the picker. Stores the chosen id,
     * shows icon and name for the current bankKind ("1" also refreshes the coin rate and limits),
     * masks the number, then refreshes the button.
     */
    private void onBankSelected(List<BankAccount> lotUserDigiccyList, int options1, int option2, int option3, View v) {
        selectedBankId = lotUserDigiccyList.get(options1).getUserBankId();
        switch (bankKind) {
            case "0":
                if (!TextUtils.isEmpty(lotUserDigiccyList.get(options1).getImgUrl())) {
                    ImageLoader.load(binding.ivBankIcon, lotUserDigiccyList.get(options1).getImgUrl(), requireContext());
                } else {
                    binding.ivBankIcon.setImageResource(R.drawable.bank_placeholder);
                }
                binding.tvBankName.setText(lotUserDigiccyList.get(options1).getBankName());


                break;
            case "1":
                binding.ivBankIcon.setImageResource(R.drawable.digiccy_icon);
                binding.tvBankName.setText(lotUserDigiccyList.get(options1).getDigiccyName());
                updateRateForBank(lotUserDigiccyList.get(options1));
                break;
            case "2":
                if (!TextUtils.isEmpty(lotUserDigiccyList.get(options1).getPaymentImgUrl())) {
                    ImageLoader.load(binding.ivBankIcon, lotUserDigiccyList.get(options1).getPaymentImgUrl(), requireContext());
                } else {
                    binding.ivBankIcon.setImageResource(R.drawable.bank_placeholder);
                }
                binding.tvBankName.setText(lotUserDigiccyList.get(options1).getBankName());
                break;
            default:
                break;
        }

        StringBuilder b;
        // Number mask: longer than 8 keeps the first and last 4, e.g. 1234567890123456 becomes
        // 1234********3456; 8 or fewer shows length minus one stars and no digits, e.g. 12345
        // becomes ****. An empty number leaves the previous text.
        if (!TextUtils.isEmpty(lotUserDigiccyList.get(options1).getBankNo())) {
            if (lotUserDigiccyList.get(options1).getBankNo().length() > 8) {
                b = new StringBuilder(lotUserDigiccyList.get(options1).getBankNo().substring(0, 4));
                for (int j = 0; j < lotUserDigiccyList.get(options1).getBankNo().length() - 8; j++) {
                    b.append("*");
                }

                b.append(lotUserDigiccyList.get(options1).getBankNo().substring(lotUserDigiccyList.get(options1).getBankNo().length() - 4));
                binding.tvBankNo.setText(b.toString());
            } else {
                b = new StringBuilder();
                for (int j = 0; j < lotUserDigiccyList.get(options1).getBankNo().length() - 1; j++) {
                    b.append("*");
                }
                binding.tvBankNo.setText(b.toString());
            }
        }
        updateSubmitStyle();
    }

    /**
     * Configures the custom picker_options layout passed to setLayoutRes: title and button
     * colours, a white options area, and confirm and cancel wired to this fragment's handlers.
     */
    private void setupPickerView(View v) {
        v.findViewById(R.id.pickerTitleBar).setBackgroundResource(R.color.pickerTitleBackground);
        final TextView tvSubmit = (TextView) v.findViewById(R.id.pickerConfirm);
        tvSubmit.setTextColor(ContextCompat.getColor(requireContext(), R.color.pickerButtonText));
        final TextView tvCancel = (TextView) v.findViewById(R.id.pickerCancel);
        tvCancel.setTextColor(ContextCompat.getColor(requireContext(), R.color.pickerButtonText));
        final RelativeLayout menuView = (RelativeLayout) v.findViewById(R.id.pickerOptionsLayout);
        menuView.setBackgroundResource(R.color.white);
        tvSubmit.setOnClickListener(this::onPickerConfirm);
        tvCancel.setOnClickListener(this::onPickerCancel);
    }


    /**
     * Accepts one tap per 1000 ms. Type 1 opens the fund-password screen with request code 3, and
     * an accepted tap also dismisses the dialog if it is showing.
     */
    private void onDialogConfirm(int type, View v) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (1 == type) {
                startActivityForResultWithTransition(new Intent(requireContext(), FundPasswordActivity.class), 3);
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    private void onDialogCancel(View v) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }


    @Override
    public void showRemainingTimes(SpannableStringBuilder content) {
        binding.tvNotice.setText(content);
    }

    /**
     * Does nothing before initView has created the presenter.
     */
    public void loadData() {
        if (presenter != null) {
            presenter.loadWithdrawInfo(true);
        }
    }

    @Override
    public void resetPaymentList(List<BankAccount> banks) {

    }

    @Override
    public void showActualAmount(SpannableStringBuilder data, double actualMoney) {
        if (data != null) {
            binding.tvFee.setText(data);
            boolean need = requireContext().getString(R.string.appName).contains("8365");
            ViewUtils.setVisible(binding.tvActualAmount, need);
            if (need) {
                binding.tvActualAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "实出金额: %s元", MoneyUtils.format(actualMoney)));

            }
        } else {
            binding.tvFee.setText("");
            ViewUtils.setVisible(binding.tvActualAmount, false);
        }
    }

    /**
     * The code is stored before the rate refresh because showExchangeRate writes currencyCode into
     * the converted text.
     */
    private void onCurrencyUpdated(CurrencyInfo currencyInfo) {
        currencyIcon = currencyInfo.getIcon();
        currencyCode = currencyInfo.getCur();
        presenter.setCurrencyCode(currencyCode);
        presenter.refreshExchangeRate();
    }


    @Override
    public void showPoundageRate(String text) {
        binding.tvSubtitle.setText(text);
    }


    /** An account was bound (the main screen's results 1, 3 and 101): the accounts load again. */
    public void refreshBankList() {
        this.presenter.dismissLoading();
        loadData();
    }

    @Override
    public void showDigiccyList(List<BankAccount> bank, List<DigiccyInfo> digiccy, String digiccyAuth, WithdrawConfig config) {
        this.presenter.dismissLoading();
        this.digiccyAuthOn = digiccyAuth.equals("1");
        this.isRealNameVerified = "1".equals(config.getIsRealName());
    }

    @Override
    public void showPaymentList(List<BankAccount> data, WithdrawConfig config) {
        this.presenter.dismissLoading();
        this.isRealNameVerified = "1".equals(config.getIsRealName());
        refreshBalanceView();
        if (!TextUtils.isEmpty(config.getAccountMsgConfig())) {
            accountMsgEnabled = "1".equals(config.getAccountMsgConfig());
        } else {
            accountMsgEnabled = false;
        }
        if (config.getInternatBankList() != null && config.getInternatBankList().size() > 0) {
            internatBankList.clear();
            internatBankList.addAll(config.getInternatBankList());
        }

        if (config.getUniversalList() != null && config.getUniversalList().size() > 0) {
            universalList.clear();
            universalList.addAll(config.getUniversalList());
        }

        if (config.getDigiccyInfoList() != null && config.getDigiccyInfoList().size() > 0) {
            digiccyInfos.clear();
            digiccyInfos.addAll(config.getDigiccyInfoList());
        }


        // Copies the universal image URL onto each account whose universalType matches; accounts
        // without a universal type are skipped, and the passed objects are changed in place.
        for (BankAccount bankAccount : data) {
            for (UniversalBank universalBank : universalList) {
                if (!TextUtils.isEmpty(bankAccount.getUniversalType())) {
                    if (bankAccount.getUniversalType().equals(universalBank.getUniversalType())) {
                        bankAccount.setPaymentImgUrl(universalBank.getUniversalUrl());
                    }
                }
            }
        }

        // With a login token, reaching here enables the inputs and sets needsReload, so the next
        // onUserVisible reloads instead of doing a fresh load.
        if (data.size() > 0) {
            if (!TextUtils.isEmpty(AppConfig.token.get(requireContext()))) {
                this.needsReload = true;
                binding.etAmount.setEnabled(true);
                binding.passwordView.setEnabled(true);
                ViewUtils.setVisible(binding.rvAccounts, true);
            }
            // Drops accounts whose type the config switches off with "0", using Iterator.remove
            // inside the loop. Enabled "03" accounts also refresh the coin rate; with several, the
            // last one processed sets the rate.
            Iterator<BankAccount> iterator = data.iterator();
            while (iterator.hasNext()) {
                BankAccount bank = iterator.next();
                if (bank.getType().equals("03") && config.getIsDigiccy().equals("0")) {
                    iterator.remove();
                } else if (bank.getType().equals("01") && config.getIsWechat().equals("0")) {
                    iterator.remove();
                } else if (bank.getType().equals("02") && config.getIsAlipay().equals("0")) {
                    iterator.remove();
                } else if (bank.getType().equals("00") && config.getIsBank().equals("0")) {
                    iterator.remove();
                } else if (bank.getType().equals("04") && config.getIsUniversal().equals("0")) {
                    iterator.remove();
                } else if (bank.getType().equals("03") && config.getIsDigiccy().equals("1")) {
                    updateRateForBank(bank);
                }
            }

            // A fresh adapter is built on every call with this fragment as its click listener, and
            // selectDefaultBank then works on the filtered list.
            binding.rvAccounts.setHasFixedSize(true);
            binding.rvAccounts.setItemAnimator(new DefaultItemAnimator());
            binding.rvAccounts.setLayoutManager(new GridLayoutManager(requireContext(), 2));
            adapter = new BankCardAdapter(false);
            binding.rvAccounts.setAdapter(adapter);
            adapter.setData(data);
            adapter.setOnItemClickListener(this);
            selectDefaultBank();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores accounts without an id or with a non-positive rate. With feeMax 5000, currencyRate 1
     * and rate 7, maxDigiccyAmount is 5000/7 to 4 decimals; a balance of 1400 gives
     * maxBalanceAmount 200. An exception inside, such as an empty amount when computing the total,
     * is printed and skips the remaining steps.
     */
    private void updateRateForBank(BankAccount bank) {
        if (!TextUtils.isEmpty(bank.getUserBankId())) {
            if (bank.getExchangeRate() > 0) {
                exchangeRate = bank.getExchangeRate();
                presenter.setExchangeRate(exchangeRate);

                try {
                    if (exchangeRate > 0) {
                        maxDigiccyAmount = MoneyUtils.formatDecimal(4, presenter.getUserInfo().getFeeMax() * AppConfig.currencyRate.get(requireContext()) / exchangeRate);
                        minDigiccyAmount = MoneyUtils.formatDecimal(4, presenter.getUserInfo().getFeeMin() * AppConfig.currencyRate.get(requireContext()) / exchangeRate);
                        try {
                            maxBalanceAmount = MoneyUtils.formatDecimal(4, Double.parseDouble(balanceText) / exchangeRate);
                        } catch (Exception ex) {
                            // A non-numeric balanceText falls back to a zero coin balance.
                            maxBalanceAmount = MoneyUtils.formatDecimal(4, 0 / exchangeRate);
                        }

                        binding.tvDigiccyMax.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", maxBalanceAmount, getString(R.string.digiccyUnit)));
                        binding.tvDigiccyTotal.setText(MoneyUtils.formatDecimal(2, Double.parseDouble(binding.etAmount.getText().toString()) * exchangeRate));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Picks the first bound entry (non-empty id) of type 00 to 04, applies it through onItemClick,
     * shows the account row and stops. Entries without an id are skipped; a bound entry of another
     * type clears the selection and id, and the scan continues.
     */
    private void selectDefaultBank() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final String type = adapter.getItem(i).getType();

            if (!TextUtils.isEmpty(adapter.getItem(i).getUserBankId())) {
                switch (type) {
                    // All five types share the branch below by falling through.
                    case "00":
                        //银行卡
                    case "01":
                        //微信
                    case "02":
                        //支付宝
                    case "03":
                        //数字货币
                    case "04":
                        //自定义
                        ViewUtils.setVisible(binding.layoutBank, true);
                        adapter.setSelectedPosition(i);
                        onItemClick(i);
                        selectedBankId = adapter.getItem(i).getUserBankId();
                        return;
                    default:
                        adapter.setSelectedPosition(-1);
                        selectedBankId = "";
                        break;
                }
            }
        }
    }

    /**
     * Does nothing before withdraw info has loaded. Kind "0" and any unknown kind use the bank
     * list.
     */
    private void showBankPicker(String bankKind) {
        if (presenter.getWithdrawInfo() != null) {
            List<BankAccount> lotUserDigiccyList = null;
            switch (bankKind) {
                case "0":
                default:
                    lotUserDigiccyList = presenter.getWithdrawInfo().getLotUserBankList();
                    break;
                case "1":
                    lotUserDigiccyList = presenter.getWithdrawInfo().getLotUserDigiccyList();
                    break;
                case "2":
                    lotUserDigiccyList = presenter.getWithdrawInfo().getLotUserUniversalList();
                    // For kind "2", each universal type decorates only the first account that
                    // matches it, copying bankName into openBankName and setting the image URL.
                    for (UniversalBank universalBank : universalList) {
                        for (BankAccount bankAccount : lotUserDigiccyList) {
                            if (universalBank.getUniversalType().equals(bankAccount.getUniversalType())) {
                                bankAccount.setOpenBankName(bankAccount.getBankName());
                                bankAccount.setPaymentImgUrl(universalBank.getUniversalUrl());
                                break;
                            }
                        }
                    }
                    break;
            }
            // A final local so the select lambda captures the same list the picker shows; options1
            // indexes into it.
            List<BankAccount> data = lotUserDigiccyList;
            picker = new OptionsPickerBuilder(requireContext(), (options1, option2, options3, v) -> onBankSelected(data, options1, option2, options3, v))
                    .setLayoutRes(R.layout.picker_options, this::setupPickerView)
                    .setDividerColor(ContextCompat.getColor(requireContext(), R.color.pickerTitleBackground))
                    .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.pickerCenterText))
                    .setTitleBgColor(ContextCompat.getColor(requireContext(), R.color.pickerTitleBackground))
                    .setBgColor(ContextCompat.getColor(requireContext(), R.color.white))
                    .build();
            picker.setPicker(data);
            picker.show();
        }
    }

    /**
     * Inflates dialog_bind with the given title and message; confirm goes through onDialogConfirm
     * with the type, and cancel only dismisses. Each call replaces alertDialog with the new
     * dialog.
     */
    private void showBindDialog(int type, int title, int content) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity());
        View inflate = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_bind, null);
        ((TextView) inflate.findViewById(R.id.dialogTitle)).setText(title);
        ((TextView) inflate.findViewById(R.id.dialogContent)).setText(content);
        Button confirm = inflate.findViewById(R.id.dialogConfirm);
        confirm.setText(R.string.goSetting);
        confirm.setOnClickListener(v -> onDialogConfirm(type, v));
        inflate.findViewById(R.id.dialogCancel).setOnClickListener(this::onDialogCancel);
        dialog.setView(inflate);
        dialog.setCancelable(true);
        alertDialog = dialog.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.dialogBackground);
        }

        alertDialog.show();
    }

    /**
     * Coin mode hides the currency symbol, shows the max and total rows, and uses 0 instead of 8
     * dp left padding.
     */
    private void setAmountInputMode(boolean isDigiccy) {
        ViewUtils.setVisible(binding.tvCurrencySymbol, !isDigiccy);
        ViewUtils.setVisible(binding.layoutDigiccyMax, isDigiccy);
        ViewUtils.setVisible(binding.layoutDigiccyTotal, isDigiccy);
        if (isDigiccy) {
            binding.etAmount.setPadding(0, 0, ViewUtils.dp2px(20, requireContext()), 0);
        } else {
            binding.etAmount.setPadding(ViewUtils.dp2px(8, requireContext()), 0, ViewUtils.dp2px(20, requireContext()), 0);
        }
    }

    /**
     * Does nothing unless a balance with a positive withdrawable amount has arrived, so
     * balanceText keeps its last value. The balance label shows AppConfig.balance, while
     * tvWithdrawable shows the BalanceInfo figure.
     */
    private void refreshBalanceView() {
        if (this.balance != null && this.balance.getBalanceWithDraw() > 0) {
            balanceText = MoneyUtils.format(balance.getBalanceWithDraw());
            if (!DeviceUtils2.isThemeEdition(requireContext())) {
                // On non-theme editions the conversion row follows the AmountWatcher rule, keyed
                // here on whether converted text exists.
                ViewUtils.setVisible(binding.layoutConversion, !("03".equals(selectedType) || TextUtils.isEmpty(binding.tvConvertedAmount.getText().toString())) && !AppConfig.selectedCurrency.get(requireContext()).equals(AppConfig.baseCurrency.get(requireContext())));
            }

            binding.tvBalance.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", AppConfig.balance.get(requireContext()), AppConfig.baseCurrencyUnit.get(requireContext())));
            binding.tvWithdrawable.setText(MoneyUtils.format(Double.parseDouble(balanceText)));
            binding.passwordView.clearFocus();
        }

    }

    @Override
    public void onWithdrawSuccess() {
        binding.etAmount.setText("");
        binding.passwordView.clear();
        presenter.setAmountFilled(false);
    }

    @Override
    public WithdrawBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return WithdrawBinding.inflate(inflater, container, false);
    }

    /**
     * Lets callers make the next onUserVisible do a fresh load instead of a reload.
     */
    public void clearReloadFlag() {
        this.needsReload = false;
    }


    @Override
    public void onItemClick(int position) {
        if (!TextUtils.isEmpty(adapter.getItem(position).getUserBankId())) {
                BankAccount item = adapter.getItem(position);
                selectedBankId = adapter.getItem(position).getUserBankId();
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                // selectedType is set before the amount is cleared, so the AmountWatcher run
                // triggered by setText already sees the new type.
                selectedType = item.getType();
                binding.etAmount.setText("");
                binding.tvAmountLabel.setText(R.string.withdrawAmountLabel);
                binding.etAmount.setHint(R.string.withdrawAmountHint);
                ViewUtils.setVisibleKeepSpace(binding.viewPaymentIcon, false);
                switch (item.getType()) {
                    case "00":
                        bankKind = "0";
                        // setDigiccyMode must come before applyAmountFilter, which reads the
                        // presenter's mode to choose integer or decimal input.
                        presenter.setDigiccyMode(false);
                        applyAmountFilter();
                        ViewUtils.setVisible(binding.layoutConversion, false);
                        binding.tvBankName.setText(item.getBankName());
                        setAmountInputMode(false);


                        // The more arrow, and with it the picker, appears only when more than one
                        // bank card is bound.
                        ViewUtils.setVisible(binding.ivMore, presenter.getWithdrawInfo().getLotUserBankList().size() > 1);
                        StringBuilder b;
                        if (!TextUtils.isEmpty(item.getImgUrl())) {
                            ImageLoader.load(binding.ivBankIcon, item.getImgUrl(), requireContext());
                        } else {
                            binding.ivBankIcon.setImageResource(R.drawable.bank_placeholder);
                        }
                        if (!TextUtils.isEmpty(item.getBankNo())) {
                            if (item.getBankNo().length() > 8) {
                                b = new StringBuilder(item.getBankNo().substring(0, 4));
                                for (int j = 0; j < item.getBankNo().length() - 8; j++) {
                                    b.append("*");
                                }
                                b.append(item.getBankNo().substring(item.getBankNo().length() - 4));
                                binding.tvBankNo.setText(b.toString());
                            } else {
                                b = new StringBuilder();
                                for (int j = 0; j < item.getBankNo().length() - 1; j++) {
                                    b.append("*");
                                }
                                binding.tvBankNo.setText(b.toString());
                            }
                        }
                        break;
                    case "01":
                    case "02":
                        presenter.setDigiccyMode(false);
                        applyAmountFilter();
                        binding.tvBankNo.setText(item.getBankNo());
                        setAmountInputMode(false);
                        // Types "01" and "02" leave bankKind unchanged and hide the arrow, so no
                        // picker opens for them.
                        ViewUtils.setVisible(binding.ivMore, false);
                        if (selectedType.equals("02"))
                            binding.ivBankIcon.setImageResource(R.drawable.alipay_icon);
                        else if (selectedType.equals("01"))
                            binding.ivBankIcon.setImageResource(R.drawable.wechat_icon);
                        StringBuilder b1;
                        // Masks the holder name to stars plus its last character, e.g. ABC becomes
                        // **C; a one-character name shows "*", and an empty name hides the name
                        // view.
                        if (!TextUtils.isEmpty(item.getAccountName())) {
                            if (item.getAccountName().length() > 1) {
                                b1 = new StringBuilder();
                                for (int j = 0; j < item.getAccountName().length() - 1; j++) {
                                    b1.append("*");
                                }
                                b1.append(item.getAccountName().substring(item.getAccountName().length() - 1));
                                binding.tvBankName.setText(b1.toString());
                            } else {
                                binding.tvBankName.setText("*");
                            }
                        } else {
                            ViewUtils.setVisible(binding.tvBankName, false);
                        }
                        break;
                    case "03":
                        // Coin accounts switch to decimal input and coin labels, then
                        // updateRateForBank fills the limits and total for this account.
                        bankKind = "1";
                        presenter.setDigiccyMode(true);
                        applyAmountFilter();
                        setAmountInputMode(true);
                        ViewUtils.setVisible(binding.ivMore, presenter.getWithdrawInfo().getLotUserDigiccyList().size() > 1);
                        binding.ivBankIcon.setImageResource(R.drawable.digiccy_icon);
                        binding.tvBankName.setText(item.getDigiccyName());
                        binding.tvBankNo.setText(item.getBankNo());
                        binding.tvAmountLabel.setText(R.string.digiccyAmountLabel);
                        binding.etAmount.setHint(R.string.digiccyAmountHint);
                        updateRateForBank(item);
                        break;
                    case "04":
                        bankKind = "2";
                        presenter.setDigiccyMode(false);
                        applyAmountFilter();
                        ViewUtils.setVisible(binding.layoutConversion, false);
                        binding.tvBankName.setText(item.getBankName());
                        setAmountInputMode(false);


                        // As with bank cards, the arrow appears only when more than one such
                        // account is bound.
                        ViewUtils.setVisible(binding.ivMore, presenter.getWithdrawInfo().getLotUserUniversalList().size() > 1);
                        if (!TextUtils.isEmpty(item.getPaymentImgUrl())) {
                                // The payment icon slot is shown only when the account carries its
                                // own payment image.
                                ViewUtils.setVisibleKeepSpace(binding.viewPaymentIcon, true);
                            ImageLoader.loadWithPlaceholder(binding.ivBankIcon, item.getPaymentImgUrl(), R.drawable.bank_placeholder, requireContext());
                        } else {
                                ViewUtils.setVisibleKeepSpace(binding.viewPaymentIcon, false);
                            binding.ivBankIcon.setImageResource(R.drawable.payment_placeholder);
                        }
                        if (!TextUtils.isEmpty(item.getBankNo())) {
                            if (item.getBankNo().length() > 8) {
                                b = new StringBuilder(item.getBankNo().substring(0, 4));
                                for (int j = 0; j < item.getBankNo().length() - 8; j++) {
                                    b.append("*");
                                }
                                b.append(item.getBankNo().substring(item.getBankNo().length() - 4));
                                binding.tvBankNo.setText(b.toString());
                            } else {
                                b = new StringBuilder();
                                for (int j = 0; j < item.getBankNo().length() - 1; j++) {
                                    b.append("*");
                                }
                                binding.tvBankNo.setText(b.toString());
                            }
                        }
                        break;
                    default:
                        // Unknown bound types only reset the padding; the rest of the form keeps
                        // its previous state.
                        binding.etAmount.setPadding(0, 0, ViewUtils.dp2px(20, requireContext()), 0);
                        break;
                }
        } else {

            Bundle b;
            // Unbound entry: opens the bind screen for its type, with request code 1 for types 00,
            // 01, 02 and 04, 2 for the phone screen and 101 for coins.
            switch (adapter.getItem(position).getType()) {
                case "00":
                    b = new Bundle();
                    b.putBoolean("type",false);
                    b.putParcelableArrayList("data", internatBankList);
                    b.putBoolean("code", accountMsgEnabled);
                    startActivityForResultWithBundle(BindBankCardActivity.class, 1,b);
                    break;
                case "01":
                case "02":
                    b = new Bundle();
                    b.putString("type", adapter.getItem(position).getType());
                    b.putBoolean("name", this.isRealNameVerified);
                    startActivityForResultWithBundle(WithdrawAddAccountActivity.class,1,b);
                    break;
                case "03":
                    // Coins need the extra step only when both the app-level switch and the
                    // server's digiccyAuth flag are on. With a phone number the real-name dialog
                    // is added as a child fragment, and the break leaves the switch; without one
                    // the phone screen opens. Otherwise BindDigitalActivity opens directly.
                    if (AppConfig.digiccyAuthEnabled.get(requireContext())) {
                        if (digiccyAuthOn) {
                            if (!TextUtils.isEmpty(AppConfig.phoneNumber.get(requireContext()))) {
                                RealNameDialogFragment dialog = RealNameDialogFragment.newInstance(digiccyInfos, isRealNameVerified);
                                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                                ft.add(dialog, "tg_withdraw_fragment");
                                ft.commitAllowingStateLoss();
                                break;
                            }
                            b = new Bundle();
                            b.putBoolean("type", true);
                            startActivityForResultWithBundle(MyPhoneNumberActivity.class, 2, b);
                        } else {
                            b = new Bundle();
                            b.putParcelableArrayList("data", digiccyInfos);
                            b.putBoolean("name", isRealNameVerified);
                            startActivityForResultWithBundle(BindDigitalActivity.class, 101, b);
                        }
                    } else {
                        b = new Bundle();
                        b.putParcelableArrayList("data", digiccyInfos);
                        b.putBoolean("name", isRealNameVerified);
                        startActivityForResultWithBundle(BindDigitalActivity.class, 101, b);
                    }
                    break;
                case "04":
                    b = new Bundle();
                    b.putBoolean("type", false);
                    b.putParcelableArrayList("data", universalList);
                    startActivityForResultWithBundle(BindPaymentActivity.class, 1,b);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns early when the binding is gone. Otherwise disables amount and password entry, hides
     * the grid, the account row and the coin and conversion rows, and clears needsReload so the
     * next visibility does a fresh load.
     */
    public void resetInputState() {
        if (binding == null) return;
        refreshBalanceView();
        this.needsReload = false;
        binding.etAmount.setEnabled(false);
        binding.passwordView.setEnabled(false);
        ViewUtils.setVisible(binding.rvAccounts, false);
        ViewUtils.setVisible(binding.layoutBank, false);
        ViewUtils.setVisibleKeepSpace(binding.layoutConversion, false);
        ViewUtils.setVisibleKeepSpace(binding.layoutDigiccyMax, false);
        ViewUtils.setVisible(binding.layoutDigiccyTotal, false);
    }

    /**
     * Runs only while added and visible, and does nothing for guests. With a token it loads, or
     * reloads when needsReload is set; without one the account views are hidden. The set-password
     * link shows whenever no fund password exists, with the prompt dialog as well when logged in
     * and not reloading.
     */
    public void onUserVisible(boolean setUserHint) {
        if (isAdded() && isVisible()) {
            if (!AppConfig.isGuest.get(requireContext())) {
                if (!TextUtils.isEmpty(AppConfig.token.get(requireContext()))) {
                    presenter.dismissLoading();
                    if (!this.needsReload) {
                        presenter.loadWithdrawInfo(setUserHint);
                    } else {
                        presenter.reloadWithdrawInfo();
                    }
                } else {
                    ViewUtils.setVisible(binding.rvAccounts, false);
                    ViewUtils.setVisible(binding.layoutBank, false);
                }
                if (AppConfig.hasFundPassword.get(requireContext())) {
                    ViewUtils.setVisible(binding.tvSetPassword, false);
                } else {
                    if (!this.needsReload && !TextUtils.isEmpty(AppConfig.token.get(requireContext()))) {
                        showBindDialog(1, R.string.fundPasswordTitle, R.string.fundPasswordMessage);
                    }
                    ViewUtils.setVisible(binding.tvSetPassword, true);
                }
            }

        }
    }

    /**
     * The lists and the presenter must exist before the first load and before applyAmountFilter
     * and AmountWatcher run, since both call into the presenter.
     */
    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    public void initView() {
        binding.tvBaseCurrency.setText(String.format(Locale.SIMPLIFIED_CHINESE,"%s", AppConfig.baseCurrency.get(requireContext())));
        binding.tvSelectedCurrency.setText(AppConfig.selectedCurrency.get(requireContext()));
        binding.tvCurrencySymbol.setText(AppConfig.currencySymbol.get(requireContext()));

        // When the selected currency equals the base one and the switch feature is on, the switch
        // is hidden.
        if (AppConfig.selectedCurrency.get(requireContext()).equals(AppConfig.baseCurrency.get(requireContext()))) {
            if (DeviceUtils2.isCurrencySwitchEnabled(requireContext())) {
                ViewUtils.setVisible(binding.tvCurrencySwitch, false);
            }
        }
        this.internatBankList = new ArrayList<>();
        this.universalList = new ArrayList<>();
        this.presenter = new WithdrawPresenter2(requireContext(), this);
        // Only theme, lite and preload editions load here; other editions load through
        // onUserVisible or loadData. Without a token, amount and password input stay disabled.
        if (!TextUtils.isEmpty(AppConfig.token.get(requireContext()))) {
            if (DeviceUtils2.isThemeEdition(requireContext()) || DeviceUtils2.isLiteEdition(this.requireContext()) || DeviceUtils2.isPreloadEdition(requireContext())) {
                this.presenter.loadWithdrawInfo(true);
            }
        } else {
            binding.etAmount.setEnabled(false);
            binding.passwordView.setEnabled(false);
        }
        this.refreshBalanceView();
        binding.etAmount.addTextChangedListener(new AmountWatcher());
        applyAmountFilter();
        // Only completion of the full password re-evaluates the button; plain changes do nothing
        // here.
        binding.passwordView.setOnPasswordChangedListener(new GridPasswordView.PasswordChangedListener() {
            @Override
            public void onPasswordChanged(String psw) {

            }

            @Override
            public void onPasswordCompleted(String psw) {
                updateSubmitStyle();
            }
        });

        // Each control accepts one click per 1000 ms through throttleFirst.
        RxView.clicks(binding.tvSetPassword).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onVerifyClick);
        RxView.clicks(binding.passwordView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onPasswordClick);
        RxView.clicks(binding.btnSubmit).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onWithdrawClick);
        // Both listeners sit on tvCurrencySwitch: the long press converts the balance display and
        // the touch listener restores it on release.
        binding.tvCurrencySwitch.setOnLongClickListener(this::onBalanceLongPress);
        binding.tvCurrencySwitch.setOnTouchListener(this::onBalanceTouch);
        binding.layoutBank.setOnClickListener(this::onSelectBankClick);

        ViewUtils.setVisible(binding.tvSetPassword, !AppConfig.hasFundPassword.get(requireContext()));

        // Theme-edition styling: card and page colours, a tinted balance, and hiding of the switch
        // when the currency switch feature is off.
        if (DeviceUtils2.isThemeEdition(requireContext())) {
            binding.cardAccount.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.cardBackground));
            binding.cardAmount.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.cardBackground));
            binding.layoutContent.setBackgroundResource(R.color.pageBackground);
            if (!DeviceUtils2.isCurrencySwitchEnabled(requireContext())) {
                ViewUtils.setVisible(binding.tvCurrencySwitch, false);
            }

            binding.tvBalance.setTextColor(AppUtils.getAttrTintColor(requireContext()));
            binding.layoutBank.setBackgroundResource(R.drawable.bank_selector_skin);
        }

    }

    /**
     * Opens the coin bind screen with request code 101, the coin list and the real-name flag, and
     * only when a phone number is stored.
     */
    public void openBindDigiccy() {
        if (!TextUtils.isEmpty(AppConfig.phoneNumber.get(requireContext()))) {
            Bundle b = new Bundle();
            b.putParcelableArrayList("data", digiccyInfos);
            b.putBoolean("name", isRealNameVerified);
            startActivityForResultWithBundle(BindDigitalActivity.class, 101, b);
        }
    }

    /**
     * Rewrites the tip text only while a tip is already visible, so the long-press unit swap never
     * reveals a hidden tip.
     */
    public void showErrorTip(SpannableStringBuilder tip) {
        if (this.hasError && !TextUtils.isEmpty(tip)) {
            binding.tvErrorTip.setText(tip);
        }
    }

    @Override
    public void showUserProfile(UserProfile result) {
        binding.tvBalance.setText(String.valueOf(result.getBalance()));
    }

    @Override
    public void showWithdrawTip(boolean visible, SpannableStringBuilder tip) {
        this.hasError = visible;
        ViewUtils.setVisible(binding.tvErrorTip, visible);
        if (visible && !TextUtils.isEmpty(tip)) {
            binding.tvErrorTip.setText(tip);
        }

    }


    @Override
    public void showExchangeRate(float rate) {
        //更新汇率
        this.currencyRate = rate;
        String text = binding.etAmount.getText().toString();
        if (!TextUtils.isEmpty(text)) {

            binding.etAmount.setText(text);
            if (DeviceUtils2.isThemeEdition(requireActivity()) || DeviceUtils2.isLiteEdition(this.requireContext())) {
                if (DeviceUtils2.isCurrencySwitchEnabled(this.requireContext())) {
                    binding.tvConvertedAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s", text, currencyCode, MoneyUtils.formatDecimal(2, Double.parseDouble(text) * rate), AppConfig.baseCurrency.get(requireContext())));
                }
            } else {
                binding.tvConvertedAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s", text, currencyCode, MoneyUtils.formatDecimal(2, Double.parseDouble(text) * rate), AppConfig.baseCurrency.get(requireContext())));
            }
        }
        // currencyIcon has already been set by onCurrencyUpdated when the refresh came from a
        // broadcast.
        binding.tvCurrencySymbol.setText(this.currencyIcon);
    }

    @Override
    public void showBalance(BalanceInfo data) {
        this.needsReload = false;
        if (this.isVisible() && this.isAdded() && !this.isHidden()) {
            this.balance = data;
            this.refreshBalanceView();
        }
    }


    /**
     * Same visibility rule as showBalance, redrawing the already stored balance.
     */
    public void onAddBankEvent() {
        this.needsReload = false;
        if (this.isVisible() && this.isAdded() && !this.isHidden()) {
            this.refreshBalanceView();
        }
    }

    /**
     * Matches the action again and passes the CurrencyInfo extra stored under "Currency_key" to
     * onCurrencyUpdated.
     */
    private final class CurrencyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("currency_update_action")) {
                CurrencyInfo currencyInfo = intent.getParcelableExtra("Currency_key");
                onCurrencyUpdated(currencyInfo);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currencyReceiver = new CurrencyReceiver();
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(this.currencyReceiver, new IntentFilter("currency_update_action"));
        if (AppConfig.selectedCurrency.get(requireContext()).equals(requireContext().getString(R.string.cnyName))) {
            currencyIcon = requireContext().getString(R.string.cnySymbol);
            currencyCode = "CNY";
        } else {
            currencyCode = CurrencyUtils.toCurrencyCode(AppConfig.selectedCurrency.get(requireContext()));
            currencyIcon = AppConfig.currencySymbol.get(requireContext());
        }
        currencyRate = AppConfig.currencyRate.get(requireContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this.requireContext()).unregisterReceiver(this.currencyReceiver);
    }

    @Override
    public void onDestroyView() {
        // The presenter shuts down before super tears down the view.
        presenter.onDestroy();
        super.onDestroyView();
    }

    /**
     * Lifecycle events go to the presenter: after super on the way in (start, resume), before
     * super on the way out (pause, stop).
     */
    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }
}
