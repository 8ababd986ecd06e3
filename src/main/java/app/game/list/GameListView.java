/*
 * Callbacks a game list host implements. Each answer, including a failure, arrives through one of
 * its five methods, so the presenter needs no knowledge of the host's type.
 */
package app.game.list;

import com.alpha.origin.entity.game.GameItem;

import java.util.List;

/**
 * A list of games handed in by its host, as LaunchPresenterImpl drives it: the user's account on
 * the platform, then a game's launch address.
 */
public interface GameListView {
    /** A request failed. */
    void onReset();

    /** The user has no account on the platform yet. */
    void onEmpty();

    /** url is the game's address or, when the server sends no address, its HTML. */
    void onLaunchGame(String url, String returnUrl, String typeCode, String outJump);

    void onListLoaded(List<GameItem> data);

    /** The user's balance on the platform. */
    void onBalanceLoaded(double value);
}
