/*
 * Reuses the withdraw account form as is, only forcing the custom channel type before the parent
 * builds the screen.
 */
package com.alpha.common.ui.activity.personalCenter.bindBankCard;

import android.os.Bundle;

import com.alpha.common.ui.activity.takeCash.WithdrawAddAccountActivity;

/**
 * Binding a custom payout account for withdrawals: the form and request of
 * {@link WithdrawAddAccountActivity} for the custom channel ("04").
 */
public class BindPaymentActivity extends WithdrawAddAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Overwrites any type the caller passed.
        getIntent().putExtra("type", "04");
        super.onCreate(savedInstanceState);
    }
}
