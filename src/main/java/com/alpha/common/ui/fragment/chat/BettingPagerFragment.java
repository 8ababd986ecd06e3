/*
 * Shows the bet entries held by a LotteryRecordsPresenter in a tabbed ViewPager, eight entries per
 * page. initView creates the presenter, installs the pager adapter and asks the presenter to load.
 * The presenter answers through refreshContent, which hides the placeholder and notifies the
 * adapter so pages are rebuilt from getBets, or through showPlaceholder on failure. Taps on an
 * entry in any page's list fragment come back through onBetSelected and are passed to the listener
 * set with setSelectionListener.
 */
package com.alpha.common.ui.fragment.chat;

import base.BaseBindingFragment;

import com.alpha.book.databinding.ChatFragmentBinding;

import com.alpha.origin.entity.betting.BetEntry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BettingPagerFragment extends BaseBindingFragment<ChatFragmentBinding> implements ChatPageView, ChatBetListFragment.BetSelectListener {

    private BettingPagerAdapter pagerAdapter;
    private JalveDorView dataSource;
    private BetSelectionListener selectionListener;
    /**
     * Set to true by refreshContent. While it is true, reloadData and the refresh button send no
     * new request.
     */
    private boolean hasLoaded;

    public static BettingPagerFragment newInstance() {
        Bundle args = new Bundle();
        BettingPagerFragment fragment = new BettingPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBetSelected(BetEntry record) {
        // With no listener set, a selection is silently dropped.
        if (selectionListener != null) {
            selectionListener.onBetSelected(record);
        }
    }

    @Override
    public ChatFragmentBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup parent) {
        return ChatFragmentBinding.inflate(inflater, parent, false);
    }

    /**
     * Asks the presenter to load only while no successful refresh has happened yet; after one, a
     * call does nothing.
     */
    public void reloadData() {
        if (!hasLoaded) {
            dataSource.clearBets();
        }
    }

    public void setSelectionListener(BetSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void initView() {
        hasLoaded = false;
        // The presenter gets this fragment as its ChatPageView, so its load results arrive at
        // showPlaceholder or refreshContent.
        dataSource = new LotteryRecordsPresenter(requireActivity(), this);
        // The adapter is installed before the load is requested, so refreshContent has an adapter
        // to notify when results arrive.
        setupPager();
        dataSource.clearBets();
        binding.refreshButton.setOnClickListener(this::onRefreshClicked);
    }

    private void setupPager() {
        pagerAdapter = new BettingPagerAdapter(getChildFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setViewPager(binding.viewPager);
    }

    @Override
    public void showPlaceholder() {
        binding.placeholder.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshContent() {
        // Marks the data as loaded before touching the views, which turns later reloadData calls
        // into no-ops.
        hasLoaded = true;
        if (binding.placeholder.getVisibility() == View.VISIBLE) {
            binding.placeholder.setVisibility(View.GONE);
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void onRefreshClicked(View v) {
        reloadData();
    }

    public interface BetSelectionListener {

        void onBetSelected(BetEntry record);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending load and detaches this fragment from the presenter, so a late
        // response does not reach a view that is gone.
        dataSource.onDestroy();
    }

    // pages hold up to 8 bets each
    private class BettingPagerAdapter extends FragmentPagerAdapter {

        public BettingPagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible page reaches the resumed state; the other pages
            // stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Page n gets entries from n*8 up to (n+1)*8, cut at the list end. For example, with 19
         * entries page 2 has step 24 > 19 and gets subList(16, 19), three entries. Each page
         * receives its own copied ArrayList, not a view of the presenter's list. The empty
         * fallback page gets no selection listener.
         */
        @Override
        public Fragment getItem(int position) {
            if (dataSource != null && dataSource.getBets().size() > 0) {
                int step = (position + 1) * 8;
                if (step > dataSource.getBets().size()) {
                    ChatBetListFragment frg = ChatBetListFragment
                            .newInstance(new ArrayList<>(dataSource.getBets().subList(position * 8, dataSource.getBets().size())));
                    frg.setListener(BettingPagerFragment.this);
                    return frg;
                } else {
                    ChatBetListFragment frg = ChatBetListFragment
                            .newInstance(new ArrayList<>(dataSource.getBets().subList(position * 8, step)));
                    frg.setListener(BettingPagerFragment.this);
                    return frg;
                }
            }
            return ChatBetListFragment.newInstance(new ArrayList<>());
        }

        @Override
        public int getCount() {
            // Rounds the page count up: 16 entries give 16/8 = 2 pages, 19 entries give 19/8 + 1 =
            // 3 pages. No presenter or an empty list gives 0 pages.
            return dataSource != null && dataSource.getBets().size() > 0 ? (dataSource.getBets().size() % 8 == 0
                    ? dataSource.getBets().size() / 8 : (dataSource.getBets().size() / 8 + 1)) : 0;
        }
    }
}
