/*
 * Plain two-string holder with getters and setters; nothing here checks the type value or requires
 * messageUId to be set when a recall is ordered.
 */
package com.alpha.origin.entity.chat;

/**
 * The JSON a chat text message carries in its extra: type "100" orders the recall of the message
 * whose uid is messageUId.
 */
public class MessageExtra {
    private String type;
    private String messageUId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessageUId() {
        return messageUId;
    }

    public void setMessageUId(String messageUId) {
        this.messageUId = messageUId;
    }
}
