/*
 * The commission screen on AgentTableActivity: it fetches SubuserRebate with a newly built
 * RebateRequest and lists its AgentRebate rows through AgentRebateAdapter. The overall rebate
 * amount goes in the summary line.
 */
package com.alpha.common.ui.activity.agentCenter.commission;

import com.alpha.book.R;
import com.alpha.common.ui.activity.agentCenter.AgentTableActivity;
import com.alpha.origin.entity.agent.AgentRebate;
import com.alpha.origin.entity.agent.SubuserRebate;
import com.alpha.origin.network.ApiService;

import java.util.List;
import java.util.Map;

import app.adapter.AgentRebateAdapter;
import app.request.RebateRequest;
import common.BaseListAdapter;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The rebates the user earned from the subordinates' stakes (agent/subuser/rebate): the sum, then one AgentRebateAdapter row per subordinate. */
public class AgentCommissionActivity extends AgentTableActivity<SubuserRebate, AgentRebate> {

    @Override
    protected int titleRes() {
        return R.string.agent_commission_title;
    }

    @Override
    protected Observable<ApiResponse<SubuserRebate>> query(ApiService api, String basePath, Map<String, String> headers) {
        return api.querySubuserRebate(basePath, headers, new RebateRequest());
    }

    @Override
    protected BaseListAdapter<AgentRebate, ?> createAdapter() {
        return new AgentRebateAdapter();
    }

    @Override
    protected List<? extends AgentRebate> items(SubuserRebate rebate) {
        return rebate.getList();
    }

    @Override
    protected String summary(SubuserRebate rebate) {
        // This always returns text, so the total shows even when the list is empty, and the
        // no-data text never appears after a successful load.
        return getString(R.string.agent_rebate_total, rebate.getRebateAmount());
    }
}
