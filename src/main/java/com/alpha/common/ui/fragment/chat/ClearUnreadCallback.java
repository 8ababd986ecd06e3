/*
 * Refreshes one row of a ConversationListFragment3 once the Rong IM client reports that row's
 * unread status cleared; errors leave the row as it is.
 */
package com.alpha.common.ui.fragment.chat;

import io.rong.imlib.RongIMClient;

class ClearUnreadCallback extends RongIMClient.ResultCallback<Boolean> {
    final int position;
    final ConversationListFragment3 fragment;

    ClearUnreadCallback(ConversationListFragment3 fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        fragment.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
