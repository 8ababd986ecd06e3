/*
 * The team report on RecordListActivity: it requests the subordinates' team totals with a newly
 * built SubuserReportRequest. The single SubuserTeamReport in the answer becomes one text row.
 */
package com.alpha.common.ui.activity.agentCenter.angecyReport;

import com.alpha.book.R;
import com.alpha.origin.entity.agent.SubuserTeamReport;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import app.request.SubuserReportRequest;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The subordinates' team turnover (agent/subuser/teamReport): headcount, deposits, withdrawals, stakes, wins, rebates and profit. */
public class AgencyReportActivity extends RecordListActivity<SubuserTeamReport> {

    @Override
    protected int titleRes() {
        return R.string.agency_report_title;
    }

    @Override
    protected Observable<ApiResponse<SubuserTeamReport>> query(ApiService api, String basePath, Map<String, String> headers) {
        return api.querySubuserTeamReport(basePath, headers, new SubuserReportRequest());
    }

    @Override
    protected List<String> rows(SubuserTeamReport t) {
        // This always makes exactly one row. The seven totals fill agent_team_row in this order:
        // team count, recharge, withdrawal, betting, win, rebate and profit amounts. The string's
        // placeholders must follow the same order.
        List<String> rows = new ArrayList<>();
        rows.add(getString(R.string.agent_team_row, t.getTeamCount(), t.getRechargeAmount(), t.getWithdrawAmount(), t.getBettingAmount(),
                t.getWinAmount(), t.getRebateAmount(), t.getProfitAmount()));
        return rows;
    }
}
