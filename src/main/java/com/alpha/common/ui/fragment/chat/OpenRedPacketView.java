/*
 * Presenter contract that the red packet dialog calls to open one packet by list position.
 */
package com.alpha.common.ui.fragment.chat;

import core.BasePresenter;

public interface OpenRedPacketView extends BasePresenter {
    void openRedPacketAt(int position, String chatId, String roomId);
}
