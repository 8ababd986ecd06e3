/*
 * Wraps a single list of type groups with no setter; each LotteryGroup carries its own lottery
 * list.
 */
package com.alpha.origin.entity.betting;

import java.util.List;

/** The lotteries grouped by type, as the chat's bet pages list them. */
public class LotteryTypeResult {
    private List<LotteryGroup> lotteryTypeList;

    public List<LotteryGroup> getLotteryTypeList() {
        return lotteryTypeList;
    }
}
