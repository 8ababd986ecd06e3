package io.rong.imkit.model;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the Rong Cloud IM kit's event holder (not served by any registry), written from the
 * app's callers: the event a conversation screen gets for each received message.
 */
public class Event {

    public static class OnReceiveMessageEvent {
        private final Message message;

        public OnReceiveMessageEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }
}
