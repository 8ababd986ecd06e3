/*
 * Reuses the withdraw account form for the crypto channel, titles it with the chosen coin's name,
 * and adds that coin's name and fee-config id to the bind request through the fillRequest hook.
 */
package com.alpha.common.ui.activity.personalCenter.bindBankCard;

import android.os.Bundle;

import com.alpha.book.R;
import com.alpha.common.ui.activity.takeCash.WithdrawAddAccountActivity;
import com.alpha.origin.entity.homepage.DigiccyInfo;

import java.util.ArrayList;

import app.request.BindBankRequest;

/**
 * Binding a crypto payout account ("03"): the account address, for the first coin of the "data"
 * extra (the coins the withdraw screen offers); "name" asks for the holder name as well. The form
 * and the request are those of {@link WithdrawAddAccountActivity}.
 */
public class BindDigitalActivity extends WithdrawAddAccountActivity {

    /**
     * First coin of the "data" extra; null when the list is missing or empty.
     */
    private DigiccyInfo digiccy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the type is in the intent when the parent sets up; any
        // caller value is replaced.
        getIntent().putExtra("type", "03");
        super.onCreate(savedInstanceState);
        ArrayList<DigiccyInfo> list = getIntent().getParcelableArrayListExtra("data");
        if (list != null && !list.isEmpty()) {
            digiccy = list.get(0);
        }
        binding.tvTitle.setText(digiccy == null ? getString(R.string.bind_digital_title)
                : getString(R.string.bind_digital_title) + " " + digiccy.getDigiccyName());
    }

    @Override
    protected void fillRequest(BindBankRequest request) {
        // Without a coin the request goes out with no coin fields.
        if (digiccy != null) {
            request.setDigiccyName(digiccy.getDigiccyName());
            request.setTakeFeeDigiccyConfigId(digiccy.getTakeFeeDigiccyConfigId());
        }
    }
}
