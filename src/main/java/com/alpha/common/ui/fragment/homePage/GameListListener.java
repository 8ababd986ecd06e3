/*
 * Callback that receives a loaded GameList from whoever fetched it.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.origin.entity.game.GameList;

public interface GameListListener {
    void onGameListLoaded(GameList data);
}
