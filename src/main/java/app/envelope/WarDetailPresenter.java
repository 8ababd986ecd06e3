/*
 * Pages through one packet's records; a non-null envelopeId given to loadRecords overrides the
 * stored one.
 */
package app.envelope;

import core.BasePresenter;

/**
 * Loads the grab records of one red-envelope war packet, page by page; results return through
 * WarDetailView.
 */
public interface WarDetailPresenter extends BasePresenter {
    void setEnvelopeId(String envelopeId);

    void loadRecords(int page, int pageSize, boolean loadMore, String envelopeId);
}
