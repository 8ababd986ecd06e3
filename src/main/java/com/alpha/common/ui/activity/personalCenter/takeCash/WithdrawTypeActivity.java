/*
 * Builds the chooser in code. addType is called once per way, in the fixed order bank, WeChat,
 * Alipay, digital, and adds a row only when that way's flag extra allows it. When no row is added,
 * a centred no-data text fills the screen instead. A tapped row passes its type code on in a
 * bundle.
 */
package com.alpha.common.ui.activity.personalCenter.takeCash;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alpha.book.R;

import app.base.BaseActivity;

/**
 * Chooses how to withdraw when the account supports several ways (or none): the extras is_bank,
 * is_wechat, is_alipay and is_digital are "1" for each way offered; a tap opens the withdraw
 * screen with that way's type code (bank "00", WeChat "01", Alipay "02", digital "03").
 */
public class WithdrawTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.withdraw_type_title);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        addType(list, "is_bank", R.string.withdraw_type_bank, "00");
        addType(list, "is_wechat", R.string.withdraw_type_wechat, "01");
        addType(list, "is_alipay", R.string.withdraw_type_alipay, "02");
        addType(list, "is_digital", R.string.withdraw_type_digital, "03");
        // This count works because addType adds exactly one view per offered way. Zero means no
        // flag was "1", which includes an intent with no extras at all.
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(this);
            empty.setText(R.string.no_data);
            empty.setGravity(Gravity.CENTER);
            list.addView(empty);
        }
        setContentView(list);
    }

    private void addType(LinearLayout list, String flag, int title, String type) {
        // Only the exact string "1" offers a way; a missing extra or any other value skips the
        // row.
        if (!"1".equals(getIntent().getStringExtra(flag))) {
            return;
        }
        TextView row = new TextView(this);
        // Converts 16 dp to pixels, the same row padding the other list screens use.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(title);
        row.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            // The digital code "03" goes to WithdrawDigitalActivity and every other code to
            // WithdrawActivity. Each receives the code under "type".
            openActivityWithBundle("03".equals(type) ? WithdrawDigitalActivity.class : WithdrawActivity.class, bundle);
        });
        list.addView(row);
    }
}
