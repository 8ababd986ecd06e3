/*
 * Builds a tabbed dragon screen with one tab per entry in the dragon_tabs array: a
 * DiscountPresenter fragment on the first page and DragonListFragment pages after it. The pages
 * are shown through a ViewPager and a custom tab layout that are kept in sync in both directions.
 * Fragments are collected in a list that the pager adapter simply indexes, and any pages the
 * fragment manager restored are reused. The activity also listens for sticky RefreshSignal events
 * on the main thread and forwards their data to the first page.
 */
package com.alpha.common.ui.activity.dragon;

import dragon.DiscountPresenter;
import dragon.DragonListFragment;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import com.alpha.book.R;

import app.base.BaseActivity;

import com.alpha.book.databinding.DragonBinding;

import tab.TabEntity;

import event.RefreshSignal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alpha.common.ui.activity.BridgeWebViewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DragonActivity extends BaseActivity {
    private DragonBinding binding;
    /**
     * This list holds the page order used by the adapter, and index i matches tabTitles[i] and
     * tabEntities[i].
     */
    private final ArrayList<Fragment> fragments=new ArrayList<>();
    private final ArrayList<CustomTabEntity> tabEntities =new ArrayList<>();
    private String[] tabTitles;
    private DiscountPresenter firstFragment;
    private DragonListFragment secondFragment;

    private void initListeners() {
        binding.ivExplain.setOnClickListener(v -> onExplainClicked(v));
        binding.ivBack.setOnClickListener(v -> onBackClicked(v));
    }

    private void initTabs() {
        // Clearing first keeps the three collections aligned in length if the tabs are built
        // again.
        fragments.clear();
        tabEntities.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], R.drawable.ic_dragon_tab_selected, R.drawable.ic_dragon_tab_normal));
            // With more than two titles, secondFragment ends up pointing at the last list fragment
            // created.
            // A rebuilt screen reuses the pages its pager restored.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + binding.viewPager.getId() + ":" + i);
            if (i==0){
                firstFragment=restored instanceof DiscountPresenter ? (DiscountPresenter) restored : new DiscountPresenter();
                fragments.add(firstFragment);
            }else {
                secondFragment=restored instanceof DragonListFragment ? (DragonListFragment) restored : new DragonListFragment();
                fragments.add(secondFragment);
            }
        }

        DragonPagerAdapter readyBetPagerAdapter = new DragonPagerAdapter(getSupportFragmentManager());
        // A limit of 4 keeps up to four pages on each side of the current one attached, so with
        // only a few tabs every page stays alive.
        binding.viewPager.setOffscreenPageLimit(4);
        binding.viewPager.setAdapter(readyBetPagerAdapter);
        binding.tabLayout.setTabData(tabEntities);
        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager, and page changes in turn set the current tab, which
                // keeps both sides aligned.
                binding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.tabLayout.setCurrentTab(position);
                // Each time position 1 is selected, its list fragment is asked to request its
                // first page again.
                if (position==1){
                    secondFragment.requestFirstPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onExplainClicked(View v) {
        Intent intent = new Intent(this, BridgeWebViewActivity.class);
        // The explanation is a local HTML file read from the app's assets and shown in the web
        // view activity.
        intent.putExtra(BridgeWebViewActivity.EXTRA_URL, "file:///android_asset/html/DragonExplain.html");
        openActivity(intent);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DragonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        tabTitles=getResources().getStringArray(R.array.dragon_tabs);
        // initTabs must run before the EventBus registration below, because a sticky RefreshSignal
        // posted earlier is delivered as soon as the activity registers, and onRecentEvent calls
        // into firstFragment.
        initTabs();
        initListeners();
        //接受通知刷新活动
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The unregister that follows stops sticky and later signals from reaching a destroyed
        // activity.
        super.onDestroy();
        //取消注册事件通知
        EventBus.getDefault().unregister(this);
    }

    //接受通知刷新活动
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRecentEvent(RefreshSignal signal) {
        // This runs on the main thread for each RefreshSignal, including the last sticky one
        // posted before registration, and passes the signal's data to the first page.
        firstFragment.refreshData(signal.getData());
    }

    /**
     * Fragments are served straight from the prebuilt list, and a page is resumed only while it is
     * current.
     */
    private class DragonPagerAdapter extends FragmentPagerAdapter {
        public DragonPagerAdapter(FragmentManager fm) {
            super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
