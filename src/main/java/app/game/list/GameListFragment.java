/*
 * Shows a category's games in a pull-to-refresh grid with a search box, and launches a game when
 * an item is tapped. Arguments read in onCreate decide the layout (two or four columns), the
 * category code, and whether rows come from the bundled platform children or from
 * GamePresenterImpl. The presenter is created in initView and answers through the GameView
 * callbacks: showGameData, showSearchResults, hideLoading, openWebPage and openGameWebView.
 * isRequesting is set just before each loadGames call and cleared only in hideLoading.
 * isNeedLoadData records a load asked for before the presenter existed, and onViewCreated runs
 * that deferred load.
 */
package app.game.list;

import app.captcha.AppUtils;
import app.captcha.GameLauncher;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.adapter.ClickableAdapter;
import app.adapter.GameAdapter;
import app.adapter.VideoGameAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.GameListBinding;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.common.ui.fragment.homePage.GameTabListener;
import com.alpha.origin.entity.game.GameInfo;
import com.alpha.origin.entity.game.GameListResult;
import com.alpha.origin.entity.game.MaxItem;
import com.alpha.origin.entity.chess.PlatformInfo;

import core.AppConfig;

import listener.ItemClickListener;

import utils.ActivityNavigator;
import util.DeviceUtils2;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子游戏
 */
public class GameListFragment extends BaseBindingFragment<GameListBinding> implements GameView, ItemClickListener, View.OnClickListener, ClickableAdapter.OnItemClickListener {

    /**
     * 两列显示的适配器
     */
    private VideoGameAdapter listAdapter;
    /**
     * 四列显示的适配器
     */
    private GameAdapter gridAdapter;
    /**
     * 游戏平台
     */
    private PlatformInfo gameData;
    /**
     * 游戏记录
     */
    private GameListResult gameRecord;
    /**
     * 是否直接启动游戏（否则先查询平台账户）
     */
    private boolean fromPlatform;
    /**
     * 是否正在请求数据
     */
    private boolean isRequesting = false;
    /**
     * 是否是第一次加载
     */
    private boolean firstLoad = true;
    /**
     * presenter 未初始化时，标记待加载
     */
    private boolean isNeedLoadData = false;
    /**
     * 区分是 两列显示 还是 四列显示
     */
    private boolean type = false;
    /**
     * 是否需要请求远程获取数据
     */
    private boolean canRequst = true;
    /**
     * 子列表的编码
     */
    private String code = "";

    /**
     * 所有子元素
     */
    private ArrayList<MaxItem> max = new ArrayList<>();
    /**
     * 页面类型，决定顶部图片
     */
    private String status;
    /**
     * 游戏列表数据处理
     */
    private GamePresenter presenter;
    /**
     * 游戏终端
     */
    private String gameTerminal = "0";
    /**
     * 回传给tab的计数
     */
    private int count = -1;
    /**
     * 游戏列表上面的tab
     */
    private GameTabListener tabListener;

