/*
 * Exposes ChatHomeFragment's onAdminChanged through the public refreshAdmin, so the chat screen
 * can trigger it from outside.
 */
package com.alpha.common.ui.fragment.chat;

/**
 * The chat home page of a group chat. When the user's administrator status in the chat room
 * changes, the chat screen asks it to refresh what depends on that status.
 */
public class GroupChatFragment extends ChatHomeFragment {

    public void refreshAdmin() {
        onAdminChanged();
    }
}
