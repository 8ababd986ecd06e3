/*
 * Requests the lottery list on an IO thread and delivers it on the main thread to a
 * LotteryListCallback. onNoData starts the request. On success the entity's list is passed on; on
 * failure a toast is shown and then null is passed, and both paths use 0 as the second argument.
 * The request's disposable is kept so onDestroy can cancel it, and the callback is dropped there
 * so late answers are ignored.
 */
package com.alpha.common.ui.fragment.homePage;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.lottery.LotteryListEntity;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import util.RequestHeaders;
import util.ToastUtils;

/**
 * Loads the lottery hall, the lotteries grouped by type, for the hall fragments. A failed or empty
 * answer reaches the fragment as a null list, so it may ask again.
 */
public class HomeLotteryPresenter extends BasePresenter2 implements HomeLotteryView {

    private final Context context;
    private LotteryListCallback callback;
    /**
     * Collects each request's subscription through onDisposable; cleared in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public HomeLotteryPresenter(Context context, LotteryListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onNoData() {
        // Each call starts a new request without cancelling one still running, so two answers may
        // reach the callback.
        ApiClient.getInstance().getService().getLotteryList(buildUrl(context, context.getString(R.string.str_site_id)), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LotteryListEntity>(context) {
                    @Override
                    public void onDisposable(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(LotteryListEntity data) {
                        if (callback != null) {
                            // A null entity becomes a null list; a non-null entity passes its list
                            // as it is, which may be empty.
                            callback.showLotteries(data == null ? null : data.getLotteryList(), 0);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        showError(msg);
                        if (callback != null) {
                            callback.showLotteries(null, 0);
                        }
                    }
                });
    }

    @Override
    public void showError(String error) {
        // A null or empty error message falls back to requestFailed.
        if (TextUtils.isEmpty(error)) {
            ToastUtils.showToast(R.string.requestFailed, context);
        } else {
            ToastUtils.showToast(error, context);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing the pending request and nulling the callback together keep a late answer from
        // reaching a destroyed fragment.
        disposables.clear();
        callback = null;
    }
}
