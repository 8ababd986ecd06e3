/*
 * Supplies the borrow list to the shared record-list screen. It gives the title, the
 * queryBorrowList call with a default page request, and the mapping of each returned page to one
 * display line per record.
 */
package com.alpha.common.ui.activity.borrow;

import com.alpha.book.R;
import com.alpha.origin.entity.borrow.BorrowPage;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.RecordListActivity;
import app.request.ConductPageRequest;
import io.reactivex.rxjava3.core.Observable;
import response.ApiResponse;

/** The user's borrowings (queryBorrowList): day, amount and state. */
public class BorrowActivity extends RecordListActivity<BorrowPage> {

    @Override
    protected int titleRes() {
        return R.string.txt_borrow_list;
    }

    @Override
    protected Observable<ApiResponse<BorrowPage>> query(ApiService api, String basePath, Map<String, String> headers) {
        return api.queryBorrowList(basePath, headers, new ConductPageRequest());
    }

    @Override
    protected List<String> rows(BorrowPage page) {
        List<String> rows = new ArrayList<>();
        // A page whose list is null yields no rows instead of failing.
        if (page.getList() != null) {
            for (BorrowPage.Record r : page.getList()) {
                // Day, amount and state are joined by two spaces into one line. A null field
                // prints as the text "null" through string concatenation.
                rows.add(r.getDay() + "  " + r.getAmount() + "  " + r.getStatusName());
            }
        }
        return rows;
    }
}
