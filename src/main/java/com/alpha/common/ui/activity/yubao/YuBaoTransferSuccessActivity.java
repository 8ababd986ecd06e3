/*
 * Shows the amount of a finished transfer; on done it returns RESULT_OK with the very intent it
 * was started with, then finishes.
 */
package com.alpha.common.ui.activity.yubao;

import android.app.Activity;
import android.os.Bundle;

import com.alpha.book.R;
import com.alpha.book.databinding.YubaoTransferSuccessBinding;

import app.base.BaseActivity;

/**
 * Tells that a Yu'e Bao transfer went through and shows its amount ("value"); done reports
 * RESULT_OK to the transfer screen, which then closes too.
 */
public class YuBaoTransferSuccessActivity extends BaseActivity {

    private YubaoTransferSuccessBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = YubaoTransferSuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String value = getIntent().getStringExtra("value");
        // A missing amount is shown as "0".
        binding.tvAmount.setText(getString(R.string.yubao_transfer_amount, value == null ? "0" : value));
        binding.btnDone.setOnClickListener(v -> {
            // The result carries the received intent, so the caller gets its own extras back,
            // "value" included.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        });
    }
}
