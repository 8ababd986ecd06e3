/*
 * Shows discounts as swipeable tabs. There is an "all" tab first, then one tab per enabled
 * discount type read from a JSON config value, and each tab is a DiscountListFragment in a
 * ViewPager. onCreate inflates the binding and runs initView, which styles the tab strip for the
 * device style and calls presenter.loadConfig. The onConfigLoaded callback clears both lists and
 * rebuilds tabs and pages in loadData. fragments and pageTypes are parallel lists indexed by tab
 * position and read by the pager adapter. Tab clicks and page swipes keep each other in sync,
 * enlarge the chosen title and ask its fragment to load.
 */
package com.alpha.common.ui.activity.promotion;

import app.base.BaseActivity;

import app.captcha.AppUtils;

import com.alpha.book.databinding.ActivityDiscountBinding;

import com.alpha.book.R;


import com.flyco.tablayout.listener.OnTabSelectListener;

import com.alpha.common.ui.fragment.discount.DiscountListFragment;
import com.alpha.common.ui.fragment.discount.DiscountPresenter;
import com.alpha.common.ui.fragment.discount.DiscountPresenterImpl;
import com.alpha.common.ui.fragment.discount.DiscountView;
import com.alpha.origin.entity.homepage.DiscountType;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import core.AppConfig;

