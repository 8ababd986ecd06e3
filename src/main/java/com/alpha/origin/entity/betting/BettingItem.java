package com.alpha.origin.entity.betting;

/** One option of the bet dialog's option grid. */
public class BettingItem {
}
