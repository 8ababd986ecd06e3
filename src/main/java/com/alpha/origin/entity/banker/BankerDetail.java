/*
 * Holds the caller's own queue entry in the same four fields as QueueRankEntity, plus the full
 * ranks list; all of them are read-only here.
 */
package com.alpha.origin.entity.banker;

import java.util.List;

/** A room's banker queue, with the caller's own place in it. */
public class BankerDetail {
    private String userCode;
    private String icon;
    /**
     * Kept as text; nothing here parses it.
     */
    private String rank;
    private double balance;
    private List<QueueRankEntity> ranks;

    public String getUserCode() {
        return userCode;
    }

    public String getIcon() {
        return icon;
    }

    public String getRank() {
        return rank;
    }

    public double getBalance() {
        return balance;
    }

    public List<QueueRankEntity> getRanks() {
        return ranks;
    }
}
