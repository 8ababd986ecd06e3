/*
 * Read-only. Both amounts are strings as sent, so parse them before comparing; allowShare reads
 * false when the source omits it.
 */
package com.alpha.origin.entity.chat;

/** Today's bet and win amounts of the user, and whether the user may share them to chat rooms. */
public class BettingSummary {
    private String betMoney;
    private String prizeMoney;
    private boolean allowShare;

    public String getBetMoney() {
        return betMoney;
    }

    public String getPrizeMoney() {
        return prizeMoney;
    }

    public boolean isAllowShare() {
        return allowShare;
    }
}
