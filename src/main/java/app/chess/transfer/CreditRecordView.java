/*
 * Declares the two outcomes of a page load that the credit record screen handles: a lost
 * connection, or a page with its total count.
 */
package app.chess.transfer;

import com.alpha.origin.entity.chess.CreditRecord;

import java.util.List;

/** The credit transfer history screen as its presenter sees it. */
public interface CreditRecordView {

    void showNetworkError();

    /** A page arrived; isBack marks a page appended to the rows already shown. */
    void onRecordsLoaded(int total, List<CreditRecord> list, boolean isBack);
}
