/*
 * The direct-subordinate list on RecordListActivity. Unlike the other record screens, its request
 * takes only the base path and headers, with no request body.
 */
package com.alpha.common.ui.activity.agentCenter.manage;

import com.alpha.book.R;
import com.alpha.origin.entity.agent.SubuserPage;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The user's direct subordinates (agent/subuser/direct): account, rebate level, balance and opening time. */
public class AgentManageActivity extends RecordListActivity<SubuserPage> {

    @Override
    protected int titleRes() {
        return R.string.agent_manage_title;
    }

    @Override
    protected Observable<ApiResponse<SubuserPage>> query(ApiService api, String basePath, Map<String, String> headers) {
        return api.querySubuserDirect(basePath, headers);
    }

    @Override
    protected List<String> rows(SubuserPage page) {
        List<String> rows = new ArrayList<>();
        // A page without a list gives no rows.
        if (page.getList() != null) {
            for (SubuserPage.Subuser u : page.getList()) {
                // Each subordinate fills agent_subuser_row with account, bonus group, balance and
                // creation time, in that order, and the string's placeholders must follow it.
                rows.add(getString(R.string.agent_subuser_row, u.getUserCode(), u.getBonusGroupName(), u.getBalance(), u.getCreateTime()));
            }
        }
        return rows;
    }
}
