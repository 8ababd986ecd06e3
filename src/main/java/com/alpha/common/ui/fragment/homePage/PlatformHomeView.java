/*
 * Adds one call to MainChessView's platform list delivery, which opens a platform by its name,
 * code and type.
 */
package com.alpha.common.ui.fragment.homePage;

/**
 * The platform home page: the platforms MainChessPresenter loads, and opening one of them by its
 * name, code and type.
 */
public interface PlatformHomeView extends MainChessView {
    void onPlatformOpen(String platformName, String platformCode, String platformType);
}
