/*
 * Inflates its layout through view binding, reads a LutfcWebInfo from the "data" extra and fills
 * one text view. The text holds the formatted minimum and maximum, plus a turnover line when the
 * status flag is set. Without the extra, the text view keeps whatever the layout gives it.
 */
package com.alpha.common.ui.activity.personalCenter.takeCash;

import android.os.Bundle;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityCashLimitDesBinding;
import com.alpha.origin.entity.personal.LutfcWebInfo;

import java.util.Locale;

import app.base.BaseActivity;
import util.MoneyUtils;

/**
 * The withdrawal limits of the user ("data" extra): the least and most one withdrawal may be and
 * whether the turnover check applies.
 */
public class CashLimitDesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCashLimitDesBinding binding = ActivityCashLimitDesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(v -> finish());
        LutfcWebInfo info = getIntent().getParcelableExtra("data");
        if (info != null) {
            // The format resource receives the two amounts as MoneyUtils formats them, the minimum
            // first and then the maximum.
            String text = String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.withdraw_limit_format),
                    MoneyUtils.format(info.getFeeMin()), MoneyUtils.format(info.getFeeMax()));
            // Only the exact string "1" adds the turnover line; null or any other status leaves it
            // out.
            if ("1".equals(info.getCodeQuantityStatus())) {
                text = text + "\n" + getString(R.string.withdraw_limit_turnover);
            }
            binding.tvContent.setText(text);
        }
    }
}
