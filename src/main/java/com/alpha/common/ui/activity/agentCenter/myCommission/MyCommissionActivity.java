/*
 * Lists the rebate levels that queryAgentBonusGroup returns, under the my-commission title, as one
 * formatted text row per level. RecordListActivity runs the query and shows whatever rows returns.
 */
package com.alpha.common.ui.activity.agentCenter.myCommission;

import com.alpha.book.R;
import com.alpha.origin.entity.agent.BonusGroup;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The rebate levels the user may give (agent/queryAgentBonusGroup): each level and its rebate, 1800 being none and each 20 above it one per cent. */
public class MyCommissionActivity extends RecordListActivity<List<BonusGroup>> {

    @Override
    protected int titleRes() {
        return R.string.my_commission_title;
    }

    @Override
    protected Observable<ApiResponse<List<BonusGroup>>> query(ApiService api, String basePath, Map<String, String> headers) {
        return api.queryAgentBonusGroup(basePath, headers);
    }

    @Override
    protected List<String> rows(List<BonusGroup> list) {
        List<String> rows = new ArrayList<>();
        for (BonusGroup g : list) {
            // The rebate per cent is (level − 1800) / 20.0, so 1900 gives 5.0 and 1800 gives 0.0.
            // The division is by a double, so 1810 gives 0.5 rather than being cut to 0.
            rows.add(getString(R.string.agent_bonus_group_row, g.getBonusGroupName(), String.valueOf((g.getBonusGroupName() - 1800) / 20.0)));
        }
        return rows;
    }
}