import util.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends BaseActivity implements DiscountView {

    /**
     * fragments.get(i) is the page for pageTypes.get(i). Both lists are appended only in loadData,
     * so they must be cleared together before it runs again.
     */
    private final ArrayList<DiscountListFragment> fragments = new ArrayList<>();
    private final ArrayList<DiscountType> pageTypes = new ArrayList<>();

    private ActivityDiscountBinding binding;

    private DiscountPresenter presenter;

    /**
     * A new adapter is created on every loadData call, replacing the one set on the ViewPager
     * before.
     */
    private DiscountPagerAdapter pagerAdapter;

    /**
     * 优惠页面ViewPager Adapter
     */
    private class DiscountPagerAdapter extends FragmentStatePagerAdapter {
        public DiscountPagerAdapter(FragmentManager fm) {
            // Only the visible page's fragment reaches the resumed state; neighbours kept alive by
            // the offscreen limit stay merely started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // The count reads the live fragments list, so any change to that list must be followed
            // by notifyDataSetChanged.
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the parallel pageTypes list, so this assumes both lists have the
            // same length.
            return pageTypes.get(position).getTypeName();
        }
    }

    /**
     * 刷新tab文字样式
     *
     * @param position 选中tab
     */
    private void highlightTab(int position) {

        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the selected title is 20dp and every other
        // title is 16dp.
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            if (position == i)
                binding.tabLayout.getTitleView(position).setTextSize(1, 20);
            else
                binding.tabLayout.getTitleView(i).setTextSize(1, 16);
        }
    }


    /**
     * 返回
     *
     * @param view view
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be assigned before initView, which reads its views.
        binding = ActivityDiscountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    public void initView() {
        binding.backButton.setOnClickListener(this::onBackClick);
        presenter = new DiscountPresenterImpl(this, this);

        // Styles one and two only recolour text and indicator. Style three also themes the toolbar
        // background and the tab background from the current theme's accent. Any other style only
        // sets the page background.
        if (DeviceUtils2.isStyleOne(this)) {
            binding.viewPager.setBackgroundResource(R.color.PAGE_BG_STYLE_ONE);
            binding.tabLayout.setTextUnselectColor(getResources().getColor(R.color.TAB_TEXT_UNSELECTED));
            binding.tabLayout.setTextSelectColor(getResources().getColor(R.color.TAB_TEXT_SELECTED));
            binding.tabLayout.setIndicatorColor(getResources().getColor(R.color.TAB_TEXT_SELECTED));
            binding.tabLayout.setIndicatorWidth(30f);
            binding.tabLayout.setIndicatorHeight(2f);

        } else if (DeviceUtils2.isStyleTwo(this)) {
            binding.viewPager.setBackgroundResource(R.color.PAGE_BG_STYLE_TWO);
            binding.tabLayout.setTextUnselectColor(getResources().getColor(R.color.TAB_COLOR_STYLE_TWO));
            binding.tabLayout.setTextSelectColor(getResources().getColor(R.color.TAB_COLOR_STYLE_TWO));
            binding.tabLayout.setIndicatorColor(getResources().getColor(R.color.TAB_COLOR_STYLE_TWO));
            binding.tabLayout.setIndicatorWidth(30f);
            binding.tabLayout.setIndicatorHeight(2f);
        } else if (DeviceUtils2.isStyleThree(this)) {
            binding.toolbar.setBackgroundResource(AppUtils.getCurrentTheme(this).getBackgroundRes());
            binding.tabLayout.setBackgroundColor(AppUtils.getAttrAccentColor(this));
            binding.viewPager.setBackgroundResource(R.color.PAGE_BG_STYLE_TWO);
            binding.tabLayout.setTextUnselectColor(getResources().getColor(R.color.TAB_COLOR_STYLE_TWO));
            binding.tabLayout.setTextSelectColor(getResources().getColor(R.color.TAB_COLOR_STYLE_TWO));
            binding.tabLayout.setIndicatorColor(getResources().getColor(R.color.TAB_COLOR_STYLE_TWO));
            binding.tabLayout.setIndicatorWidth(30f);
            binding.tabLayout.setIndicatorHeight(2f);
        } else {
            binding.viewPager.setBackgroundResource(R.color.PAGE_BG_DEFAULT);
        }

        // Tabs are not built here; they appear once onConfigLoaded runs loadData.
        startPresenter();
    }

    public void loadData() {
        pagerAdapter = new DiscountPagerAdapter(getSupportFragmentManager());
        try {
            Gson gson = new Gson();
            // Malformed JSON throws JsonSyntaxException before anything is added. The catch below
            // then skips all tab setup, leaving both lists empty.
            List<DiscountType> itemTabs = gson.fromJson(AppConfig.DISCOUNT_TYPES.getValue(this), new TypeToken<List<DiscountType>>() {
            }.getType());
            // A synthetic first tab with an empty code and status "1" stands for all types; it is
            // always at index 0.
            DiscountType typeFirst = new DiscountType();
            typeFirst.setCode("");
            typeFirst.setTypeName(getString(R.string.ALL_TYPE));
            typeFirst.setStatus("1");
            pageTypes.add(typeFirst);
            if (itemTabs != null) {
                for (DiscountType type : itemTabs) {
                    // Only types with status "1" become tabs, in the order the config lists them.
                    if ("1".equals(type.getStatus())) pageTypes.add(type);
                }
            }
            for (int i = 0; i < pageTypes.size(); i++) {
                DiscountListFragment fragment = DiscountListFragment.newInstance(i, pageTypes.get(i).getCode());
                fragments.add(fragment);
            }
            // Retains every page off screen. For example, 4 tabs give a limit of 3, so no page is
            // ever destroyed while swiping.
            int currentPagerSize = (fragments.size() > 0) ? fragments.size() - 1 : 1;
            binding.viewPager.setOffscreenPageLimit(currentPagerSize);
            binding.viewPager.setAdapter(pagerAdapter);
            binding.tabLayout.setViewPager(binding.viewPager);
            // The first title starts at the selected size, matching what highlightTab does for
            // position 0.
            if (binding.tabLayout.getTabCount() > 0) binding.tabLayout.getTitleView(0).setTextSize(1, 20);

            // Clicking a tab moves the pager, restyles the titles and asks that page to load. The
            // size check skips positions with no fragment.
            binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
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


            // The swipe path mirrors the tab path. A tab click also changes the pager's page, so
            // loadInitialData can run more than once for one change.
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    binding.tabLayout.setCurrentTab(position);
                    highlightTab(position);
                    if (fragments.size() > position && fragments.get(position) != null) {
                        fragments.get(position).loadInitialData();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // This runs even after a parse failure, selecting tab 0 and redrawing the strip from
        // whatever the adapter holds.
        binding.tabLayout.setCurrentTab(0, true);
        binding.tabLayout.notifyDataSetChanged();
    }

    public void startPresenter() {
        presenter.loadConfig();
    }

    @Override
    public void onConfigLoaded() {
        if (pageTypes.size() > 0) {
            for (int i = 0; i < pageTypes.size(); i++) {
                if (fragments.size() > i && fragments.get(i) != null)
                    ;
            }
            if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
        }
        // Without clearing, loadData would append a second copy of every tab and page.
        fragments.clear();
        pageTypes.clear();
        loadData();
    }
}
