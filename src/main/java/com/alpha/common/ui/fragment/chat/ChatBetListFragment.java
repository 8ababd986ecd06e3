/*
 * Shows a list of bet entries in a four-column grid inside the chat room and hands a tapped entry
 * to a host-supplied BetSelectListener. newInstance stores the entries in the arguments under
 * "data", and initView calls setupRecyclerView, which reads them back into a LotteryAdapter whose
 * item clicks come back to onItemClick. Entries whose status is "0" or "3" raise a not-followable
 * toast instead of reaching the listener.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.book.R;

import app.adapter.LotteryAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.ChatBetListBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.origin.entity.betting.BetEntry;

import listener.ItemClickListener;

import util.ToastUtils;

import java.util.ArrayList;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 聊天室注单列表
 * <p>
 */
public class ChatBetListFragment extends BaseBindingFragment<ChatBetListBinding> implements ItemClickListener {

    /**
     * Created in setupRecyclerView; until then onItemClick ignores every click.
     */
    private LotteryAdapter adapter;
    /**
     * Set by the host through setListener; while it is null, item clicks do nothing at all, not
     * even the toast.
     */
    private BetSelectListener listener;


    private void setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        // Dividers are drawn between rows of the grid using the dividerLine colour and
        // grid_divider drawable.
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.dividerLine).drawable(R.drawable.grid_divider).build());

        adapter = new LotteryAdapter();

        // Without arguments the adapter keeps its default data; a bundle lacking "data" yields
        // null, which is passed on to setData as is.
        if (getArguments() != null) {
            ArrayList<BetEntry> data = getArguments().getParcelableArrayList("data");
            adapter.setData(data);
        }

        // The fragment itself receives clicks through ItemClickListener, so taps end up in
        // onItemClick below.
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
    }


    /**
     * The list is stored as given, so an empty or null list reaches the adapter unchanged.
     */
    public static ChatBetListFragment newInstance(ArrayList<BetEntry> data) {

        Bundle args = new Bundle();

        args.putParcelableArrayList("data", data);

        ChatBetListFragment fragment = new ChatBetListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public ChatBetListBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return ChatBetListBinding.inflate(inflater, container, false);
    }

    public void setListener(BetSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 注单监听
     */
    public interface BetSelectListener {

        /**
         * 选中注单回调
         *
         * @param item 注单数据
         */
        void onBetSelected(BetEntry item);

    }

    @Override
    public void onItemClick(int position) {
        // The size check keeps a position at or past the current item count from reaching getItem,
        // for example a stale position after the data shrank.
        if (adapter != null && adapter.getItemCount() > position) {
            if (listener != null) {
                // Status "0" and status "3" both show the same toast; any other status, including
                // null, is forwarded to the listener.
                if ("0".equals(adapter.getItem(position).getStatus())) {
                    ToastUtils.show(R.string.betNotFollowable, requireContext());
                } else if ("3".equals(adapter.getItem(position).getStatus())) {
                    ToastUtils.show(R.string.betNotFollowable, requireContext());
                } else {
                    listener.onBetSelected(adapter.getItem(position));
                }
            }
        }
    }

    @Override
    public void initView() {
        setupRecyclerView();
    }

}
