/*
 * The next-level report on AgentTableActivity: it queries with a newly built TeamSubuserRequest
 * and shows each AgentTeam through AgentExpandAdapter. It has no summary line, so an answer with
 * no rows shows the no-data text.
 */
package com.alpha.common.ui.activity.agentCenter.agentNextLevelReportDF;

import com.alpha.book.R;
import com.alpha.common.ui.activity.agentCenter.AgentTableActivity;
import com.alpha.origin.entity.agent.AgentTeam;
import com.alpha.origin.entity.agent.TeamSubuserPage;
import com.alpha.origin.network.ApiService;

import java.util.List;
import java.util.Map;

import app.adapter.AgentExpandAdapter;
import app.request.TeamSubuserRequest;
import common.BaseListAdapter;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The next level's report (agent/listTeamSubusers): one expandable AgentExpandAdapter row per direct subordinate. */
public class AgentNextLevelReportActivityDF extends AgentTableActivity<TeamSubuserPage, AgentTeam> {

    @Override
    protected int titleRes() {
        return R.string.next_level_report_title;
    }

    @Override
    protected Observable<ApiResponse<TeamSubuserPage>> query(ApiService api, String basePath, Map<String, String> headers) {
        return api.listTeamSubusers(basePath, headers, new TeamSubuserRequest());
    }

    @Override
    protected BaseListAdapter<AgentTeam, ?> createAdapter() {
        return new AgentExpandAdapter();
    }

    @Override
    protected List<? extends AgentTeam> items(TeamSubuserPage page) {
        // The page's list is handed to the adapter unchanged, including when it is null.
        return page.getList();
    }
}
