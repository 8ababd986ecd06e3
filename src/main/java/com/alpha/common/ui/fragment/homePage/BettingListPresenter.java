/*
 * Presenter contract for the betting list: load entries by code, handle an entry tap or selection.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.origin.entity.betting.BetEntry;

import core.BasePresenter;

public interface BettingListPresenter extends BasePresenter {

    void loadBettingList(String code);

    void onBettingClick(BetEntry entry);

    void onBettingSelect(BetEntry entry);

}
