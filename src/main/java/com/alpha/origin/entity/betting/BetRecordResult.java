/*
 * Wraps one list of slip periods. No setter or constructor assigns it, so it stays null unless
 * filled reflectively.
 */
package com.alpha.origin.entity.betting;

import java.util.List;

/** A lottery's coming periods, read as slip periods (Bet) for a chase bet from chat. */
public class BetRecordResult {
    private List<Bet> recordList;

    public List<Bet> getRecordList() {
        return recordList;
    }
}
