package com.alpha.origin.entity.agent;

/** A subordinate's account change: the same record as {@link com.alpha.origin.entity.homepage.TradeRecord}. */
public class TradeRecord extends com.alpha.origin.entity.homepage.TradeRecord {
}
