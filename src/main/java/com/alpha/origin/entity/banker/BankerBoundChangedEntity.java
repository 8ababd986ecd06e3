/*
 * Has only getters and no constructor, so its three fields keep their defaults unless they are
 * filled reflectively, as a JSON mapper does.
 */
package com.alpha.origin.entity.banker;

/** The banker's bond after a change, for one room period. */
public class BankerBoundChangedEntity {
    private String userId;
    private String lotteryRecordId;
    private double bond;

    public String getUserId() {
        return userId;
    }

    public String getLotteryRecordId() {
        return lotteryRecordId;
    }

    public double getBond() {
        return bond;
    }
}
