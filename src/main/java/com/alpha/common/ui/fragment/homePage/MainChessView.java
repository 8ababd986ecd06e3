/*
 * Implementers provide only onPlatformsLoaded; showChessList forwards the same list unchanged, so
 * a presenter calling either name updates the view.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.origin.entity.chess.ChessGameItem;

import java.util.List;

/**
 * Shows the platforms of the main chess list, in the order the server sent them.
 */
public interface MainChessView {
    void onPlatformsLoaded(List<ChessGameItem> games);

    /** The presenter delivers the list under this name. */
    default void showChessList(List<ChessGameItem> games) {
        onPlatformsLoaded(games);
    }
}
