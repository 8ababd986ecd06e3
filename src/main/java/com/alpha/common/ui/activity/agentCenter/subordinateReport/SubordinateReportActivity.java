/*
 * Lists the accounts of the user's team from one page of querySubuserList. Each account becomes a
 * formatted text row, and RecordListActivity shows the rows.
 */
package com.alpha.common.ui.activity.agentCenter.subordinateReport;

import com.alpha.book.R;
import com.alpha.origin.entity.agent.SubuserPage;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import app.request.SubuserListRequest;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** All accounts of the user's team (agent/subuser/list): account, rebate level, balance and opening time. */
public class SubordinateReportActivity extends RecordListActivity<SubuserPage> {

    @Override
    protected int titleRes() {
        return R.string.subordinate_report_title;
    }

    @Override
    protected Observable<ApiResponse<SubuserPage>> query(ApiService api, String basePath, Map<String, String> headers) {
        // The request is built empty, so the page and filters are left at its defaults.
        return api.querySubuserList(basePath, headers, new SubuserListRequest());
    }

    @Override
    protected List<String> rows(SubuserPage page) {
        List<String> rows = new ArrayList<>();
        // A page without a list gives no rows rather than failing, so an empty team shows an empty
        // screen.
        if (page.getList() != null) {
            for (SubuserPage.Subuser u : page.getList()) {
                rows.add(getString(R.string.agent_subuser_row, u.getUserCode(), u.getBonusGroupName(), u.getBalance(), u.getCreateTime()));
            }
        }
        return rows;
    }
}
