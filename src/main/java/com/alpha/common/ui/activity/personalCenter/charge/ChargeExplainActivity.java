/*
 * Shows the fixed deposit explanation layout; the only behaviour is the back button closing the
 * screen.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import android.os.Bundle;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityChargeExplainBinding;

/**
 * How to deposit: a fixed explanation.
 */
public class ChargeExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding stays local since nothing touches the views after setup.
        ActivityChargeExplainBinding binding = ActivityChargeExplainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(v -> finish());
    }
}
