/*
 * Shows game rules as swipeable HTML pages under a tab strip, with one page for each rule item the
 * presenter delivers. onCreate reads the "id" extra and connects the pager adapter to the view
 * pager and tab layout before creating the presenter, which later calls showRules. showRules
 * rebuilds the shared fragment list, passes the items to the adapter for the page count and
 * titles, and selects the tab whose rule id matches the extra. The lifecycle callbacks forward to
 * the presenter.
 */
package com.alpha.common.ui.activity.personalCenter.gameRule;

import gamerule.GameRulePresenter;
import gamerule.GameRulePresenterImpl;
import gamerule.GameRuleView;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityGameRuleBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.web.ui.HtmlFragment;

import com.alpha.origin.entity.homepage.GameRuleItem;

import java.util.ArrayList;
import java.util.List;

import util.AppLogger;

public class GameRuleActivity extends BaseActivity implements View.OnClickListener,GameRuleView {

    private ActivityGameRuleBinding ui;
    private RulePagerAdapter adapter;
    /**
     * Shared by showRules, which fills it, and RulePagerAdapter.getItem, which reads it. Position
     * i must match item i of the list given to setRules, because the page count comes from that
     * list and the pages come from this one.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private GameRulePresenter presenter;
    private String gameId;
    @Override
    public void showRules(List<GameRuleItem> items) {
        fragments.clear();
        int index = 0;
        // Stays at -1 when no item matches gameId. For example, if gameId equals the rule id of
        // the third item, this becomes 2.
        int currentIndex = -1;
        for (GameRuleItem item : items) {
            Fragment fragment = new HtmlFragment();
            //将给fragment的数据 存到bundle中
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(item.getRuleDesc())) {
                bundle.putString("data",item.getRuleDesc());
            } else {
                // An empty string is stored so that every fragment gets a "data" argument, even
                // when the description is empty.
                bundle.putString("data", "");
            }
            if (!TextUtils.isEmpty(gameId) && gameId.equals(item.getLotteryTypeRuleId())) {
                currentIndex = index;
            }

            fragment.setArguments(bundle);
            fragments.add(fragment);
            index++;
        }
        // Called only after the fragments are rebuilt, so getCount never reports more pages than
        // the fragment list holds.
        adapter.setRules(items);
        adapter.notifyDataSetChanged();
        // The tab strip is refreshed after the adapter so that its titles come from the new rules.
        ui.tabLayout.notifyDataSetChanged();
        AppLogger.log(currentIndex + "");
        if (currentIndex != -1) {
            ui.tabLayout.setCurrentTab(currentIndex);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ui.backButton.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ui = ActivityGameRuleBinding.inflate(getLayoutInflater());
        setContentView(ui.getRoot());

        ui.backButton.setOnClickListener(this);

        gameId = getIntent().getStringExtra("id");

        adapter = new RulePagerAdapter(getSupportFragmentManager());
        ui.viewPager.setAdapter(adapter);
        ui.tabLayout.setViewPager(ui.viewPager);

        presenter = new GameRulePresenterImpl(this, this);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    private class RulePagerAdapter extends FragmentPagerAdapter {
        private List<GameRuleItem> rules;

        public RulePagerAdapter(FragmentManager fm) {
            // With this behaviour, only the page on screen reaches the resumed state; the other
            // pages stay at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void setRules(List<GameRuleItem> rules) {
            this.rules = rules;
        }

        @Override
        public int getCount() {
            // rules is null until the first showRules call, so the pager shows no pages before
            // then.
            return rules == null ? 0 : rules.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the list without a null check, which relies on the pager asking for titles
            // only when getCount is above zero.
            return rules.get(position).getName();
        }
    }
}
