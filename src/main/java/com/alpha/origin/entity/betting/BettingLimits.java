/*
 * Read-only: neither map has a setter. A currency code missing from a map makes Map.get return
 * null rather than a Limit.
 */
package com.alpha.origin.entity.betting;

import java.util.Map;

/**
 * The follow-bet amount limits by currency code (the cached limits setting): one table for orders
 * with selfFlag "0", one for the others.
 */
public class BettingLimits {
    private Map<String, Limit> selfFlag;
    private Map<String, Limit> customAmount;

    public Map<String, Limit> getSelfFlag() {
        return selfFlag;
    }

    public Map<String, Limit> getCustomAmount() {
        return customAmount;
    }

    /** The smallest and largest amount of one currency. */
    public static class Limit {
        /**
         * Both bounds are primitives, so an omitted value reads as 0, never null.
         */
        private double min;
        private double max;

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }
    }
}
