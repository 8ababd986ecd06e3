/*
 * Callbacks a game list presenter uses to drive its screen: end the loading state, show the loaded
 * list or search results, and hand over a chosen game to open in a browser page or an in-app web
 * view.
 */
package app.game.list;

import com.alpha.origin.entity.game.GameInfo;
import com.alpha.origin.entity.game.GameListResult;

import java.util.List;

/**
 * The game list screen as GamePresenterImpl drives it.
 */
public interface GameView {

    /** Asks for a game to be opened with a return page (the screen checks sign-in first). */
    void openGame(String pid, String vendorId, String gameId, String gameName, String classification, String type);

    void hideLoading();

    void showGameData(GameListResult result);

    void showSearchResults(List<GameInfo> list);

    /** url is the game's address or, when the server sends no address, its HTML. */
    void openWebPage(String url, String returnUrl, String vendorId, String gameName, String classification, String type, String outJump);

    /**
     * Takes the same address, return page and game details as openWebPage, plus a title for the
     * view.
     */
    void openGameWebView(String title, String url, String returnUrl, String vendorId, String gameName, String classification, String type, String outJump);
}
