/*
 * Supplies the record-list base with a title, the bank-info request and a mapping that turns the
 * response's card list into one text line per card. The mapping hides all but the tail of each
 * card number.
 */
package com.alpha.common.ui.activity.personalCenter.myBankCard;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.BankAccount;
import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The user's bound bank cards (queryLotUserBankInfo): bank name and card number, last 4 digits shown. */
public class MyBankCardActivity extends RecordListActivity<WithdrawConfig> {

    @Override
    protected int titleRes() {
        return R.string.my_bank_card;
    }

    @Override
    protected Observable<ApiResponse<WithdrawConfig>> query(ApiService api, String basePath, Map<String, String> headers) {
        return api.queryLotUserBankInfo(basePath, headers);
    }

    @Override
    protected List<String> rows(WithdrawConfig config) {
        List<String> rows = new ArrayList<>();
        // A response without a card list yields no rows rather than an error.
        if (config.getLotUserBankList() != null) {
            for (BankAccount card : config.getLotUserBankList()) {
                String no = card.getBankNo() == null ? "" : card.getBankNo();
                // The substring keeps at most the last four characters: for "6222021234", max(0,
                // 10 - 4) = 6 gives "1234". A number of four digits or fewer is shown whole, and a
                // missing number leaves only the mask.
                rows.add(card.getBankName() + "  **** " + no.substring(Math.max(0, no.length() - 4)));
            }
        }
        return rows;
    }
}
