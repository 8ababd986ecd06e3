/*
 * Extends BasePresenter with callbacks for a status flag keyed by tag, five category icon strings
 * on load and on update, and a selected or updated game.
 */
package com.alpha.common.ui.fragment.homePage;

import core.BasePresenter;

import com.alpha.origin.entity.game.GameInfo;

public interface HomeGameView extends BasePresenter {
    void onStatusChanged(String tag, Boolean value);

    void onGamesLoaded(String hotIcon, String slotIcon, String chessIcon, String fishIcon, String sportIcon);

    void onGamesUpdated(String hotIcon, String slotIcon, String chessIcon, String fishIcon, String sportIcon);

    void onGameSelected(GameInfo item);

    void onGameUpdated(GameInfo item);
}
