/*
 * Builds a tabbed pager of discount lists once remote config arrives. initView starts
 * DiscountTaskChildPresenter, and its success callback reaches onDataLoaded and then loadTabs.
 * loadTabs parses the cached JSON list of DiscountType, keeps the entries whose status is "1",
 * creates one DiscountListFragment per type and wires the ViewPager and TabLayout to them. The
 * pager adapter and the listeners all read the shared fragments and types lists. Tab styling lives
 * in custom views that initTabTitles inflates and setTabSelected swaps as the selection changes.
 */
package com.alpha.common.ui.fragment.discount;

import app.captcha.ViewUtils;

import com.alpha.book.R;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentDiscountActivityBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alpha.origin.entity.homepage.DiscountType;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.AppConfig;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.JsonSyntaxException;

/**
 * Hosts one DiscountListFragment per enabled DiscountType and builds them only after the child
 * presenter reports that config has loaded. The fragments and types lists stay index-aligned, so
 * pager position i uses fragments.get(i) and types.get(i).
 */
public class DiscountActivityFragment extends BaseBindingFragment<FragmentDiscountActivityBinding> implements DiscountLoadListener {

    /**
     * Rebuilt on every loadTabs call; the adapter reads this list directly, so its size is the
     * page count.
     */
    private ArrayList<DiscountListFragment> fragments = new ArrayList<>();
    private final ArrayList<DiscountType> types = new ArrayList<>();
    private TabPagerAdapter adapter;  // Tab标题适配器
    /**
     * Drawable for the title of the selected tab, used both at first display and on each later
     * selection.
     */
    private int selectedTabBackground = R.drawable.tab_selected_bg;

    /**
     * If the cached value is not valid JSON, fromJson throws before anything is added, so the
     * exception is only logged, types stays empty and the pager setup below is skipped.
     */
    private void loadTabs() {
        try {
            types.clear();
            List<DiscountType> decTypes = new Gson().fromJson(AppConfig.configCache.get(requireContext()), new TypeToken<List<DiscountType>>() {
            }.getType());
            // When showAllTab reads false, an extra entry with an empty code and the all_tab title
            // is placed first, so it takes index 0 and every configured type shifts up by one.
            if (!AppConfig.showAllTab.get(requireContext())) {
                DiscountType type = new DiscountType();
                type.setCode("");
                type.setTypeName(getString(R.string.all_tab));
                type.setStatus("1");
                types.add(type);
            }
            // fromJson yields null for a null cache value; in that case only the optional extra
            // entry remains.
            if (decTypes != null) {
                for (DiscountType decType : decTypes) {
                    // Only status "1" becomes a tab; for example, statuses "1", "0", "1" give two
                    // tabs.
                    if ("1".equals(decType.getStatus())) {
                        types.add(decType);
                    }
                }
            }

            fragments.clear();
            for (int i = 0; i < types.size(); i++) {
                // The index is passed along with the type code, so fragment i matches types.get(i)
                // and tab i.
                DiscountListFragment fragment = DiscountListFragment.newInstance(i, types.get(i).getCode());
                fragments.add(fragment);
            }

            // Header and tabs show for zero or for three or more pages and hide for one or two;
            // for example, the extra entry plus one active type gives two pages, so the pager is
            // shown without a tab strip.
            if (fragments.size() != 1 && fragments.size() != 2) {
                ViewUtils.setVisible(binding.headerLayout, true);
                ViewUtils.setVisible(binding.tabLayout, true);
            } else {
                ViewUtils.setVisible(binding.headerLayout, false);
                ViewUtils.setVisible(binding.tabLayout, false);
            }

            // Keeps every page attached, for example 4 pages give a limit of 3; with one page the
            // value 0 is below ViewPager's minimum, and ViewPager then falls back to its default
            // of 1.
            binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
            adapter = new TabPagerAdapter(getChildFragmentManager());
            binding.viewPager.setAdapter(adapter);
            // setupWithViewPager creates one tab per adapter page with getPageTitle as its text,
            // so initTabTitles must run after it.
            binding.tabLayout.setupWithViewPager(binding.viewPager);
            initTabTitles();

            // Swaps the custom-view style as the selection changes; a reselect reapplies the
            // selected look.
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setTabSelected(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setTabSelected(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    setTabSelected(tab, true);
                }
            });

            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {

                    // The size and null checks keep the lookup inside the current list; the page
                    // just shown is asked to load its first data.
                    if (fragments.size() > position && fragments.get(position) != null) {
                        fragments.get(position).loadInitialData();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            // Only the visible page's fragment reaches RESUMED, while the other kept pages stop at
            // STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than creating one, so the adapter and the
            // listeners act on the same fragments.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return types.get(position).getTypeName();
        }
    }

    /**
     * Every tab first gets the unselected look and then tab 0 gets the selected look, which
     * matches the pager's starting page.
     */
    private void initTabTitles() {
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                View customTabView = LayoutInflater.from(requireContext()).inflate(R.layout.discount_tab_item, null);
                TextView tabTitle = customTabView.findViewById(R.id.tab_title);
                tabTitle.setBackgroundResource(R.drawable.tab_unselected_bg); // Default unselected background
                tabTitle.setTextColor(getResources().getColor(R.color.tab_unselected_text)); // Default text color
                // Copies the title that TabLayout took from getPageTitle into the custom view.
                tabTitle.setText(tab.getText());
                tab.setCustomView(customTabView);
            }
        }

        // Highlight the initially selected tab
        TabLayout.Tab initialTab = binding.tabLayout.getTabAt(0); // Assuming the first tab is initially selected
        if (initialTab != null) {
            View customView = initialTab.getCustomView();
            if (customView != null) {
                TextView tabTitle = customView.findViewById(R.id.tab_title);
                tabTitle.setBackgroundResource(selectedTabBackground); // Selected background
                tabTitle.setTextColor(getResources().getColor(R.color.tab_selected_text)); // Selected text color
                initialTab.setCustomView(customView);
            }
        }
    }

    /**
     * Styling works only on the tab's custom view, so a tab without one is left unchanged.
     */
    private void setTabSelected(TabLayout.Tab tab, boolean isSelected) {
        View view = tab.getCustomView();
        if (view != null) {
            if (isSelected) {
                TextView tabTitle = view.findViewById(R.id.tab_title);
                tabTitle.setBackgroundResource(selectedTabBackground);
                tabTitle.setTextColor(getResources().getColor(R.color.tab_selected_text)); // Selected color
            } else {
                // Unselected state
                TextView tabTitle = view.findViewById(R.id.tab_title);
                tabTitle.setBackgroundResource(R.drawable.tab_unselected_bg);
                tabTitle.setTextColor(getResources().getColor(R.color.tab_unselected_text)); // Non-selected color
            }
            tab.setCustomView(view);
        }
    }

    @Override
    public void onDataLoaded() {
        // Each successful load rebuilds both lists and the adapter from scratch.
        loadTabs();
    }

    @Override
    public FragmentDiscountActivityBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentDiscountActivityBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        binding.headerLayout.setBackgroundResource(R.drawable.discount_header_bg);
        // The presenter calls onDataLoaded only after it has cached the config, and that call is
        // this class's only way into loadTabs.
        DiscountTaskChildPresenter childPresenter = new DiscountTaskChildPresenter(requireContext(), this);
        childPresenter.loadData();
    }
}
