/*
 * Presenter contract of the all-games screen. launchGame and launchGameIfAvailable take the same
 * five strings in the same order, so a caller can switch between them without reordering anything.
 */
package app.game;

import com.alpha.origin.entity.game.GameInfo;

import core.BasePresenter;

/**
 * The all-games screen's presenter: a platform's games, the platform list, launching a game and
 * keeping one as a favourite or as a shortcut.
 */
public interface GamePresenter extends BasePresenter {
    void verifyCode(String code);

    void loadHomeList();

    void launchGame(String platformId, String gameId, String typeCode, String terminal, String extra);

    /** Launches only when the platform is open to the user. */
    void launchGameIfAvailable(String platformId, String gameId, String typeCode, String terminal, String extra);

    void addFavorite(GameInfo info);

    void createShortcut(GameInfo info);
}
