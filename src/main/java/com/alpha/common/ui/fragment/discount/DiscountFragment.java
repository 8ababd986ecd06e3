/*
 * Shows discount lists in a pager with a sliding tab strip whose first tab is always an "all"
 * entry with an empty code. initView sizes the status bar spacer and applies skin colours, then
 * asks DiscountPresenter for config. onConfigLoaded discards any existing pages and calls
 * setupTabs, which parses the cached DiscountType JSON, keeps the entries with status "1" and
 * builds one DiscountListFragment for each. The tab listener and the page listener keep the strip
 * and the pager on the same index, enlarge the current title and ask that page's fragment to load
 * its first data.
 */
package com.alpha.common.ui.fragment.discount;

import app.captcha.StatusBarUtils;
import app.captcha.AppUtils;

import com.flyco.tablayout.listener.OnTabSelectListener;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentDiscountBinding;

import util.DeviceUtils2;

import core.AppConfig;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alpha.origin.entity.homepage.DiscountType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import com.alpha.book.R;
import com.google.gson.JsonSyntaxException;

public class DiscountFragment extends BaseBindingFragment<FragmentDiscountBinding> implements DiscountView {

    /**
     * Filled only by setupTabs and emptied by onConfigLoaded before each rebuild; it stays
     * index-aligned with types, and its size is the adapter's page count.
     */
    private final ArrayList<DiscountListFragment> fragments = new ArrayList<>();
    private final ArrayList<DiscountType> types = new ArrayList<>();
    private TabPagerAdapter adapter;  // Tab标题适配器
    private DiscountPresenter presenter;

