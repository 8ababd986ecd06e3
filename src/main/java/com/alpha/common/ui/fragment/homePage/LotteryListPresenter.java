/*
 * Fetches lottery categories from the game-types API and passes a usable result to a
 * LotteryListView2. The request uses signed headers, runs on the io scheduler and reports back on
 * the main thread. Its subscription is kept in a CompositeDisposable.
 */
package com.alpha.common.ui.fragment.homePage;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.content.Context;
import android.text.TextUtils;

import app.request.CategoryRequest;

import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import model.LotteryResult;

import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LotteryListPresenter extends BasePresenter2 implements LotteryListContract {

    private LotteryListView2 view;

    private final CompositeDisposable disposables;

    private final Context context;

    public LotteryListPresenter(Context context, LotteryListView2 view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void loadLotteries() {
        CategoryRequest request = new CategoryRequest();
        request.setCode("");
        // Each call issues a new request; earlier requests are not cancelled first.
        ApiClient.getInstance().getService()
                .queryGameListTypes(buildUrl(context, context.getString(R.string.gameTypesApiPath)),
                        RequestHeaders.buildSignedHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LotteryResult>(context) {
                    @Override
                    public void onSuccess(LotteryResult res) {
                        // A null result or a null list is dropped without notice: the view is not
                        // called and no toast is shown.
                        if (res != null && res.getList() != null) {
                            view.showLotteries(res);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String error) {
                        // Failures show the server message as a toast, or the generic
                        // request-failed text when that message is empty.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtils.showToast(R.string.requestFailed, context);
                        } else {
                            ToastUtils.showMessage(error, context);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

}
