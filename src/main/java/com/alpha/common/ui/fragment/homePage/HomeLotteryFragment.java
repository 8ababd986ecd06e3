/*
 * Shows lottery groups as a three-column grid of type buttons above a ViewPager that has one
 * LotteryListFragment page per group. onCreate reads the start position, and onViewReady creates
 * the presenter and styles the header. A start position of 0 triggers the first request through
 * checkLotteryStatus. The presenter answers through showLotteries, which builds the pages, the
 * button grid and the pager together. Button taps reach onTabSelected, and the page listener keeps
 * the grid highlight on the shown page.
 */
package com.alpha.common.ui.fragment.homePage;

import adapter.LotteryTypeAdapter;

import app.captcha.ViewUtils;

import decoration.GridSpacingItemDecoration;

import com.alpha.book.databinding.HomeLotteryBinding;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeLotteryFragment extends BaseHomeFragment implements LotteryListCallback, LotteryChangeListener, ItemClickListener, View.OnClickListener {
    private ArrayList<PlatformEntry> lotteryTypes;
    /**
     * Pages in group order, matched index for index with lotteryTypes.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private LotteryTypeAdapter typeAdapter;
    private HomeLotteryBinding binding;
    /**
     * Guards requestLotteries: set when a request goes out, cleared by an empty result or when the
     * view is destroyed.
     */
    private boolean requested = false;
    private boolean expanded = false;
    private int currentPosition = 0;
    /**
     * Start index from the arguments, -1 when absent; only 0 loads when the view is created.
     */
    private int position = -1;
    private HomeLotteryView presenter;

    private void selectTab(int index) {
        binding.viewPager.setCurrentItem(index, true);
    }

    private void requestLotteries() {
        // Does nothing before the presenter exists or while a request is already marked.
        if (!requested && presenter != null) {
            requested = true;
            presenter.onNoData();
        }
    }

    @Override
    public void onLotteryChanged(int position, int lottery) {
        if (fragments.size() < 1) return;

        // Acts only when the reporting page is the one currently shown.
        if (position == binding.viewPager.getCurrentItem()) {
            LotteryListFragment fragment = (LotteryListFragment) fragments.get(position);
            getPresenter();
        }
    }

    @Override
    public void onTabSelected(int position) {
        // The switch is posted to run on the pager's queue, while currentPosition records the
        // tapped index right away.
        binding.viewPager.post(() -> selectTab(position));
        currentPosition = position;
    }

    @Override
    public void onViewReady(View view) {
        // Created first so that the request below finds a presenter.
        presenter = new HomeLotteryPresenter(requireContext(), this);
        // Accent header on tablets outside elder mode or in compact mode; background colour in
        // every other case.
        if ((DeviceUtils2.isTablet(requireContext()) && !DeviceUtils2.isElderMode(requireContext())) || DeviceUtils2.isCompactMode(requireContext())) {
            binding.headerBackground.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
        } else {
            binding.headerBackground.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorBackground));
            binding.headerBackground.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorBackground));
        }

        if (position == 0) {
            checkLotteryStatus("");
        }
        // This layout always uses the grid and hides the compact strip.
        ViewUtils.setVisible(binding.compactContainer, false);
        ViewUtils.setVisible(binding.typeList, true);
    }

    @Override
    public void showLotteries(final List<LotteryGroup> types, int position) {
        // Null or empty types clear requested so that the next checkLotteryStatus asks again.
        if (types != null && types.size() > 0) {
            lotteryTypes = new ArrayList<>();
            typeAdapter = new LotteryTypeAdapter();
            typeAdapter.setItemClickListener(this);
            // An off-screen limit equal to the group count keeps all pages alive.
            binding.viewPager.setOffscreenPageLimit(types.size());
            fragments.clear();
            int i = 0;
            for (LotteryGroup item : types) {
                LotteryListFragment fragment = new LotteryListFragment();
                fragment.setListener(this);
                Bundle bundle = new Bundle();
                // Each page gets its group index under "value" and "count", "position" fixed at 0,
                // and the group's type code.
                bundle.putInt("position", 0);
                bundle.putInt("value", i);
                bundle.putInt("count", i);
                bundle.putString("type", item.getLotteryType());
                fragment.setArguments(bundle);
                fragment.setLotteries(item.getLotteryList());
                fragments.add(fragment);
                lotteryTypes.add(new PlatformEntry(item.getLotteryTypeName()));
                i++;
            }
            typeAdapter.setData(lotteryTypes);

            // Data has arrived, so the loading and empty views are hidden.
            ViewUtils.setVisible(binding.loadingView, false);
            ViewUtils.setVisible(binding.emptyView, false);

            binding.typeList.setHasFixedSize(false);
            // Three columns, with a spacing decoration built for the same count; 7 groups fill
            // rows of 3, 3 and 1.
            binding.typeList.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
            binding.typeList.setNestedScrollingEnabled(false);

            binding.typeList.addItemDecoration(new GridSpacingItemDecoration(3, 1, false));
            binding.typeList.setAdapter(typeAdapter);

            LotterPagerAdapter pagerAdapter = new LotterPagerAdapter(getChildFragmentManager());
            binding.viewPager.setAdapter(pagerAdapter);

            // Keeps the highlighted button on the page the pager lands on; unlike onTabSelected,
            // this listener does not write currentPosition.
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    typeAdapter.setSelected(position);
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
        binding = HomeLotteryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public Boolean checkLotteryStatus(String platform) {
        // No child views in the pager means no pages yet, so a request is made; the method always
        // returns false.
        if (binding.viewPager.getChildCount() == 0) {
            requestLotteries();
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position", -1);
        }
    }

    /**
     * Reads pages and titles from fragments and lotteryTypes; only the shown page reaches the
     * resumed state.
     */
    private class LotterPagerAdapter extends FragmentStatePagerAdapter {
        public LotterPagerAdapter(FragmentManager fm) {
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
        // Releases the presenter, drops the binding along with the views, and clears requested so
        // a recreated view requests again.
        presenter.onDestroy();
        binding = null;
        requested = false;
    }

    @Override
    public void refreshData() {
        // Nothing to refresh before any pages exist.
        if (fragments.size() < 1) return;

        LotteryListFragment fragment = (LotteryListFragment) fragments.get(binding.viewPager.getCurrentItem());
        getPresenter();
    }
}
