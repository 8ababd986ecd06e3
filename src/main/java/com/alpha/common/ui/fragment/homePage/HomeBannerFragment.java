/*
 * Shows banners in an auto-scrolling pager with a page indicator, using one child fragment per
 * banner. The list travels through the argument bundle: newInstance stores it under "data",
 * onCreate reads it back, and initView sizes the container, builds the adapter and binds the list.
 * The adapter builds each page's fragment from one banner's fields and caches it by position.
 * Theme one also restyles the indicator and the card.
 */
package com.alpha.common.ui.fragment.homePage;

import app.captcha.LayoutParamsUtils;

import com.alpha.book.R;

import base.BaseBindingFragment;

import com.alpha.book.databinding.HomeBannerBinding;

import app.captcha.ViewUtils;

import core.AppConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alpha.origin.entity.homepage.Banner;

import util.DeviceUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBannerFragment extends BaseBindingFragment<HomeBannerBinding> {
    private List<Banner> banners;
    private BannerPagerAdapter pagerAdapter;

    /**
     * Fragments keyed by pager position. Once a position is filled, its fragment and arguments are
     * reused, even if setItems later supplies a different list.
     */
    private final Map<Integer, Fragment> fragmentCache = new HashMap<>();

    /**
     * The banners travel as a parcelable list in the arguments, so they come back with the
     * fragment when it is recreated.
     */
    public static HomeBannerFragment newInstance(ArrayList<Banner> items) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", items);
        HomeBannerFragment fragment = new HomeBannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the adapter if it is missing, then swaps in the list and refreshes the pager; a null
     * list gives zero pages.
     */
    private void bindBanners(List<Banner> items) {
        if (pagerAdapter == null) {
            setupBanner();
        }

        pagerAdapter.setItems(items);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public HomeBannerBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return HomeBannerBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        // 动态设置宽高
        binding.bannerContainer.setLayoutParams(LayoutParamsUtils.createScreenLayoutParams(requireActivity()));

        // 设置轮播
        setupBanner();
        // setupBanner on the line above has already created the adapter, so bindBanners only sets
        // the list.
        bindBanners(banners);

        // Theme
        if(DeviceUtils2.isThemeOne(requireContext())) {
            // 背景色
            binding.bannerContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.theme_one_bg));

            binding.pageIndicator.setFillColor(ContextCompat.getColor(requireContext(), R.color.indicator_fill));
            // The page and stroke colors match the background, so only the filled dot for the
            // current page stands out.
            binding.pageIndicator.setPageColor(ContextCompat.getColor(requireContext(), R.color.theme_one_bg));
            binding.pageIndicator.setStrokeColor(ContextCompat.getColor(requireContext(), R.color.theme_one_bg));

            // 轮播卡片：无阴影、圆角
            binding.bannerCard.setCardElevation(0f);
            binding.bannerCard.setRadius(ViewUtils.dpToFloat(10, requireContext()));

            // 计算卡片水平边距 (左右边距相等）
            ViewGroup.MarginLayoutParams cardParams = (ViewGroup.MarginLayoutParams) binding.bannerCard.getLayoutParams();
            // 6 dp on both sides and 0 at top and bottom, so the card's margins are equal left and
            // right.
            int horizontalMargin = ViewUtils.dpToPx(6, requireContext());
            cardParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            binding.bannerCard.setLayoutParams(cardParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // banners stays null without arguments, and getCount then reports 0.
            banners = getArguments().getParcelableArrayList("data");
        }
    }

    private void setupBanner() {
        // Uses the child fragment manager so the banner fragments belong to this fragment.
        pagerAdapter = new BannerPagerAdapter(getChildFragmentManager());

        binding.bannerPager.setAdapter(pagerAdapter);

        binding.pageIndicator.setViewPager(binding.bannerPager);

        try {
            // The config value is in seconds, so "3" becomes 3000 ms. Any exception, such as a
            // non-numeric value, falls back to 5000 ms.
            String bannerIntervalSecond = AppConfig.bannerInterval.getValue(requireContext());
            long longInterval = Long.parseLong(bannerIntervalSecond);
            binding.bannerPager.setInterval(longInterval * 1000);
        } catch(Exception e) {
            binding.bannerPager.setInterval(5 * 1000);
        }

        binding.bannerPager.startAutoScroll();
    }

    private class BannerPagerAdapter extends FragmentPagerAdapter {
        private List<Banner> items;

        public BannerPagerAdapter(FragmentManager fm) {
            // Only the visible banner fragment reaches RESUMED; the others stop at STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void setItems(List<Banner> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The cache is checked first, so arguments are built only once per position from that
            // banner's title, image url, id, target url and content type.
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                fragment = new BannerFragment();

                Bundle args = new Bundle();
                args.putString("title", items.get(position).getTitle());
                args.putString("pic", items.get(position).getImgUrl());
                args.putString("id", items.get(position).getId());
                args.putString("url", items.get(position).getTargetUrl());
                args.putInt("type", items.get(position).getContentType());
                fragment.setArguments(args);

                fragmentCache.put(position, fragment);
            }
            return fragment;
        }
    }
}
