/*
 * pageIndex and pageSize choose the page, query carries the filter, and isLoadMore is handed back
 * to the view with the result.
 */
package presenter;

import app.request.RechargeRecordRequest;
import core.BasePresenter;

/** Loads the account's deposit records page by page, with the drawer's filter. */
public interface RechargeRecordPresenter extends BasePresenter {
    void loadRecords(int pageIndex, int pageSize, boolean isLoadMore, RechargeRecordRequest query);
}
