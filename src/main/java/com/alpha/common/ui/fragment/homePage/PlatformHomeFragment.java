/*
 * Builds the platform home page: a three-column grid of platform tabs and, when the app code
 * contains "8315", a header banner with two alternative lists of the other platforms. initView
 * sets up the views, then creates the presenter and calls refreshView. The presenter answers
 * through onPlatformsLoaded, which picks the layout by app code. Taps on tabs, the banner or list
 * items open either the lottery screen or the platform's all-games screen. The number of platforms
 * decides which list is visible and which adapter answers item clicks.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.book.R;

import app.adapter.PlatformListAdapter;
import app.adapter.PlatformTabAdapter;
import adapter.SpacingDecoration;
import base.BaseBindingFragment;
import app.captcha.ImageLoader;
import app.captcha.ViewUtils;
import com.alpha.book.databinding.PlatformHomeBinding;

import model.HomeChildGameEntity;

import com.jakewharton.rxbinding4.view.RxView;

import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import com.alpha.common.ui.activity.game.PlatformAllGamesVGoldenActivity;
import com.alpha.common.ui.activity.lottery.LotteryActivity;
import com.alpha.origin.entity.chess.ChessGameItem;

import listener.GameItemAnimator;

import util.DeviceUtils2;
import util.ToastUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlatformHomeFragment extends BaseBindingFragment<PlatformHomeBinding> implements
        PlatformHomeView,
        View.OnClickListener, PlatformListAdapter.PlatformItemListener, Animation.AnimationListener {
    /**
     * Created in initView and released in onDestroyView.
     */
    private HomePageView2 presenter;
    private PlatformTabAdapter platformAdapter;
    private PlatformListAdapter topAdapter;
    private PlatformListAdapter bottomAdapter;
    /**
     * Checked in onViewCreated; when set, it is cleared and initIfPending runs.
     */
    private boolean pendingInit = false;
    private boolean initialized = false;
    /**
     * Set by bindPlatforms to true when there are at most four platforms. When true the
     * single-column list is visible; onItemClick also reads it to pick its adapter.
     */
    private boolean singleRow;
    @Override
    public PlatformHomeBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return PlatformHomeBinding.inflate(inflater, container, false);
    }
    /**
     * The item animator of the single-row list reports here; no animation event needs handling.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
        this.binding = null;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingInit) {
            pendingInit = false;
            initIfPending();
        }
    }
    @Override
    public void initView() {
        // On high-density screens the platform grid gets right padding, and setupPlatformGrid also
        // adds 6dp item spacing.
        if (DeviceUtils2.isHighDensity(requireContext())) {
            applyGridPadding();
        }
        setupPlatformGrid();
        setupTopLists();
        presenter = new MainChessPresenter(requireContext(), this);
        presenter.refreshView();
    }
    @Override
    public void onPlatformOpen(String platformName, String platformCode, String platformType) {
        openPlatform(platformName, platformCode, platformType);
    }
    /**
     * Sizes the banner at full width (-1) and a share of screen height. With "8315" in the app
     * code the height is 360/1428 of the screen, otherwise 936/2856; a 2856px screen gives 720px
     * or 936px. The banner stays hidden until bindPlatforms has data. The grid list uses two
     * columns and the single-row list one column with the custom animator. The type list scrolls
     * horizontally with dividers.
     */
    private void setupTopLists() {
        int screenHeight = ViewUtils.getScreenHeight(requireContext());
        if (getString(R.string.app_code).contains("8315")) {
            binding.header.banner.setLayoutParams(new ConstraintLayout.LayoutParams(-1, (screenHeight * 360) / 1428));
        } else {
            binding.header.banner.setLayoutParams(new ConstraintLayout.LayoutParams(-1, (screenHeight * 936) / 2856));
        }
        ViewUtils.setViewVisible(binding.header.banner, false);
        topAdapter = new PlatformListAdapter();
        topAdapter.setListener(this);
        binding.gridRecycler.setLayoutAnimation(null);
        binding.gridRecycler.setHasFixedSize(true);
        binding.gridRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        binding.gridRecycler.setAdapter(topAdapter);

        GameItemAnimator animator = new GameItemAnimator();
        animator.setAnimationListener(this);
        bottomAdapter = new PlatformListAdapter();
        bottomAdapter.setListener(this);
        binding.singleRowRecycler.setLayoutAnimation(null);
        binding.singleRowRecycler.setItemAnimator(animator);
        binding.singleRowRecycler.setHasFixedSize(true);
        binding.singleRowRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 1));
        binding.singleRowRecycler.setAdapter(bottomAdapter);

        binding.header.typeList.setHasFixedSize(true);
        binding.header.typeList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.header.typeList.addItemDecoration(new VerticalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.divider_size)
                .build());
    }
    @Override
    public void onPlatformsLoaded(List<ChessGameItem> games) {
        if (getString(R.string.app_code).contains("8315")) {
            ViewUtils.setViewShown(binding.defaultLayout, false);
            ViewUtils.setViewShown(binding.variantLayout, true);
            bindPlatforms(games);
        } else {
            ViewUtils.setViewShown(binding.defaultLayout, true);
            ViewUtils.setViewShown(binding.variantLayout, false);
            platformAdapter.setItems(games);
        }
    }

    /**
     * The change animation duration is set to 0 so changed items redraw without an animation; tab
     * taps go to onPlatformClick.
     */
    private void setupPlatformGrid() {
        binding.platformRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        if (DeviceUtils2.isHighDensity(requireContext())) {
            binding.platformRecycler.addItemDecoration(new SpacingDecoration(ViewUtils.dpToPx(6, requireContext()),false));
        }
        platformAdapter = new PlatformTabAdapter(true);
        binding.platformRecycler.setAdapter(platformAdapter);
        if (binding.platformRecycler.getItemAnimator() != null) {
            binding.platformRecycler.getItemAnimator().setChangeDuration(0);
        }
        binding.platformRecycler.setNestedScrollingEnabled(true);
        platformAdapter.setOnItemClickListener(this::onPlatformClick);
    }

    /**
     * Platform status "1" opens the platform: main platforms open the lottery screen titled with
     * the remark, others the all-games screen with code and name. Statuses "2" and "3" show their
     * own tip, and any other status does nothing.
     */
    private void onPlatformClick(int position) {
        if ("1".equals(platformAdapter.getItem(position).getPlatformStatus())) {
            if ("1".equals(platformAdapter.getItem(position).getIsMain())) {//彩票
                Bundle bundle=new Bundle();
                bundle.putString("title", platformAdapter.getItem(position).getRemark());
                startActivityWithBundle(LotteryActivity.class, bundle);
            }else {
                Bundle bundle=new Bundle();
                bundle.putString("data", platformAdapter.getItem(position).getPlatformCode());
                bundle.putString("name",  platformAdapter.getItem(position).getPlatformName());
                startActivityWithBundle(PlatformAllGamesVGoldenActivity.class, bundle);
            }
        } else if ("2".equals(platformAdapter.getItem(position).getPlatformStatus())) {
            ToastUtils.show(getString(R.string.platform_status_2_tip),requireContext());
        } else if ("3".equals(platformAdapter.getItem(position).getPlatformStatus())) {
            ToastUtils.show(getString(R.string.platform_status_3_tip),requireContext());
        }
    }

    /**
     * A banner tap opens the first platform, the one bindPlatforms shows in the header; items is
     * never empty here, because the click handler is only subscribed for a non-empty list.
     */
    private void onTitleClicked(List<HomeChildGameEntity> items, Object object) throws Exception {
        openPlatform(items.get(0).getTypeName(), items.get(0).getCode(),"");
    }
    /**
     * The code "TG_GAME", in any letter case, opens the lottery screen with the name as title and
     * censorStatus under "value"; any other code opens the all-games screen with code and name.
     */
    private void openPlatform(String typeName, String code,String censorStatus) {
        if ("TG_GAME".equalsIgnoreCase(code)) {
            Bundle bundle=new Bundle();
            bundle.putString("title", typeName);
            bundle.putString("value", censorStatus);
            startActivityWithBundle(LotteryActivity.class, bundle);
        } else {
            Bundle bundle=new Bundle();
            bundle.putString("data", code);
            bundle.putString("name",  typeName);
            startActivityWithBundle(PlatformAllGamesVGoldenActivity.class, bundle);
        }
    }
    private void applyGridPadding() {
        int padding = ViewUtils.dpToPx(6, requireContext());
        binding.platformRecycler.setPadding(0,0,padding,0);
    }
    /**
     * Shows the single-column list and hides the two-column grid; used for four or fewer
     * platforms.
     */
    private void showTopList() {
        ViewUtils.setViewShown(binding.gridRecycler, false);
        ViewUtils.setViewShown(binding.singleRowRecycler, true);
    }
    /**
     * Shows the two-column grid and hides the single-column list; used for more than four
     * platforms.
     */
    private void showGridList() {
        ViewUtils.setViewShown(binding.gridRecycler, true);
        ViewUtils.setViewShown(binding.singleRowRecycler, false);
    }
    /**
     * Converts platforms to entries, using the icon for both icon fields and the English name
     * "LOTTERY GAME" for "TG_GAME". The first entry fills the header title, subtitle and banner
     * image. The rest go to both lists, and only one list is shown. For example, six platforms put
     * one in the header and five in each list, with the two-column grid visible. Null or empty
     * input leaves the page unchanged.
     */
    private void bindPlatforms(List<ChessGameItem> games) {
        if (games == null || games.isEmpty()) {
            return;
        }
        List<HomeChildGameEntity> items = new ArrayList<>();
        for (ChessGameItem item : games) {
            HomeChildGameEntity entry = new HomeChildGameEntity();
            entry.setTypeName(item.getPlatformName());
            entry.setTypeEnName(item.getPlatformEnName());
            entry.setCode(item.getPlatformCode());
            entry.setAppicon(item.getPlatformIcon());
            entry.setApp2icon(item.getPlatformIcon());
            if (item.getPlatformCode().equals("TG_GAME")) {
                entry.setTypeEnName("LOTTERY GAME");
            }
            items.add(entry);
        }
        if (!items.isEmpty()) {
            binding.header.titleText.setText(items.get(0).getTypeName());
            binding.header.subtitleText.setText(items.get(0).getTypeEnName());
            binding.header.titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.title_text));
            binding.header.subtitleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.subtitle_text));
            // Banner taps are throttled to the first one per second, so a quick double tap opens a
            // single screen.
            RxView.clicks(binding.header.banner)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        onTitleClicked(items, o);
                    });
            ViewUtils.setViewVisible(binding.header.banner, true);
            if (!TextUtils.isEmpty(items.get(0).getAppicon())) {
                ImageLoader.load(binding.header.banner, items.get(0).getAppicon(), requireContext());
            }
            if (items.size() > 4) {
                singleRow = false;
                showGridList();
            } else {
                singleRow = true;
                showTopList();
            }
            if (topAdapter != null) {
                // Both lists get the entries after the header one; only the boolean flag differs
                // between the two lists.
                topAdapter.setItems(items.subList(1, items.size()),false);
            }
            if (bottomAdapter != null) {
                bottomAdapter.setItems(items.subList(1, items.size()),true);
            }
        }
    }
    @Override
    public void onItemClick(int index,boolean isScroll) {
        if (!singleRow) {
            if (topAdapter != null && topAdapter.getItemCount() > index) {
                openPlatform(topAdapter.getItem(index).getTypeName(), topAdapter.getItem(index).getCode(),"");
            }
        } else {
            if (bottomAdapter != null && bottomAdapter.getItemCount() > index) {
                openPlatform(bottomAdapter.getItem(index).getTypeName(), bottomAdapter.getItem(index).getCode(),"");
            }
        }
    }
    public void initIfPending() {
        if (initialized) {
            initView();
            initialized = true;
        }
    }
}
