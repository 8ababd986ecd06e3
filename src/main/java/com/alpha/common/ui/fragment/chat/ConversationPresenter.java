/*
 * Presenter contract for loading conversations; the fragment passes isRefresh true on
 * pull-to-refresh.
 */
package com.alpha.common.ui.fragment.chat;

import core.BasePresenter;

public interface ConversationPresenter extends BasePresenter {
    void loadConversations(String userId,String targetId,boolean isRefresh);
}
