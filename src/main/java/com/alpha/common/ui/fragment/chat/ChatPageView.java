/*
 * Two callbacks: show a placeholder after a failed load, or refresh content.
 */
package com.alpha.common.ui.fragment.chat;

public interface ChatPageView {

    void showPlaceholder();

    void refreshContent();
}
