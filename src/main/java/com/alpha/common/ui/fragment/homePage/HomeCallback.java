/*
 * Callbacks for a chosen game, seven category icon strings after loading, an empty result, and
 * dismissal.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.origin.entity.game.GameListResult;

public interface HomeCallback {
    void onGameSelected(GameListResult game);

    void onGamesLoaded(String hotIcon, String slotIcon, String chessIcon, String fishIcon, String sportIcon, String lotteryIcon, String realIcon);

    void onEmpty();

    void onDismiss();
}
