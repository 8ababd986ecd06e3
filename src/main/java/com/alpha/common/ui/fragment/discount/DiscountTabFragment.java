/*
 * Discount screen with two tabs in a ViewPager under a tab strip, keeping the two in sync in both
 * directions. The header is themed by the device skin, and the status-bar spacer is sized to the
 * real status bar. A customer-service button requests the service entry and hands the reply to
 * ServicerCallback. The presenter field is a CompositeDisposable that exists from onCreate to
 * onDestroy and holds that request's subscription.
 */
package com.alpha.common.ui.fragment.discount;

import app.captcha.AppUtils;
import app.captcha.StatusBarUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.alpha.book.R;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentDiscountTabBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alpha.origin.network.ApiClient;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import tab.TabEntity;

import util.DeviceUtils2;
import util.RequestHeaders;

public class DiscountTabFragment extends BaseBindingFragment<FragmentDiscountTabBinding> {

    /**
     * Subscription container that ServicerCallback fills; it exists from onCreate until onDestroy.
     */
    CompositeDisposable presenter;

    /**
     * Holds two titles, indexed the same way as fragments and tabEntities.
     */
    private String[] tabTitles = new String[2];
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Read by TabPagerAdapter; its order sets the page order and must match tabEntities.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Size unit 1 is TypedValue.COMPLEX_UNIT_DIP: the selected title is set to 23dp and every
     * other title to 16dp.
     */
    private void updateTabStyle(int selectedPosition) {
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            if (selectedPosition == i) {
                binding.tabLayout.getTitleView(selectedPosition)
                        .setTextSize(1, 23f);
            } else {
                binding.tabLayout.getTitleView(i)
                        .setTextSize(1, 16f);
            }
        }
    }

    /**
     * The request body comes from adjustDemoText applied to the platform string, and
     * ServicerCallback handles the reply on the main thread.
     */
    private void requestServicer(View it) {
        ApiClient.getInstance().getService().getQrsAndServices(adjustDemoText(requireContext(), requireContext().getString(R.string.request_platform)), RequestHeaders.build(requireContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ServicerCallback(this, requireActivity()));

    }

    @Override
    public void initView() {
        ViewGroup.LayoutParams layoutParams = binding.statusBarView.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.statusBarView.setLayoutParams(layoutParams);

        // The sixth skin uses a drawable header; all other skins tint the header, title bar, tabs
        // and spacer with the theme color.
        if (DeviceUtils2.isSixthSkin(requireContext())) {
            binding.viewPager.setBackgroundResource(R.color.background_tertiary);
            binding.headerLayout.setBackgroundResource(R.drawable.tab_header_background);
        } else {
            binding.headerLayout.setBackgroundColor(AppUtils.getThemeColor(requireContext()));
            binding.titleBar.setBackgroundColor(AppUtils.getThemeColor(requireContext()));
            binding.tabLayout.setBackgroundColor(AppUtils.getThemeColor(requireContext()));
            binding.statusBarView.setBackgroundColor(AppUtils.getThemeColor(requireContext()));
            binding.viewPager.setBackgroundResource(R.color.background_secondary);
        }
        // Cleared first so that a repeated initView on the same instance does not append a second
        // set of pages and tabs.
        fragments.clear();
        tabEntities.clear();
        fragments.add(new DiscountActivityFragment());
        fragments.add(new DiscountFragment2());
        tabTitles[0] = requireContext().getString(R.string.discount_tab_activity);
        tabTitles[1] = requireContext().getString(R.string.discount_tab_second);
        tabEntities.add(new TabEntity(tabTitles[0], R.drawable.tab_icon, R.drawable.tab_icon));
        tabEntities.add(new TabEntity(tabTitles[1], R.drawable.tab_icon, R.drawable.tab_icon));
        // The child fragment manager ties the pages' lifecycle to this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setTabData(tabEntities);
        binding.tabLayout.setCurrentTab(0);
        // Applies the sizes for tab 0 at once, because the listeners below fire only on later
        // changes.
        updateTabStyle(0);

        // Tab taps move the pager and page swipes move the tab strip; both paths restyle the
        // titles, so the selected title is always the large one.
        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                binding.viewPager.setCurrentItem(i);
                updateTabStyle(i);
            }

            @Override
            public void onTabReselect(int i) {
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int i) {
                binding.tabLayout.setCurrentTab(i);
                updateTabStyle(i);
            }
        });

        binding.servicerButton.setOnClickListener(this::requestServicer);
    }

    /**
     * GONE removes the spacer from layout, so the header starts at the top of the view.
     */
    public void hideBanner() {
        binding.statusBarView.setVisibility(View.GONE);
    }

    @Override
    public FragmentDiscountTabBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentDiscountTabBinding.inflate(inflater, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so it outlives each view and is disposed only when the
        // fragment is destroyed.
        presenter = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing ends any service request still running, so its callback no longer reaches this
        // fragment.
        presenter.dispose();
    }

    /**
     * Serves pages directly from fragments and titles from tabEntities, so the two lists must stay
     * the same length.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        @NonNull
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabEntities.get(position).getTabTitle();
        }
    }
}
