/*
 * Callbacks a chat screen receives around a network request and when a red packet is sent.
 */
package com.alpha.common.ui.fragment.chat;

public interface ChatCallback {
    void onRequestStart();
    void onRequestFailed(String reason);
    void onRequestFinished();
    void onRedPacketSent(String packetId, long amount, boolean isMine);
}
