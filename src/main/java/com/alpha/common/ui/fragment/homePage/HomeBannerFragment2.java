/*
 * Shows a home-page banner carousel that scrolls by itself, with a page indicator and a line of
 * announcement text that opens the notice screen when tapped. onCreate reads the banner list from
 * the arguments. initView then sizes the top view, builds the pager and adapter, and loads the
 * banners. In night mode it also recolors the top view and the indicator. setNoticeText may be
 * called at any time, but it writes text only once the binding exists. The inner adapter builds
 * one child fragment per position and stores it in the outer fragmentCache.
 */
package com.alpha.common.ui.fragment.homePage;

import app.captcha.LayoutParamsUtils;

import com.alpha.book.R;

import base.BaseBindingFragment;

import com.alpha.book.databinding.HomeBannerBinding2;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alpha.common.ui.activity.personalCenter.infoNotice.NoticeActivity;
import com.alpha.origin.entity.homepage.Announcement;
import com.alpha.origin.entity.homepage.Banner;

import core.AppConfig;

import util.DeviceUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBannerFragment2 extends BaseBindingFragment<HomeBannerBinding2> implements View.OnClickListener {
    private List<Banner> banners;
    private BannerAdapter adapter;
    /**
     * Keyed by pager position. Once a position has an entry, getItem returns that same instance
     * for as long as this fragment lives, whatever banner list is set later.
     */
    private final Map<Integer, Fragment> fragmentCache = new HashMap<>();

    private void setupBanner() {
        adapter = new BannerAdapter(getChildFragmentManager());
        binding.bannerPager.setAdapter(adapter);
        binding.pageIndicator.setViewPager(binding.bannerPager);
        // Any failure to read or parse the configured value, such as a non-numeric string, falls
        // back to 5000 ms. A value of "3" gives 3000 ms.
        try {
            // configured interval is in seconds
            binding.bannerPager.setInterval(Long.parseLong(AppConfig.BANNER_INTERVAL.getValue(requireContext())) * 1000);
        } catch (Exception e) {
            binding.bannerPager.setInterval(5 * 1000);
        }
        binding.bannerPager.startAutoScroll();
    }

    public static HomeBannerFragment2 newInstance(ArrayList<Banner> data) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", data);
        HomeBannerFragment2 fragment = new HomeBannerFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initView has already called setupBanner, so the lazy setup here only runs if data arrives
     * before that. A null list is allowed, because getCount treats it as zero pages.
     */
    private void setBannerData(List<Banner> banners) {
        if (adapter == null) {
            setupBanner();
        }
        adapter.setBanners(banners);
        adapter.notifyDataSetChanged();
    }

    public void setNoticeText(List<Announcement> announcements) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int index = 0;
        for (Announcement announcement : announcements) {
            if (!TextUtils.isEmpty(announcement.getContent())) {
                // index counts only announcements with content, so the leading padding goes before
                // the first non-empty one even when earlier entries are empty.
                if (index == 0) {
                    builder.append("         ");
                }
                // The content is parsed as HTML twice. The first pass unescapes entities into
                // markup text, and the second pass parses that markup. The later toString at the
                // binding drops any spans, leaving plain text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.append(Html.fromHtml(Html.fromHtml(announcement.getContent(), Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    builder.append(Html.fromHtml(Html.fromHtml(announcement.getContent()).toString()));
                }
                // Trailing spaces separate one announcement from the next in the single line of
                // text.
                builder.append("                         ");
                index++;
            }
        }
        // Before the view is created the binding is null, so the built text is discarded rather
        // than kept for later.
        if (binding != null) {
            binding.noticeView.setText(builder.toString());
            binding.noticeView.setSelected(true);
        }
    }

    @Override
    public HomeBannerBinding2 inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return HomeBannerBinding2.inflate(inflater, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            banners = getArguments().getParcelableArrayList("data");
        }
    }

    @Override
    public void initView() {
        binding.topView.setLayoutParams(LayoutParamsUtils.createLayoutParams(requireActivity()));
        setupBanner();
        setBannerData(banners);
        if (DeviceUtils2.isNightMode(requireContext())) {
            binding.topView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.nightBackground));
            binding.pageIndicator.setFillColor(ContextCompat.getColor(requireContext(), R.color.indicatorFill));
            binding.pageIndicator.setPageColor(ContextCompat.getColor(requireContext(), R.color.nightBackground));
            binding.pageIndicator.setStrokeColor(ContextCompat.getColor(requireContext(), R.color.nightBackground));
        }
        binding.noticeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.noticeView.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "02");
            bundle.putString("title", getString(R.string.noticeTitle));
            startActivityWithBundle(NoticeActivity.class, bundle);
        }
    }

    private class BannerAdapter extends FragmentPagerAdapter {
        private List<Banner> banners;

        public BannerAdapter(FragmentManager fm) {
            // With this behavior only the visible page's fragment reaches the resumed state. The
            // other pages stay at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void setBanners(List<Banner> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners == null ? 0 : banners.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment is already attached for
            // that position. The cache also returns the same instance when a new adapter asks
            // again. Arguments are read from the banner at this position only on the first call.
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                fragment = new BannerFragment();
                Bundle args = new Bundle();
                args.putString("title", banners.get(position).getTitle());
                args.putString("pic", banners.get(position).getImgUrl());
                args.putString("id", banners.get(position).getId());
                args.putString("url", banners.get(position).getTargetUrl());
                args.putInt("type", banners.get(position).getContentType());
                fragment.setArguments(args);
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }
    }
}
