/*
 * Refreshes one conversation row after the RongIM client confirms that its unread status was
 * cleared. The position is captured at tap time, and errors are ignored, so on failure the row
 * keeps its old look.
 */
package com.alpha.common.ui.fragment.chat;

import io.rong.imlib.RongIMClient;

class ConversationReadCallback extends RongIMClient.ResultCallback<Boolean> {
    final int position;
    final ConversationListFragment fragment;

    ConversationReadCallback(ConversationListFragment conversationListFragment, int i) {
        this.fragment = conversationListFragment;
        this.position = i;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        fragment.adapter.notifyItemChanged(position);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
