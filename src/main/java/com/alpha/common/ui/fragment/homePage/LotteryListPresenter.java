package com.alpha.common.ui.fragment.homePage;

import Q8.b_2;
import Q8.d_2;

import AppIds.StringRes;

import android.content.Context;
import android.text.TextUtils;

import request.LotteryListRequest;

import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import model.LotteryResult;

import util.RequestHeaders;
import util.ToastUtils;

/**
 * Fetches the lottery game types and hands them to LotteryListView2.
 */
public class LotteryListPresenter extends BasePresenter2 implements LotteryListContract {

    private LotteryListView2 view;

    private final b_2 disposables;

    private final Context context;

    public LotteryListPresenter(Context context, LotteryListView2 view) {
        this.context = context;
        this.view = view;
        this.disposables = new b_2();
    }

    @Override
    public void loadLotteries() {
        LotteryListRequest request = new LotteryListRequest();
        request.setCode("");
        // Unlike the favourites save, this request goes out with signed headers.
        ApiClient.getInstance().getService()
                .queryGameListTypes(buildUrl(context, context.getString(StringRes.gameTypesApiPath)),
                        RequestHeaders.buildSignedHeaders(context), request)
                .R(j9.a_2.d())
                .G(O8.b_2.c())
                .b(new ApiCallback<LotteryResult>(context) {
                    @Override
                    public void onSuccess(LotteryResult res) {
                        // A null result or a null list is dropped silently: no toast is shown and
                        // the view keeps its previous content.
                        if (res != null && res.getList() != null) {
                            view.showLotteries(res);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String error) {
                        // An empty error message falls back to the generic request-failed text.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtils.showToast(StringRes.requestFailed, context);
                        } else {
                            ToastUtils.showMessage(error, context);
                        }
                    }

                    @Override
                    public void onSubscribe(d_2 d) {
                        disposables.a(d);
                    }
                });
    }

}
