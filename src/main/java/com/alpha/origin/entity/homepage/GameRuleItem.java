/*
 * A read-only holder of three strings with getters only. ruleDesc keeps its markup as raw text and
 * passes it on unchanged.
 */
package com.alpha.origin.entity.homepage;

/** One lottery type's rules: its id, the tab name and the rules as HTML. */
public class GameRuleItem {
    private String lotteryTypeRuleId;
    private String name;
    private String ruleDesc;

    public String getLotteryTypeRuleId() {
        return lotteryTypeRuleId;
    }

    public String getName() {
        return name;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }
}
