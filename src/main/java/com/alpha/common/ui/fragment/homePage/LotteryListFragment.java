/*
 * Shows lotteries as a three-column grid, turns taps into navigation to BettingActivity and turns
 * long presses into server-side favourites. The owner passes the list through setLotteries before
 * the view exists, or through updateList afterwards. initView builds the adapter, picks dividers
 * by account type and applies the stored list. Taps and long presses go through
 * LotteryFavoritePresenterImpl, which onCreate creates and onDestroyView tells to stop its work.
 */
package com.alpha.common.ui.fragment.homePage;

import app.dialog.GridSpacingDecoration;

import com.alpha.book.R;

import adapter.LotteryAdapter;
import base.LazyBindingFragment;
import app.captcha.ViewUtils;
import com.alpha.book.databinding.LotteryListBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.common.ui.activity.betting.BettingActivity;
import com.alpha.origin.entity.betting.BetEntry;

import core.AppConfig;

import listener.ItemClickListener;
import listener.PageLoader;

import java.util.ArrayList;

import util.DeviceUtils2;
import util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

public class LotteryListFragment extends LazyBindingFragment<LotteryListBinding> implements LotteryListView, ItemClickListener, PageLoader {

    /**
     * List handed in before the view exists; initView copies it into the adapter only when it is
     * non-null and non-empty.
     */
    private ArrayList<BetEntry> lotteries;

    private LotteryAdapter adapter;

    private LotteryListener listener;

    private BettingListPresenter presenter;

    /**
     * Time of the last accepted tap in milliseconds; zero means there has been no tap yet.
     */
    private long lastClickTime;

    /**
     * Read from the "status" argument in onCreate and passed to the empty-state view in initView.
     */
    private boolean showStatus = false;

    @Override
    protected void onFirstVisible() {

    }

    @Override
    protected void onLazyHide() {

    }

    @Override
    public LotteryListBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return LotteryListBinding.inflate(inflater, container, false);
    }

    public void setLotteries(ArrayList<BetEntry> lotteries) {
        this.lotteries = lotteries;
    }

    public void setListener(LotteryListener listener) {
        this.listener = listener;
    }

    /**
     * Needs the adapter that initView creates, so call it only after the view is built.
     */
    public void updateList(ArrayList<BetEntry> lotteries) {
        adapter.setData(lotteries);
    }

    @Override
    public void onItemClick(int position) {
        // Ignore taps that follow the previous one within a second
        if (adapter != null && (position > -1) && (adapter.getItemCount() > position) &&
                (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000)) {

            // The timestamp is taken before the status check, so a tap on an unavailable lottery
            // also starts the one-second window.
            lastClickTime = System.currentTimeMillis();

            // Status "0" blocks entry with a toast; any other status leads to navigation.
            if ("0".equals(adapter.getItem(position).getStatus())) {
                ToastUtils.showToast(R.string.lotteryUnavailable, requireContext());
            } else {
                // Only member, agent, trial and sub-account users get a recent-play record; other
                // users still open the betting screen below.
                if (DeviceUtils2.isMember(requireContext()) || DeviceUtils2.isAgent(requireContext())
                        || DeviceUtils2.isTrial(requireContext()) || DeviceUtils2.isSubAccount(requireContext())) {
                    presenter.onBettingClick(adapter.getItem(position));
                }
                // BettingActivity receives the tapped lottery's id, icon, code and status under
                // these keys.
                Bundle bundle = new Bundle();
                bundle.putString("id", adapter.getItem(position).getLotteryId());
                bundle.putString("pic", adapter.getItem(position).getLotteryIcon());
                bundle.putString("code", adapter.getItem(position).getCode());
                bundle.putString("status", adapter.getItem(position).getStatus());
                openActivity(BettingActivity.class, bundle);
            }
        }
    }

    @Override
    public void initView() {
        binding.lotteryList.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        // Trial is tested before member, so a trial member gets the guest divider colours.
        if (DeviceUtils2.isTrial(requireContext()) || DeviceUtils2.isGuest(requireContext())) {
            binding.lotteryList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireActivity())
                    .colorResId(R.color.guestDivider).sizeResId(R.dimen.dividerSize).build());
            binding.lotteryList.addItemDecoration(new VerticalDividerItemDecoration.Builder(requireActivity())
                    .colorResId(R.color.guestDivider).sizeResId(R.dimen.dividerSize).build());
        } else if (DeviceUtils2.isAgent(requireContext()) || DeviceUtils2.isMember(requireContext())) {
            binding.lotteryList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireActivity())
                    .colorResId(R.color.memberDivider).sizeResId(R.dimen.dividerSize).build());
            binding.lotteryList.addItemDecoration(new VerticalDividerItemDecoration.Builder(requireActivity())
                    .colorResId(R.color.memberDivider).sizeResId(R.dimen.dividerSize).build());
        } else {
            // Accounts that match none of the checks above get GridSpacingDecoration instead of
            // line dividers.
            binding.lotteryList.addItemDecoration(new GridSpacingDecoration(
                    requireActivity(), 1, ContextCompat.getColor(requireContext(), R.color.gridDivider),
                    3, true));
        }

        adapter = new LotteryAdapter();
        adapter.setItemClickListener(this);
        // Favouriting is wired only for members that are neither agents nor trial accounts.
        // onItemLongClick checks membership again.
        if (DeviceUtils2.isMember(requireContext())
                && !DeviceUtils2.isAgent(requireContext())
                && !DeviceUtils2.isTrial(requireContext())) {
            adapter.setFavoriteListener(this);
        }
        binding.lotteryList.setAdapter(adapter);

        if (lotteries != null && lotteries.size() > 0) {
            updateList(lotteries);
        }

        // Runs even when no list was applied, using the flag from the fragment arguments.
        ViewUtils.setEmptyState(binding.emptyView, showStatus);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created even without arguments; in that case no type is passed and
        // showStatus stays false.
        presenter = new LotteryFavoritePresenterImpl(requireContext(), this);
        if (getArguments() != null) {
            String type = getArguments().getString("type");
            showStatus = getArguments().getBoolean("status", false);
            presenter.loadBettingList(type);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // Long presses need a member with a non-empty stored user id, because the favourite
        // request carries that id.
        if (!DeviceUtils2.isMember(requireContext()) || TextUtils.isEmpty(AppConfig.LoginState.getUserId(requireContext()))) {
            return;
        }

        // Same bounds check as for taps, but without the one-second throttle.
        if ((adapter != null) && (position > -1) && (adapter.getItemCount() > position)) {
            presenter.onBettingSelect(adapter.getItem(position));
        }
    }


    @Override
    public void onDestroyView() {
        // Stops the presenter's pending work before the view is torn down.
        presenter.onDestroy();
        super.onDestroyView();
    }

}
