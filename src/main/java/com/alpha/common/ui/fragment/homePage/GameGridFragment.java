/*
 * Shows a grid of games in one of two adapters, chosen by the "type" argument. The games come
 * either from a platform's child list passed in the arguments or from a record that the presenter
 * fetches. The presenter is created in initViews and answers through the callback methods:
 * onGameSelected stores and shows a record and reports the grid height, and onDismiss reopens
 * requests. Favourites are read from the repository on a background thread at creation and merged
 * into the shown games by refreshAdapters. Taps go through openGame, which needs a login token and
 * otherwise starts the login screen.
 */
package com.alpha.common.ui.fragment.homePage;

import adapter.GameListAdapter;
import base.BaseFragment;
import core.LoginState;
import app.favorites.FavoritesModule;
import app.favorites.FavoritesRepository;
import utils.ActivityNavigator;
import util.DeviceUtils2;
import listener.ItemClickListener;
import listener.PageLoader;
import com.alpha.book.R;
import app.captcha.AppUtils;
import app.captcha.GameLauncher;
import app.captcha.ViewUtils;

import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alpha.common.widget.NestingGridView;

import com.alpha.origin.entity.game.GameInfo;
import com.alpha.origin.entity.game.GameListResult;
import com.alpha.origin.entity.chess.PlatformInfo;
import com.alpha.origin.entity.personal.FavoriteEntity;

