/*
 * Callbacks for a line's measured delay and for the chosen best line.
 */
package com.alpha.common.ui.fragment.homePage;

public interface LineSpeedView {

    void onLineSpeedResult(int position, long delayMillis);

    void onBestLineChanged(int position);

}
