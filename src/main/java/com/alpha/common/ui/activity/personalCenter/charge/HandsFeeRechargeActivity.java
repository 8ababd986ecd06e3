/*
 * Lets the user submit an amount and a four-digit password to the presenter for a recharge. The
 * presenter is created in onCreate and pushes balance, note and tip data back through
 * HandsFeeRechargeView. showBalance stores the balance strings that the input filter and text
 * watcher later read to limit the amount. The submit button depends on two flags: one for a
 * non-empty amount and one for a password of four characters. Each flag is updated from its own
 * listener.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import app.captcha.ViewUtils;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityHandsFeeRechargeBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;

import com.alpha.common.widget.gridPassword.GridPasswordView;
import com.alpha.origin.entity.homepage.BalanceInfo;

import java.util.Locale;
import java.util.Objects;

import core.AppConfig;

import util.DeviceUtils2;
import util.MoneyUtils;

import com.alpha.book.R;

public class HandsFeeRechargeActivity extends BaseActivity implements HandsFeeRechargeView {
    private HandsFreeChargePresenter presenter;
    private ActivityHandsFeeRechargeBinding binding;
    /**
     * Formatted balance strings set by showBalance. They are null until it runs, and the filter
     * and watcher check for null before parsing them.
     */
    private String balance;
    private String withdrawBalance;
    /**
     * Each listener updates its own flag and recomputes the submit button state from both.
     */
    private boolean passwordComplete;
    private boolean hasAmount;

    private void bindListeners() {
        // setFilters replaces the whole filter array, so any filters set in the layout are
        // dropped.
        binding.amountInput.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> filterAmountInput(source, start, end, dest, dstart, dend)
        });
        binding.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasAmount = !TextUtils.isEmpty(s);
                binding.submitButton.setEnabled(passwordComplete && hasAmount);
                // Example: if withdrawBalance parses to 100 and the input is 150, the text becomes
                // "100.0" in decimal mode or "100" otherwise, with the cursor at the end. Setting
                // the text runs this watcher again, but the new value is not above the limit, so
                // it stops there.
                if (!TextUtils.isEmpty(s) && withdrawBalance != null) {
                    // Clamp the entered amount to the withdrawable balance
                    if (Double.parseDouble(s.toString()) > Double.parseDouble(withdrawBalance)) {
                        if (DeviceUtils2.isDecimalMode(HandsFeeRechargeActivity.this)) {
                            String limited = String.valueOf(Double.parseDouble(withdrawBalance));
                            binding.amountInput.setText(limited);
                            binding.amountInput.setSelection(limited.length());
                        } else {
                            int value = (int) Double.parseDouble(withdrawBalance);
                            binding.amountInput.setText(String.valueOf(value));
                            binding.amountInput.setSelection(String.valueOf(value).length());
                        }
                    }
                }
            }
        });
        binding.passwordView.setOnPasswordChangedListener(new GridPasswordView.PasswordChangedListener() {
            @Override
            public void onPasswordCompleted(String psw) {
            }

            @Override
            public void onPasswordChanged(String psw) {
                // Complete means exactly four characters, so deleting any digit disables submit
                // again.
                passwordComplete = psw.length() == 4;
                binding.submitButton.setEnabled(hasAmount && passwordComplete);
            }
        });
    }

    /**
     * Returning null keeps the typed source unchanged, while returning a string replaces it.
     */
    private CharSequence filterAmountInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // A 0 typed into an empty field becomes 1, unless the stored balance is zero, in which
        // case the 0 is kept.
        if (source.equals("0") && dest.toString().isEmpty()) {
            if (balance != null && Double.parseDouble(balance) == 0) {
                return "0";
            }
            return "1";
        }
        if (DeviceUtils2.isDecimalMode(this)) {
            // A point typed into an empty field becomes "0.", so the text starts with a digit.
            if (source.equals(".") && dest.toString().isEmpty()) {
                return "0.";
            } else {
                // Allow at most two characters from the decimal point onward
                if (dest.toString().contains(".")) {
                    // Example: with dest "12.34" the substring from the point is ".34", of length
                    // 3, so a character typed after the point is dropped, leaving two decimals.
                    // Insertions before the point still pass.
                    int index = dest.toString().indexOf(".");
                    int lengthAfterPoint = dest.toString().substring(index).length();
                    if (lengthAfterPoint > 2) {
                        if (dstart > index) {
                            return "";
                        }
                    }
                }
            }
        }
        return null;

    }

    private void onPasswordViewClick(View v) {
        binding.passwordView.setActive(true);
        binding.passwordView.openInput();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSubmitClick(View v) {
        submit();
    }

    private void submit() {
        // requireNonNull throws if the field returns null text. The amount goes to the presenter
        // as raw text and is not parsed here.
        String amount = Objects.requireNonNull(binding.amountInput.getText()).toString();
        String password = binding.passwordView.getPassWord();
        presenter.submitRecharge(amount, password);
    }

    @Override
    public void showNote(SpannableStringBuilder builder) {
        binding.noteText.setText(builder);
    }

    @Override
    public void clearInput() {
        // Clearing the text fires afterTextChanged, which resets hasAmount and disables submit.
        binding.amountInput.setText("");
        binding.passwordView.clear();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHandsFeeRechargeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new HandsFreeChargePresenter(this, this);
        presenter.onCreate(savedInstanceState);
        binding.passwordView.setOnClickListener(this::onPasswordViewClick);
        bindListeners();
        findViewById(R.id.back_button).setOnClickListener(this::onBackClick);
        binding.submitButton.setOnClickListener(this::onSubmitClick);
        binding.unitText.setText(AppConfig.current.getUnitName(this));
        // In decimal mode the keyboard allows a decimal point; otherwise the layout's input type
        // is kept.
        if (DeviceUtils2.isDecimalMode(this)) {
            binding.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    @Override
    public void showTip(boolean display, SpannableStringBuilder builder) {
        ViewUtils.setVisible(binding.tipText, display);
        binding.tipText.setText(builder);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void showBalance(BalanceInfo balance) {
        // Stored as formatted strings and parsed again with Double.parseDouble by the filter and
        // watcher, so formatAmount must return text that parseDouble accepts.
        this.balance = MoneyUtils.formatAmount(balance.getBalance());
        this.withdrawBalance = MoneyUtils.formatAmount(balance.getBalanceWithDraw());
        // The hint formats the withdrawable balance after casting it to int, so 99.8 is passed as
        // 99.
        binding.amountInput.setHint(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.amount_hint_format), MoneyUtils.formatAmount((int) balance.getBalanceWithDraw())));
        binding.balanceText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s %s", this.balance, AppConfig.current.getUnitName(this)));
    }
}
