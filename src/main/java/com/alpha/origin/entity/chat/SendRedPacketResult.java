/*
 * Read-only: with only a getter, the id stays null until set from outside.
 */
package com.alpha.origin.entity.chat;

public class SendRedPacketResult {
    private String redpacketChatId;

    public String getRedpacketChatId() {
        return redpacketChatId;
    }
}
