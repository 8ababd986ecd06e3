package com.alpha.origin.entity.betting;

/** The summary of a bet slip that a betting view hands back to its presenter. */
public class BetSummary {
}
