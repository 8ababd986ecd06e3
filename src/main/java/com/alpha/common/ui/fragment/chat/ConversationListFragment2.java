/*
 * Lists chat conversations and opens a private chat when a row is tapped. Arguments supply the
 * user id, a target id and a restrict flag. initView wires the list and asks the presenter for a
 * first load, and pull-to-refresh asks again with isRefresh true. The loading flag keeps at most
 * one refresh in flight; the presenter's onConversationsLoaded clears it and fills the adapter.
 * Taps are debounced to one per second and lead to a chat only when restrict is "0" and the
 * PRIVATE_CHAT setting is "1"; otherwise a toast is shown.
 */
package com.alpha.common.ui.fragment.chat;

import app.adapter.ConversationAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.ConversationListBinding;

import com.alpha.book.R;

import com.alpha.common.ui.activity.chat.PrivateChatActivity;
import com.alpha.origin.entity.chat.ConversationItem;

import core.AppConfig;

import listener.ItemClickListener;

import util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

public class ConversationListFragment2 extends BaseBindingFragment<ConversationListBinding> implements ConversationView, ItemClickListener {

    private String userId;
    private String targetId;
    private ConversationAdapter adapter;
    private ConversationPresenter presenter;
    /**
     * Time of the last accepted tap in milliseconds. A value of 0 means no tap yet, so the first
     * tap always passes.
     */
    private long lastClickTime;
    /**
     * Compared with "0" in onItemClick; any other value, including null, blocks the private chat.
     */
    private String restrict;

    /**
     * True from a refresh request until onConversationsLoaded. The first load in initView does not
     * set it.
     */
    private boolean loading = false;


    @Override
    public void initView() {
        presenter = new ConversationPresenterImpl(requireActivity(), this);
        if (getArguments() != null) {
            userId = getArguments().getString("id");
            targetId = getArguments().getString("targetId");
            restrict = getArguments().getString("restrict");
        }
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new ConversationAdapter();
        adapter.setItemClickListener(this);
        binding.recyclerView.setAdapter(adapter);
        // The first load uses isRefresh false and leaves loading unset, so a pull during it is not
        // blocked.
        presenter.loadConversations(userId, targetId, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }


    private void onRefresh() {
        if (!loading) {
            requestLoad();
        }
    }

    /**
     * Checks loading again so a direct call cannot start a second refresh while one is pending. A
     * pull ignored here leaves the spinner running until the pending load ends.
     */
    private void requestLoad() {
        if (!loading && presenter != null) {
            loading = true;
            presenter.loadConversations(userId, targetId, true);
        }
    }


    @Override
    public void onConversationsLoaded(List<ConversationItem> items) {
        // Clearing loading and stopping the spinner happen for every result, including the first
        // non-refresh load.
        loading = false;
        binding.refreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.setData(items);
        }
    }

    public static ConversationListFragment2 newInstance(String id, String chatrommId, String restrict) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("targetId", chatrommId);
        args.putString("restrict", restrict);
        ConversationListFragment2 fragment = new ConversationListFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ConversationListBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return ConversationListBinding.inflate(inflater, container, false);

    }

    @Override
    public void onItemClick(int position) {
        // Debounce example: with a tap accepted at 10000 ms, a tap at 10800 ms is dropped (800 ≤
        // 1000) and one at 11200 ms passes. lastClickTime is updated before the restrict check, so
        // the disabled-chat toast is debounced too.
        if (lastClickTime == 0 || (System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            if ("0".equals(restrict) && "1".equals(AppConfig.PRIVATE_CHAT.getValue(requireContext()))) {
                // Clears the unread state of the private conversation with this row's id. On
                // success the row is redrawn; an error is ignored and the row stays as it was.
                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, adapter.getItem(position).getId(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("targetId", adapter.getItem(position).getId());
                // The display name prefers the nickname and falls back to the plain name when the
                // nickname is null or empty. The plain name is also sent as "code".
                bundle.putString("name", !TextUtils.isEmpty(adapter.getItem(position).getNickName()) ? adapter.getItem(position).getNickName() : adapter.getItem(position).getName());
                bundle.putString("pic", adapter.getItem(position).getImgUrl());
                bundle.putString("value", adapter.getItem(position).getLevelUrl());
                bundle.putString("code", adapter.getItem(position).getName());
                bundle.putString("rates", "");
                Intent intent = new Intent(requireContext(), PrivateChatActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // The slide transition is set right after startActivity so that it applies to this
                // launch.
                requireActivity().overridePendingTransition(R.anim.right_to_center, R.anim.center_to_left);
            } else {
                ToastUtils.showToast(R.string.private_chat_disabled, requireContext());
            }
        }


    }
}
