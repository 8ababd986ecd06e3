/*
 * Reuses the withdraw account form, forcing the bank channel and changing only the title.
 */
package com.alpha.common.ui.activity.personalCenter.bindBankCard;

import android.os.Bundle;

import com.alpha.book.R;
import com.alpha.common.ui.activity.takeCash.WithdrawAddAccountActivity;

/**
 * Binding a bank card for withdrawals: holder name, bank, branch and card number. The form and
 * the request are those of {@link WithdrawAddAccountActivity} for the bank channel ("00").
 */
public class BindBankCardActivity extends WithdrawAddAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate so it is already in the intent when the parent's setup
        // runs; a caller's type is overwritten.
        getIntent().putExtra("type", "00");
        super.onCreate(savedInstanceState);
        binding.tvTitle.setText(R.string.bind_bank_title);
    }
}