    /**
     * 配置recyclerView
     */
    private void setupRecyclerView() {
        // Fixed size for optimization
        binding.recyclerView.setHasFixedSize(true);
        // 设置默认动画
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only the adapter that matches type is created, so the other one stays null; every later
        // use picks the adapter by type and then checks it for null. Two columns also get a white
        // background.
        if (type) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 2);
            binding.recyclerView.setLayoutManager(gridLayoutManager);
            binding.recyclerView.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.white));
            listAdapter = new VideoGameAdapter();
            // The fragment is the adapter's click listener, so every tap arrives at onItemClick
            // with the adapter position.
            listAdapter.setOnItemClickListener(this);
            // 设置Adapter
            binding.recyclerView.setAdapter(listAdapter);
        } else {
            binding.recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
            gridAdapter = new GameAdapter();
            gridAdapter.setOnItemClickListener(this);
            binding.recyclerView.setAdapter(gridAdapter);
        }
    }

    /**
     * 配置搜索框
     */
    private void setupSearchBox() {
        // 只在确认后才进行搜索，不论什么状态
        binding.searchInput.setOnEditorActionListener(this::onSearchEditorAction);
        // The watcher does nothing but keep the clear button in step with the text; a search
        // starts only from the keyboard's search action.
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty field shows the clear button and an empty one hides it, including
                // when onClick empties the field.
                ViewUtils.setVisible(binding.clearButton, !TextUtils.isEmpty(s));
            }
        });

        // 默认是隐藏的
        ViewUtils.setVisible(binding.clearButton, false);
    }

    /**
     * 配置下拉刷新
     */
    private void setupRefresh() {
        // 只配置刷新
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * 搜索框键盘监听器处理方法
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed; returning false for any other action leaves it
        // to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 处理搜索操作
            onSearchSubmit();
            return true;
        }
        return false;
    }

    /**
     * 下拉刷新
     */
    private void onRefresh() {
        // 不需要远程接口请求
        if (!canRequst) {// 避免无效请求和潜在问题)
            // With remote requests disabled, nothing will ever call hideLoading, so the spinner
            // has to be stopped here or it keeps turning.
            binding.refreshLayout.setRefreshing(false);// 直接结束刷新动画
            return;
        }
        // 强制请求数据
        requestData(true);
    }

    /**
     * 按需请求数据
     *
     * @param type 是否弹出提示
     */
    private void requestData(Boolean type) {
        // Here type means whether to toast on an empty or failed result, not the layout. A call
        // made while isRequesting is still true is dropped, and the flag stays set until the
        // presenter calls hideLoading.
        if (isRequesting || !canRequst) {// 避免无效请求和潜在问题
            return;
        }
        // 加载数据
        isRequesting = true;
        presenter.loadGames(code, type);
    }

    /**
     * 搜索提交
     */
    private void onSearchSubmit() {
        AppUtils.hideKeyboard(requireContext(), binding.searchInput);
        // The text is upper-cased and then trimmed, so " abc " is searched as "ABC". An empty
        // field yields "", which search rejects with a toast.
        search(TextUtils.isEmpty(binding.searchInput.getText()) ? "" : (binding.searchInput.getText().toString().toUpperCase().trim()));
    }

    /**
     * The listener receives this page's record together with count each time showGameData shows a
     * non-empty result.
     */
    public void setTabListener(GameTabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * 搜索电子游戏
     *
     * @param keyWord 关键字
     */
    private void search(String keyWord) {
        // 清除焦点
        binding.searchInput.clearFocus();

        // 验证输入
        if (TextUtils.isEmpty(keyWord)) {
            // An empty keyword only toasts; no request is sent.
            ToastUtils.show("请输入关键字", requireContext());
            return;
        }

        // Matches come back through showSearchResults. An empty result is turned into a toast by
        // the presenter, and the list on screen stays as it was.
        presenter.searchGames(keyWord);
    }

    @Override
    public void openGame(String pid, String vendorId, String gameId, final String gameName, String classification, String type) {
        // Launching needs a stored login token and no guest mode. The presenter then answers
        // through openGameWebView, with pid passed in as the first, title-like argument.
        String token;
        token = AppConfig.LoginState.getToken(requireContext());

        // 是否登录
        if (TextUtils.isEmpty(token)) {
            // Without a token the user is sent to login instead of launching the game.
            startActivityWithTransition(ActivityNavigator.getLoginIntent(requireContext()));
            return;
        }

        // 游客模式
        if (AppConfig.GuestMode.isEnabled(requireContext())) {
            ToastUtils.showRes(R.string.guest_not_allowed, requireContext());
            return;
        }

        // WebView启动游戏
        presenter.launchGameWithReturn(pid, vendorId, gameId, gameName, classification, type);
    }

    /**
     * 游戏列表
     */
    @Override
    public void showGameData(GameListResult result) {
        // A null or empty result returns at once, so the list already on screen and the stored
        // record stay unchanged.
        if (result == null || result.getList() == null || result.getList().isEmpty()) {
            return;
        }

        // The latest result is kept so that onResume and initView can show it again without a new
        // request.
        if (gameRecord == null || gameRecord != result) {
            // 新列表，更新数据
            this.gameRecord = result;
        }

        // 显示顶部图片
        if (result.getList() != null && !result.getList().isEmpty()) {
            // After the early return the list here is never empty, so the top image is shown.
            binding.topImage.setVisibility(View.VISIBLE);
        } else {
            binding.topImage.setVisibility(View.GONE);
        }

        if (tabListener != null) {
            // count comes from the arguments and tells the tab which page this record belongs to.
            tabListener.putRecord(count, this.gameRecord);
        }

        if (type) {
            if (listAdapter != null) {
                listAdapter.setData(result.getList());
            }
        } else {
            if (gridAdapter != null) {
                gridAdapter.setData(result.getList());
            }
        }
    }

    @Override
    public void showSearchResults(List<GameInfo> list) {
        // The matches are copied into a new ArrayList. An empty list leaves both adapters
        // untouched.
        ArrayList<GameInfo> data = new ArrayList<>(list);
        if (type) {
            if (!data.isEmpty()) {
                // 清空列表数据
                listAdapter.setData(null);
                if (listAdapter != null) {
                    listAdapter.setData(data);
                    listAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (!data.isEmpty()) {
                // 清空列表数据
                gridAdapter.setData(null);
                if (gridAdapter != null) {
                    gridAdapter.setData(data);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void openWebPage(String url, String returnUrl, String vendorId, String gameName, String classification, String type, String outJump) {
        // A launch response can arrive after the fragment has been detached, and requireActivity
        // would then throw.
        if (!isAdded()) return;
        // gameTerminal holds the value from the most recent item tapped with fromPlatform set;
        // until then it is "0".
        GameLauncher.launch(requireActivity(), gameTerminal, url, returnUrl, vendorId, gameName, classification, type, outJump);
    }

    @Override
    public void hideLoading() {
        // Clearing isRequesting here is what lets the next requestData, loadData or loadIfNeeded
        // call go through.
        if (binding != null) {
            isRequesting = false;
            binding.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void initView() {
        // 设置内容
        if (TextUtils.equals(status, "2")) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.topImage.getLayoutParams();
            layoutParams.width = AppUtils.getScreenWidth(requireContext());
            // The height is scaled to the screen width with integer division, e.g. width 1080
            // gives 1080*484/780 = 670.
            layoutParams.height = layoutParams.width * 484 / 780;
            if (DeviceUtils2.isNightMode(requireContext())) {
                binding.topImage.setImageResource(R.drawable.game_banner_2_night);
            } else {
                binding.topImage.setImageResource(R.drawable.game_banner_2);
            }
        } else if (TextUtils.equals(status, "3")) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.topImage.getLayoutParams();
            layoutParams.width = AppUtils.getScreenWidth(requireContext());
            layoutParams.height = layoutParams.width * 484 / 780;
            if (DeviceUtils2.isNightMode(requireContext())) {
                binding.topImage.setImageResource(R.drawable.game_banner_3_night);
            } else {
                binding.topImage.setImageResource(R.drawable.game_banner_3);
            }
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.topImage.getLayoutParams();
            layoutParams.width = AppUtils.getScreenWidth(requireContext());
            // For example, width 1080 gives 1080*1000/750 = 1440.
            layoutParams.height = layoutParams.width * 1000 / 750;
            binding.topImage.setImageResource(R.drawable.game_banner_default);
        }
        // 配置RecyclerView
        setupRecyclerView();
        // 配置刷新
        setupRefresh();
        // 创建Presenter
        presenter = new GamePresenterImpl(requireContext(), this);
        // 不需要远程接口请求
        if (!canRequst && gameData != null && gameData.getChildren() != null && !gameData.getChildren().isEmpty()) {
            binding.topImage.setVisibility(View.VISIBLE);
            if (type) {
                if (listAdapter != null) {
                    listAdapter.setData(gameData.getChildren());
                }
            } else {
                if (gridAdapter != null) {
                    gridAdapter.setData(gameData.getChildren());
                }
            }
            return;
        }

        // 显示列表数据
        if (gameRecord != null && gameRecord.getList() != null && !gameRecord.getList().isEmpty()) {
            binding.topImage.setVisibility(View.VISIBLE);
            if (type) {
                if (listAdapter != null) {
                    listAdapter.setData(gameRecord.getList());
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                if (gridAdapter != null) {
                    gridAdapter.setData(gameRecord.getList());
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public GameListBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return GameListBinding.inflate(inflater, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These argument keys are the fragment's whole input contract. When the bundle exists,
            // a missing "count" reads as 0; -1 remains only when there are no arguments at all.
            fromPlatform = getArguments().getBoolean("value");
            code = getArguments().getString("code");
            status = getArguments().getString("status");
            type = getArguments().getBoolean("type", false);
            canRequst = getArguments().getBoolean("can_requst", true);
            count = getArguments().getInt("count");
            gameData = getArguments().getParcelable("data");
            gameRecord = getArguments().getParcelable("record");
            // With requests disabled, the children are wrapped in a GameListResult so that
            // onResume's showGameData has data, and loadData and loadIfNeeded find a non-null list
            // and skip loading.
            if (gameData != null && gameData.getChildren() != null && !canRequst) {
                gameRecord = new GameListResult();
                gameRecord.setList(gameData.getChildren());
            }
            max = getArguments().getParcelableArrayList("max");
        }
    }

    @Override
    public void onDestroyView() {
        // 正确释放资源
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 检查是否需要刷新数据
        if (viewCreated && !resultShown) {
            if (!TextUtils.isEmpty(binding.searchInput.getText())) {
                // Unlike onSearchSubmit, this text is upper-cased but not trimmed.
                String text = TextUtils.isEmpty(binding.searchInput.getText()) ? "" : binding.searchInput.getText().toString().toUpperCase();
                search(text);
            } else {
                binding.searchInput.setText("");
                // 显示列表数据
                showGameData(gameRecord);
            }
            resultShown = true;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 延迟加载：如果需要且可以请求，立即加载数据
        if (isNeedLoadData && canRequst) {
            isNeedLoadData = false;
            requestData(true);
        }

        // 设置软键盘状态
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        binding.clearButton.setOnClickListener(this);

        setupSearchBox();
        // 标记已完成初始设置
        this.viewCreated = true;
    }

    /**
     * ViewPager子页面切换时调用
     *
     * @param isVisibleToUser true:子页面可见 false:子页面不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // ready comes from the base class; until it is set, visibility changes load nothing.
        if (!ready) return;
        // 当前页面可见时加载数据
        if (getUserVisibleHint()) {
            // 加载数据
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        // The clear button makes the list visible again, points the refresh layout back at it, and
        // empties the field; the TextWatcher then hides the button. The list is not reloaded.
        if (v.getId() == binding.clearButton.getId()) {
            ViewUtils.setVisible(binding.recyclerView, true);
            binding.refreshLayout.setTargetRecyclerView(binding.recyclerView);
            binding.searchInput.setText("");
            binding.searchInput.clearFocus();
        }
    }

    /**
     * Item 点击事件
     *
     * @param position 当前Item索引
     */
    @Override
    public void onItemClick(int position) {
        // Every tap needs a login token. With fromPlatform set, the launch URL is requested
        // directly and the item's terminal is kept for openWebPage. Otherwise loadChessAndLaunch
        // queries the platform account first and launches only if that returns any entries.
        String token;
        token = AppConfig.LoginState.getToken(requireContext());

        if (!TextUtils.isEmpty(token)) {
            if (fromPlatform) {
                if (type) {
                    // The position is checked against the adapter's current item count, so a
                    // position past the end is ignored.
                    if (listAdapter != null && listAdapter.getItemCount() > position) {
                        GameInfo item = listAdapter.getItem(position);
                        gameTerminal = item.getGameTerminal();
                        presenter.launchGameUrl(item.getPlatformId(), item.getGameId(), item.getGameName(), item.getPlatformCode(), item.getTypeCode());
                    }
                } else {
                    if (gridAdapter != null && gridAdapter.getItemCount() > position) {
                        GameInfo item = gridAdapter.getItem(position);
                        gameTerminal = item.getGameTerminal();
                        presenter.launchGameUrl(item.getPlatformId(), item.getGameId(), item.getGameName(), item.getPlatformCode(), item.getTypeCode());
                    }
                }
            } else {
                if (type) {
                    if (listAdapter != null && listAdapter.getItemCount() > position) {
                        GameInfo item = listAdapter.getItem(position);
                        presenter.loadChessAndLaunch(item.getPlatformId(), item.getGameId(), item.getGameName(), item.getPlatformCode(), item.getTypeCode());
                    }
                } else {
                    if (gridAdapter != null && gridAdapter.getItemCount() > position) {
                        GameInfo item = gridAdapter.getItem(position);
                        presenter.loadChessAndLaunch(item.getPlatformId(), item.getGameId(), item.getGameName(), item.getPlatformCode(), item.getTypeCode());
                    }
                }
            }
        } else {
            // 跳入登录页面
            ActivityNavigator.startLogin(requireContext());
        }
    }

    private boolean viewCreated = false; // 标记视图是否已创建
    private boolean resultShown = false; // 标记数据结果是否已展示

    /**
     * 加载数据【带空判断】：数据不存在，才进行加载数据
     */
    public void loadIfNeeded() {
        // 数据为空时，才需要加载
        boolean shouldLoad = gameRecord == null || gameRecord.getList() == null;

        // 再加上一个开关，防止重复标记
        if (shouldLoad && firstLoad && canRequst) {
            firstLoad = false; // 设为false，确保只触发一次【远程加载】
            if (presenter != null) {
                // 加载数据
                if (!isRequesting) {
                    isRequesting = true;
                    presenter.loadGames(code, true);
                }
            } else {
                // No request is made yet; onViewCreated checks this flag and loads then.
                isNeedLoadData = true; // presenter 未初始化，标记待加载
            }
        }
    }

    /**
     * 打开游戏网页
     */
    @Override
    public void openGameWebView(String url, String uid, String platform, String gameId, String gurl, String category, String url2, String title) {
        // The eight values are passed to GameLauncher in the order they arrive from the presenter.
        GameLauncher.launch(requireActivity(), url, uid, platform, gameId, gurl, category, url2, title);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // 数据为空时，才需要加载
        boolean shouldLoad = gameRecord == null || gameRecord.getList() == null;
        if (!shouldLoad) return;

        if (canRequst) {// 避免无效请求和潜在问题
            if (presenter != null) {
                // 加载数据
                if (!isRequesting) {
                    isRequesting = true;
                    presenter.loadGames(code, true);
                }
            } else {
                isNeedLoadData = true; // presenter 未初始化，标记待加载
            }
        }
    }
}
