package io.rong.imkit.model;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the Rong Cloud IM kit's displayed message (not served by any registry), written
 * from the app's callers: one row of a conversation screen, wrapping the IM message.
 */
public class UIMessage {

    private final Message message;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public String getUId() {
        return message.getUId();
    }
}
