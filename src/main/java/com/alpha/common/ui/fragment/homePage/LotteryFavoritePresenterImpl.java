/*
 * Sends lottery favourites to the server and records recently played lotteries in a local store
 * for the lottery grid. Both actions build the same comma-joined link string from a BetEntry.
 * Every subscription goes into one CompositeDisposable, so onDestroy can cancel work that is still
 * pending. Network and store work run on the io scheduler and deliver results on the main thread,
 * where the toasts are shown.
 */
package com.alpha.common.ui.fragment.homePage;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.content.Context;
import android.text.TextUtils;

import app.ixmefen.PlayedRecentlyRepositoryFactory;
import app.ixmefen.PlayedRecentlyStore;
import app.request.MenuLink;
import response.ResponseData;

import com.alpha.origin.entity.betting.BetEntry;
import com.alpha.origin.entity.personal.PlayedRecentlyEntity;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LotteryFavoritePresenterImpl extends BasePresenter2 implements BettingListPresenter {

    private LotteryListView view;

    /**
     * Store from PlayedRecentlyRepositoryFactory for the constructor's context; onBettingClick
     * writes recent-play entries through it.
     */
    private final PlayedRecentlyStore api;

    /**
     * Holds the favourites request and the store writes so that onDestroy cancels them together.
     */
    private final CompositeDisposable disposables;

    private final Context context;

    @SuppressWarnings("unused")
    private String type;

    public LotteryFavoritePresenterImpl(Context context, LotteryListView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
        this.api = PlayedRecentlyRepositoryFactory.create(context);
    }

    @Override
    public void loadBettingList(String type) {
        // Only records the type; no loading happens here.
        this.type = type;
    }

    @Override
    public void onDestroy() {
        // Clearing disposes every pending request or write, so no callback shows a toast after the
        // screen is gone, and the set stays usable for later calls.
        disposables.clear();
        view = null;
    }

    @Override
    public void onBettingSelect(BetEntry request) {
        MenuLink req = new MenuLink();
        req.setParentId("0");
        req.setUserId(AppConfig.LoginState.getUserId(context));
        req.setLinkName(request.getLotteryName());
        // The link packs id, code and status with commas: id 12, code "ssc" and status "1" give
        // "12,ssc,1". onBettingClick builds the same string.
        req.setLink(request.getLotteryId() + "," + request.getCode() + "," + request.getStatus());
        req.setLinkIcon(request.getLotteryIcon());
        req.setProductType("2");

        // Posts the favourite to the favorites API path with the standard request headers; on
        // success a confirmation toast is shown.
        ApiClient.getInstance().getService()
                .saveFavorites(buildUrl(context, context.getString(R.string.favoritesApiPath)),
                        RequestHeaders.buildHeaders(context), req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ResponseData>(context) {
                    @Override
                    public void onSuccess(ResponseData res) {
                        ToastUtils.showToast(R.string.favoriteAdded, context);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String error) {
                        // An empty server message falls back to the generic request-failed text.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtils.showToast(R.string.requestFailed, context);
                        } else {
                            ToastUtils.showMessage(error, context);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDestroy cancel this call.
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void onBettingClick(BetEntry request) {
        PlayedRecentlyEntity entity = new PlayedRecentlyEntity();
        // The lottery id doubles as the favourites id of the recent-play entry, and the current
        // time marks when it was played.
        entity.setUserFavoritesId(request.getLotteryId());
        entity.setParentId("0");
        entity.setLinkName(request.getLotteryName());
        entity.setLink(request.getLotteryId() + "," + request.getCode() + "," + request.getStatus());
        entity.setLinkIcon(request.getLotteryIcon());
        entity.setProductType("2");
        entity.setPlayedTime(System.currentTimeMillis());

        // Completion and failure of the save both go to empty handlers, so neither gives visible
        // feedback; only the disposable is kept so that it can be cancelled.
        disposables.add(api.save(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LotteryFavoritePresenterImpl::onFavoriteDone, LotteryFavoritePresenterImpl::onFavoriteError));
    }

    private static void onFavoriteDone() throws Throwable {
    }

    private static void onFavoriteError(Throwable throwable) throws Throwable {
    }

}
