/*
 * Shows the user's own report as a single text row, built from the one SubuserReport the query
 * returns. RecordListActivity runs the request and lists the rows.
 */
package com.alpha.common.ui.activity.agentCenter.report;

import com.alpha.book.R;
import com.alpha.origin.entity.agent.SubuserReport;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import app.request.SubuserReportRequest;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The user's own report (agent/subuser/oneReport with no account named): stakes, wins, rebates and profit. */
public class PersonalReportActivity extends RecordListActivity<SubuserReport> {

    @Override
    protected int titleRes() {
        return R.string.personal_report_title;
    }

    @Override
    protected Observable<ApiResponse<SubuserReport>> query(ApiService api, String basePath, Map<String, String> headers) {
        // The SubuserReportRequest is left empty, so no account is named and the report is the
        // caller's own.
        return api.querySubuserOneReport(basePath, headers, new SubuserReportRequest());
    }

    @Override
    protected List<String> rows(SubuserReport r) {
        List<String> rows = new ArrayList<>();
        // One report makes one row: account, stake, win, rebate and profit, in the order the
        // agent_report_row format takes them.
        rows.add(getString(R.string.agent_report_row, r.getUserCode(), r.getBettingAmount(), r.getWinAmount(), r.getRebateAmount(), r.getProfitAmount()));
        return rows;
    }
}
