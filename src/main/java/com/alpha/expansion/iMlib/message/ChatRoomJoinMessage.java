/*
 * An IM message content that carries a single line of text, set only through obtain.
 */
package com.alpha.expansion.iMlib.message;

import io.rong.imlib.model.MessageContent;

/**
 * The IM notice that a member entered a chat room; its content is the line shown to the room
 * ("某某 进入了房间").
 */
public class ChatRoomJoinMessage extends MessageContent {
    private String content;

    /**
     * The text is stored as given, null included.
     */
    public static ChatRoomJoinMessage obtain(String content) {
        ChatRoomJoinMessage message = new ChatRoomJoinMessage();
        message.content = content;
        return message;
    }

    public String getContent() {
        return content;
    }
}
