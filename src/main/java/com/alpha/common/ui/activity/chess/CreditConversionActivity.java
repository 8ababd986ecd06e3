/*
 * Hosts a tabbed credit-conversion screen with a ViewPager, backed by a FragmentPagerAdapter, and
 * a TabLayout. The page count and titles come from the credit_conversion_tabs array. The first
 * page is either a credit fragment or a transfer fragment, depending on credit wallet mode, and
 * later pages hold the exchange and detail fragments. The adapter stores each page it creates or
 * restores in the activity's fields, and selectPage uses those fields to refresh whichever page
 * becomes current. Leaving by the back button or system back first calls returnResult, which may
 * hand the transfer fragment's platform list back to the caller.
 */
package com.alpha.common.ui.activity.chess;

import com.alpha.book.R;

import app.base.BaseActivity;

import app.chess.transfer.DetailFragment;
import app.chess.transfer.ExchangeFragment;
import app.chess.transfer.TransferFragment;

import app.recharge.ChessCreditFragment;

import com.alpha.book.databinding.CreditConversionBinding;

import util.DeviceUtils2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class CreditConversionActivity extends BaseActivity {
    private TransferFragment fragmentFirst;
    private ChessCreditFragment fragmentSecond;
    private ExchangeFragment fragmentThird;
    private DetailFragment fragmentFourth;
    private CreditConversionBinding binding;
    private String[] tabTitles;

    private void setupTabs() {
        // Pages up to two positions on either side of the current one stay attached, so with three
        // tabs every page is created once and kept rather than rebuilt on each swipe.
        binding.viewPager.setOffscreenPageLimit(2);
        CreditConversionPagerAdapter readyBetPagerAdapter = new CreditConversionPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(readyBetPagerAdapter);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout tabLayout = binding.tabLayout;
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }
        // Linking the tab layout to the pager makes its tabs follow the adapter's page titles,
        // which read the same tabTitles array.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                binding.viewPager.setCurrentItem(tab.getPosition());
                selectPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This fires for swipes and for programmatic page changes alike, so every switch
                // to a page runs that page's refresh.
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * This is wired to the back button in onCreate, and it sets any result before finishing so the
     * caller can receive it.
     */
    private void onConfirmClicked(View v) {
        returnResult();
        finish();
    }

    /**
     * RESULT_OK with the platform list under the key "data" is set only when the transfer fragment
     * exists and its isLoading() returns true; otherwise setResult is not called here.
     */
    private void returnResult() {
        if (fragmentFirst != null && fragmentFirst.isLoading()) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("data", fragmentFirst.getPlatforms());
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Positions mirror getItem. Position 0 refreshes the credit fragment only in credit wallet
     * mode, since in the other mode page 0 is the transfer fragment, which is not refreshed.
     * Position 1 refreshes the exchange fragment and position 2 the detail fragment. A field that
     * is still null because its page was never instantiated is skipped.
     */
    private void selectPage(int position) {
        switch (position) {
            case 0:
                if (DeviceUtils2.isCreditWalletMode(this)) {
                    if (fragmentSecond != null) {
                        fragmentSecond.refreshBalances(true);
                    }
                }
                break;
            case 1:
                if (fragmentThird != null) {
                    fragmentThird.refresh();
                }
                break;
            case 2:
                if (fragmentFourth != null) {
                    fragmentFourth.refresh();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or it would
        // not reach the caller.
        returnResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CreditConversionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnBack.setOnClickListener(v -> onConfirmClicked(v));
        tabTitles = getResources().getStringArray(R.array.credit_conversion_tabs);
        setupTabs();
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state,
     * while the other attached pages stay started.
     */
    private class CreditConversionPagerAdapter extends FragmentPagerAdapter {
        public CreditConversionPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created lazily once and cached in an activity field, and any
            // position other than 0 or 1 returns the detail fragment.
            if (position == 0) {
                if (DeviceUtils2.isCreditWalletMode(CreditConversionActivity.this)) {
                    if (fragmentSecond == null) {
                        fragmentSecond = new ChessCreditFragment(true);
                    }
                    return fragmentSecond;
                } else {
                    if (fragmentFirst == null) {
                        fragmentFirst = TransferFragment.newInstance();
                    }
                    return fragmentFirst;
                }
            }else if (position == 1) {
                if (fragmentThird == null) {
                    fragmentThird = ExchangeFragment.newInstance();
                }
                return fragmentThird;
            } else {
                if (fragmentFourth == null) {
                    fragmentFourth = DetailFragment.newInstance();
                }
                return fragmentFourth;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the fragment manager returns existing fragments by tag without
            // calling getItem, so the fields are reassigned here from whatever instance comes
            // back. Without this, selectPage and returnResult would see null fields for restored
            // pages.
            Object item = super.instantiateItem(container, position);
            if (item instanceof TransferFragment) {
                fragmentFirst = (TransferFragment) item;
            } else if (item instanceof ChessCreditFragment) {
                fragmentSecond = (ChessCreditFragment) item;
            } else if (item instanceof ExchangeFragment) {
                fragmentThird = (ExchangeFragment) item;
            } else if (item instanceof DetailFragment) {
                fragmentFourth = (DetailFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
