/*
 * Shows courtesy groups as tabs over a ViewPager, with one GiftCenterFragment per group. initView
 * creates a DiscountListPresenter and asks for page 1 of up to 100 groups, then wires an adapter
 * over the still-empty fragment list and links the TabLayout to the ViewPager. When
 * onCourtesyListLoaded arrives, it replaces courtesyList, rebuilds the fragments, notifies the
 * adapter and restyles every tab. courtesyList and tabFragments stay index-aligned, so fragment i
 * and tab title i both come from group i. The tab listener switches between the selected and
 * normal looks, and a page change tells the newly selected fragment to load its data.
 */
package com.alpha.common.ui.fragment.discount;

import com.alpha.book.R;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentDiscount2Binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alpha.origin.entity.personal.GiftGroup;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscountFragment2 extends BaseBindingFragment<FragmentDiscount2Binding>
        implements DiscountView2 {

    /**
     * Rebuilt as a whole on every load, never patched, and always the same length as courtesyList.
     */
    private ArrayList<GiftCenterFragment> tabFragments = new ArrayList<>();
    /**
     * Background for the selected tab title, shared by styleAllTabs and updateTabStyle so both
     * paint the same look.
     */
    private int selectedTabBg = R.drawable.bg_tab_selected;
    private int currentPage = 1;
    private final int pageLimit = 100;
    private DiscountListPresenter presenter;
    private TabPagerAdapter pagerAdapter;
    private List<GiftGroup> courtesyList = new ArrayList<>();


    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page being shown is moved to the
     * resumed state.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public @NonNull Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter finds existing fragments by item id. Keying the id on the
            // instance's identity means fragments rebuilt after a reload get new ids, so the
            // adapter does not reattach the old fragment cached for the same position.
            return System.identityHashCode(tabFragments.get(position));
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Old fragments missing from the rebuilt list report POSITION_NONE, so
            // notifyDataSetChanged removes them. For example, after a reload every old instance is
            // gone, so all old pages are dropped and the new ones are instantiated.
            int index = tabFragments.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on courtesyList having the same order and length as tabFragments.
            return courtesyList.get(position).getTitle();
        }
    }


    /**
     * Each fragment receives its index plus the group's courtesy id, finish-page value and
     * phone-verify value.
     */
    private void buildTabFragments() {
        tabFragments.clear();
        for (int i = 0; i < courtesyList.size(); i++) {
            tabFragments.add(GiftCenterFragment.newInstance(i
                    , courtesyList.get(i).getCourtesyId()
                    , courtesyList.get(i).getToFinishPage()
                    , courtesyList.get(i).getPhoneVerify()
            ));
        }
    }

    /**
     * TabLayout wired with setupWithViewPager removes and re-adds its tabs when the adapter
     * changes, which drops custom views. So every tab gets a freshly inflated title view in the
     * normal style, and tab 0 is then marked selected.
     */
    private void styleAllTabs() {
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                View v = LayoutInflater.from(requireContext()).inflate(R.layout.item_discount_tab, null);
                TextView tv = v.findViewById(R.id.tv_tab_title);
                tv.setBackgroundResource(R.drawable.bg_tab_normal);
                tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tv.setText(tab.getText());
                tab.setCustomView(v);
            }
        }
        // With an empty list there is no tab 0, so the selected style is skipped.
        TabLayout.Tab firstTab = binding.tabLayout.getTabAt(0);
        if (firstTab != null) {
            View v = firstTab.getCustomView();
            if (v != null) {
                TextView tv = v.findViewById(R.id.tv_tab_title);
                tv.setBackgroundResource(selectedTabBg);
                tv.setTextColor(getResources().getColor(R.color.tab_text_selected));
                firstTab.setCustomView(v);
            }
        }

    }

    /**
     * Tabs without a custom view are left untouched; the view is set again after restyling.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        View v = tab.getCustomView();
        if (v != null) {
            if (selected) {
                TextView tv = v.findViewById(R.id.tv_tab_title);
                tv.setBackgroundResource(selectedTabBg);
                tv.setTextColor(getResources().getColor(R.color.tab_text_selected));
            } else {
                TextView tv = v.findViewById(R.id.tv_tab_title);
                tv.setBackgroundResource(R.drawable.bg_tab_normal);
                tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
            }
            tab.setCustomView(v);
        }
    }

    @Override
    public void onCourtesyListLoaded(int total, List<GiftGroup> couList, double userTotalPrize, double userTotalBetting, double userTotalRecharge, boolean isLoadMoreViaScroll) {
        // The list is copied into courtesyList, not kept by reference. An empty list, which the
        // presenter sends on errors, clears every tab. styleAllTabs must run after
        // notifyDataSetChanged, because the notify rebuilds the tabs.
        this.courtesyList.clear();
        this.courtesyList.addAll(couList);
        buildTabFragments();
        pagerAdapter.notifyDataSetChanged();
        styleAllTabs();
    }

    @Override
    public FragmentDiscount2Binding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentDiscount2Binding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        binding.container.setBackgroundResource(R.drawable.bg_discount_page);
        this.presenter = new DiscountListPresenter(requireContext(), this);
        // The request goes out before pagerAdapter exists. Its result is delivered on the main
        // thread after initView has finished, so onCourtesyListLoaded finds the adapter already
        // set.
        presenter.loadDiscountPage(this.currentPage, this.pageLimit, false);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // courtesyList is still empty here, so the pager starts with no pages until the load
        // returns.
        buildTabFragments();
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting keeps the selected look, in case a tab was restyled in between.
                updateTabStyle(tab, true);
            }
        });

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The bounds check protects against a position that no longer exists after
                // tabFragments is rebuilt.
                if (tabFragments.size() > position && tabFragments.get(position) != null) {
                    tabFragments.get(position).loadInitialData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
