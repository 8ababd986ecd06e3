package com.alpha.origin.entity.lottery;

/**
 * An empty type with no fields or methods; only its name can be used.
 */
public class PrizeHistoryPage {
}
