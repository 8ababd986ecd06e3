package com.alpha.common.ui.fragment.homePage;

import Q8.b_2;
import Q8.d_2;

import AppIds.StringRes;

import android.content.Context;
import android.text.TextUtils;

import app.ixmefen.IxmeFenRepositoryFactory;
import app.ixmefen.IxmeFenStore;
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

/**
 * Saves a lottery as a server-side favourite and records taps locally as recently played.
 */
public class LotteryFavoritePresenterImpl extends BasePresenter2 implements BettingListPresenter {

    private LotteryListView view;

    private final IxmeFenStore api;

    private final b_2 disposables;

    private final Context context;

    @SuppressWarnings("unused")
    private String type;

    public LotteryFavoritePresenterImpl(Context context, LotteryListView view) {
        this.context = context;
        this.view = view;
        this.disposables = new b_2();
        this.api = IxmeFenRepositoryFactory.create(context);
    }

    @Override
    public void loadBettingList(String type) {
        this.type = type;
    }

    @Override
    public void onDestroy() {
        // Disposes every subscription registered in onSubscribe and onBettingClick, then drops the
        // view reference.
        disposables.d();
        view = null;
    }

    @Override
    public void onBettingSelect(BetEntry request) {
        MenuLink req = new MenuLink();
        // Parent id "0" and product type "2" match the values used in onBettingClick.
        req.setParentId("0");
        req.setUserId(AppConfig.LoginState.getUserId(context));
        req.setLinkName(request.getLotteryName());
        // Packs id, code and status with commas. For example, id "101", code "abc" and status "1"
        // give "101,abc,1". A comma inside any part would make the split ambiguous.
        req.setLink(request.getLotteryId() + "," + request.getCode() + "," + request.getStatus());
        req.setLinkIcon(request.getLotteryIcon());
        req.setProductType("2");

        // Uses plain headers. The list request in LotteryListPresenter uses signed headers
        // instead.
        ApiClient.getInstance().getService()
                .saveFavorites(buildUrl(context, context.getString(StringRes.favoritesApiPath)),
                        RequestHeaders.buildHeaders(context), req)
                .R(j9.a_2.d())
                .G(O8.b_2.c())
                .b(new ApiCallback<ResponseData>(context) {
                    @Override
                    public void onSuccess(ResponseData res) {
                        ToastUtils.showToast(StringRes.favoriteAdded, context);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String error) {
                        // An empty server message falls back to the generic request-failed text.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtils.showToast(StringRes.requestFailed, context);
                        } else {
                            ToastUtils.showMessage(error, context);
                        }
                    }

                    @Override
                    public void onSubscribe(d_2 d) {
                        // Registered so that onDestroy cancels the request if it is still in
                        // flight.
                        disposables.a(d);
                    }
                });
    }

    @Override
    public void onBettingClick(BetEntry request) {
        PlayedRecentlyEntity entity = new PlayedRecentlyEntity();
        // For this entity, the favourites id field carries the lottery id.
        entity.setUserFavoritesId(request.getLotteryId());
        entity.setParentId("0");
        entity.setLinkName(request.getLotteryName());
        entity.setLink(request.getLotteryId() + "," + request.getCode() + "," + request.getStatus());
        entity.setLinkIcon(request.getLotteryIcon());
        entity.setProductType("2");
        // Wall-clock milliseconds at the moment of the tap.
        entity.setPlayedTime(System.currentTimeMillis());

        // Both handlers are empty, so a failed local save is discarded and the tap navigates
        // regardless.
        disposables.a(api.save(entity)
                .f(j9.a_2.d())
                .c(O8.b_2.c())
                .d(LotteryFavoritePresenterImpl::onFavoriteDone, LotteryFavoritePresenterImpl::onFavoriteError));
    }

    private static void onFavoriteDone() throws Throwable {
    }

    private static void onFavoriteError(Throwable throwable) throws Throwable {
    }

}
