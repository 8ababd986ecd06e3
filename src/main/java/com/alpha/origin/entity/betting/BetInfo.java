package com.alpha.origin.entity.betting;

/** The current bet of a chat betting view (ChatBettingView.getBetInfo). */
public class BetInfo {
}
