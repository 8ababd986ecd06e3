/*
 * Lists the games of one platform in a grid, with a search box that filters the loaded games and a
 * drop-down panel of platform tabs for switching platforms. onCreate reads the platform code from
 * the "data" extra and asks the presenter to verify it and load the home list. The GameView
 * callbacks onPlatformListLoaded and onGamesLoaded then fill the tabs and the grid. Two
 * GameListAdapter instances take turns on the grid, and currentAdapter records which one is shown
 * so that click positions resolve against it. A game click asks the presenter to launch, and the
 * presenter answers through launchGame, which starts GameLauncher with the terminal saved at click
 * time.
 */
package com.alpha.common.ui.activity.game;

import app.game.GamePresenter;
import app.game.GamePresenter2;
import app.game.GameView;

import app.captcha.ActivityLayoutHelper;
import app.captcha.AppUtils;
import app.captcha.GameLauncher;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import adapter.GameListAdapter;
import app.adapter.PlatformTabAdapter;

import app.base.BaseActivity;

import com.alpha.book.databinding.PlatformAllGamesBinding;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.common.ui.activity.chess.CreditConversionActivity;
import com.alpha.common.ui.activity.creditConversion.FundActivity;
import com.alpha.common.ui.activity.lottery.LotteryActivity;
import com.alpha.origin.entity.chess.ChessGameItem;
import com.alpha.origin.entity.game.GameInfo;
import com.alpha.origin.entity.game.GameListResult;

import core.AppConfig;

import listener.ItemClickListener;
import listener.PageLoader;

import java.util.ArrayList;
import java.util.List;

import utils.ActivityNavigator;
import util.DeviceUtils2;
import util.ToastUtils;

