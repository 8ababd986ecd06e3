/*
 * Shows a USDT payment order from its extras and lets the user copy the payee address with a tap.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import android.os.Bundle;

import app.base.BaseActivity;
import app.captcha.AppUtils;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityChargeUsdtOnlineBinding;

/**
 * Pay page of a USDT order: the channel ("title"), the order number ("id"), the amount
 * ("number") and the address to pay to ("data"), copied on a tap.
 */
public class ChargeUSDTOnlineActivity extends BaseActivity {

    private ActivityChargeUsdtOnlineBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChargeUsdtOnlineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        binding.backButton.setOnClickListener(v -> finish());
        binding.titleText.setText(extras.getString("title"));
        // The order number defaults to empty so a missing "id" shows only the label.
        binding.orderText.setText(getString(R.string.charge_order_label) + extras.getString("id", ""));
        // The amount is shown exactly as the "number" string, with no formatting.
        binding.amountText.setText(extras.getString("number"));
        String address = extras.getString("data");
        binding.addressText.setText(address);
        // Copies the same address shown in the text, captured when the screen was built.
        binding.addressText.setOnClickListener(v -> AppUtils.copyToClipboard(this, address, true));
    }
}
