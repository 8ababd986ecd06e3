/*
 * Wraps a GameRuleItem list behind a getter, with no setter to replace it.
 */
package com.alpha.origin.entity.homepage;

import java.util.List;

/** The answer of queryLotteryTypeRuleList: the rules of each lottery type. */
public class LotteryTypeRules {
    private List<GameRuleItem> list;

    public List<GameRuleItem> getList() {
        return list;
    }
}