public class PlatformAllGamesVGoldenActivity extends BaseActivity
        implements
        GameView,
        View.OnClickListener,
        ItemClickListener,
        PageLoader,
        GameListAdapter.GameItemListener {

    private GamePresenter presenter;

    /**
     * Whichever of allGamesAdapter and searchAdapter is on the grid; positions from click and
     * favorite callbacks index into this adapter.
     */
    private GameListAdapter currentAdapter;
    private GameListAdapter allGamesAdapter;

    private GameListAdapter searchAdapter;
    private PlatformAllGamesBinding binding;
    /**
     * Code of the platform whose games are shown; onPlatformSelected compares it to tell a new
     * platform from a second tap on the current one.
     */
    private String platformCode;
    
    private PlatformTabAdapter platformAdapter;
    /**
     * Title applied each time games load; it is the English name overseas and the local name
     * elsewhere.
     */
    private String platformName;

    private boolean loading = false;

    /**
     * Last non-empty game result; search filters it, and the clear button restores it to the grid.
     */
    GameListResult gameResult;
    /**
     * Terminal type of the last clicked game, stored before the launch request so that launchGame
     * can pass it on; it is "0" until a click.
     */
    private String terminal = "0";

    /**
     * When true, clicks use presenter.launchGame; otherwise they use launchGameIfAvailable.
     */
    private boolean searching = false;

    /**
     * Animates to an absolute angle: 0 when the filter panel is closed, 180 when it is open.
     */
    private void rotateArrow(int rotation) {
        binding.arrowIcon.animate().rotation(rotation);
    }

    /**
     * Both adapters report clicks here; Oppo, Vivo and Huawei devices get 3 columns and others get
     * 4. Favorite callbacks are wired only overseas or on those brands.
     */
    private void initGameAdapters() {
        allGamesAdapter = new GameListAdapter(this);
        searchAdapter = new GameListAdapter(this);
        currentAdapter = allGamesAdapter;
        if (DeviceUtils2.isOppo(this) || DeviceUtils2.isVivo(this) || DeviceUtils2.isHuawei(this)) {
            binding.gameGrid.setNumColumns(3);

        }else {
            binding.gameGrid.setNumColumns(4);
        }
        binding.gameGrid.setAdapter(currentAdapter);
        allGamesAdapter.setItemListener(this);
        searchAdapter.setItemListener(this);

        if (DeviceUtils2.isOverseas(this) || DeviceUtils2.isOppo(this) || DeviceUtils2.isVivo(this) || DeviceUtils2.isHuawei(this)) {
            allGamesAdapter.setFavoriteListener(this);
            searchAdapter.setFavoriteListener(this);
        }

    }

    private void initSearch() {
        // The keyboard's search action runs performSearch; other editor actions are left to
        // default handling.
        binding.searchInput.setOnEditorActionListener(this::onSearchAction);
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is true when the box holds text, so the clear button is visible and
                // clickable only then.
                boolean empty = !TextUtils.isEmpty(s);
                binding.clearButton.setAlpha(empty ? 1.0f : 0.0f);
                binding.clearButton.setClickable(empty);
            }
        });

        // The clear button starts hidden and unclickable, because the box starts empty.
        binding.clearButton.setAlpha(0.0F);
        binding.clearButton.setClickable(false);
    }

    /**
     * Returning true consumes the search action, so the editor does not handle it further.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    private void onPlatformSelected(int position) {
        // Status "1" is usable: an entry with isMain "1" opens LotteryActivity titled with its
        // remark, a different code switches platform and verifies it, and a tap on the current
        // platform only toggles the panel. Statuses "2" and "3" show a toast, and any other status
        // does nothing.
        if ("1".equals(platformAdapter.getItem(position).getPlatformStatus())) {
            // 判断是否为大类到彩票
            if ("1".equals(platformAdapter.getItem(position).getIsMain())) {
                // 获取点击位置的大类名称，传递标题
                Bundle arg = new Bundle();
                arg.putString("title", platformAdapter.getItem(position).getRemark());

                openActivity(LotteryActivity.class, arg);
            } else if (!platformCode.equals(platformAdapter.getItem(position).getPlatformCode())) {
                platformCode = platformAdapter.getItem(position).getPlatformCode();
                if (DeviceUtils2.isOverseas(this)) {
                    platformName = platformAdapter.getItem(position).getPlatformEnName();
                } else {
                    platformName = platformAdapter.getItem(position).getPlatformName();
                }
                presenter.verifyCode(platformCode);
            } else {
                toggleFilterPanel();
            }
        } else if ("2".equals(platformAdapter.getItem(position).getPlatformStatus())) {
            //维护
            ToastUtils.showToast(getString(R.string.maintenance), PlatformAllGamesVGoldenActivity.this);
        } else if ("3".equals(platformAdapter.getItem(position).getPlatformStatus())) {
            //即将上线
            ToastUtils.showToast(getString(R.string.coming), PlatformAllGamesVGoldenActivity.this);
        }

    }

    private void performSearch() {
        // Upper-casing the query pairs with filterGames, which upper-cases each name before
        // comparing.
        AppUtils.hideSoftInput(this, binding.searchInput);
        // The query is upper-cased and matched against upper-cased names, so case is ignored.
        // For example, "ab" matches names containing "AB" or "ab". An empty query matches every game.
        String value = TextUtils.isEmpty(binding.searchInput.getText()) ? "" : binding.searchInput.getText().toString().toUpperCase();
        filterGames(value, true);

    }

    /**
     * Keeps games whose upper-cased name contains query, so the query must already be upper-cased.
     * For example, the query "PO" keeps "Poker" and drops "Slots". With no loaded games the grid
     * is left as it was; resetLoading only controls whether the search box loses focus.
     */
    private void filterGames(String query, boolean resetLoading) {
        if (resetLoading) {
            binding.searchInput.clearFocus();
        }
        if (this.gameResult == null || this.gameResult.getList() == null || this.gameResult.getList().isEmpty()) {
            return;
        }
        ArrayList<GameInfo> items = new ArrayList<>();
        for (GameInfo item : this.gameResult.getList()) {
            if (item.getGameName().toUpperCase().contains(query)) {
                items.add(item);
            }
        }

        if (searchAdapter != null) {
            searchAdapter.setData(items);
            searchAdapter.notifyDataSetChanged();
            // The grid's adapter is replaced only when it is not already the search adapter.
            if (binding.gameGrid.getAdapter() != searchAdapter) {
                binding.gameGrid.setAdapter(searchAdapter);
            }
            currentAdapter = searchAdapter;
        }
    }

    @Override
    public void onGameItemClick(int position) {
       GameInfo  item =null;
        // Without a login token, the login screen opens for a result with request code 2 and no
        // game is launched.
        if (!TextUtils.isEmpty(AppConfig.LoginState.getToken(this))) {

            if (this.searching) {
                // A position beyond currentAdapter's count is ignored, which leaves item null so
                // no favorite is added.
                if (currentAdapter != null && currentAdapter.getCount() > position) {
                    item = currentAdapter.getItem(position);
                    // terminal is stored before the request because the presenter's reply through
                    // launchGame does not carry it.
                    this.terminal = item.getGameTerminal();
                    presenter.launchGame(item.getPlatformId(), item.getGameId(), item.getGameName(), item.getPlatformCode(), item.getTypeCode());
                }

            } else {
                if (currentAdapter != null && currentAdapter.getCount() > position) {
                    item = currentAdapter.getItem(position);
                    this.terminal = item.getGameTerminal();
                    presenter.launchGameIfAvailable(item.getPlatformId(), item.getGameId(), item.getGameName(), item.getPlatformCode(), item.getTypeCode());
                }
            }
            if (item != null && (DeviceUtils2.isOverseas(this) || DeviceUtils2.isOppo(this)) || DeviceUtils2.isVivo(this)) {
                presenter.addFavorite(item);
            }

        } else {
            startForResult(ActivityNavigator.createLoginIntent(this), 2);
        }

    }

    /**
     * Presenter callback with the launch key; terminal comes from the last click, while
     * terminalType comes from the presenter.
     */
    @Override
    public void launchGame(String key, String platformId, String gameId, String gameName, String platformCode, String typeCode, String terminalType) {
        GameLauncher.launch(this,this.terminal, key, platformId, gameId, gameName, platformCode, typeCode, terminalType);
    }

    @Override
    public void onGameFavorite(int position) {
        // Only overseas and when logged in: creates a shortcut for the game at position in
        // currentAdapter; negative or out-of-range positions are ignored.
        if (DeviceUtils2.isOverseas(this) && !TextUtils.isEmpty(AppConfig.LoginState.getToken(this))) {
            if (currentAdapter != null && position > -1) {
                if (currentAdapter.getCount() > position) {
                    GameInfo item = currentAdapter.getItem(position);
                    presenter.createShortcut(item);
                }
            }

        }
    }

    @Override
    public void onGamesLoaded(GameListResult result) {

        // A null or empty result is ignored, so the grid keeps the previous games.
        if (result == null || result.getList().isEmpty()) return;

        // This compares references, so any different result object replaces the cached one.
        if (gameResult == null || gameResult != result) {
            gameResult = result;
        }

        // A new list closes an open filter panel and resets the arrow.
        if (binding.filterPanel.getVisibility() == View.VISIBLE) {
            toggleFilterPanel();
        }
        binding.titleText.setText(platformName);

        if (allGamesAdapter != null) {
            allGamesAdapter.setData(result.getList());
            allGamesAdapter.notifyDataSetChanged();
        }

        // Showing a new result always returns the grid to the full list and drops any search
        // results.
        if (binding.gameGrid.getAdapter() != allGamesAdapter) {
            binding.gameGrid.setAdapter(allGamesAdapter);
        }
        currentAdapter = allGamesAdapter;

        binding.gameGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.gameGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onLoadFinished() {
        // The presenter reports the end of a load here and the flag is cleared.
        loading = false;
    }

    @Override
    public void onGameFavoriteToggle(int position) {
        // Same flow as onGameFavorite: overseas and logged in only, with the position checked
        // against currentAdapter.
        if (DeviceUtils2.isOverseas(this) && !TextUtils.isEmpty(AppConfig.LoginState.getToken(this))) {

            if (currentAdapter != null && position > -1) {
                if (currentAdapter.getCount() > position) {
                    GameInfo item = currentAdapter.getItem(position);
                    presenter.createShortcut(item);
                }
            }
        }
    }

    @Override
    public void onPlatformItemClick(int position) {
        GameInfo  item =null;
        // Same launch flow as onGameItemClick, and without a token it likewise opens login with
        // request code 2.
        if (!TextUtils.isEmpty(AppConfig.LoginState.getToken(this))) {

            if (this.searching) {
                if (currentAdapter != null && currentAdapter.getCount() > position) {
                    item = currentAdapter.getItem(position);
                    this.terminal = item.getGameTerminal();
                    presenter.launchGame(item.getPlatformId(), item.getGameId(), item.getGameName(), item.getPlatformCode(), item.getTypeCode());
                }

            } else {
                if (currentAdapter != null && currentAdapter.getCount() > position) {
                    item = currentAdapter.getItem(position);
                    this.terminal = item.getGameTerminal();
                    presenter.launchGameIfAvailable(item.getPlatformId(), item.getGameId(), item.getGameName(), item.getPlatformCode(), item.getTypeCode());
                }
            }
            if (item != null) {
                // A resolved game is added to favorites overseas or on Oppo, Vivo or Huawei
                // devices.
                if (DeviceUtils2.isOverseas(this) || DeviceUtils2.isOppo(this)  || DeviceUtils2.isVivo(this)|| DeviceUtils2.isHuawei(this)) {
                    presenter.addFavorite(item);
                }
            }

        } else {
            startForResult(ActivityNavigator.createLoginIntent(this), 2);
        }
    }

    @Override
    public void onBackPressed() {
        // The back transition is set before super.onBackPressed finishes the activity.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == binding.backButton.getId()) {
            finish();
        } else if (v.getId() == binding.fundButton.getId()) {
            if (TextUtils.isEmpty(AppConfig.LoginState.getToken(this))) {
                ActivityNavigator.openLogin(this);
                return;
            }
            if (AppConfig.GuestMode.isGuest(this)) {
                ToastUtils.showToast(R.string.guest_no_access, this);
                return;
            }

            if (DeviceUtils2.isOppo(this) || DeviceUtils2.isVivo(this) || DeviceUtils2.isHuawei(this)) {
                openIntent(new Intent(this, FundActivity.class));
            } else {
                openActivity(CreditConversionActivity.class);
            }

        } else if (v.getId() == binding.titleText.getId() || v.getId() == binding.arrowIcon.getId()) {
            toggleFilterPanel();
        } else if (v.getId() == binding.clearButton.getId()) {
            // Clearing also restores the full list through onGamesLoaded; if nothing was ever
            // loaded, gameResult is null and that call ignores it.
            binding.searchInput.setText("");
            binding.searchInput.clearFocus();
            AppUtils.hideSoftInput(this, binding.searchInput);
            onGamesLoaded(gameResult);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PlatformAllGamesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The keyboard is requested when the window opens, and the window pans instead of resizing
        // to keep the focused field visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        binding.backButton.setOnClickListener(this);
        binding.fundButton.setOnClickListener(this);

        binding.titleText.setOnClickListener(this);
        binding.arrowIcon.setOnClickListener(this);
        binding.clearButton.setOnClickListener(this);
        StatusBarUtils.setLightStatusBar(this, true);
        ActivityLayoutHelper.adjustLayout(this, findViewById(android.R.id.content));

        ConstraintLayout.LayoutParams topParam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44.0F, this) + StatusBarUtils.getStatusBarHeight(this));
        binding.topBar.setLayoutParams(topParam);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // The "data" extra is the platform code; a non-empty "name" sets both the title and
            // platformName.
            platformCode = getIntent().getExtras().getString("data");
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("name"))) {
                binding.titleText.setText(getIntent().getExtras().getString("name"));
                platformName = getIntent().getExtras().getString("name");
            }
        }

        // 初始化Presenter
        presenter = new GamePresenter2(this,this);
        // Adapters are created before the load requests below, so onGamesLoaded finds
        // allGamesAdapter to fill.
        initGameAdapters();
        initSearch();

        // 加载游戏数据
        if (!TextUtils.isEmpty(platformCode)) {
            presenter.verifyCode(platformCode);
            presenter.loadHomeList();
        }
        // Oppo devices recolor the page and the top bar, and Vivo devices recolor the platform
        // list and the content panel.
        if (DeviceUtils2.isOppo(this)) {
            binding.getRoot().setBackgroundResource(R.color.page_background);
            binding.topBar.setBackgroundResource(R.color.top_bar_background);
        }else if (DeviceUtils2.isVivo(this)){
            binding.platformList.setBackgroundResource(R.color.platform_list_background);
            binding.contentPanel.setBackgroundResource(R.color.platform_panel_background);
        }
    }



    @Override
    public void onDestroy() {
        // Presenter is released before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Flips the panel's visibility and turns the arrow to 180 when the panel opens or to 0 when it
     * closes.
     */
    public void toggleFilterPanel() {
        if (binding.filterPanel.getVisibility() == View.VISIBLE) {
            ViewUtils.setVisible(binding.filterPanel, false);
            rotateArrow(0);
        } else {
            ViewUtils.setVisible(binding.filterPanel, true);
            rotateArrow(180);
        }
    }

    @Override
    public void onPlatformListLoaded(List<ChessGameItem> platformItems) {

        // Each call rebuilds the tab grid with 4 columns and a new single-select adapter, and
        // drops any earlier selection.
        binding.platformList.setLayoutManager(new GridLayoutManager(this, 4));
        platformAdapter = new PlatformTabAdapter(false);
        platformAdapter.setSingleSelect(true);
        binding.platformList.setAdapter(platformAdapter);


        if (binding.platformList.getItemAnimator() != null) {
            // A zero change duration makes selection updates redraw at once.
            binding.platformList.getItemAnimator().setChangeDuration(0L);
        }
        binding.platformList.setNestedScrollingEnabled(true);

        // 设置平台点击监听器
        platformAdapter.setOnItemClickListener(this::onPlatformSelected);

        // 设置数据
        platformAdapter.setData(platformItems);
    }


  
}
