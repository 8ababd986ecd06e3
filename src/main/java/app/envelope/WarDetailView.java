/*
 * Receives a packet's record pages and, on first-page loads, the packet itself.
 */
package app.envelope;

import com.alpha.origin.entity.redEnvelope.EnvelopeDetail;
import com.alpha.origin.entity.redEnvelope.EnvelopeRecord;

import java.util.List;

/**
 * Callbacks from WarDetailPresenter to the packet's record screen.
 */
public interface WarDetailView {
    /**
     * loadMore repeats the request's flag, and the totals come with every page.
     */
    void onRecordsLoaded(int total, boolean loadMore, String type, double totalAmount,
                         double totalSuccessMoney, int totalNumber, int successNumber, List<EnvelopeRecord> records);

    void onEnvelopeLoaded(EnvelopeDetail detail);
}
