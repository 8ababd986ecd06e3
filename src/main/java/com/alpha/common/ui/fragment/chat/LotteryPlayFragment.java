/*
 * Lets the user pick a lottery play type and reports the choice as three indexes: group, play and
 * value. For a PCDD lottery code the groups appear as a three-column grid, and picking a group
 * resets the other two indexes to zero. For other codes a horizontal category strip sits above the
 * play list of the selected category. Browsing categories only changes what is displayed; the
 * three fields and the listener are updated only when a play is picked.
 */
package com.alpha.common.ui.fragment.chat;

import app.adapter.BettingPlayAdapter;
import adapter.PlayGridAdapter;
import app.adapter.PlayOptionAdapter;
import base.BaseBindingFragment;
import app.captcha.LotteryHelper;
import app.captcha.ViewUtils;
import com.alpha.book.databinding.LotteryPlayBinding;

import com.alpha.book.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.origin.entity.betting.BetPlay;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;

public class LotteryPlayFragment extends BaseBindingFragment<LotteryPlayBinding> {

    /**
     * The committed selection, first filled from the arguments and then overwritten by each
     * reported pick.
     */
    private int selectedIndex, selectedOption, selectedExtra;
    private PlayChangeListener listener;

    /**
     * The parameter names do not match the keys: initialPosition is stored as "first" (group),
     * selectedIndex as "second" (play) and selectedSubIndex as "third" (value).
     */
    public static LotteryPlayFragment newInstance(
            String lotteryCode,
            int initialPosition,
            int selectedIndex,
            int selectedSubIndex,
            ArrayList<BetPlay> playCategories) {
        Bundle bundle = new Bundle();
        bundle.putString("code", lotteryCode);
        bundle.putInt("first", initialPosition);
        bundle.putInt("second", selectedIndex);
        bundle.putInt("third", selectedSubIndex);
        bundle.putParcelableArrayList("data", playCategories);

        LotteryPlayFragment fragment = new LotteryPlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        setupRecyclers();
    }

    private void setupRecyclers() {
        // With no arguments, or an empty or missing play list, both lists are left unset and stay
        // blank.
        if (getArguments() == null) return;

        selectedIndex = getArguments().getInt("first", 0);
        selectedOption = getArguments().getInt("second", 0);
        selectedExtra = getArguments().getInt("third", 0);

        ArrayList<BetPlay> playList = getArguments().getParcelableArrayList("data");
        if (playList == null || playList.isEmpty()) return;

        if (LotteryHelper.isPcddLottery(getArguments().getString("code"))) {
            setupGridLayout(playList);
        } else {
            setupListLayout(playList);
        }
    }

    /**
     * The 40 dp side margins narrow the grid, and the horizontal and vertical dividers together
     * draw the grid lines.
     */
    private void setupGridLayout(ArrayList<BetPlay> playList) {
        ViewUtils.setVisible(binding.header, false);

        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        binding.playList.setLayoutManager(layoutManager);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.playList.getLayoutParams();
        layoutParams.leftMargin = ViewUtils.dpToPx(40.0F, requireContext());
        layoutParams.rightMargin = ViewUtils.dpToPx(40.0F, requireContext());
        binding.playList.setLayoutParams(layoutParams);

        binding.playList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(requireContext())
                        .colorResId(R.color.dividerColor)
                        .sizeResId(R.dimen.dividerSize)
                        .build());

