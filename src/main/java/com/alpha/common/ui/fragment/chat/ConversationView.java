/*
 * Its onConversationsLoaded is the method ConversationPresenterImpl wires in as the presenter's
 * member callback.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.origin.entity.chat.ConversationItem;

import java.util.List;

/**
 * The member list screen: receives each loaded list of a room's members.
 */
public interface ConversationView {

    void onConversationsLoaded(List<ConversationItem> items);
}
