/*
 * Shows a grid of game categories above a ViewPager with one GameGridFragment page per category,
 * built once the presenter returns a GameList for the "data" extra. onCreate sizes the grid by
 * region and starts the load. onGameListLoaded builds the category adapter and the pager adapter
 * from the same list, so category position and page position always match. Per-page records
 * reported through onGameInfoLoaded are cached in gameInfos, and live pages are tracked in
 * fragments. Selecting a page pushes the cached record into its fragment, and clicking a category
 * scrolls the pager to that page.
 */
package com.alpha.common.ui.activity.game;

import app.captcha.ActivityLayoutHelper;
import app.captcha.GameLauncher;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.adapter.CategoryAdapter;

import app.base.BaseActivity;

import com.alpha.book.databinding.GameMoreDetailBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alpha.common.ui.activity.chess.CreditConversionActivity;
import com.alpha.common.ui.activity.creditConversion.FundActivity;
import com.alpha.common.ui.fragment.homePage.GameGridFragment;
import com.alpha.common.ui.fragment.homePage.GameListListener;
import com.alpha.common.ui.fragment.homePage.GameListPresenter;
import com.alpha.common.ui.fragment.homePage.GamePagePresenter;
import com.alpha.common.ui.fragment.homePage.GameTabListener;
import com.alpha.origin.entity.game.GameList;
import com.alpha.origin.entity.game.GameListResult;
import com.alpha.origin.entity.game.PlatformEntry;
import com.alpha.origin.entity.chess.PlatformInfo;

import core.AppConfig;

import listener.ItemClickListener;

import event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

