/*
 * Reads the available amount from the launch extras and shows it, formatted, as the slip's info
 * line, which subclasses can extend.
 */
package com.alpha.common.ui.activity.bettingSlips;

import android.os.Bundle;

import com.alpha.book.R;

import util.MoneyUtils;

/** The pcdd slip: the standard slip with the available amount ("value") shown under the bets. */
public class BettingSlipsPcddActivity extends BettingSlipsActivity {

    private double available;

    @Override
    protected void readExtras(Bundle extras) {
        // A missing "value" reads as 0.0 and is shown as that amount.
        available = extras.getDouble("value");
    }

    @Override
    protected String infoText() {
        return getString(R.string.slips_available, MoneyUtils.format(available));
    }
}
