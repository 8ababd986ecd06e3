/*
 * Receives a loaded list of PlatformInfo entries through one callback method.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.origin.entity.chess.PlatformInfo;

import java.util.List;

public interface ChessListCallback {
    void onListLoaded(List<PlatformInfo> items);
}
