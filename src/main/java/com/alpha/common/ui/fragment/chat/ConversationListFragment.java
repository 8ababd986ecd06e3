/*
 * Shows a list of private-chat conversations passed in through the fragment arguments and opens a
 * private chat when a row is tapped. initView reads the list under the "data" key before setupList
 * binds it to the adapter. A tap first asks the RongIM client to mark the conversation as read,
 * with ConversationReadCallback refreshing that row afterwards. It then either warns that the row
 * is the current user or starts PrivateChatActivity with the other user's details as extras.
 */
package com.alpha.common.ui.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.ConversationAdapter;
import base.BaseBindingFragment;
import com.alpha.book.databinding.ConversationListBinding;

import com.alpha.common.ui.activity.chat.PrivateChatActivity;
import com.alpha.expansion.util.ChatRoomUtil;
import com.alpha.origin.entity.chat.ChatConversation;

import core.AppConfig;
import core.SettingItem;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import com.alpha.book.R;

import util.ToastUtils;

public class ConversationListFragment extends BaseBindingFragment<ConversationListBinding> {

    /**
     * Package-private so ConversationReadCallback can refresh a single row through it.
     */
    ConversationAdapter adapter;
    private ArrayList<ChatConversation> conversations = new ArrayList<>();

    private void setupList() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new ConversationAdapter();
        binding.recyclerView.setAdapter(adapter);
        // The argument lookup can return null when the key is missing, so the list is bound only
        // if present.
        if (null != conversations)
            adapter.setList(conversations);
        adapter.setItemClickListener(this::openChat);
    }

    private void openChat(int position) {
        // Marks the conversation read before the self-check, so even the current user's own row is
        // cleared.
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, adapter.getItem(position).getUserId(), new ConversationReadCallback(this, position));
        SettingItem userInfo = AppConfig.userInfo;
        // Compares the stored user id with the row's id; an empty stored id skips the warning and
        // opens the chat.
        if (!TextUtils.isEmpty(userInfo.getUserId(requireContext())) && userInfo.getUserId(requireContext()).equals(adapter.getItem(position).getUserId())) {
            ToastUtils.showResToast(R.string.chat_self_warning, requireContext());
        } else {
            Bundle request = new Bundle();
            // PrivateChatActivity receives the target id, a formatted name built from nickname and
            // user code, the avatar, the level icon, the code and an empty rates string.
            request.putString("targetId", adapter.getItem(position).getUserId());
            request.putString("name", ChatRoomUtil.formatNickName(adapter.getItem(position).getNickName(), adapter.getItem(position).getUserCode()));
            request.putString("pic", adapter.getItem(position).getImgUrl());
            request.putString("value", adapter.getItem(position).getLevelIcon());
            request.putString("code", adapter.getItem(position).getUserCode());
            request.putString("rates", "");
            Intent intent = new Intent(requireContext(), PrivateChatActivity.class);
            intent.putExtras(request);
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        }
    }

    @Override
    public ConversationListBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return ConversationListBinding.inflate(inflater, container, false);
    }


    @Override
    public void initView() {
        // Arguments are read each time the view is built, replacing the empty default list.
        if (getArguments() != null)
            conversations = getArguments().getParcelableArrayList("data");
        setupList();
    }
}