import utils.ActivityNavigator;
import util.DeviceUtils2;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameMoreDetailActivity extends BaseActivity implements GameListListener, GameTabListener, ItemClickListener, View.OnClickListener {

    private GameMoreDetailBinding binding;
    private CategoryAdapter adapter;
    /**
     * Platform code to preselect; onGameListLoaded matches it against the list codes and then
     * empties it.
     */
    private String selectedCode;
    /**
     * Kept in the same order as gameList.getList(), so an index here is also a pager page index.
     */
    private ArrayList<PlatformEntry> platforms;

    // 接收 Intent 中的 data
    private String data;

    /**
     * Page shown after the list loads; it stays 0 when no code matches.
     */
    private int selectedIndex = 0;
    /**
     * Records reported per page; they outlive fragment destruction, so a recreated page gets its
     * record through getItem arguments.
     */
    private final HashMap<Integer, GameListResult> gameInfos = new HashMap<>();
    /**
     * Holds only the fragments the pager currently keeps: getItem adds them and destroyItem
     * removes them.
     */
    private final HashMap<Integer, GameGridFragment> fragments = new HashMap<>();

    private GamePagePresenter presenter;

    /**
     * False means the category grid shows at most pageSize items.
     */
    private boolean expanded = false;

    /**
     * onClick reads the flipped value right after this call to choose between the full and the
     * shortened list.
     */
    public void toggleExpanded() {
        expanded = !expanded;
    }


    /**
     * Smooth scroll; the page change listener then moves the category highlight and refreshes the
     * fragment.
     */
    private void scrollToPage(int target) {
        binding.viewPager.setCurrentItem(target, true);
    }

    @Override
    public void onGameInfoLoaded(int page, GameListResult record) {
        gameInfos.put(page, record);
    }

    /**
     * Collapsed category count, set in onCreate before any list can arrive; spanCount is derived
     * from it.
     */
    int pageSize = 0;
    int spanCount = 0;

    @Override
    public void onGameListLoaded(GameList gameList) {
        // An empty or missing list leaves the screen untouched, and adapter and platforms stay
        // unset.
        if (gameList == null || gameList.getList() == null || gameList.getList().size() == 0) {
            return;
        }
        // If several entries share the code, the last match wins.
        for (int i = 0; i < gameList.getList().size(); i++) {
            if (TextUtils.equals(selectedCode, gameList.getList().get(i).getCode())) {
                selectedIndex = i;
            }
        }
        // Cleared once matched against this list, so only selectedIndex carries the choice
        // forward.
        selectedCode = "";

        adapter = new CategoryAdapter();
        adapter.setItemClickListener(this);

        // 处理平台列表
        platforms = new ArrayList<>();
        for (PlatformInfo info : gameList.getList()) {
            platforms.add(new PlatformEntry(info.getTypeName(), info.getPlatformId()));
        }

        // More than 8 platforms start collapsed to pageSize items with the expand controls shown.
        // With 20 platforms and pageSize 12, 12 are shown; with 10 platforms, min(12, 10) shows
        // all 10.
        if (platforms.size() > 8) {
            adapter.setItems(platforms.subList(0, Math.min(pageSize, platforms.size())));
            ViewUtils.setVisible(binding.expandButton, true);
            ViewUtils.setVisible(binding.expandArrow, true);
            binding.expandArrow.setImageResource(R.drawable.right_down);
        } else {
            adapter.setItems(platforms);
            ViewUtils.setVisible(binding.expandButton, false);
            ViewUtils.setVisible(binding.expandArrow, false);
        }
        binding.categoryList.setHasFixedSize(true);
        binding.categoryList.setItemAnimator(new DefaultItemAnimator());
        // spanCount is half of pageSize, so a collapsed list fills two rows, for example 12 items
        // in 6 columns.
        binding.categoryList.setLayoutManager(new GridLayoutManager(this, spanCount));
        binding.categoryList.setNestedScrollingEnabled(false);
        binding.categoryList.setAdapter(adapter);

        // Built from the same list as platforms, so page i belongs to category i.
        GamePagerAdapter pageAdapter = new GamePagerAdapter(getSupportFragmentManager(), gameList.getList());
        binding.viewPager.setAdapter(pageAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                adapter.setSelectedPosition(position);
                GameGridFragment fragment = fragments.get(position);
                if (fragment != null) {
                    fragment.updateRecord(gameInfos.get(position));
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        binding.viewPager.setCurrentItem(selectedIndex);

        // This fragment exists only if the pager has already created the page; otherwise getItem
        // passes the cached record through the fragment arguments.
        GameGridFragment current = fragments.get(selectedIndex);
        if (current != null) {
            current.updateRecord(gameInfos.get(selectedIndex));
        }
    }

    @Override
    public void onItemClick(int position) {
        // Only the last category, when its platform id is "-2", posts a RefreshEvent carrying data
        // instead of scrolling; every other click scrolls to the page with the same index.
        if (position == platforms.size() -1 && !TextUtils.isEmpty(platforms.get(position).getPlatformId()) && TextUtils.equals( "-2",platforms.get(position).getPlatformId())) {
            EventBus.getDefault().post(new RefreshEvent(1,1,data));
        } else {
            // Posted to the pager's message queue, so the scroll runs after the click handling
            // returns.
            binding.viewPager.post(() -> scrollToPage(position));
        }
    }

    /**
     * Creates one GameGridFragment per PlatformInfo and registers each one in the activity's
     * fragments map.
     */
    private class GamePagerAdapter extends FragmentStatePagerAdapter {

        private final List<PlatformInfo> gameItems;

        GamePagerAdapter(@NonNull FragmentManager fm, @NonNull List<PlatformInfo> gameItems) {
            // Only the current page's fragment is moved to the resumed state; the other pages stay
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.gameItems = gameItems;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the entry keeps onPageSelected from updating a fragment the pager has
            // destroyed.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return gameItems.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The activity becomes the result listener, so records the fragment loads come back
            // through onGameInfoLoaded.
            GameGridFragment fragment = new GameGridFragment();
            fragment.setResultListener(GameMoreDetailActivity.this);
            Bundle args = new Bundle();
            PlatformInfo record = gameItems.get(position);
            // A platform id of "-1" sets can_requst to false; for any other id the key is left
            // out.
            if (record != null && TextUtils.equals("-1", record.getPlatformId())) {
                args.putBoolean("can_requst", false);
            }

            if(record != null && record.getChildren() != null){
                args.putParcelable("data", record);
            }

            args.putBoolean("value", false);
            args.putString("code", gameItems.get(position).getCode());
             args.putString("status",gameItems.get(position).getPlatformStatus());

            if (record != null && record.getCode() != null) {
                // GameLauncher's checks set number 1 or 2; a code matching neither leaves out both
                // "type" and "number".
                if (GameLauncher.isFirstType(record.getCode())) {
                    args.putBoolean("type", true);
                    args.putInt("number", 1);
                } else if (GameLauncher.isSecondType(record.getCode())) {
                    args.putBoolean("type", true);
                    args.putInt("number", 2);
                }
            }
            args.putInt("count", position);
            // A record cached from an earlier instance of this page is passed in, so the new
            // fragment starts with it.
            GameListResult record1 = gameInfos.get(position);
            if (record1 != null) {
                args.putParcelable("record", record1);
            }
            fragment.setArguments(args);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return gameItems.get(position).getTypeName();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GameMoreDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 8 collapsed categories in 4 columns overseas, otherwise 12 in 6 columns.
        pageSize = DeviceUtils2.isOverseas(this) ? 8 : 12;
        spanCount = pageSize / 2;

        binding.expandButton.setOnClickListener(this);

        binding.backButton.setOnClickListener(this);
        binding.fundButton.setOnClickListener(this);
        StatusBarUtils.setLightStatusBar(this, true);
        ActivityLayoutHelper.adjustLayout(this, findViewById(android.R.id.content));

        ConstraintLayout.LayoutParams topParam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44.0F, this) + StatusBarUtils.getStatusBarHeight(this));
        binding.topBar.setLayoutParams(topParam);

        // The "data" extra is the key passed to presenter.loadPage; a non-empty "name" replaces
        // the title.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // 接收 data
            data = getIntent().getExtras().getString("data");
            // 显示标题
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("name"))) {
                binding.titleText.setText(getIntent().getExtras().getString("name"));
            }
        }

        // 初始化 Presenter
        presenter = new GameListPresenter(this,this);

        // 发起请求
        if (!TextUtils.isEmpty(data)) {
            // Without a data extra nothing is requested and the category grid stays empty.
            presenter.loadPage(data);
        }
    }

    @Override
    public void onClick(View v) {
        // Switches between the full platforms list and its first pageSize items, and flips the
        // arrow to match.
        if (v.getId() == binding.expandButton.getId()) {
            toggleExpanded();
            if (expanded) {
                adapter.updateItems(platforms);
                binding.expandArrow.setImageResource(R.drawable.right_up);
            } else {
                adapter.updateItems(platforms.subList(0, Math.min(pageSize, platforms.size())));
                binding.expandArrow.setImageResource(R.drawable.right_down);
            }
        } else if (v.getId() == binding.backButton.getId()) {
            finish();
            // Passing 0 and 0 after finish suppresses the exit animation.
            overridePendingTransition(0, 0);
        } else if (v.getId() == binding.fundButton.getId()) {
            // The fund screen needs a login token and a non-guest account; the device brand then
            // decides which screen opens.
            if (TextUtils.isEmpty(AppConfig.LoginState.getToken(this))) {
                ActivityNavigator.openLogin(this);
                return;
            }
            if (AppConfig.GuestMode.isGuest(this)) {
                ToastUtils.showToast(R.string.guest_no_access, this);
                return;
            }

            if (DeviceUtils2.isOppo(this) || DeviceUtils2.isVivo(this) || DeviceUtils2.isHuawei(this)) {
                openActivity(FundActivity.class);
            } else {
                openActivity(CreditConversionActivity.class);
            }
        }
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
