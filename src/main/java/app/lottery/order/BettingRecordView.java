/*
 * Callbacks through which the presenter delivers record pages, the bet and prize summary and
 * cancel completion.
 */
package app.lottery.order;

import com.alpha.origin.entity.chat.BettingSummary;

import model.LotteryOrderItem;

import java.util.List;

public interface BettingRecordView {

    void showRecords(int totalCount, List<LotteryOrderItem> result, boolean append);

    void showSummary(BettingSummary result);

    void onCancelFinished();
}
