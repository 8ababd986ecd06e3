/*
 * Adds a unit-amount range to the pcdd slip. readExtras keeps the parent's available amount and
 * reads the two bounds, infoText appends them to the available line, and minAmount/maxAmount pass
 * them to the base slip.
 */
package com.alpha.common.ui.activity.bettingSlips;

import android.os.Bundle;

import com.alpha.book.R;

import util.MoneyUtils;

/**
 * The liuhe slip: the pcdd slip's available amount, plus the betting screen's minimum ("min") and
 * single-bet limit ("singleBetLimit") for the unit amount; either is off when it is 0.
 */
public class BettingSlipsLiuheActivity extends BettingSlipsPcddActivity {

    private double min;
    private double singleBetLimit;

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        min = extras.getDouble("min");
        singleBetLimit = extras.getDouble("singleBetLimit");
    }

    @Override
    protected String infoText() {
        // Only the limit decides whether the range is shown. A missing extra reads as 0.0 from the
        // Bundle, so a set min alone still shows just the available amount.
        if (singleBetLimit <= 0) {
            return super.infoText();
        }
        return super.infoText() + "  " + getString(R.string.slips_limits, MoneyUtils.format(min), MoneyUtils.format(singleBetLimit));
    }

    @Override
    protected double minAmount() {
        return min;
    }

    @Override
    protected double maxAmount() {
        return singleBetLimit;
    }
}
