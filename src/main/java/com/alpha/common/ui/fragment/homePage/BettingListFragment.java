/*
 * Lists betting entries in a two-column grid and opens the betting screen for a tapped entry.
 * onCreate builds the presenter and, when arguments exist, asks it to load the list for the "type"
 * argument. Entries handed in through setItems before the view exists are shown by initView, and
 * later ones go through showItems. Taps are debounced and checked against the entry status and
 * login state. Long taps forward the entry to the presenter for selection, and the presenter is
 * released in onDestroyView.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.book.R;

import adapter.BettingAdapter;
import com.alpha.book.databinding.BettingListBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import base.BaseRecyclerFragment;

import com.alpha.common.ui.activity.betting.BettingActivity;
import com.alpha.origin.entity.betting.BetEntry;

import core.AppConfig;

import app.captcha.ViewUtils;

import java.util.ArrayList;

import listener.ItemClickListener;
import listener.PageLoader;

import util.DeviceUtils2;
import util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

public class BettingListFragment extends BaseRecyclerFragment<BettingListBinding> implements LotteryListView, ItemClickListener, PageLoader {

    private BettingListPresenter presenter;
    private BettingSelectListener listener;
    private BettingAdapter adapter;
    /**
     * Entries given before initView; shown there only if the list is non-null and non-empty.
     */
    private ArrayList<BetEntry> items;
    /**
     * Time of the last accepted tap in milliseconds; 0 means no tap yet, so the first tap always
     * passes.
     */
    private long lastClickTime;
    /**
     * Drives the empty view in initView; comes from the "status" argument, false when absent.
     */
    private boolean statusFlag = false;

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public BettingListBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return BettingListBinding.inflate(inflater, container, false);
    }

    public void setItems(ArrayList<BetEntry> items) {
        this.items = items;
    }

    public void setListener(BettingSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Needs the adapter created in initView, so it must only be called after the view is set up.
     */
    public void showItems(ArrayList<BetEntry> items) {
        adapter.setData(items);
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside 0 to itemCount - 1 are ignored.
        if (adapter != null
                && position > -1
                && adapter.getItemCount() > position) {
            // ignore repeated clicks within one second
            if (lastClickTime == 0
                    || System.currentTimeMillis() - lastClickTime > 1000) {
                // Example: a tap at 10000 ms is accepted, one at 10800 ms is dropped because 800
                // is not over 1000, and one at 11200 ms is accepted.
                lastClickTime = System.currentTimeMillis();
                // A status of "0" only shows the maintenance toast; no presenter call and no
                // navigation happen.
                if ("0".equals(adapter.getItem(position).getStatus())) {
                    ToastUtils.showToast(R.string.BETTING_STATUS_IS_MAINTAIN, requireContext());
                } else {
                    if (DeviceUtils2.isLoggedIn(requireContext()) || DeviceUtils2.isVisitor(requireContext())) {
                        presenter.onBettingClick(adapter.getItem(position));
                    } else if (DeviceUtils2.isPad(requireContext())) {
                        presenter.onBettingClick(adapter.getItem(position));
                    } else if (DeviceUtils2.needLogin(requireContext())) {
                        presenter.onBettingClick(adapter.getItem(position));
                    }
                    // The betting screen opens whatever the login branches above did, carrying the
                    // entry's id, icon, code and status.
                    Bundle data = new Bundle();
                    data.putString("id", adapter.getItem(position).getLotteryId());
                    data.putString("pic", adapter.getItem(position).getLotteryIcon());
                    data.putString("code", adapter.getItem(position).getCode());
                    data.putString("status", adapter.getItem(position).getStatus());
                    openPage(BettingActivity.class, data);
                }
            }
        }
    }

    @Override
    public void initView() {
        // Two columns; the dividers added below draw the grid lines between cells.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // Pads and tablets always use GRID_DIVIDER; on phones, visitors and logged-in users get
        // GRID_DIVIDER_ALT and everyone else GRID_DIVIDER.
        if (DeviceUtils2.isPad(requireContext())
                || DeviceUtils2.isTablet(requireContext())) {
            binding.recyclerView.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(requireActivity())
                            .colorResId(R.color.GRID_DIVIDER)
                            .sizeResId(R.dimen.DIVIDER)
                            .build());
            binding.recyclerView.addItemDecoration(
                    new VerticalDividerItemDecoration.Builder(requireActivity())
                            .colorResId(R.color.GRID_DIVIDER)
                            .sizeResId(R.dimen.DIVIDER)
                            .build());
        } else {
            if (DeviceUtils2.isVisitor(requireContext()) || DeviceUtils2.isLoggedIn(requireContext())) {
                binding.recyclerView.addItemDecoration(
                        new HorizontalDividerItemDecoration.Builder(requireActivity())
                                .colorResId(R.color.GRID_DIVIDER_ALT)
                                .sizeResId(R.dimen.DIVIDER)
                                .build());
                binding.recyclerView.addItemDecoration(
                        new VerticalDividerItemDecoration.Builder(requireActivity())
                                .colorResId(R.color.GRID_DIVIDER_ALT)
                                .sizeResId(R.dimen.DIVIDER)
                                .build());
            } else {
                binding.recyclerView.addItemDecoration(
                        new HorizontalDividerItemDecoration.Builder(requireActivity())
                                .colorResId(R.color.GRID_DIVIDER)
                                .sizeResId(R.dimen.DIVIDER)
                                .build());
                binding.recyclerView.addItemDecoration(
                        new VerticalDividerItemDecoration.Builder(requireActivity())
                                .colorResId(R.color.GRID_DIVIDER)
                                .sizeResId(R.dimen.DIVIDER)
                                .build());
            }
        }
        adapter = new BettingAdapter();
        adapter.setItemClickListener(this);
        // Only a logged-in user who is neither a visitor nor on a pad gets the adapter's page
        // loader.
        if (DeviceUtils2.isLoggedIn(requireContext())
                && !DeviceUtils2.isVisitor(requireContext())
                && !DeviceUtils2.isPad(requireContext())) {
            adapter.setPageLoader(this);
        }
        binding.recyclerView.setAdapter(adapter);
        if (items != null && items.size() > 0) {
            showItems(items);
        }
        ViewUtils.showEmpty(binding.emptyView, statusFlag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created even without arguments, so onDestroyView can always call
        // onDestroy; loading starts only when arguments exist, with a "type" that may be null.
        presenter = new LotteryFavoritePresenterImpl(requireContext(), this);
        if (getArguments() != null) {
            String type = getArguments().getString("type");
            statusFlag = getArguments().getBoolean("status", false);
            presenter.loadBettingList(type);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the presenter before the base class tears the view down.
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onItemLongClick(int position) {
        // Long taps act only for a logged-in user with a stored non-empty token; then an in-range
        // entry is passed to onBettingSelect.
        if (DeviceUtils2.isLoggedIn(requireContext())
                && !TextUtils.isEmpty(AppConfig.token.getValue(requireContext()))) {
            if (adapter != null
                    && position > -1
                    && adapter.getItemCount() > position) {
                presenter.onBettingSelect(adapter.getItem(position));
            }
        }
    }

}
