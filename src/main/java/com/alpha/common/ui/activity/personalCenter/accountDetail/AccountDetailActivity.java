/*
 * Fills in the three hooks of RecordListActivity: the title, the balance-detail request, and
 * turning a returned page into text rows.
 */
package com.alpha.common.ui.activity.personalCenter.accountDetail;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.BalanceDetailPage;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import app.request.BalanceDetailRequest;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The user's balance changes (queryBalanceDetailList): day, kind and amount. */
public class AccountDetailActivity extends RecordListActivity<BalanceDetailPage> {

    @Override
    protected int titleRes() {
        return R.string.txt_account;
    }

    @Override
    protected Observable<ApiResponse<BalanceDetailPage>> query(ApiService api, String basePath, Map<String, String> headers) {
        // A fresh BalanceDetailRequest with no fields set is sent on every call.
        return api.queryBalanceDetailList(basePath, headers, new BalanceDetailRequest());
    }

    @Override
    protected List<String> rows(BalanceDetailPage page) {
        List<String> rows = new ArrayList<>();
        // A page without a list gives no rows rather than failing.
        if (page.getList() != null) {
            for (BalanceDetailPage.Record r : page.getList()) {
                // Each row joins day, kind name and amount with two spaces; a null field prints as
                // "null" through string concatenation.
                rows.add(r.getDay() + "  " + r.getTypeName() + "  " + r.getAmount());
            }
        }
        return rows;
    }
}
