/*
 * Lets the presenter report under either set of names. Each default method forwards to one
 * abstract method, so an implementer writes only the four abstract ones.
 */
package com.alpha.common.ui.fragment.chat;

import android.text.SpannableStringBuilder;

import com.alpha.origin.entity.betting.Bet;

import java.util.List;

/**
 * The chat bet slip as its presenter (BettingPresenter) sees it. The slip implements the four
 * abstract calls; the presenter reports through the default ones, which pass on to them.
 */
public interface BettingView {

    /** The periods to bet on arrived (null: none). */
    void onBetsLoaded(List<Bet> betList);

    void showTotal(SpannableStringBuilder str);

    void notifyListChanged();

    /** The order went through, so the slip is done. */
    void onSlipDismissed();

    /**
     * Overriding a default method cuts off the abstract method it forwards to, for that path only.
     */
    default void setBettingList(List<Bet> betList) {
        onBetsLoaded(betList);
    }

    default void setSummaryText(SpannableStringBuilder str) {
        showTotal(str);
    }

    default void onMultipleApplied() {
        notifyListChanged();
    }

    default void onBetSubmitted() {
        onSlipDismissed();
    }
}
