/*
 * Shows a bet list in a pull-to-refresh RecyclerView and passes a picked bet to the host through
 * OnBetPickListener. newInstance packs the room id, the bet records and a code into arguments.
 * initView builds the presenter and seeds it from those arguments, and only then builds the
 * adapter from the presenter's user id and list. Refreshes go to the presenter, which answers
 * through the BetListView callbacks showBetList, onBetUpdated and showBetResult.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.book.R;

import app.adapter.BetAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.BetListBinding;

import com.alpha.origin.entity.betting.BetRecord;

import event.RefreshSignal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BetListFragment extends BaseBindingFragment<BetListBinding> implements BetListView {

    private BetAdapter adapter;
    private BetListPresenter presenter;

    /**
     * Set by the host through setListener; while it is null, showBetResult drops the pick.
     */
    private OnBetPickListener listener;

    @Override
    public void initView() {
        // The presenter must exist and hold the argument list before setupList runs, because the
        // adapter is filled from presenter.getUserId() and presenter.getBetList().
        presenter = new BetListPresenterImpl(requireContext(), this);
        if (getArguments() != null) {
            presenter.setTitleText(getArguments().getString("id"));
            // A missing "code" argument becomes an empty string, so the presenter never receives
            // null here.
            presenter.showToast(getArguments().getString("code", ""));
            ArrayList<BetRecord> data = getArguments().getParcelableArrayList("data");
            presenter.setBetList(data);
        }
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        setupList();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroy();
        }

    }

    public interface OnBetPickListener {
        void onBetPicked(String betId, String title, long delay);
    }

    @Override
    public void onBetUpdated() {
        // Guarded so that an answer arriving with no binding only skips stopping the spinner.
        if (binding != null)
            binding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void showBetList(List<BetRecord> betList) {
        if (adapter != null) {
            adapter.setData(betList);
        }
    }

    @Override
    public void showBetResult(String message, String betId, long delay) {
        // The bet's message goes to the listener as its title argument.
        if (listener != null)
            listener.onBetPicked(betId, message, delay);
    }

    @Override
    public BetListBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return BetListBinding.inflate(inflater, container, false);
    }

    private void setupList() {
        binding.recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bet_list_background));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new BetAdapter();
        adapter.setUserId(presenter.getUserId());
        adapter.setData(presenter.getBetList());
        binding.recyclerView.setAdapter(adapter);
    }

    public static BetListFragment newInstance(String roomId, ArrayList<BetRecord> list, String code) {
        Bundle args = new Bundle();
        args.putString("id", roomId);
        args.putParcelableArrayList("data", list);
        args.putString("code", code);
        BetListFragment fragment = new BetListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A pull-to-refresh sends a fresh RefreshSignal to the presenter, and the spinner stops once
     * the presenter calls onBetUpdated.
     */
    private void onRefresh() {
        presenter.setOddsInfo(new RefreshSignal());
    }

    /**
     * Keeps the adapter's rows and the presenter's list in step. Either one may still be null
     * before initView, and a null one is skipped.
     */
    public void setBets(List<BetRecord> bs) {
        if (adapter != null)
            adapter.setData(bs);
        if (presenter != null)
            presenter.setBetList(bs);
    }

    public void setListener(OnBetPickListener listener) {
        this.listener = listener;
    }


}
