/*
 * A one-method callback the member screen implements so ChatMemberListPresenter can deliver the
 * loaded room members to it.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.origin.entity.chat.ConversationItem;

import java.util.List;

/**
 * Receives the members of a chat room loaded by ChatMemberListPresenter; an empty list when none
 * was found or the request failed.
 */
public interface ChatMemberListView {

    void setMembers(List<ConversationItem> members);
}
