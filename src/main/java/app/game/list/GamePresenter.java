/*
 * Presenter contract for the game list screen. The three launch methods share the trailing vendor,
 * game, name, classification and type strings, and launchGameWithReturn only puts a title before
 * them.
 */
package app.game.list;

import core.BasePresenter;

/**
 * What the game list screen asks of its presenter: a platform's games, a search by name, and
 * launching a game (directly, with a return page, or after the platform account is checked).
 */
public interface GamePresenter extends BasePresenter {

    /** type true shows a toast when the list is empty or the request fails. */
    void loadGames(String code, Boolean type);

    void searchGames(String query);

    void launchGameUrl(String vendorId, String gameId, String gameName, String classification, String type);

    void launchGameWithReturn(String title, String vendorId, String gameId, String gameName, String classification, String type);

    void loadChessAndLaunch(String vendorId, String gameId, String gameName, String classification, String type);
}
