/*
 * Gives the record-list base a title, a withdrawal-list query and a mapping that writes each
 * record of the returned page as one line of text.
 */
package com.alpha.common.ui.activity.personalCenter.takeCash;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.TakeFeePage;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import app.request.TakeFeeListRequest;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The user's withdrawal records (queryTakeFeeList): day, amount and review state, newest first. */
public class CashRecordActivity extends RecordListActivity<TakeFeePage> {

    @Override
    protected int titleRes() {
        return R.string.txt_withdraw_record;
    }

    @Override
    protected Observable<ApiResponse<TakeFeePage>> query(ApiService api, String basePath, Map<String, String> headers) {
        // A fresh default request is built on every query, so no page number or filter is set
        // here.
        return api.queryTakeFeeList(basePath, headers, new TakeFeeListRequest());
    }

    @Override
    protected List<String> rows(TakeFeePage page) {
        List<String> rows = new ArrayList<>();
        // A page without a list yields no rows rather than an error.
        if (page.getList() != null) {
            for (TakeFeePage.Record r : page.getList()) {
                // Fields are joined with two spaces in the order day, amount, status, so a row
                // reads like "day  amount  status".
                rows.add(r.getDay() + "  " + r.getTotalFee() + "  " + r.getStatusName());
            }
        }
        return rows;
    }
}