import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class GameGridFragment extends BaseFragment implements HomeCallback, PageLoader,
        GameListAdapter.ItemClickListener, GameGridAdapter.OnGameClickListener {
    private HomeGameView presenter;
    protected ImageView banner;
    protected NestingGridView gridView;
    private GameListAdapter gameAdapter;
    private GameGridAdapter nestingAdapter;
    /**
     * Platform whose children are shown when canRequest is false; read from the "data" argument.
     */
    private PlatformInfo gameData;
    private PageListener pageListener;
    /**
     * Favourites from the repository; stays null until a non-empty list arrives, so no favourite
     * flags are applied before that.
     */
    private List<FavoriteEntity> favoriteList;
    private CompositeDisposable disposable;
    private FavoritesRepository repository;
    /**
     * From the "value" argument; selects the presenter call in openGame: onGamesLoaded when true,
     * onGamesUpdated when false.
     */
    private boolean autoRefresh;
    /**
     * Terminal of the game last opened through openGame, handed to GameLauncher when the presenter
     * returns launch data; starts as "0".
     */
    private String gameTerminal = "0";
    private String pageCode = "";
    private String status;
    /**
     * Set when a request is sent and cleared only in onDismiss, so no second request goes out
     * while one is pending.
     */
    private boolean loading = false;
    /**
     * Set by updateRecord when a request is needed before the presenter exists; initViews clears
     * it and sends the request once the presenter is created.
     */
    private boolean pendingLoad = false;
    private boolean nestingMode = false;
    /**
     * From the "can_requst" argument; when false no request is sent and the grid shows gameData's
     * children where present.
     */
    private boolean canRequest=true;
    private int measuredHeight = 0;
    /**
     * Page index passed back to both listeners; it stays -1 only when there are no arguments,
     * since getInt returns 0 for a missing "count" key.
     */
    private int count = -1;
    private GameListResult recordData;
    private GameTabListener resultListener;
    /**
     * Banner height in pixels: 100dp by default, or the scaled banner height for status "2" and
     * "3".
     */
    private int imageHeight;
    /**
     * Column count for the nesting grid on phones; 0, the value when "number" is missing, falls
     * back to 2 columns.
     */
    private int columnCount;

    /**
     * Pushes the current games into the active adapter. When requests are off and a platform with
     * children is given, those children are shown; otherwise the fetched record's list is shown if
     * it exists. Each favourite link must contain a comma, and the part after the first comma is
     * matched against game ids: link "p,42" marks the game with id "42". Platform children get
     * favourite flags only in nesting mode, and this method sets flags but never clears them.
     */
    private void refreshAdapters() {
        if (!canRequest&&gameData != null && gameData.getChildren() != null) {
            if (nestingMode) {
                if (favoriteList!= null&&favoriteList.size()>0) {
                    for (FavoriteEntity favoriteEntity : favoriteList) {
                        String[]ids=favoriteEntity.getLink().split(",");
                        for (GameInfo infoBean : gameData.getChildren()) {
                            if (ids[1].equals(infoBean.getGameId())){
                                infoBean.setAddFavorite(true);
                            }
                        }
                    }
                }
                // The adapters are null before initViews runs, for example when favourites arrive
                // first; initViews calls this method again once they exist.
                if (nestingAdapter != null) {
                    nestingAdapter.setGames(gameData.getChildren());
                    nestingAdapter.notifyDataSetChanged();
                }
            } else {
                if (gameAdapter != null) {
                    gameAdapter.setGames(gameData.getChildren());
                    gameAdapter.notifyDataSetChanged();
                }
            }
        }else {
            if (recordData != null && recordData.getList() != null) {
                if (favoriteList!= null&&favoriteList.size()>0) {
                    for (FavoriteEntity favoriteEntity : favoriteList) {
                        String[]ids=favoriteEntity.getLink().split(",");
                        for (GameInfo infoBean : recordData.getList()) {
                            if (ids[1].equals(infoBean.getGameId())){
                                infoBean.setAddFavorite(true);
                            }
                        }
                    }
                }
                if (nestingMode) {
                    if (nestingAdapter != null) {
                        nestingAdapter.setGames(recordData.getList());
                        nestingAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (gameAdapter != null) {
                        gameAdapter.setGames(recordData.getList());
                        gameAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
    /**
     * Reads all favourites on an I/O thread and delivers them on the main thread, so the adapters
     * can be updated in onSuccess. The subscription is added to the composite so onDestroyView can
     * cancel it.
     */
    private void loadData(){
        repository.getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<FavoriteEntity>>() {
                    @Override
                    public void onSubscribe(Disposable subscription) {
                        // onSubscribe runs during subscribe, so the composite must already exist;
                        // onCreate creates it before calling this method.
                        disposable.add(subscription);
                    }
                    @Override
                    public void onSuccess(List<FavoriteEntity> favoriteEntities) {
                        // An empty result keeps any earlier favourite list and skips the rebind.
                        if (favoriteEntities.size()>0) {
                            favoriteList = favoriteEntities;
                            refreshAdapters();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.fillInStackTrace();
                    }
                });
    }
    /**
     * Builds the adapter for the current mode and binds it to the grid. Tablets, foldables and
     * large screens get 3 columns. Other devices get columnCount (default 2) in nesting mode and 4
     * otherwise. Long-press is wired only on phones that are neither tablet nor foldable. gridView
     * must be found first.
     */
    private void setUpAdapter() {
        if (nestingMode) {
            nestingAdapter = new GameGridAdapter(requireContext());
            if (DeviceUtils2.isTablet(requireContext())||DeviceUtils2.isFoldable(requireContext())||DeviceUtils2.isLargeScreen(requireContext())) {//是否是平板
                gridView.setNumColumns(3);
            }else {
                gridView.setNumColumns(columnCount > 0 ? columnCount : 2);
            }
            gridView.setAdapter(nestingAdapter);
            nestingAdapter.setItemClickListener(this);
            if (DeviceUtils2.isPhone(requireContext())&&!DeviceUtils2.isTablet(requireContext())&&!DeviceUtils2.isFoldable(requireContext())) {
                nestingAdapter.setLongClickListener(this);
            }
        }else {
            gameAdapter = new GameListAdapter(requireContext());
            if (DeviceUtils2.isTablet(requireContext())||DeviceUtils2.isFoldable(requireContext())||DeviceUtils2.isLargeScreen(requireContext())) {//是否是平板
                gridView.setNumColumns(3);
            }else {
                gridView.setNumColumns(4);
            }
            gridView.setAdapter(gameAdapter);
            gameAdapter.setItemClickListener(this);
            if (DeviceUtils2.isPhone(requireContext())&&!DeviceUtils2.isTablet(requireContext())&&!DeviceUtils2.isFoldable(requireContext())) {
                gameAdapter.setLongClickListener(this);
            }
        }
    }
    /**
     * Asks the presenter for this page's games unless a request is pending or requests are off;
     * the flag stays set until onDismiss. The presenter must exist, so this is called only after
     * initViews.
     */
    private void requestGames(Boolean isLoading) {
        if (!loading&&canRequest) {
            loading = true;
            presenter.onStatusChanged(pageCode,isLoading);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_grid, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: grid mode, requests allowed and count
        // -1.
        if (getArguments()!=null){
            autoRefresh = getArguments().getBoolean("value");
            pageCode = getArguments().getString("code");
            status = getArguments().getString("status");
            nestingMode = getArguments().getBoolean("type", false);
            canRequest= getArguments().getBoolean("can_requst", true);
            gameData = getArguments().getParcelable("data");
            count = getArguments().getInt("count");
            recordData = getArguments().getParcelable("record");
            columnCount = getArguments().getInt("number", 0);
        }
        disposable = new CompositeDisposable();
        repository = FavoritesModule.provideRepository(requireContext());
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending favourites load before the presenter is released.
        disposable.clear();
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            isResumed();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!ready) {
            return;
        }
        if (getUserVisibleHint()) {
            if (recordData == null || recordData.getList() == null) {
                if (canRequest)requestGames(true);
            }
        }
    }

    /**
     * Lets a parent push a record. A non-null record is stored and shown. A null record triggers a
     * request only when the grid is empty or not built and requests are allowed. If the presenter
     * does not exist yet, the request is deferred through pendingLoad until initViews.
     */
    public void updateRecord(GameListResult recordData) {
        if (recordData == null) {
            if ((gridView == null) || (gridView.getCount() == 0)) {
                if (canRequest) {
                    if (presenter != null) {
                        if (!loading) {
                            loading = true;
                            presenter.onStatusChanged(pageCode, true);
                        }
                    } else {
                        pendingLoad = true;
                    }
                }
            }
        } else {
            this.recordData = recordData;
            refreshAdapters();
        }
    }

    @Override
    public void onGameSelected(GameListResult result) {
        this.recordData = result;
        if (resultListener != null) {
            resultListener.onRecordLoaded(count, recordData);
        }
        if (nestingMode) {
            if (nestingAdapter != null) {
                nestingAdapter.setGames(result.getList());
                nestingAdapter.notifyDataSetChanged();
            }
        } else {
            if (gameAdapter != null) {
                gameAdapter.setGames(result.getList());
                gameAdapter.notifyDataSetChanged();
            }
        }
        // The measured height is only valid after layout, so it is read in a one-shot global
        // layout listener that removes itself after reporting.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                measuredHeight = gridView.getMeasuredHeight();
                if (pageListener != null) {
                    pageListener.onMeasured(count, measuredHeight);
                }
                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        refreshAdapters();
    }
    @Override
    public void onItemSelected(int item) {
        openGame(item);
    }
    @Override
    public void onGamesLoaded(String gameUrl, String gameName, String gameType, String simpleCode, String moreUrl, String postPluginJs, String gameCode){
        if (!isAdded()) return;
        GameLauncher.launchGame(requireActivity(), gameTerminal, gameUrl, gameName, gameType, simpleCode, moreUrl, postPluginJs, gameCode);
    }

    @Override
    public void onItemLongClick(int position) {
        if (DeviceUtils2.isPhone(requireContext())&&!TextUtils.isEmpty(LoginState.INSTANCE.getToken(requireContext()))) {
            if (nestingMode) {
                if (nestingAdapter != null && position > -1 && nestingAdapter.getCount() > position) {
                    presenter.onGameSelected(nestingAdapter.getItem(position));
                }
            } else if (gameAdapter != null && position > -1 && gameAdapter.getCount() > position) {
                presenter.onGameSelected(gameAdapter.getItem(position));
            }
        }
    }

    @Override
    public void onEmpty() {
        loadData();
    }

    @Override
    public void onDismiss() {
        loading = false;
    }

    @Override
    public void openGame(int position) {
        if (!TextUtils.isEmpty(LoginState.INSTANCE.getToken(requireContext()))) {
            GameInfo gameInfo = null;
            if (autoRefresh) {
                if (nestingMode) {
                    if (nestingAdapter != null && nestingAdapter.getCount() > position) {
                        gameInfo = nestingAdapter.getItem(position);
                        gameTerminal = gameInfo.getGameTerminal();
                        presenter.onGamesLoaded(gameInfo.getPlatformId(), gameInfo.getGameId(), gameInfo.getGameName(), gameInfo.getPlatformCode(),gameInfo.getTypeCode());
                    }
                } else {
                    if (gameAdapter != null && gameAdapter.getCount() > position) {
                        gameInfo = gameAdapter.getItem(position);
                        gameTerminal = gameInfo.getGameTerminal();
                        presenter.onGamesLoaded(gameInfo.getPlatformId(), gameInfo.getGameId(), gameInfo.getGameName(), gameInfo.getPlatformCode(),gameInfo.getTypeCode());
                    }
                }
            }else {
                if (nestingMode) {
                    if (nestingAdapter != null && nestingAdapter.getCount() > position) {
                        gameInfo = nestingAdapter.getItem(position);
                        gameTerminal = gameInfo.getGameTerminal();
                        presenter.onGamesUpdated(gameInfo.getPlatformId(), gameInfo.getGameId(), gameInfo.getGameName(), gameInfo.getPlatformCode(),gameInfo.getTypeCode());
                    }
                } else {
                    if (gameAdapter != null && gameAdapter.getCount() > position) {
                        gameInfo = gameAdapter.getItem(position);
                        gameTerminal = gameInfo.getGameTerminal();
                        presenter.onGamesUpdated(gameInfo.getPlatformId(), gameInfo.getGameId(), gameInfo.getGameName(), gameInfo.getPlatformCode(),gameInfo.getTypeCode());
                    }
                }
            }
            // For any game found, on a phone, tablet, foldable or large screen, the presenter also
            // receives the whole game through onGameUpdated.
            if (gameInfo != null) {
                if (DeviceUtils2.isPhone(requireContext())||DeviceUtils2.isTablet(requireContext())||DeviceUtils2.isFoldable(requireContext())||DeviceUtils2.isLargeScreen(requireContext())){
                    presenter.onGameUpdated(gameInfo);
                }
            }
        } else {
            startForResult(ActivityNavigator.loginIntent(requireActivity()), 2);
        }
    }

    @Override
    public void initViews(View rootView) {
        banner = rootView.findViewById(R.id.iv_banner);
        gridView = rootView.findViewById(R.id.gv_games);
        imageHeight = ViewUtils.dpToPx(100, requireContext());
        // Status "2" and "3" get a full-width banner at a 780:484 ratio. For example, a
        // 1080px-wide screen gives 1080*484/780 = 670px after integer division. Phones and small
        // screens keep that space but show no image.
        if (TextUtils.equals(status,"2")){
            FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) banner.getLayoutParams();
            int width = AppUtils.getScreenWidth(requireContext());
            int height = width*484/780;
            imageHeight = height;
            layoutParams.width=width;
            layoutParams.height=height;
            if (DeviceUtils2.isSmallScreen(requireContext())||DeviceUtils2.isPhone(requireContext())){
                banner.setImageBitmap(null);
            } else {
                banner.setImageResource(R.drawable.banner_status_2);
            }
        }else if (TextUtils.equals(status,"3")){
            FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) banner.getLayoutParams();
            int width = AppUtils.getScreenWidth(requireContext());
            int height = width*484/780;
            imageHeight = height;
            layoutParams.width=width;
            layoutParams.height=height;
            if (DeviceUtils2.isSmallScreen(requireContext())||DeviceUtils2.isPhone(requireContext())){
                banner.setImageBitmap(null);
            } else {
                banner.setImageResource(R.drawable.banner_status_3);
            }
        }else {
            // Other statuses show no banner image and keep the layout's size.
            banner.setImageBitmap(null);
        }
        setUpAdapter();
        presenter = new BallAdapter(requireContext(), this);
        refreshAdapters();
        if (pendingLoad) {
            pendingLoad = false;
            requestGames(true);
        }
    }
    /**
     * The listener receives each record loaded by the presenter, together with this page's count.
     */
    public void setResultListener(GameTabListener listener) {
        this.resultListener = listener;
    }

    /**
     * The listener receives the grid's measured height, with this page's count, after each record
     * from the presenter is laid out.
     */
    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }
}
