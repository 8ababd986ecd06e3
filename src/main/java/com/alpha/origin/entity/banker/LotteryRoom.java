/*
 * Adds a lottery id, a lottery code and a system-room flag to the chat room fields it inherits;
 * these three are read-only here.
 */
package com.alpha.origin.entity.banker;

import com.alpha.origin.entity.chat.ChatRoom;

/**
 * A lottery (banker) room of the server's room list: a chat room with its lottery and whether it
 * is a system room ("1") or a member's own room ("0").
 */
public class LotteryRoom extends ChatRoom {
    private String lotteryId;
    private String lotteryCode;
    /**
     * A string flag, so callers compare text rather than a boolean.
     */
    private String systemRoom;

    public String getLotteryId() {
        return lotteryId;
    }

    public String getLotteryCode() {
        return lotteryCode;
    }

    public String getSystemRoom() {
        return systemRoom;
    }
}
