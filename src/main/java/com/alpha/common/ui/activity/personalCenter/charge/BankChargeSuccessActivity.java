/*
 * Shows the amount from the "value" extra after a bank charge, with a close button and a button
 * that opens the recharge records.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityBankChargeSuccessBinding;

import com.alpha.book.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alpha.common.ui.activity.personalCenter.recharge.RechargeRecordActivity;

import core.AppConfig;

import util.ToastUtils;

import java.util.Locale;

public class BankChargeSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ActivityBankChargeSuccessBinding binding;

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.closeButton.getId()) {
            finish();
        } else if (view.getId() == binding.recordButton.getId()) {
            // A non-empty login state counts as logged in; guests and logged-out users get a toast
            // instead of the records screen.
            if (!TextUtils.isEmpty(AppConfig.LoginState.get(BankChargeSuccessActivity.this))) {
                if (!AppConfig.GuestMode.get(BankChargeSuccessActivity.this)) {
                    openActivity(RechargeRecordActivity.class);
                } else {
                    ToastUtils.showToast(R.string.guestNotAllowed, this);
                }
            } else {
                ToastUtils.showToast(R.string.loginRequired, this);
            }
            // Runs on every branch, so this screen closes whether or not the records screen
            // opened.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBankChargeSuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.closeButton.setOnClickListener(this);
        binding.recordButton.setOnClickListener(this);
        String value = getIntent().getStringExtra("value");
        // If the extra is missing, value is null and %s renders the text "null" after the label.
        binding.messageText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", getString(R.string.amountLabel), value));
    }
}
