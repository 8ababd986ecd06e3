/*
 * Supplies the game list screen with a category's games, search results and launch URLs, reporting
 * everything back through GameView. loadGames reads from the network when logged out. When logged
 * in, it first reads the local cache for the code and uses it only if the stored channel matches
 * and the rows are at most ten seconds old; otherwise it calls fetchGameList. fetchGameList clears
 * the code's cached rows, requests the list, delivers it, and re-caches it when the user is logged
 * in and not a guest. Each network and cache-read subscription is added to one
 * CompositeDisposable, and onDestroy clears it and drops the view.
 */
package app.game.list;

import com.alpha.book.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alpha.expansion.util.ChannelUtils;
import com.alpha.origin.entity.chess.GameLaunchResult;
import com.alpha.origin.entity.chess.PlatformInfo;
import com.alpha.origin.entity.game.GameInfo;
import com.alpha.origin.entity.game.GameListResult;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import app.request.GameLaunchRequest;
import app.request.PlatformRequest;
import app.request.VerifyCodeRequest;

import java.util.List;

import jalrorix.PlatformDao;
import jalrorix.PlatformGameEntity;
import jalrorix.PlatformDatabase;

import util.PermissionUtils;
import util.RequestHeaders;
import util.ToastUtils;

import com.alpha.origin.network.ApiClient;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 电子游戏获取数据
 */
public class GamePresenterImpl extends BasePresenter2 implements GamePresenter {

    /**
     * 请求游戏列表的页面
     */
    private GameView view;
    /**
     * 上下文
     */
    private final Context context;

    /**
     * 内存管理
     */
    private final CompositeDisposable disposables;
    /**
     * 缓存管理相关
     */
    private final PlatformDao gameCache;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param view    请求游戏列表的页面
     */
    public GamePresenterImpl(Context context, @NonNull GameView view) {
        // view may later become null through onDestroy, which is why most callbacks check it
        // before use.
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
        // The DAO backs the per-category cache that both loadGames and fetchGameList use.
        gameCache = PlatformDatabase.getDao(context);
    }

