/*
 * Builds a betting-record query from the caller's filters and page, posts it through the shared
 * API client on an IO thread, and hands the outcome to a BettingListCallback on the main thread.
 * The success path and the error path each end in an onBettingListLoaded call, so the caller can
 * clear its loading state either way. Subscriptions are kept in one CompositeDisposable, which
 * onDestroy clears before it drops the listener.
 */
package com.alpha.common.ui.fragment.chat;

import android.content.Context;
import android.text.TextUtils;

import request.BettingRecordQuery;
import com.alpha.book.R;

import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import java.util.ArrayList;
import java.util.List;

import model.BettingListResponse;
import model.LotteryOrderItem;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class BettingDataSourceImpl extends BasePresenter2 implements BettingDataSource {

    private final Context context;
    /**
     * Non-final because onDestroy sets it to null after clearing the subscriptions.
     */
    private BettingListCallback listener;
    private final CompositeDisposable disposables;

    public BettingDataSourceImpl(Context context, BettingListCallback listener) {
        this.context = context;
        this.listener = listener;
        disposables = new CompositeDisposable();
    }

    private void deliverResult(int total, List<LotteryOrderItem> entities, boolean loadMore) {
        listener.onBettingListLoaded(total, entities, loadMore);
    }

    /**
     * Reports a total of zero with a fresh empty list; with total 0 the fragment's check total <=
     * page * size marks paging as finished.
     */
    private void deliverEmpty(boolean loadMore) {
        listener.onBettingListLoaded(0, new ArrayList<>(), loadMore);
    }

    private void requestBettingList(String status, String startTime, String endTime, String lotteryId,
                                    int currentPage, int pageSize, boolean loadMore) {
        BettingRecordQuery request = new BettingRecordQuery();
        request.setStatus(status);
        request.setCurrent(currentPage);
        request.setSize(pageSize);
        // endTime is sent as ltBuyTime and startTime as gtBuyTime.
        request.setLtBuyTime(endTime);
        request.setGtBuyTime(startTime);
        request.setLotteryId(lotteryId);
        ApiClient
                .getInstance()
                .getApiService()
                .queryBettingInfoList(buildRequestKey(context, context.getString(R.string.request_key)), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BettingListResponse>(context) {

                    @Override
                    public void onSuccess(BettingListResponse data) {
                        // A null body or a null list is reported as an empty page, not as an
                        // error.
                        if (data != null && data.getBettingInfoList() != null) {
                            deliverResult(data.getTotal(), data.getBettingInfoList(), loadMore);
                        } else {
                            deliverEmpty(loadMore);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(String message) {
                        // Falls back to the generic request_failed text when the server message is
                        // empty, then still delivers an empty page so the caller's flags reset.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(R.string.request_failed, context);
                        } else {
                            ToastUtils.showToast(message, context);
                        }
                        deliverEmpty(loadMore);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracking each subscription lets onDestroy cancel requests that are still
                        // in flight.
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear disposes the pending requests but leaves the container usable, so a later fetch
        // would still subscribe.
        disposables.clear();
        listener = null;
    }

    @Override
    public void fetchBettingList(String status, String startTime, String endTime, String lotteryId,
                                 int currentPage, int pageSize, boolean loadMore) {
        requestBettingList(status, startTime, endTime, lotteryId, currentPage, pageSize, loadMore);
    }
}
