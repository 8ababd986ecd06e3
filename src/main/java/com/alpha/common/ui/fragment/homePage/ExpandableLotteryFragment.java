/*
 * Shows lottery groups as a row or grid of type buttons above a ViewPager that has one
 * BettingListFragment page per group. onCreate reads the start position and the status flag.
 * onViewReady then sizes the grid for the device, styles the header and creates the presenter,
 * which must exist before requestLotteries can ask it for data. showLotteries builds the pages,
 * the button list and the pager from the answer. Three paths write currentPosition: the pager's
 * page listener, button taps through onTabSelected, and the prev/next arrows. Compact and elder
 * modes put the buttons in a horizontal strip with arrows; otherwise they sit in a grid that can
 * expand beyond collapsedCount.
 */
package com.alpha.common.ui.fragment.homePage;

import adapter.ExpandableTypeAdapter;

import app.captcha.ViewUtils;

import com.alpha.book.databinding.ExpandableLotteryBinding;

import com.alpha.book.R;



import util.DeviceUtils2;

import listener.ItemClickListener;

import com.alpha.origin.entity.betting.LotteryGroup;

import com.alpha.origin.entity.game.PlatformEntry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ExpandableLotteryFragment extends BaseHomeFragment implements LotteryListCallback, LotteryChangeListener, ItemClickListener, View.OnClickListener {
    private ArrayList<PlatformEntry> lotteryTypes;
    /**
     * Pages are kept in the same order as lotteryTypes, so index i in either list refers to the
     * same group; each non-empty showLotteries rebuilds the list.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private ExpandableTypeAdapter typeAdapter;
    private ExpandableLotteryBinding binding;
    /**
     * Set when a request goes out and cleared by an empty result or by onDestroyView, so
     * requestLotteries asks the presenter only once until then.
     */
    private boolean requested = false;
    private boolean expanded = false;
    /**
     * Index of the shown page, written by the page listener, onTabSelected and the arrow buttons;
     * the arrows step from it and are bounded by it.
     */
    private int currentPosition = 0;
    /**
     * Start index from the arguments, -1 when absent; only 0 triggers a request as soon as the
     * view is ready.
     */
    private int position = -1;
    private HomeLotteryView presenter;
    /**
     * Grid columns and the number of buttons shown while collapsed. Both are set in onViewReady
     * and read by showLotteries and onClick, so they are 0 until the view is ready.
     */
    int spanCount = 0;
    int collapsedCount = 0;
    /**
     * Read from the "status" argument and copied into each page's arguments.
     */
    boolean showStatus = false;

    private void selectTab(int index) {
        binding.viewPager.setCurrentItem(index, true);
    }

    /**
     * Does nothing before onViewReady has created the presenter, or while a request is already
     * marked.
     */
    private void requestLotteries() {
        if (!requested && presenter != null) {
            requested = true;
            presenter.onNoData();
        }
    }

    @Override
    public void onLotteryChanged(int position, int lottery) {
        // With no pages built there is no page to compare against the pager.
        if (fragments.size() < 1) return;

        // Only a change reported by the page currently shown is acted on; changes from off-screen
        // pages are ignored.
        if (position == binding.viewPager.getCurrentItem()) {
            BettingListFragment fragment = (BettingListFragment) fragments.get(position);
            getPresenter();
        }
    }

    public void toggleExpanded() {
        // onClick reads the flipped value to choose between the full list and the collapsed list.
        expanded = !expanded;
    }

    @Override
    public void onTabSelected(int position) {
        // The page switch is posted to run after work already queued on the pager, while
        // currentPosition is updated at once so the arrows step from the tapped index.
        binding.viewPager.post(() -> selectTab(position));
        currentPosition = position;
    }

    @Override
    public void onViewReady(View view) {
        binding.expandButton.setOnClickListener(this);
        binding.prevButton.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);

        // Tablets collapse to 8 buttons in 4 columns and phones to 12 in 6, so the collapsed
        // buttons fill two grid rows either way.
        int n = 8;
        if (!DeviceUtils2.isTablet(requireContext())){
            n  = 12;
        }
        collapsedCount = n;
        spanCount = n/2;

        // Created before checkLotteryStatus below so that requestLotteries finds a presenter.
        presenter = new HomeLotteryPresenter(requireContext(), this);
        // The header uses the accent colour on tablets not in elder mode, or in compact mode,
        // which also hides the divider; other cases use the background colour, and elder mode
        // hides the divider there.
        if ((DeviceUtils2.isTablet(requireContext()) && !DeviceUtils2.isElderMode(requireContext())) || DeviceUtils2.isCompactMode(requireContext())) {
            binding.headerBackground.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
            binding.divider.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSurface));
            if (DeviceUtils2.isCompactMode(requireContext())) {
                ViewUtils.setVisible(binding.divider, false);
            }
        } else {
            if (DeviceUtils2.isElderMode(requireContext())) {
                ViewUtils.setVisible(binding.divider, false);
            }
            binding.headerBackground.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorBackground));
            binding.headerBackground.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorBackground));
        }

        // Only a fragment opened at index 0 loads right away.
        if (position == 0) {
            checkLotteryStatus("");
        }

        // Compact and elder modes use the horizontal strip with arrows instead of the grid.
        if (DeviceUtils2.isCompactMode(requireContext()) || DeviceUtils2.isElderMode(requireContext())) {
            ViewUtils.setVisible(binding.compactContainer, true);
            ViewUtils.setVisible(binding.gridList, false);
        } else {
            ViewUtils.setVisible(binding.compactContainer, false);
            ViewUtils.setVisible(binding.gridList, true);
        }

        // Elder mode swaps in its own strip background and arrow images.
        if (DeviceUtils2.isElderMode(requireContext())) {
            binding.compactContainer.setBackgroundResource(R.drawable.tab_bar_background);
            binding.nextButton.setImageResource(R.drawable.arrow_right);
            binding.prevButton.setImageResource(R.drawable.arrow_left);
        }
    }

    @Override
    public void showLotteries(final List<LotteryGroup> types, int position) {
        // A null or empty result builds nothing and clears requested, so a later
        // checkLotteryStatus can ask again.
        if (types != null && types.size() > 0) {
            lotteryTypes = new ArrayList<>();
            typeAdapter = new ExpandableTypeAdapter();
            typeAdapter.setItemClickListener(this);
            // Allowing as many off-screen pages as there are groups keeps every page alive while
            // swiping.
            binding.viewPager.setOffscreenPageLimit(types.size());
            fragments.clear();
            int i = 0;
            for (LotteryGroup item : types) {
                BettingListFragment fragment = new BettingListFragment();
                fragment.setListener(this);
                Bundle bundle = new Bundle();
                // Each page gets its group index under both "value" and "count", "position" fixed
                // at 0, the status flag and the group's type code.
                bundle.putInt("position", 0);
                bundle.putInt("value", i);
                bundle.putInt("count", i);
                bundle.putBoolean("status", showStatus);
                bundle.putString("type", item.getLotteryType());
                fragment.setArguments(bundle);
                fragment.setItems(item.getLotteryList());
                fragments.add(fragment);
                lotteryTypes.add(new PlatformEntry(item.getLotteryTypeName()));
                i++;
            }

            // The compact and elder strips show all groups. The grid shows the first
            // collapsedCount with the expand button when there are more: 15 groups on a phone show
            // 12 buttons and a down arrow.
            if (DeviceUtils2.isCompactMode(requireContext()) || DeviceUtils2.isElderMode(requireContext())) {
                ViewUtils.setVisible(binding.expandButton, false);
                ViewUtils.setVisible(binding.expandIcon, false);
                typeAdapter.setData(lotteryTypes);
            } else if (lotteryTypes.size() > collapsedCount) {
                typeAdapter.setData(lotteryTypes.subList(0, collapsedCount));
                ViewUtils.setVisible(binding.expandButton, true);
                ViewUtils.setVisible(binding.expandIcon, true);
                binding.expandIcon.setImageResource(R.drawable.arrow_down);
            } else {
                typeAdapter.setData(lotteryTypes);
                ViewUtils.setVisible(binding.expandButton, false);
                ViewUtils.setVisible(binding.expandIcon, false);
            }

            // The strip scrolls horizontally; the grid uses spanCount columns with a divider
            // coloured for tablet or phone.
            if (DeviceUtils2.isCompactMode(requireContext()) || DeviceUtils2.isElderMode(requireContext())) {
                binding.compactList.setHasFixedSize(true);
                binding.compactList.setItemAnimator(new DefaultItemAnimator());
                binding.compactList.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
                binding.compactList.setNestedScrollingEnabled(false);
                binding.compactList.setAdapter(typeAdapter);
            } else {
                binding.gridList.setHasFixedSize(true);
                binding.gridList.setItemAnimator(new DefaultItemAnimator());
                binding.gridList.setLayoutManager(new GridLayoutManager(requireActivity(), spanCount));
                binding.gridList.setNestedScrollingEnabled(false);
                if (DeviceUtils2.isTablet(requireContext())) {
                    binding.gridList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireActivity())
                            .colorResId(R.color.colorSurface)
                            .sizeResId(R.dimen.dividerDrawable).build());
                } else {
                    binding.gridList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireActivity())
                            .colorResId(R.color.colorBackground)
                            .sizeResId(R.dimen.dividerDrawable).build());
                }
                binding.gridList.setAdapter(typeAdapter);
            }

            PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
            binding.viewPager.setAdapter(pagerAdapter);

            // Swipes and programmatic moves both land here, keeping the button highlight and
            // currentPosition on the shown page.
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    typeAdapter.setSelected(position);
                    currentPosition = position;
                    getPresenter();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            requested = false;
        }
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the root goes to the base class, and binding stays set until
        // onDestroyView.
        binding = ExpandableLotteryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public Boolean checkLotteryStatus(String platform) {
        // A pager with no child views means no pages are shown yet, so a request is made; the
        // method returns false in every case.
        if (binding.viewPager.getChildCount() == 0) {
            requestLotteries();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Expand swaps between the full list and its first collapsedCount entries and flips the
        // arrow image; the button is shown only when there are more groups than that.
        if (v.getId() == binding.expandButton.getId()) {
            toggleExpanded();
            if (expanded) {
                typeAdapter.updateData(lotteryTypes);
                binding.expandIcon.setImageResource(R.drawable.arrow_up);
            } else {
                typeAdapter.updateData(lotteryTypes.subList(0, collapsedCount));
                binding.expandIcon.setImageResource(R.drawable.arrow_down);
            }
        } else if (v.getId() == binding.nextButton.getId()) {
            // Next moves only while a later button exists: with 5 buttons and currentPosition 4,
            // the test 4 > 4 fails and nothing happens. Otherwise the pager, the highlight and the
            // strip scroll all follow the new index.
            if (typeAdapter.getItemCount() - 1 > currentPosition) {
                currentPosition++;
                binding.viewPager.setCurrentItem(currentPosition);
                typeAdapter.setSelected(currentPosition);
                binding.compactList.scrollToPosition(currentPosition);
            }
        } else if (v.getId() == binding.prevButton.getId()) {
            // Prev stops at index 0.
            if (currentPosition > 0) {
                currentPosition--;
                binding.viewPager.setCurrentItem(currentPosition);
                typeAdapter.setSelected(currentPosition);
                binding.compactList.scrollToPosition(currentPosition);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, position stays -1 and showStatus stays false.
        if (getArguments() != null) {
            position = getArguments().getInt("position", -1);
            showStatus = getArguments().getBoolean("status", false);
        }
    }

    /**
     * Serves pages and tab titles straight from fragments and lotteryTypes, so both lists must be
     * filled before this adapter is set on the pager.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            // With this behaviour only the shown page reaches the resumed state; the other pages
            // stay started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return lotteryTypes.get(position).getTabText();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter's work, drops the binding along with the views, and clears
        // requested so a recreated view can request again.
        presenter.onDestroy();
        binding = null;
        requested = false;
    }

    @Override
    public void refreshData() {
        // Nothing to refresh before any pages exist.
        if (fragments.size() < 1) return;

        BettingListFragment fragment = (BettingListFragment) fragments.get(binding.viewPager.getCurrentItem());
        getPresenter();
    }
}
