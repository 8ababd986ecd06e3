/*
 * Implementers provide only putRecord; onRecordLoaded forwards the same count and record to it, so
 * pages calling either name reach one method.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.origin.entity.game.GameListResult;

/**
 * Told by a game list page which games it shows, so the page holding the tabs can keep them per tab.
 */
public interface GameTabListener {
    void putRecord(int count, GameListResult record);

    /** The grid page reports its games under this name. */
    default void onRecordLoaded(int count, GameListResult record) {
        putRecord(count, record);
    }
}
