/*
 * The explanation screen on RecordListActivity. Its answer is a bare list of AgentDescription
 * sections, and each section becomes one text row.
 */
package com.alpha.common.ui.activity.agentCenter.explain;

import com.alpha.book.R;
import com.alpha.origin.entity.agent.AgentDescription;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import app.request.DescriptionRequest;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The operator's agent explanation (cms/agentDescription): each section's title and text. */
public class AgentExplainActivity extends RecordListActivity<List<AgentDescription>> {

    @Override
    protected int titleRes() {
        return R.string.agent_explain_title;
    }

    @Override
    protected Observable<ApiResponse<List<AgentDescription>>> query(ApiService api, String basePath, Map<String, String> headers) {
        return api.queryAgentDescription(basePath, headers, new DescriptionRequest());
    }

    @Override
    protected List<String> rows(List<AgentDescription> list) {
        List<String> rows = new ArrayList<>();
        // Rows keep the server's order; each one is the title, two spaces, then the content.
        for (AgentDescription d : list) {
            rows.add(d.getTitle() + "  " + d.getContent());
        }
        return rows;
    }
}
