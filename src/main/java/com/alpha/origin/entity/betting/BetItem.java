package com.alpha.origin.entity.betting;

/** One row of the trade screen's bet list (TradeCallbacks.showBetList). */
public class BetItem {
}
