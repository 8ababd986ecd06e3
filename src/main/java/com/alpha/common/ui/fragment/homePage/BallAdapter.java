/*
 * Runs the home game grid page's network and storage work and reports the results to a
 * HomeCallback. onStatusChanged loads a platform's games. onGamesLoaded and onGamesUpdated fetch a
 * launch address, one through a login call and one through a direct address call, and both finish
 * in launch. onGameSelected and onGameUpdated write a GameInfo into the local favourites store or
 * the recently-played store through fill. Every subscription joins one CompositeDisposable, and
 * onDestroy clears it and drops the callback, so results that arrive later reach no page.
 */
package com.alpha.common.ui.fragment.homePage;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.chess.GameLaunchResult;
import com.alpha.origin.entity.game.GameInfo;
import com.alpha.origin.entity.game.GameListResult;
import com.alpha.origin.entity.personal.FavoriteEntity;
import com.alpha.origin.entity.personal.PlayedRecentlyEntity;
import com.alpha.origin.network.ApiClient;
import util.RequestHeaders;

import app.favorites.FavoritesModule;
import app.ixmefen.PlayedRecentlyRepositoryFactory;
import app.request.GameLaunchRequest;
import app.request.VerifyCodeRequest;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.ToastUtils;

/**
 * Presenter of one home game grid page: the games of a platform, a game's launch address, and the
 * games kept on this device as favourites or as recently played. A saved entry's link packs
 * platformId, gameId, platformCode, gameTerminal and typeCode, comma separated.
 */
public class BallAdapter extends BasePresenter2 implements HomeGameView {
    private final Context context;
    /**
     * Holds every request and store write started here, so onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Not final, so that onDestroy can null it; every result path checks it before use.
     */
    private HomeCallback callback;

    public BallAdapter(Context context, HomeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        // clear disposes the held subscriptions but leaves the container usable, so work started
        // after this is still tracked.
        disposables.clear();
        callback = null;
    }

    /** Loads the games of the platform or type with this code. */
    @Override
    public void onStatusChanged(String code, Boolean showLoading) {
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setCode(code);
        ApiClient.getInstance().getService().queryPlatformGames(buildUrl(context, context.getString(R.string.apiBaseUrl)),
                        RequestHeaders.getHeaders(context), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GameListResult>(context, Boolean.TRUE.equals(showLoading)) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(GameListResult result) {
                        // A null result or a null game list is not passed to the page.
                        if (callback != null && result != null && result.getList() != null) {
                            callback.onGameSelected(result);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        showError(message);
                        if (callback != null) callback.onDismiss();
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) callback.onDismiss();
                    }
                });
    }

    /** Logs into the game and hands its address to the page. */
    @Override
    public void onGamesLoaded(String platformId, String gameId, String gameName, String platformCode, String typeCode) {
        // Both launch paths build the same GameLaunchRequest and differ only in the service call;
        // the remaining names travel on to launch for the page callback.
        launch(ApiClient.getInstance().getService().loginGame(buildUrl(context, context.getString(R.string.apiBaseUrl)),
                RequestHeaders.getHeaders(context), launchRequest(platformId, gameId)), gameId, gameName, platformCode, typeCode);
    }

    /** Asks for the game's address without a login first and hands it to the page. */
    @Override
    public void onGamesUpdated(String platformId, String gameId, String gameName, String platformCode, String typeCode) {
        launch(ApiClient.getInstance().getService().getGameUrl(buildUrl(context, context.getString(R.string.apiBaseUrl)),
                RequestHeaders.getHeaders(context), launchRequest(platformId, gameId)), gameId, gameName, platformCode, typeCode);
    }

    /** Keeps the game as a favourite on this device, then lets the page re-read the favourites. */
    @Override
    public void onGameSelected(GameInfo item) {
        FavoriteEntity entity = new FavoriteEntity();
        fill(entity, item);
        // Only a successful insert calls onEmpty; a failure shows request_failed and does not
        // notify the page.
        disposables.add(FavoritesModule.provideRepository(context).insert(entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    ToastUtils.showToast(R.string.favoriteAdded, context);
                    if (callback != null) callback.onEmpty();
                }, throwable -> ToastUtils.showToast(R.string.request_failed, context)));
    }

    /** Records the opened game among the recently played ones. */
    @Override
    public void onGameUpdated(GameInfo item) {
        PlayedRecentlyEntity entity = new PlayedRecentlyEntity();
        fill(entity, item);
        // Both the success handler and the error handler are empty, so the page is never told
        // whether the save worked.
        disposables.add(PlayedRecentlyRepositoryFactory.create(context).save(entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, throwable -> {
                }));
    }

    /**
     * Also receives the FavoriteEntity from onGameSelected, so one mapping feeds both stores. For
     * example, platformId 12, gameId 345, platformCode X, gameTerminal 1 and typeCode 2 give the
     * link "12,345,X,1,2", and a null field appears in it as the text null.
     */
    private static void fill(PlayedRecentlyEntity entity, GameInfo item) {
        entity.setUserFavoritesId(item.getGameId());
        entity.setParentId("0");
        entity.setLinkName(item.getGameName());
        entity.setLink(item.getPlatformId() + "," + item.getGameId() + "," + item.getPlatformCode() + "," + item.getGameTerminal() + "," + item.getTypeCode());
        entity.setLinkIcon(item.getGameIcon());
        entity.setProductType("3");
        // playedTime is stamped with the time fill runs, for favourites as well.
        entity.setPlayedTime(System.currentTimeMillis());
    }

    private static GameLaunchRequest launchRequest(String platformId, String gameId) {
        GameLaunchRequest request = new GameLaunchRequest();
        request.setPlatformId(platformId);
        request.setGameId(gameId);
        return request;
    }

    private void launch(Observable<response.ApiResponse<GameLaunchResult>> call, String gameId,
                        String gameName, String platformCode, String typeCode) {
        // Unlike the game list request, this one always shows the loading indicator.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GameLaunchResult>(context, true) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(GameLaunchResult result) {
                        if (callback == null || result == null) return;
                        // A game served as a page of HTML is opened from that HTML.
                        String address = TextUtils.isEmpty(result.getUrl()) ? result.getHtml() : result.getUrl();
                        // When both url and html are empty there is nothing to open, so only a
                        // toast is shown.
                        if (TextUtils.isEmpty(address)) {
                            ToastUtils.showToast(R.string.request_failed, context);
                            return;
                        }
                        // The argument order differs from that of the request methods: address,
                        // gameName, typeCode, platformCode, then the result's getReturnUrl and
                        // getOutJump values, and gameId last.
                        callback.onGamesLoaded(address, gameName, typeCode, platformCode, result.getReturnUrl(), result.getOutJump(), gameId);
                    }

                    @Override
                    public void onFailure(String message) {
                        showError(message);
                    }
                });
    }

    /**
     * Shared by every failure path in this class; an empty or null server message becomes
     * request_failed.
     */
    private void showError(String message) {
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showToast(R.string.request_failed, context);
        } else {
            ToastUtils.showToast(message, context);
        }
    }
}
