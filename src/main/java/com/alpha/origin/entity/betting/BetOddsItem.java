/*
 * Holds one read-only maxOdds double, which is zero unless filled reflectively.
 */
package com.alpha.origin.entity.betting;

/** The odds of one play option; the highest odds is what the bet screen multiplies. */
public class BetOddsItem {
    private double maxOdds;

    public double getMaxOdds() {
        return maxOdds;
    }
}