        binding.playList.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(requireContext())
                        .colorResId(R.color.dividerColor)
                        .sizeResId(R.dimen.dividerSize)
                        .build());

        PlayGridAdapter adapter = new PlayGridAdapter();
        adapter.setData(playList);
        adapter.setSelectedPosition(selectedIndex);
        binding.playList.setAdapter(adapter);
        // No item animator is set, so the notifyDataSetChanged in onGridSelected redraws without
        // animating.
        binding.playList.setItemAnimator(null);

        adapter.setListener(position -> onGridSelected(adapter, position));
    }

    private void setupListLayout(ArrayList<BetPlay> playList) {
        ViewUtils.setVisible(binding.header, true);

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(requireContext());
        categoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.categoryList.setLayoutManager(categoryLayoutManager);

        PlayOptionAdapter optionAdapter = new PlayOptionAdapter();
        optionAdapter.setData(playList);
        optionAdapter.setSelectedPosition(selectedIndex);
        binding.categoryList.setAdapter(optionAdapter);
        binding.categoryList.setItemAnimator(new DefaultItemAnimator());

        // Scrolls the strip so the preselected category is in view.
        binding.categoryList.smoothScrollToPosition(selectedIndex);

        binding.playList.setLayoutManager(new LinearLayoutManager(requireContext()));

        BettingPlayAdapter playAdapter = new BettingPlayAdapter();
        // selectedIndex must be a valid position in playList, or this get throws.
        playAdapter.setData(playList.get(selectedIndex).getLotteryPlayList());
        playAdapter.setSelectedGroup(selectedIndex);
        playAdapter.setSelectedPosition(selectedOption);
        playAdapter.setSelectedValue(selectedExtra);

        binding.playList.setAdapter(playAdapter);
        binding.playList.setItemAnimator(new DefaultItemAnimator());
        binding.playList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(requireContext())
                        .colorResId(R.color.dividerColor)
                        .sizeResId(R.dimen.listDividerSize)
                        .build());

        optionAdapter.setListener(position -> onListSelected(optionAdapter, playAdapter, playList, position));
        playAdapter.setListener((groupIndex, playIndex, valueIndex) -> onPlayChanged(playAdapter, groupIndex, playIndex, valueIndex));
    }

    /**
     * With no listener set the tap is ignored entirely, and the highlight does not move either.
     */
    private void onGridSelected(PlayGridAdapter adapter, int position) {
        if (listener == null) return;

        selectedIndex = position;
        selectedOption = 0;
        selectedExtra = 0;
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        listener.onPlayChanged(selectedIndex, selectedOption, selectedExtra);
    }

    /**
     * Browsing only: the fields are not changed and the listener is not told.
     */
    private void onListSelected(PlayOptionAdapter optionAdapter, BettingPlayAdapter playAdapter,
                                ArrayList<BetPlay> playList, int position) {
        optionAdapter.setSelectedPosition(position);
        optionAdapter.notifyDataSetChanged();
        playAdapter.setSelectedGroup(position);

        // Returning to the committed group restores its highlights, while any other group gets -1
        // so nothing is marked. With (2,1,0) committed, tapping group 3 clears the marks, and
        // tapping group 2 again restores play 1 and value 0.
        if (selectedIndex == position) {
            playAdapter.setSelectedPosition(selectedOption);
            playAdapter.setSelectedValue(selectedExtra);
        } else {
            playAdapter.setSelectedPosition(-1);
            playAdapter.setSelectedValue(-1);
        }

        playAdapter.setData(playList.get(position).getLotteryPlayList());
    }

    /**
     * Commits all three indexes, updates the highlights and then reports them; with no listener
     * set the pick is ignored.
     */
    private void onPlayChanged(BettingPlayAdapter playAdapter, int groupIndex, int playIndex, int valueIndex) {
        if (listener == null) return;

        selectedIndex = groupIndex;
        selectedOption = playIndex;
        selectedExtra = valueIndex;

        playAdapter.setSelectedGroup(selectedIndex);
        playAdapter.setSelectedPosition(selectedOption);
        playAdapter.setSelectedValue(selectedExtra);
        playAdapter.notifyDataSetChanged();

        listener.onPlayChanged(groupIndex, playIndex, valueIndex);
    }

    @Override
    public LotteryPlayBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup parent) {
        return LotteryPlayBinding.inflate(inflater, parent, false);
    }

    public void setListener(PlayChangeListener listener) {
        this.listener = listener;
    }

    public interface PlayChangeListener {
        void onPlayChanged(int groupIndex, int playIndex, int valueIndex);
    }
}
