/*
 * Lists the balance changes of the user's subordinates from one page of
 * queryAgentBalanceDetailList, one plain text row per change. A title handed in by the opener
 * replaces the default one.
 */
package com.alpha.common.ui.activity.agentCenter.transaction;

import android.os.Bundle;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.agent.AgentBalanceDetailPage;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import app.request.AgentBalanceRequest;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The subordinates' balance changes (agent/queryAgentBalanceDetailList): account, kind, amount, balance after and time. */
public class TransactionDetailActivity extends RecordListActivity<AgentBalanceDetailPage> {

    /** The hub passes its own title under "title"; without one the screen keeps its default title. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs after super.onCreate, so the base setup is finished before the title may be
        // replaced.
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    protected int titleRes() {
        return R.string.transaction_detail;
    }

    @Override
    protected Observable<ApiResponse<AgentBalanceDetailPage>> query(ApiService api, String basePath, Map<String, String> headers) {
        // The AgentBalanceRequest is empty, so the page and filters are its defaults.
        return api.queryAgentBalanceDetailList(basePath, headers, new AgentBalanceRequest());
    }

    @Override
    protected List<String> rows(AgentBalanceDetailPage page) {
        List<String> rows = new ArrayList<>();
        if (page.getList() != null) {
            for (AgentBalanceDetailPage.Item d : page.getList()) {
                // Fields are joined with two spaces in code rather than through a string resource,
                // so their order here is the order on screen.
                rows.add(d.getUserCode() + "  " + d.getTypeName() + "  " + d.getAmount() + "  " + d.getBalance() + "  " + d.getCreateTime());
            }
        }
        return rows;
    }
}
