/*
 * Unlike the SDK, where each content encodes itself to bytes, this stub has no encode step.
 */
package io.rong.imlib.model;

/**
 * Stand-in for the Rong Cloud IM SDK's message body base type (not served by any registry): the
 * content a {@link Message} carries. The app's own message kinds (text, red packets, room joins)
 * extend it.
 */
public abstract class MessageContent {

    /** What a conversation row shows of this content; a kind without text shows nothing. */
    public String getSummary() {
        return "";
    }
}
