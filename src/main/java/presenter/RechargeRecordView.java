/*
 * Called once per load with isLoadMore as it was passed in. After a failure, totalCount is 0 and
 * dataList is null.
 */
package presenter;

import com.alpha.origin.entity.homepage.RechargeRecord;

import java.util.List;

/** The deposit-record screen: one loaded page, with the count of all matching records. */
public interface RechargeRecordView {
    void onRecordsLoaded(int totalCount, List<RechargeRecord> dataList, boolean isLoadMore);
}
