/*
 * Declares four abstract callbacks, each with a default alias in the presenter's wording. An
 * implementation therefore overrides only the four and still receives calls made under either
 * name. The aliases add no logic of their own.
 */
package app.game;

import com.alpha.origin.entity.chess.ChessGameItem;
import com.alpha.origin.entity.game.GameListResult;

import java.util.List;

/**
 * The all-games screen of a platform as GamePresenter2 drives it.
 */
public interface GameView {
    void onGamesLoaded(GameListResult result);

    void onLoadFinished();

    void onPlatformListLoaded(List<ChessGameItem> platforms);

    /** url is the game's address or, when the server sends no address, its HTML. */
    void launchGame(String url, String returnUrl, String platformId, String typeCode, String terminal, String extra, String outJump);

    /** The presenter's names for the same answers. */
    default void showGameList(GameListResult result) {
        onGamesLoaded(result);
    }

    default void hideLoading() {
        onLoadFinished();
    }

    default void showHomeGames(List<ChessGameItem> platforms) {
        onPlatformListLoaded(platforms);
    }

    /**
     * All seven strings, outJump included, reach launchGame unchanged and in order.
     */
    default void openGame(String url, String returnUrl, String platformId, String typeCode, String terminal, String extra, String outJump) {
        launchGame(url, returnUrl, platformId, typeCode, terminal, extra, outJump);
    }
}
