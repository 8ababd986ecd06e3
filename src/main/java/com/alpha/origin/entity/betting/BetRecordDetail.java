/*
 * Extends a period record with a single extra string, the lottery record id, behind a plain getter
 * and setter.
 */
package com.alpha.origin.entity.betting;

/** A lottery's period record (a BetRecord) with the id of its lottery record. */
public class BetRecordDetail extends BetRecord {
    /**
     * Built by the inherited creator helper with this class, so a Parcel rebuilds a
     * BetRecordDetail rather than a plain BetRecord.
     */
    public static final Creator<BetRecordDetail> CREATOR = creator(BetRecordDetail.class);

    private String lotteryRecordId;

    public String getLotteryRecordId() {
        return lotteryRecordId;
    }

    public void setLotteryRecordId(String lotteryRecordId) {
        this.lotteryRecordId = lotteryRecordId;
    }
}
