/*
 * Lists chat members passed in through the arguments. A tap on a row clears that member's
 * private-chat unread status and refreshes the row, then opens PrivateChatActivity for the member,
 * unless the member is the current user, in which case a toast is shown instead.
 */
package com.alpha.common.ui.fragment.chat;

import app.adapter.ChatMemberAdapter;
import base.BaseBindingFragment;
import com.alpha.book.databinding.ConversationListBinding;

import com.alpha.book.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.common.ui.activity.chat.PrivateChatActivity;
import com.alpha.expansion.util.ChatRoomUtil;
import com.alpha.origin.entity.chat.ChatGroupInfo;

import core.AppConfig;
import core.SettingItem;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import util.ToastUtils;

public class ConversationListFragment3 extends BaseBindingFragment<ConversationListBinding> {

    private ChatMemberAdapter adapter;
    /**
     * Replaced from the arguments in initView, where it can become null if the key is missing;
     * setupList checks for that.
     */
    private ArrayList<ChatGroupInfo> conversations = new ArrayList<>();

    /**
     * Package-private so ClearUnreadCallback can refresh a row once its unread status is cleared.
     */
    ChatMemberAdapter getAdapter() {
        return adapter;
    }

    public static ConversationListFragment3 newInstance(ArrayList<ChatGroupInfo> groups) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", groups);
        ConversationListFragment3 fragment = new ConversationListFragment3();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            conversations = getArguments().getParcelableArrayList("data");
        }
        setupList();
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        binding.conversationList.setLayoutManager(layoutManager);

        adapter = new ChatMemberAdapter();
        binding.conversationList.setAdapter(adapter);

        // With null data the adapter keeps its empty state, but the click listener is still
        // attached.
        if (conversations != null)
            adapter.setData(conversations);

        adapter.setListener(this::onConversationClick);
    }

    /**
     * Unread status is cleared before the self check, so tapping your own row also clears it; the
     * row refresh happens later, in the callback.
     */
    private void onConversationClick(int position) {
        RongIM.getInstance().clearMessagesUnreadStatus(
                Conversation.ConversationType.PRIVATE,
                adapter.getItem(position).getUserId(),
                new ClearUnreadCallback(this, position));

        SettingItem config = AppConfig.settings;
        String currentUserId = config.getUserId(requireContext());
        String targetId = adapter.getItem(position).getUserId();

        // When the current user id is empty the self check is skipped and the chat opens.
        if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(targetId)) {
            ToastUtils.showToast(R.string.cannotChatSelf, requireContext());
        } else {
            // These extra keys are what PrivateChatActivity reads; the display name combines the
            // nickname and the user code through ChatRoomUtil.
            Bundle bundle = new Bundle();
            bundle.putString("targetId", adapter.getItem(position).getUserId());
            bundle.putString("name", ChatRoomUtil.buildDisplayName(
                    adapter.getItem(position).getNickName(),
                    adapter.getItem(position).getUserCode()));
            bundle.putString("pic", adapter.getItem(position).getImgUrl());
            bundle.putString("value", adapter.getItem(position).getLevelIcon());
            bundle.putString("code", adapter.getItem(position).getUserCode());
            bundle.putString("rates", "");

            Intent intent = new Intent(requireContext(), PrivateChatActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Called right after startActivity so that the custom open animation replaces the
            // default one.
            requireActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        }
    }

    @Override
    public ConversationListBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup parent) {
        return ConversationListBinding.inflate(inflater, parent, false);
    }
}
