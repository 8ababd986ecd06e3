/*
 * The invite code screen on RecordListActivity: it queries with a newly built TimeRangePage and
 * makes one row per AgentBonus in the answer's expand list.
 */
package com.alpha.common.ui.activity.agentCenter.extension;

import com.alpha.book.R;
import com.alpha.origin.entity.agent.ExpandResult;
import com.alpha.origin.entity.agent.AgentBonus;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import app.request.TimeRangePage;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The user's invite (expand) codes with their register links (user/queryUserExpandList). */
public class AgentExtensionActivity extends RecordListActivity<ExpandResult> {

    @Override
    protected int titleRes() {
        return R.string.agent_extension_title;
    }

    @Override
    protected Observable<ApiResponse<ExpandResult>> query(ApiService api, String basePath, Map<String, String> headers) {
        return api.queryUserExpandList(basePath, headers, new TimeRangePage());
    }

    @Override
    protected List<String> rows(ExpandResult result) {
        List<String> rows = new ArrayList<>();
        // An answer without an expand list gives no rows.
        if (result.getExpandList() != null) {
            for (AgentBonus b : result.getExpandList()) {
                // Each row is the expand code, two spaces, then the getExpandQrCode value as plain
                // text.
                rows.add(b.getExpandCode() + "  " + b.getExpandQrCode());
            }
        }
        return rows;
    }
}
