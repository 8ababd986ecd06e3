/*
 * Shows a set of game platforms as tabs above a ViewPager with one GameGridFragment per platform.
 * The tabs form a horizontal strip on PC, app and wide skins and a collapsible grid elsewhere.
 * onCreate reads dataValue, typeFlag and position from the arguments. initViews sizes the grid
 * and, when dataValue is non-empty, creates a GameListPresenter that requestPageData asks for the
 * page. That happens directly, through checkLotteryStatus, or as a pending request replayed in
 * onViewCreated. onGameListLoaded receives the list and rebuilds games, the tab entries, the tab
 * adapter and the pager adapter. Pages and their results are shared through two SparseArrays keyed
 * by pager position, and tab clicks, prev/next buttons and swipes keep currentIndex in step.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.book.R;



import com.alpha.common.ui.fragment.homePage.GameListAdapter;

import com.alpha.book.databinding.GameFragmentBinding;

import app.captcha.ViewUtils;

import util.DeviceUtils2;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

import event.RefreshEvent;

import listener.ItemClickListener;

import com.alpha.origin.entity.game.GameList;
import com.alpha.origin.entity.game.GameListResult;
import com.alpha.origin.entity.game.PlatformEntry;
import com.alpha.origin.entity.chess.PlatformInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class HomePageGameFragment extends BaseHomeFragment  implements GameListListener, PageListener, GameTabListener , ItemClickListener, View.OnClickListener{

    // ==================== 常量 ====================
    private static final String KEY_DATA = "data";
    /**
     * onCreate reads KEY_DATA, KEY_TYPE and KEY_POSITION from this fragment's arguments; getItem
     * writes KEY_DATA, KEY_TYPE and the other keys into each page's bundle.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_CAN_REQUEST = "can_requst";
    private static final String KEY_VALUE = "value";
    private static final String KEY_CODE = "code";
    private static final String KEY_STATUS = "status";
    private static final String KEY_COUNT = "count";
    private static final String KEY_RECORD = "record";
    private static final String KEY_POSITION = "position";

    // ==================== 绑定 & 页面 ====================
    private GameFragmentBinding binding;

    // ==================== 常量值 ====================
    private static final String PLATFORM_ID_BACK = "-1";
    /**
     * On PC, app and wide skins both ids are left out of the pager and tab lists. Elsewhere a back
     * page gets KEY_CAN_REQUEST false, and a refresh tab in last place posts a RefreshEvent except
     * on the compact skin.
     */
    private static final String PLATFORM_ID_REFRESH = "-2";
    /**
     * The prev/next lambdas read currentIndex when they run, after this delay, not when they are
     * posted.
     */
    private static final long SCROLL_DELAY_MS = 10L;

    // ==================== 数据 ====================
    private final SparseArray<GameListResult> records = new SparseArray<>();
    /**
     * Live pages keyed by position: getItem adds them and destroyItem removes them, so a lookup
     * returns null for a page the pager has dropped.
     */
    private final SparseArray<GameGridFragment> fragments = new SparseArray<>();
    /**
     * Drives the page count. It is refilled on each load, and the load behind it runs at most once
     * per view.
     */
    private final ArrayList<PlatformInfo> games = new ArrayList<>();
    /**
     * Tab entries built by onGameListLoaded and null before it, so onItemClick and the expand
     * button rely on a finished load.
     */
    private ArrayList<PlatformEntry> gameList;
    /**
     * Code of the platform to preselect. checkLotteryStatus sets it, onGameListLoaded uses it to
     * pick currentIndex and then clears it.
     */
    private String selectedCode;
    /**
     * A non-empty value is what makes initViews create a presenter; it is also the id given to
     * loadPage and RefreshEvent.
     */
    private String dataValue;

    // ==================== 适配器 ====================
    private GameListAdapter gameAdapter;

    // ==================== Presenter ====================
    private GamePagePresenter presenter;

    // ==================== 布尔 & 标志 ====================
    private boolean loadRequested = false;
    /**
     * Set when a load is asked for before a presenter exists; onViewCreated replays it once.
     */
    private boolean loadPending = false;
    private boolean expanded = false;
    /**
     * Passed unchanged to every page under KEY_TYPE.
     */
    private boolean typeFlag = false;

    // ==================== 整型 ====================
    private int currentIndex = 0;
    private int spanCount = 0;
    /**
     * -1 when the argument is absent; 0 makes initViews ask for a load straight away.
     */
    private int position = -1;
    /**
     * Tabs shown before expanding: 8 on the compact skin, 12 otherwise. spanCount is half of that,
     * so the collapsed grid is two rows, e.g. 12 tabs in 6 columns.
     */
    private int collapsedCount = 0;

    // ==================== 方法 ====================

    private void scrollToCurrentPage() {
        binding.viewPager.setCurrentItem(currentIndex, true);
    }

    private void scrollToPage(int index) {
        binding.viewPager.setCurrentItem(index, true);
    }

    private void scrollToCurrentPageDelayed() {
        binding.viewPager.setCurrentItem(currentIndex, true);
    }

    /**
     * Runs the load at most once per view, since loadRequested is reset only when initViews creates
     * a presenter. With no presenter (no data argument) this does nothing.
     */
    public void requestPageData() {
        if (loadRequested || presenter == null) return;
        loadRequested = true;
        presenter.loadPage(dataValue);
    }

    @Override
    public void putRecord(int index, GameListResult pageStack) {
        // Replaces any result already stored for that index.
        records.put(index, pageStack);
    }


    @Override
    public void onPlatformChanged(int position, int index) {
        // Ignored until the pager holds a page. finishRefresh runs only when the change is for the
        // visible page and that page is still live.
        if (fragments.size() < 1) return;
        int currentItem = binding.viewPager.getCurrentItem();
        if (position == currentItem) {
            GameGridFragment fragment = (GameGridFragment) fragments.get(currentItem);
            if (null != fragment) finishRefresh();
        }
    }


    @Override
    public void onGameListLoaded(GameList data) {
        // Results that arrive after the fragment is detached are dropped, since requireContext
        // would throw.
        if (!isAdded()) {
            return;
        }
        // An empty or missing list only ends the refresh; the current tabs and pages stay as they
        // are.
        if (null == data || null == data.getList() || data.getList().size() == 0) {
            finishRefresh();
            return;
        }

        // currentIndex must count only tabs that survive, so back/refresh entries before the match
        // on PC, app and wide skins are subtracted. For [back, A, B] with selectedCode B: i=2,
        // skipped=1, so currentIndex=1. On other skins skipped stays 0.
        int skipped = 0;
        for (int i = 0; i < data.getList().size(); i++) {
            PlatformInfo item = (PlatformInfo) data.getList().get(i);
            if (TextUtils.equals(selectedCode, item.getCode())) {
                currentIndex = i - skipped;
            }
            if ((DeviceUtils2.isPcSkin(requireContext()) || DeviceUtils2.isAppSkin(requireContext()) || DeviceUtils2.isWideSkin(requireContext()))
                    && (TextUtils.equals(PLATFORM_ID_BACK, item.getPlatformId()) || TextUtils.equals(PLATFORM_ID_REFRESH, item.getPlatformId()))) {
                skipped++;
            }
        }
        // games is rebuilt from the full list, and the removals below keep pager pages aligned
        // with the tab entries.
        games.clear();
        games.addAll(data.getList());
        // Cleared so a later reload keeps the current index instead of repicking from the old
        // code.
        selectedCode = "";
        gameAdapter = new GameListAdapter();
        gameAdapter.setItemClickListener(HomePageGameFragment.this);
        gameList = new ArrayList();
        for (PlatformInfo info : data.getList()) {
            if (DeviceUtils2.isPcSkin(requireContext()) || DeviceUtils2.isAppSkin(requireContext()) || DeviceUtils2.isWideSkin(requireContext())) {
                switch (info.getPlatformId()) {
                    case PLATFORM_ID_BACK:
                    case PLATFORM_ID_REFRESH:
                        // games is a separate list from data.getList(), so removing from it does
                        // not disturb this loop.
                        games.remove(info);
                        break;
                    default:
                        if (DeviceUtils2.isAppSkin(requireContext())) {
                            // The app skin uses the app icon pair; PC and wide skins use the PC
                            // pair.
                            gameList.add(new PlatformEntry(info.getTypeName(), info.getPlatformId(), info.getApp4Icon(), info.getApp3Icon()));
                        } else {
                            gameList.add(new PlatformEntry(info.getTypeName(), info.getPlatformId(), info.getPc3Icon(), info.getPc2Icon()));
                        }
                        break;
                }
            } else {
                // Other skins keep every entry, back and refresh included, without icons.
                gameList.add(new PlatformEntry(info.getTypeName(), info.getPlatformId()));
            }
        }
        if (DeviceUtils2.isPcSkin(requireContext()) || DeviceUtils2.isAppSkin(requireContext()) || DeviceUtils2.isWideSkin(requireContext())) {
            ViewUtils.setVisible(binding.expandButton, false);
            ViewUtils.setVisible(binding.expandIcon, false);
            gameAdapter.setData(gameList);
        } else if (gameList.size() > collapsedCount) {
            gameAdapter.setData(gameList.subList(0, collapsedCount));
            ViewUtils.setVisible(binding.expandButton, true);
            ViewUtils.setVisible(binding.expandIcon, true);
            binding.expandIcon.setImageResource(R.drawable.expand_arrow);
        } else {
            gameAdapter.setData(gameList);
            ViewUtils.setVisible(binding.expandButton, false);
            ViewUtils.setVisible(binding.expandIcon, false);
        }

        if (DeviceUtils2.isPcSkin(requireContext()) || DeviceUtils2.isAppSkin(requireContext()) || DeviceUtils2.isWideSkin(requireContext())) {
            binding.tabList.setHasFixedSize(true);
            binding.tabList.setItemAnimator(new DefaultItemAnimator());
            binding.tabList.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
            binding.tabList.setNestedScrollingEnabled(false);
            binding.tabList.setAdapter(gameAdapter);
        } else {
            binding.gameGrid.setHasFixedSize(true);
            binding.gameGrid.setItemAnimator(new DefaultItemAnimator());
            binding.gameGrid.setLayoutManager(new GridLayoutManager(requireActivity(), spanCount));
            binding.gameGrid.setNestedScrollingEnabled(false);
            if (DeviceUtils2.isCompactSkin(requireContext())) {
                binding.gameGrid.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireActivity()).colorResId(R.color.pageBackgroundAlt).sizeResId(R.dimen.dividerSize).build());
            } else {
                binding.gameGrid.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireActivity()).colorResId(R.color.pageBackground).sizeResId(R.dimen.dividerSize).build());
            }
            binding.gameGrid.setAdapter(gameAdapter);
        }
        // A new pager adapter is made per load so its count follows the rebuilt games list.
        GamePagerAdapter adapter = new GamePagerAdapter(getChildFragmentManager());
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps currentIndex, the tab highlight and the page's record in step when the
                // user swipes.
                currentIndex = i;
                gameAdapter.setSelectedPosition(i);
                GameGridFragment gameGridFragment = (GameGridFragment) fragments.get(i);
                if (null != gameGridFragment) {
                    gameGridFragment.updateRecord(records.get(i));

                }
                finishRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Jumps to the preselected index and, if that page already exists, gives it its stored
        // record.
        binding.viewPager.setCurrentItem(currentIndex);
        GameGridFragment gameGridFragment = (GameGridFragment) fragments.get(currentIndex);
        if (null != gameGridFragment) {
            gameGridFragment.updateRecord(records.get(currentIndex));
        }

    }

    @Override
    public void onItemClick(int index) {
        // Only a refresh id on the last tab is special. It posts RefreshEvent(1, 1, dataValue)
        // instead of paging, and only on skins other than compact, PC and app.
        if (index == gameList.size() - 1 && !TextUtils.isEmpty(gameList.get(index).getPlatformId()) && TextUtils.equals(PLATFORM_ID_REFRESH, gameList.get(index).getPlatformId())) {
            if (!DeviceUtils2.isCompactSkin(requireContext()) && !DeviceUtils2.isPcSkin(requireContext()) && !DeviceUtils2.isAppSkin(requireContext())) {
                EventBus.getDefault().post(new RefreshEvent(1, 1, dataValue));
            }
        } else {
            // Paging is posted to the pager's queue instead of running inside the click callback.
            binding.viewPager.post(() -> scrollToPage(index));
        }
        // Both branches set currentIndex to the tapped index, even when the refresh tab did not
        // page.
        currentIndex = index;
    }

    @Override
    public void initViews(View view) {

        binding.expandButton.setOnClickListener(this);
        binding.prevButton.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);


        if (DeviceUtils2.isCompactSkin(requireContext())) {
            collapsedCount = 8;
        } else {
            collapsedCount = 12;
        }
        spanCount = collapsedCount / 2;
        // Without a data argument no presenter exists, so later load requests do nothing or are
        // left pending.
        if (!TextUtils.isEmpty(dataValue)) {
            presenter = new GameListPresenter(requireContext(), this);
            loadRequested = false;
        }

        if (DeviceUtils2.isCompactSkin(requireContext()) || DeviceUtils2.isPcSkin(requireContext())) {
            binding.header.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.headerBackgroundAlt));
            binding.gridPanel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.pageBackgroundAlt));
        } else {
            binding.header.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.pageBackground));
            binding.gridPanel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.pageBackground));
        }

        // The first page asks for its data as soon as its views are set up. Other positions rely
        // on a later checkLotteryStatus or requestPageData call.
        if (position == 0) {
            checkLotteryStatus("");
        }
        if (DeviceUtils2.isPcSkin(requireContext()) || DeviceUtils2.isAppSkin(requireContext()) || DeviceUtils2.isWideSkin(requireContext())) {
            ViewUtils.setVisible(binding.gridPanel, false);
            ViewUtils.setVisible(binding.tabBar, true);
            ViewUtils.setVisible(binding.gameGrid, false);
        } else {
            ViewUtils.setVisible(binding.tabBar, false);
            ViewUtils.setVisible(binding.gameGrid, true);
        }
        if (DeviceUtils2.isAppSkin(requireContext())) {
            binding.tabBar.setBackgroundResource(R.drawable.tab_bar_background);
            binding.nextButton.setImageResource(R.drawable.next_arrow);
            binding.prevButton.setImageResource(R.drawable.prev_arrow);
        }
    }



    @Override
    public View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GameFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public Boolean checkLotteryStatus(String data) {
        // A non-empty code loads at once if a presenter exists; otherwise it marks the load
        // pending and returns false. If a load has already run, requestPageData does nothing and
        // the code waits for the next onGameListLoaded.
        selectedCode = data;
        if (!TextUtils.isEmpty(data)) {
            if (presenter == null) {
                loadPending = true;
                return false;
            }
            requestPageData();
            return true;
        } else {
            if (binding == null) return false;
            // No child views means the pager has no pages yet, so an empty code only loads before
            // the first result.
            if (binding.viewPager.getChildCount() == 0) {
                if (presenter == null) {
                    loadPending = true;
                } else {
                    requestPageData();
                }
            }
            return true;
        }
    }






    @Override
    public void onClick(View v) {
        // The expand control is visible only when gameList has more than collapsedCount entries,
        // so both sub-lists here are in range.
        if (v.getId() == binding.expandButton.getId()) {
            toggleExpanded();
            if (expanded) {
                gameAdapter.updateData(gameList);
                binding.expandIcon.setImageResource(R.drawable.collapse_arrow);
            } else {
                gameAdapter.updateData(gameList.subList(0, collapsedCount));
                binding.expandIcon.setImageResource(R.drawable.expand_arrow);
            }
        } else if (v.getId() == binding.nextButton.getId()) {
            // Stops at the last tab the adapter holds.
            if (gameAdapter.getItemCount() - 1 > currentIndex) {
                currentIndex++;
                // currentIndex and the tab highlight change at once, and the pager follows after
                // SCROLL_DELAY_MS.
                binding.viewPager.postDelayed(() -> scrollToCurrentPageDelayed(), SCROLL_DELAY_MS);
                gameAdapter.setSelectedPosition(currentIndex);
                binding.tabList.scrollToPosition(currentIndex);
            }
        } else if (v.getId() == binding.prevButton.getId()) {
            if (currentIndex > 0) {
                currentIndex--;
                binding.viewPager.postDelayed(() -> scrollToCurrentPage(), SCROLL_DELAY_MS);
                gameAdapter.setSelectedPosition(currentIndex);
                binding.tabList.scrollToPosition(currentIndex);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys leave dataValue null, typeFlag false and position -1, the same as
            // having no arguments.
            dataValue = bundle.getString(KEY_DATA);
            typeFlag = bundle.getBoolean(KEY_TYPE);
            position = bundle.getInt(KEY_POSITION, -1);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The presenter is released with the view but the field is kept, and loadRequested
            // stays true until initViews makes a new one.
            presenter.onDestroy();
        }
        // binding is null from here on, which is why checkLotteryStatus checks it.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isVisible()) {
            isResumed();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Replays a request made before a presenter existed; it still does nothing while presenter
        // is null.
        if (loadPending) {
            loadPending = false;
            requestPageData();
        }
    }

    @Override
    public void refreshData() {
        // Same as onPlatformChanged, but with no check on which position changed.
        if (fragments.size() < 1) return;
        int currentItem = binding.viewPager.getCurrentItem();
        GameGridFragment fragment = (GameGridFragment) fragments.get(currentItem);
        if (null != fragment) finishRefresh();
    }

    public void toggleExpanded() {
        expanded = !expanded;
    }


    private class GamePagerAdapter extends FragmentStatePagerAdapter {
        public GamePagerAdapter(FragmentManager fm) {
            // Only the visible page is resumed; the other live pages stay started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            // Drops the page from fragments before the base class saves and removes it.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return games.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            GameGridFragment gameGridFragment = new GameGridFragment();
            gameGridFragment.setPageListener(HomePageGameFragment.this);
            gameGridFragment.setResultListener(HomePageGameFragment.this);
            Bundle bundle = new Bundle();
            PlatformInfo data = games.get(position);
            // Back pages get KEY_CAN_REQUEST false; other pages have no such key.
            if (null != data && TextUtils.equals(PLATFORM_ID_BACK, data.getPlatformId())) {
                bundle.putBoolean(KEY_CAN_REQUEST, false);
            }
            // The whole PlatformInfo is passed only when it has children.
            if (null != data && null != data.getChildren()) {
                bundle.putParcelable(KEY_DATA, data);
            }
            bundle.putBoolean(KEY_VALUE, false);
            bundle.putString(KEY_CODE, games.get(position).getCode());
            bundle.putString(KEY_STATUS, games.get(position).getPlatformStatus());
            bundle.putBoolean(KEY_TYPE, typeFlag);
            bundle.putInt(KEY_COUNT, position);
            // A result saved earlier by putRecord is passed in, so a page recreated after
            // destroyItem starts from it.
            GameListResult gameListResult = records.get(position);
            if (null != gameListResult) {
                bundle.putParcelable(KEY_RECORD, gameListResult);
            }
            gameGridFragment.setArguments(bundle);
            // Registered so that onPageSelected and the refresh callbacks can reach the page.
            fragments.put(position, gameGridFragment);
            return gameGridFragment;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return games.get(position).getTypeName();
        }
    }
}
