/*
 * Shows a game type's categories as a grid of buttons over a ViewPager that holds one
 * GameGridFragment per category. The game type comes from the "data" argument in onCreate.
 * initView creates a GameListPresenter only when that type is non-empty. loadByCode or loadTabs
 * asks the presenter for the list, and the presenter answers through onGameListLoaded, which
 * rebuilds the grid and the pager. Child pages send their results back through putRecord, keyed by
 * page index. Those records are pushed to a page when it is created or selected. A grid click
 * switches page, and an expand button toggles between the first collapsedCount categories and all
 * of them.
 */
package app.game.list;

import app.adapter.CategoryAdapter;
import base.BaseBindingFragment;
import app.captcha.GameLauncher;
import app.captcha.ViewUtils;
import com.alpha.book.databinding.FragmentGameCategoryBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alpha.common.ui.fragment.homePage.GameGridFragment;
import com.alpha.common.ui.fragment.homePage.GameListListener;
import com.alpha.common.ui.fragment.homePage.GameListPresenter;
import com.alpha.common.ui.fragment.homePage.GamePagePresenter;
import com.alpha.common.ui.fragment.homePage.GameTabListener;
import com.alpha.origin.entity.game.GameList;
import com.alpha.origin.entity.game.GameListResult;
import com.alpha.origin.entity.game.PlatformEntry;
import com.alpha.origin.entity.chess.PlatformInfo;

import listener.ItemClickListener;

import event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

import util.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

public class GameCategoryFragment extends BaseBindingFragment<FragmentGameCategoryBinding> implements GameListListener, GameTabListener, ItemClickListener, View.OnClickListener {

    /**
     * Created only in initView, and only when gameType is non-empty; while it is null, loadTabs
     * does nothing and loadByCode defers loading. Released in onDestroyView.
     */
    private GamePagePresenter tabPresenter;
    private CategoryAdapter categoryAdapter;
    /**
     * Rebuilt on every list response, with one entry per PlatformInfo in the same order as the
     * pager pages. A grid index therefore equals a page index, which onItemClick relies on.
     */
    private ArrayList<PlatformEntry> categories;

    private String gameType;
    /**
     * Latest result each page reported through putRecord, keyed by the page's "count" argument,
     * which is its position.
     */
    private final SparseArray<GameListResult> records = new SparseArray<>();
    /**
     * Pages the pager currently holds: added in getItem and removed in destroyItem, so a lookup
     * returns null for a page that is not alive.
     */
    private final SparseArray<GameGridFragment> fragments = new SparseArray<>();
    /**
     * Page shown after a load. It changes only when pendingCode matches a category; otherwise the
     * previous index is kept.
     */
    private int currentIndex = 0;


    /**
     * Set in initView to 8 on a tablet and 12 otherwise; spanCount is half of it (4 or 6 columns),
     * so the collapsed grid fills two rows.
     */
    int collapsedCount = 0;
    int spanCount = 0;
    private boolean expanded = false;

    private void toggleExpanded() {
        expanded = !expanded;
    }

    /**
     * Category code to open on the next load; reset to "" after each load, so later loads keep
     * currentIndex.
     */
    private String pendingCode;
    // Set when tabs are requested before the presenter exists; loaded in onViewCreated
    private boolean pendingLoad = false;

    /**
     * Animated switch; the grid highlight follows through the page listener set up in
     * onGameListLoaded.
     */
    private void selectPage(int idx) {
        binding.viewPager.setCurrentItem(idx, true);
    }


    /**
     * Child pages call this because getItem registers this fragment as their result listener;
     * count is the position the page was given as "count".
     */
    @Override
    public void putRecord(int count, GameListResult record) {
        records.put(count, record);
    }

