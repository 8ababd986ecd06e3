package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the Rong Cloud IM SDK's text message (not served by any registry), written from the
 * app's callers: a text with an optional extra (the app puts JSON in it, e.g. a recall order).
 */
public class TextMessage extends MessageContent {

    private final String content;
    private String extra;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String content) {
        return new TextMessage(content);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getSummary() {
        return content;
    }
}
