/*
 * Implementers provide only onPlatformChanged; onMeasured forwards its height as the index, so
 * onMeasured(2, 480) calls onPlatformChanged(2, 480).
 */
package com.alpha.common.ui.fragment.homePage;

/**
 * Told by a game grid page when its content changed: the page's position and its new measured
 * height in pixels.
 */
public interface PageListener {
    void onPlatformChanged(int position, int index);

    /** The grid page reports its height under this name. */
    default void onMeasured(int position, int height) {
        onPlatformChanged(position, height);
    }
}