    @Override
    public void onGameListLoaded(GameList data) {
        // The response can arrive after the fragment has been detached, when requireActivity and
        // the child fragment manager would fail.
        if (!isAdded()) return;
        // An empty or missing list leaves the current grid and pages as they are.
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            return;
        }
        // When several codes match, the last match wins. For example, pendingCode equal to item
        // 3's code sets currentIndex to 3.
        for (int i = 0; i < data.getList().size(); i++) {
            if (TextUtils.equals(pendingCode, data.getList().get(i).getCode())) {
                currentIndex = i;
            }
        }
        pendingCode = "";
        categoryAdapter = new CategoryAdapter();
        categoryAdapter.setItemClickListener(this);
        categories = new ArrayList<>();
        for (PlatformInfo gameTypeListItem : data.getList()) {
            categories.add(new PlatformEntry(gameTypeListItem.getTypeName(), gameTypeListItem.getPlatformId()));
        }

        // Collapsed view with an expand button. With 14 categories, a phone shows the first 12 and
        // a tablet shows the first 8; with 10 on a phone, min(12, 10) shows all 10, but the button
        // still appears.
        if (categories.size() > 8) {
            categoryAdapter.setData(categories.subList(0, Math.min(collapsedCount, categories.size())));
            ViewUtils.setVisible(binding.expandButton, true);
            ViewUtils.setVisible(binding.expandIcon, true);
            binding.expandIcon.setImageResource(com.alpha.book.R.drawable.ic_expand);
        } else {
            categoryAdapter.setData(categories);
            ViewUtils.setVisible(binding.expandButton, false);
            ViewUtils.setVisible(binding.expandIcon, false);
        }
        binding.categoryList.setHasFixedSize(true);
        binding.categoryList.setItemAnimator(new DefaultItemAnimator());
        // spanCount must already be set by initView, since GridLayoutManager rejects a span below
        // 1.
        binding.categoryList.setLayoutManager(new GridLayoutManager(requireActivity(), spanCount));
        binding.categoryList.setNestedScrollingEnabled(false);
        binding.categoryList.setAdapter(categoryAdapter);
        // Built from the same list as categories, so page i matches grid entry i.
        GamePagerAdapter adapter = new GamePagerAdapter(getChildFragmentManager(), data.getList());
        binding.viewPager.setAdapter(adapter);
        // Keeps the grid selection in step with swipes and hands the selected page its stored
        // record, if it is already created.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                categoryAdapter.setSelected(position);
                GameGridFragment fragment = fragments.get(position);
                if (fragment != null) {
                    fragment.updateRecord(records.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps without animation. If the page is not created yet, getItem passes its record
        // through the arguments instead.
        binding.viewPager.setCurrentItem(currentIndex);
        GameGridFragment fragment = fragments.get(currentIndex);
        if (fragment != null) {
            fragment.updateRecord(records.get(currentIndex));
        }
    }

    /**
     * Returns false only when a code is given but the presenter does not exist yet; the load then
     * runs in onViewCreated. With an empty code, it fetches only when the pager shows no pages, so
     * existing content is kept; otherwise it returns true.
     */
    public Boolean loadByCode(String code) {
        pendingCode = code;
        if (!TextUtils.isEmpty(code)) {
            if (tabPresenter == null) {
                pendingLoad = true;
                return false;
            } else {
                loadTabs();
            }
            return true;
        } else {
            if (tabPresenter == null) {
                pendingLoad = true;
            } else if (binding != null && binding.viewPager != null && binding.viewPager.getChildCount() == 0) {
                loadTabs();
            }
            return true;
        }
    }

    @Override
    public void onItemClick(int index) {
        // The last entry with platform id "-2" is posted as an event instead of switching pages
        if (index == categories.size() - 1
                && !TextUtils.isEmpty(categories.get(index).getPlatformId())
                && TextUtils.equals("-2", categories.get(index).getPlatformId())) {
            // Posted on the default EventBus with this fragment's gameType instead of selecting a
            // page.
            EventBus.getDefault().post(new RefreshEvent(1, 1, gameType));
        } else {
            // Posted to run after the current click handling, rather than changing the page inside
            // the adapter's callback.
            binding.viewPager.post(() -> selectPage(index));
        }
    }

    @Override
    public FragmentGameCategoryBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentGameCategoryBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        // Example: a tablet gives collapsedCount 8 and spanCount 4; a phone gives 12 and 6.
        collapsedCount = DeviceUtils2.isTablet(requireContext()) ? 8 : 12;
        spanCount = collapsedCount / 2;
        binding.expandButton.setOnClickListener(this);
        // gameType is read in onCreate, so it is available here. Without it, no presenter exists
        // and nothing is ever fetched.
        if (!TextUtils.isEmpty(gameType)) {
            tabPresenter = new GameListPresenter(requireContext(), this);
        }
    }