    /**
     * 请求接口获取游戏数据
     *
     * @param code 游戏分类编码
     * @param type 是否弹出提示
     */
    @SuppressLint("CheckResult")
    private void fetchGameList(final String code, final Boolean type) {
        // The delete runs as its own subscription alongside the request, with its outcome ignored.
        // If the request then fails, the code has no cached rows, so the next loadGames goes to
        // the network.
        gameCache.deleteGamesByType(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GamePresenterImpl::onCacheWriteSuccess, GamePresenterImpl::onCacheWriteError);
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setCode(code);
        // The list query uses the plain header from RequestHeaders.getHeader, while the three
        // launch-related calls use getAuthHeader.
        ApiClient.getInstance().getApi().queryPlatformGames(buildUrl(context, context.getString(R.string.api_host)), RequestHeaders.getHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GameListResult>(context) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(GameListResult result) {
                        // A non-empty list is shown and possibly cached; an empty list shows a
                        // toast only when type asks for messages.
                        if (result != null) {
                            if (!result.getList().isEmpty()) {
                                deliverGameList(result, type);
                                // 异步缓存最新游戏数据
                                if (!TextUtils.isEmpty(AppConfig.LoginState.getToken(context)) && !AppConfig.GuestMode.isEnabled(context)) {
                                    // One timestamp is shared by the whole batch, so the first
                                    // row's time in loadGames stands for every row of the code.
                                    long now = System.currentTimeMillis();
                                    for (PlatformGameEntity info : PermissionUtils.toEntities(result.getList())) {
                                        info.setTime(now);
                                        // The channel is stored in the language field; loadGames
                                        // compares it with the current channel to decide whether
                                        // the cache still applies.
                                        info.setLanguage(ChannelUtils.getChannel(context));
                                        // Each insert is a separate subscription that is not added
                                        // to disposables, and its outcome is ignored.
                                        gameCache.insertGame(info)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(GamePresenterImpl::onEntitySaved, GamePresenterImpl::onEntitySaveError);
                                    }
                                }
                            } else if (type) {
                                ToastUtils.showRes(R.string.no_data, context);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // 隐藏加载动画
                        if (view != null) {
                            view.hideLoading();
                        }
                        // Failure toasts follow the same type flag as the empty-list toast;
                        // hideLoading is called regardless.
                        if (type) {
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.showRes(R.string.request_failed, context);
                            } else {
                                ToastUtils.show(msg, context);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // 隐藏加载动画
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onRequestError() {
                        // 隐藏加载动画
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    /**
     * 游戏列表
     *
     * @param result 游戏列表数据
     */
    private void deliverGameList(GameListResult result, Boolean type) {
        // 隐藏加载动画
        if (view != null) {
            // hideLoading comes before showGameData, so the fragment's isRequesting flag is
            // already cleared while the new data is shown.
            view.hideLoading();
            // 处理游戏列表数据的显示逻辑
            view.showGameData(result);
        }
    }

    /**
     * These empty handlers mark cache writes as fire-and-forget. Passing an error handler still
     * matters, because RxJava sends errors with no onError consumer to its global error handler.
     */
    private static void onCacheWriteSuccess() throws Throwable {
    }

    private static void onCacheWriteError(Throwable e) throws Throwable {
    }

    private static void onEntitySaved() throws Throwable {
    }

    private static void onEntitySaveError(Throwable e) throws Throwable {
    }

    @Override
    public void searchGames(String query) {
        // The query is sent exactly as the fragment prepared it, upper-cased.
        ApiClient.getInstance().getApi().querySingleGameSearch(buildUrl(context, context.getString(R.string.api_host)), RequestHeaders.getHeader(context), query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GameInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull List<GameInfo> matches) {
                        // Only a non-empty match list reaches the view; an empty one becomes a
                        // no_data toast.
                        if (!matches.isEmpty()) {
                            view.showSearchResults(matches);
                        } else {
                            ToastUtils.showRes(R.string.no_data, context);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // 隐藏加载动画
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // 隐藏加载动画
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void loadGames(String code, Boolean type) {
        // 未登录:直接出发请求
        if (TextUtils.isEmpty(AppConfig.LoginState.getToken(context))) {
            fetchGameList(code, type);
            return;
        }

        // 1. 读取缓存
        gameCache.queryGamesByType(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<PlatformGameEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<PlatformGameEntity> list) {
                        // 2.2 检查缓存版本是否过期
                        if (!list.isEmpty()) {
                            // The cache applies only if its channel matches. Stored at t =
                            // 1,000,000 ms, it is used until t = 1,010,000 ms; after that the list
                            // is fetched again.
                            if (list.get(0).getLanguage().equals(ChannelUtils.getChannel(context))) {
                                // 2.3 版本有效，未超时则直接返回缓存
                                if (System.currentTimeMillis() > list.get(0).getTime() + 10 * 1000L) {
                                    fetchGameList(code, type);
                                } else {
                                    GameListResult gameListResult = new GameListResult();
                                    // The cached rows are converted back into GameInfo items and
                                    // delivered as if they came from the network.
                                    List<GameInfo> data = PermissionUtils.toGameInfos(list);
                                    gameListResult.setList(data);
                                    deliverGameList(gameListResult, type);
                                }
                            } else {
                                // 2.2.1 缓存过期，请求新数据
                                fetchGameList(code, type);
                            }
                        } else {
                            // 2.1.1 无缓存，请求新数据
                            fetchGameList(code, type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 2.1.1 无缓存，请求新数据
                        fetchGameList(code, type);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear disposes every tracked subscription and leaves the container usable. Nulling view
        // stops the callbacks that check it from reaching a destroyed fragment.
        disposables.clear();
        this.view = null;
    }

    @Override
    public void launchGameUrl(String vendorId, String gameId, final String gameName, String classification, String type) {
        GameLaunchRequest request = new GameLaunchRequest();
        request.setPlatformId(vendorId);
        request.setGameId(gameId);
        ApiClient.getInstance().getApi().loginGame(buildUrl(context, context.getString(R.string.api_host)), RequestHeaders.getAuthHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GameLaunchResult>(context) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(GameLaunchResult result) {
                        // A non-empty URL is preferred; otherwise the HTML string is passed in the
                        // same url slot. If neither is present, nothing happens.
                        if (result != null && !TextUtils.isEmpty(result.getUrl())) {
                            view.openWebPage(result.getUrl(), result.getReturnUrl(), vendorId, gameName, classification, type, result.getOutJump());
                        } else if (result != null && !TextUtils.isEmpty(result.getHtml())) {
                            view.openWebPage(result.getHtml(), result.getReturnUrl(), vendorId, gameName, classification, type, result.getOutJump());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.show(msg, context);
                        }
                    }

                    // A request error is ignored here: no toast, and no loading state to clear.
                    @Override
                    public void onRequestError() {

                    }
                });
    }

    @Override
    public void launchGameWithReturn(String title, String vendorId, String gameId, final String gameName, String classification, String type) {
        GameLaunchRequest request = new GameLaunchRequest();
        request.setPlatformId(vendorId);
        request.setGameId(gameId);
        ApiClient.getInstance().getApi().loginGame(buildUrl(context, context.getString(R.string.api_host)), RequestHeaders.getAuthHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GameLaunchResult>(context) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(GameLaunchResult result) {
                        if (result != null && !TextUtils.isEmpty(result.getUrl())) {
                            view.openGameWebView(title, result.getUrl(), result.getReturnUrl(), vendorId, gameName, classification, type, result.getOutJump());
                        } else if (result != null && !TextUtils.isEmpty(result.getHtml())) {
                            view.openGameWebView(title, result.getHtml(), result.getReturnUrl(), vendorId, gameName, classification, type, result.getOutJump());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.show(msg, context);
                        }
                    }

                    @Override
                    public void onRequestError() {

                    }
                });
    }

    @Override
    public void loadChessAndLaunch(String vendorId, String gameId, String gameName, String classification, String type) {
        PlatformRequest request = new PlatformRequest();
        request.setPlatformId(vendorId);
        ApiClient.getInstance().getApi().queryLotUserAccount(buildUrl(context, context.getString(R.string.api_host)), RequestHeaders.getAuthHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<PlatformInfo>>(context) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<PlatformInfo> list) {
                        if (list != null && !list.isEmpty()) {
                            launchGameUrl(vendorId, gameId, gameName, classification, type);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.show(msg, context);
                        }
                    }

                    @Override
                    public void onRequestError() {

                    }
                });
    }
}
