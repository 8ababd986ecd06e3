package com.alpha.common.ui.fragment.chat;

import com.alpha.common.ui.fragment.homePage.HomePageFragment;

import tab.TabPageFragment;

/**
 * Chat tab of the main screens, with the calls the main screens forward to it; the tab shows its
 * title. (ChatHomeFragment2 is not this page: it is a chat room's bet panel, opened from the room.)
 */
public class ChatHomeFragment extends TabPageFragment {
    private HomePageFragment.HomePageCallback callback;

    public ChatHomeFragment() {
        super(com.alpha.book.R.string.chat);
    }

    public void setCallback(HomePageFragment.HomePageCallback callback) {
        this.callback = callback;
    }

    public void updateUnreadBadge(int count) {
    }

    public void refreshGroupList() {
    }

    public void onAdminChanged() {
    }

    public void resetConversations() {
    }

    public void resetTeamTabs() {
    }

    public void refreshTeamChat() {
    }
}
