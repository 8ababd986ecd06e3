/*
 * Interface extending BasePresenter with one callback taking positions, update count and
 * stop-on-win flag.
 */
package com.alpha.common.ui.fragment.chat;

import core.BasePresenter;

public interface BettingDetailView extends BasePresenter {

    void showBettingDetails(int positions, int updateNum, boolean stopWhenWin);
}
