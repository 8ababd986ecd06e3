/*
 * The subordinates' betting record on RecordListActivity: it sends one request with a newly built
 * RecordRequest and makes one text row per bet in the answer page.
 */
package com.alpha.common.ui.activity.agentCenter.bettingRecord;

import com.alpha.book.R;
import com.alpha.origin.entity.agent.AgentBettingPage;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import app.request.RecordRequest;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The subordinates' bets (agent/queryAgentBettingList): account, lottery and issue, stake, win and time. */
public class AgentBetRecordActivity extends RecordListActivity<AgentBettingPage> {

    @Override
    protected int titleRes() {
        return R.string.txt_bet_record;
    }

    @Override
    protected Observable<ApiResponse<AgentBettingPage>> query(ApiService api, String basePath, Map<String, String> headers) {
        return api.queryAgentBettingList(basePath, headers, new RecordRequest());
    }

    @Override
    protected List<String> rows(AgentBettingPage page) {
        List<String> rows = new ArrayList<>();
        // A page without a list gives no rows instead of failing.
        if (page.getList() != null) {
            for (AgentBettingPage.Item b : page.getList()) {
                // Fields are joined by two spaces, except lottery name and issue, which share a
                // single space, so those two read as one column.
                rows.add(b.getUserCode() + "  " + b.getLotteryName() + " " + b.getIssue() + "  " + b.getBettingAmount() + "  " + b.getWinAmount() + "  " + b.getCreateTime());
            }
        }
        return rows;
    }
}
