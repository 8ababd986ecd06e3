/*
 * A read-only pair of unread counts.
 */
package com.alpha.origin.entity.personal;

/**
 * The unread counts isqueryUserMessage answers: the notices of the combined list (types "01,03")
 * and the personal messages (type "03").
 */
public class UnreadMessageState {
    /**
     * With no setters, both counts start at 0, so a missing count reads as nothing unread.
     */
    private int noticeCount;
    private int messageCount;

    public int getNoticeCount() {
        return noticeCount;
    }

    public int getMessageCount() {
        return messageCount;
    }
}
