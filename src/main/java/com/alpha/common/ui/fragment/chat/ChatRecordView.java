/*
 * A single callback a chat-record loader calls with the total count and one page of records.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.origin.entity.chat.ChatRecord;

import java.util.List;

/** Shows a loaded page of chat records; loadMore tells a next page from a first one. */
public interface ChatRecordView {
    void onDataLoaded(int total, List<ChatRecord> records, boolean loadMore);
}
