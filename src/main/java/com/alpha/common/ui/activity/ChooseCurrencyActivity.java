/*
 * Builds a plain vertical list in code, one TextView per currency: the default from resources and,
 * when one is set, the currency stored in AppConfig. A row marks itself selected if it matches the
 * "Currency_key" string the caller passed. A tap returns a CurrencyInfo with RESULT_CURRENCY and
 * closes the screen.
 */
package com.alpha.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.CurrencyInfo;

import app.base.BaseActivity;
import core.AppConfig;

/**
 * Currency: the default currency and the one the server's CURRENCY setting names; a tap returns
 * the choice (result code 111, a CurrencyInfo under "Currency_key").
 */
public class ChooseCurrencyActivity extends BaseActivity {
    public static final int RESULT_CURRENCY = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.currency_title);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        String defaultCurrency = getString(R.string.default_currency);
        addRow(list, defaultCurrency, "");
        String serverCurrency = AppConfig.currencyName.get(this);
        // An empty setting, or one equal to the default, adds no second row, so the same currency
        // is never listed twice.
        if (!TextUtils.isEmpty(serverCurrency) && !serverCurrency.equals(defaultCurrency)) {
            addRow(list, serverCurrency, AppConfig.currencyIcon.get(this));
        }
        setContentView(list);
    }

    private void addRow(LinearLayout list, String currency, String icon) {
        TextView row = new TextView(this);
        // This converts 16 dp to pixels: at density 2.0 it gives 32 px of padding on each side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(currency);
        row.setSelected(currency.equals(getIntent().getStringExtra("Currency_key")));
        row.setOnClickListener(v -> {
            CurrencyInfo info = new CurrencyInfo();
            info.setCurrency(currency);
            // The default row passes an empty icon, so the returned info carries "" rather than
            // null for it.
            info.setCurrencyIcon(icon);
            setResult(RESULT_CURRENCY, new Intent().putExtra("Currency_key", info));
            finish();
        });
        list.addView(row);
    }
}
