/*
 * Holds a mutable, process-wide minimum stake read by the amount panels.
 */
package config;

/**
 * Stake limits of the bet amount panels.
 */
public final class AmountLimits {

    /** The smallest stake a bet starts with and may be lowered to. */
    public static double minAmount = 1;

    private AmountLimits() {
    }
}