    @Override
    public FragmentDiscountBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentDiscountBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        // Must exist before reload, at the end of this method, calls loadConfig.
        presenter = new DiscountPresenterImpl(requireContext(), this);
        ViewGroup.LayoutParams params = binding.statusBarView.getLayoutParams();
        // The spacer takes the status bar height so that content starts below the bar.
        params.height = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.statusBarView.setLayoutParams(params);
        // Skins are checked in the order light, dark, themed, and only the first match applies;
        // the fallback branch sets only the page background.
        if (DeviceUtils2.isLightSkin(requireContext())){
            binding.viewPager.setBackgroundResource(R.color.light_page_bg);
            binding.tabLayout.setTextUnselectColor(getResources().getColor(R.color.light_tab_unselected_text));
            binding.tabLayout.setTextSelectColor(getResources().getColor(R.color.light_tab_accent));
            binding.tabLayout.setIndicatorColor(getResources().getColor(R.color.light_tab_accent));
            binding.tabLayout.setIndicatorWidth(30);
            binding.tabLayout.setIndicatorHeight(2);
        }else if (DeviceUtils2.isDarkSkin(requireContext())){
            binding.viewPager.setBackgroundResource(R.color.dark_page_bg);
            binding.tabLayout.setTextUnselectColor(getResources().getColor(R.color.tab_selected_text));
            binding.tabLayout.setTextSelectColor(getResources().getColor(R.color.tab_selected_text));
            binding.tabLayout.setIndicatorColor(getResources().getColor(R.color.tab_selected_text));
            binding.tabLayout.setIndicatorWidth(30);
            binding.tabLayout.setIndicatorHeight(2);
        }else if (DeviceUtils2.isThemedSkin(requireContext())){
            // The themed skin paints the root with the current theme's icon resource, and the tab
            // strip and spacer with the accent colour.
            binding.rootLayout.setBackgroundResource(AppUtils.getCurrentTheme(requireContext()).getIconRes());
            binding.tabLayout.setBackgroundColor(AppUtils.getAttrAccentColor(requireContext()));
            binding.statusBarView.setBackgroundColor(AppUtils.getAttrAccentColor(requireContext()));
            binding.viewPager.setBackgroundResource(R.color.dark_page_bg);
            binding.tabLayout.setTextUnselectColor(getResources().getColor(R.color.tab_selected_text));
            binding.tabLayout.setTextSelectColor(getResources().getColor(R.color.tab_selected_text));
            binding.tabLayout.setIndicatorColor(getResources().getColor(R.color.tab_selected_text));
            binding.tabLayout.setIndicatorWidth(30);
            binding.tabLayout.setIndicatorHeight(2);
        }else {
            binding.viewPager.setBackgroundResource(R.color.default_page_bg);
        }
        reload();
    }

    /**
     * Requests config again; the result reaches onConfigLoaded, which rebuilds all tabs.
     */
    public void reload(){
        presenter.loadConfig();
    }

    /**
     * Entries are appended, so both lists must be empty on entry, as onConfigLoaded makes them.
     * The adapter is created before parsing, so it exists whenever types has entries.
     */
    public void setupTabs() {
        adapter = new TabPagerAdapter(getChildFragmentManager());
        try {
            List<DiscountType> decTypes = new Gson().fromJson(AppConfig.configCache.get(requireContext()), new TypeToken<List<DiscountType>>() {
            }.getType());
            // Added unconditionally, so types always holds at least one entry and title view 0
            // exists below.
            DiscountType type = new DiscountType();
            type.setCode("");
            type.setTypeName(getString(R.string.all_tab));
            type.setStatus("1");
            types.add(type);
            if (decTypes != null) {
                for (DiscountType decType : decTypes) {
                    if ("1".equals(decType.getStatus())) {
                        types.add(decType);
                    }
                }
            }

            for (int i = 0; i < types.size(); i++) {
                DiscountListFragment fragment = DiscountListFragment.newInstance(i, types.get(i).getCode());
                fragments.add(fragment);
            }

            // Keeps every page alive; for example, 5 pages give a limit of 4.
            binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
            binding.viewPager.setAdapter(adapter);
            binding.tabLayout.setViewPager(binding.viewPager);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; 20dp marks the selected title and 16dp the
            // others, as in highlightTab.
            binding.tabLayout.getTitleView(0).setTextSize(1, 20);

            binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // A tab click moves the pager, and a click that changes the page also fires
                    // the page listener below.
                    binding.viewPager.setCurrentItem(position);
                    highlightTab(position);
                    if (fragments.size() > position && fragments.get(position) != null) {
                        fragments.get(position).loadInitialData();
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            // 设置页面变更监听器，同步标签选中状态
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // 不需要处理滚动事件
                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe moves the tab strip, so the strip and the pager stay on one index.
                    binding.tabLayout.setCurrentTab(position);
                    // 更新标签布局的选中状态显示
                    highlightTab(position);
                    if (fragments.size() > position && fragments.get(position) != null) {
                        fragments.get(position).loadInitialData();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // 不需要处理滚动状态变化
                }
            });

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, selecting the first tab and redrawing the strip from
        // the adapter.
        binding.tabLayout.setCurrentTab(0, true);
        binding.tabLayout.notifyDataSetChanged();
    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return types.get(position).getTypeName();
        }
    }

    /**
     * Rescales every title; for example, position 2 of 4 gives 20dp to index 2 and 16dp to indexes
     * 0, 1 and 3.
     */
    private void highlightTab(int position) {
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            if (position == i) {
                // Highlight style for the selected tab
                binding.tabLayout.getTitleView(position).setTextSize(1, 20);
            } else {
                binding.tabLayout.getTitleView(i).setTextSize(1, 16);
            }
        }
    }

    @Override
    public void onConfigLoaded() {
        // Non-empty types means an earlier setupTabs ran and created the adapter; each old
        // fragment is handed to destroyItem before the lists are cleared.
        if (types.size() > 0){
            for (int i = 0; i < types.size(); i++) {
                if (fragments.size() > 0){
                    adapter.destroyItem(null, i, fragments.get(i));
                }
            }
            //清除缓存的fragment，刷新界面信息
            adapter.notifyDataSetChanged();
        }
        // Both lists are emptied here because setupTabs only appends.
        fragments.clear();
        types.clear();
        setupTabs();
    }
}
