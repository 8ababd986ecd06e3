/*
 * Adapts ConversationView to the presenter's member callback: through the method reference, each
 * member list the presenter delivers reaches onConversationsLoaded unchanged.
 */
package com.alpha.common.ui.fragment.chat;

import android.content.Context;

/**
 * The member list screen's presenter: the room's members as ChatMemberListPresenter loads them,
 * handed to the screen's ConversationView.
 */
public class ConversationPresenterImpl extends ChatMemberListPresenter {

    public ConversationPresenterImpl(Context context, ConversationView view) {
        super(context, view::onConversationsLoaded);
    }
}
