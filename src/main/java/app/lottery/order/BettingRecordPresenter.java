/*
 * Requests the records screen makes: paged filtered record queries, the summary and cancelling one
 * record.
 */
package app.lottery.order;

import core.BasePresenter;

public interface BettingRecordPresenter extends BasePresenter {

    void queryRecords(String type, String beginTime, String endTime, String lotteryId, int page, int size, boolean append);

    void requestSummary();

    void cancelRecord(String id);
}
