/*
 * Shows the team report in a table. AgentTableActivity runs query, passes the answer through
 * items, and binds each entry with the adapter from createAdapter.
 */
package com.alpha.common.ui.activity.agentCenter.report;

import com.alpha.book.R;
import com.alpha.common.ui.activity.agentCenter.AgentTableActivity;
import com.alpha.origin.entity.agent.AgentName;
import com.alpha.origin.entity.agent.TeamReport;
import com.alpha.origin.network.ApiService;

import java.util.List;
import java.util.Map;

import app.adapter.AgentNameAdapter;
import app.request.TimeRangeQuery;
import common.BaseListAdapter;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The team report (agent/queryTeamReport): each figure of the team and its value, one AgentNameAdapter row each. */
public class AgentReportActivity extends AgentTableActivity<List<TeamReport>, AgentName> {

    @Override
    protected int titleRes() {
        return R.string.agent_report_title;
    }

    @Override
    protected Observable<ApiResponse<List<TeamReport>>> query(ApiService api, String basePath, Map<String, String> headers) {
        // A fresh TimeRangeQuery with nothing set, so the request carries whatever range its
        // defaults give.
        return api.queryTeamReport(basePath, headers, new TimeRangeQuery());
    }

    @Override
    protected BaseListAdapter<AgentName, ?> createAdapter() {
        return new AgentNameAdapter(this);
    }

    @Override
    protected List<? extends AgentName> items(List<TeamReport> list) {
        // No conversion is needed: the list is returned as it is, which compiles only because
        // TeamReport is a subtype of AgentName.
        return list;
    }
}