    public void loadTabs() {
        if (tabPresenter != null) {
            tabPresenter.loadPage(gameType);
        }
    }

    @Override
    public void onClick(View v) {
        // The button is shown only after a load with more than eight categories, so
        // categoryAdapter and categories exist by the time it can be clicked.
        if (v.getId() == binding.expandButton.getId()) {
            toggleExpanded();
            if (expanded) {
                // 展开，显示全部
                categoryAdapter.updateData(categories);
                binding.expandIcon.setImageResource(com.alpha.book.R.drawable.ic_collapse);
            } else {
                // 收起，只显示前 N 个
                categoryAdapter.updateData(categories.subList(0, Math.min(collapsedCount, categories.size())));
                binding.expandIcon.setImageResource(com.alpha.book.R.drawable.ic_expand);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read before initView, which decides from this value whether a presenter is created.
            gameType = getArguments().getString("data");
        }
    }

    /**
     * Creates one GameGridFragment per PlatformInfo. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets
     * only the visible page reach the resumed state, and the state adapter destroys pages that
     * leave the offscreen range.
     */
    private class GamePagerAdapter extends FragmentStatePagerAdapter {
        private final List<PlatformInfo> games;

        public GamePagerAdapter(FragmentManager fm, List<PlatformInfo> games) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.games = games;
        }

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Fragment getItem(int position) {
            GameGridFragment fragment = new GameGridFragment();
            fragment.setResultListener(GameCategoryFragment.this);
            Bundle args = new Bundle();
            PlatformInfo gameList = games.get(position);
            // A "-1" platform page is told through "can_requst" not to make its own request.
            if (gameList != null && TextUtils.equals("-1", gameList.getPlatformId())) {
                args.putBoolean("can_requst", false);
            }
            // The full entry is passed only when it has children; otherwise the page gets only the
            // scalar arguments below.
            if (gameList != null && gameList.getChildren() != null) {
                args.putParcelable("data", gameList);
            }
            args.putBoolean("value", false);
            args.putString("code", games.get(position).getCode());
            args.putString("status", games.get(position).getPlatformStatus());
            if (gameList != null && gameList.getCode() != null) {
                // Neither check matching leaves "type" and "number" absent from the arguments.
                if (GameLauncher.isTypeOne(gameList.getCode())) {
                    args.putBoolean("type", true);
                    args.putInt("number", 1);
                } else if (GameLauncher.isTypeTwo(gameList.getCode())) {
                    args.putBoolean("type", true);
                    args.putInt("number", 2);
                }
            }
            // Page index the child reports back with putRecord, which keeps records and pages
            // aligned.
            args.putInt("count", position);
            // A recreated page starts from the last record it reported instead of an empty state.
            GameListResult record = records.get(position);
            if (record != null) {
                args.putParcelable("record", record);
            }
            fragment.setArguments(args);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return games.get(position).getTypeName();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removed so that page selection never pushes a record to a destroyed page.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public void onDestroyView() {
        if (tabPresenter != null) {
            tabPresenter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs a load that loadByCode deferred while the presenter was missing; the flag is
        // cleared first so the load runs only once.
        if (pendingLoad) {
            pendingLoad = false;
            loadTabs();
        }
    }
}
