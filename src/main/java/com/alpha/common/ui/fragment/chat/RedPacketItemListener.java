/*
 * Row-level callbacks that set the status of one red packet item or reset all of them.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.origin.entity.chat.RedPacketResult;

public interface RedPacketItemListener {
    void markItemFailed(int position);
    void markItemFinished(int position, RedPacketResult result);
    void markItemClaimed(int position);
    void resetAllItems();
}
