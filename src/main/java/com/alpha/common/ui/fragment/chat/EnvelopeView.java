/*
 * Callbacks through which the presenter reports grab outcomes and stops the pulse animation.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.origin.entity.chat.RedPacketResult;

public interface EnvelopeView {
    void stopAnimation();

    void onRedPacketFinished();

    void onRedPacketOpened(RedPacketResult body);
}
