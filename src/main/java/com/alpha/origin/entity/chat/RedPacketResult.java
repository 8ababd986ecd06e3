/*
 * Holds the single red packet id an answer returns, settable and readable unchanged.
 */
package com.alpha.origin.entity.chat;

public class RedPacketResult {
    private String redpacketChatId;

    public String getRedpacketChatId() {
        return redpacketChatId;
    }

    public void setRedpacketChatId(String redpacketChatId) {
        this.redpacketChatId = redpacketChatId;
    }
}
