/*
 * Presenter contract: loadPlatform fetches a platform account's balance, and launchGame fetches a
 * game's launch address.
 */
package app.game.list;

import core.BasePresenter;

/**
 * Looks up the user's account on a platform and launches its games.
 */
public interface LaunchPresenter extends BasePresenter {
    void loadPlatform(String platformId);

    void launchGame(String platformId, String gameId, String typeCode);
}
