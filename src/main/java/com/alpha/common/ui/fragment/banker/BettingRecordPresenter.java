/*
 * Turns each load request from the fragment into one network query and reports the outcome through
 * BettingRecordView.onRecordsLoaded. loadRecords builds a BettingRecordQuery, sends it on the IO
 * scheduler and handles the reply on the Android main thread. On success the total and rows are
 * passed on; a null reply, a missing list or an error produces an empty list with total 0 instead.
 * Each subscription is kept in a CompositeDisposable, so onDestroy can cancel pending requests
 * before it drops the view.
 */
package com.alpha.common.ui.fragment.banker;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.network.ApiClient;

import core.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import model.LotteryOrderItem;
import model.BettingListResponse;

import request.BettingRecordQuery;

import com.alpha.book.R;

import util.RequestHeaders;
import util.ToastUtils;

import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class BettingRecordPresenter extends BasePresenter2 implements BettingRecordLoader {

    private final Context context;
    /**
     * Receives every result; set to null in onDestroy.
     */
    private BettingRecordView view;
    /**
     * Holds the subscription of each request so onDestroy can dispose of them all together.
     */
    private final CompositeDisposable disposables;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param view    View 层回调
     */
    public BettingRecordPresenter(Context context, BettingRecordView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    // ============ 数据分发 ============
    private void deliverRecords(int total, List<LotteryOrderItem> records, boolean plus) {
        view.onRecordsLoaded(total, records, plus);
    }

    private void deliverEmpty(boolean plus) {
        // A new empty list rather than null, so the fragment takes its empty-list branch: a
        // first-page load hides the list, and a load-more leaves it as is.
        view.onRecordsLoaded(0, new ArrayList<>(), plus);
    }

    private void fetchRecords(String keyword, String start, String end, String houseId, String lotteryId, int pageNum, int pageSize, boolean plus) {
        BettingRecordQuery body = new BettingRecordQuery();
        // The fragment's targetId, passed in as houseId, goes into the query's lotteryId field,
        // and its lotteryId goes into roomId; start and end become the lower and upper buy-time
        // bounds.
        body.setStatus(keyword);
        body.setCurrent(pageNum);
        body.setSize(pageSize);
        body.setLtBuyTime(end);
        body.setGtBuyTime(start);
        body.setLotteryId(houseId);
        body.setRoomId(lotteryId);
        // The call runs on the IO scheduler and results return on the main thread, which the
        // fragment needs because onRecordsLoaded updates views.
        ApiClient.getInstance().getService().queryBettingInfoList(buildMethod(context, context.getString(R.string.str_method_queryMyRoomList)), RequestHeaders.getHeaders(context), body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<BettingListResponse>(context) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BettingListResponse response) {
                        // A null reply or a reply without a list is reported as an empty result,
                        // not an error.
                        if (response == null || response.getBettingInfoList() == null) {
                            deliverEmpty(plus);
                            return;
                        }
                        deliverRecords(response.getTotal(), response.getBettingInfoList(), plus);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.show(R.string.error_request, context);
                        } else {
                            ToastUtils.showMessage(errorMsg, context);
                        }
                        // After the toast, an empty result is still delivered so the fragment
                        // clears its loading flags and spinner.
                        deliverEmpty(plus);
                    }
                });
    }

    // ================== BettingRecordLoader 接口实现 ==================

    @Override
    public void loadRecords(String keyword, String startTime, String endTime, String houseId, String lotteryId, int pageIndex, int pageSize, boolean isLoadMore) {
        // isLoadMore is passed through as plus, which the view uses to choose between appending
        // and replacing rows.
        fetchRecords(keyword, startTime, endTime, houseId, lotteryId, pageIndex, pageSize, isLoadMore);
    }

    @Override
    public void onDestroy() {
        // clear() disposes of every pending request but leaves the container usable.
        disposables.clear();
        this.view = null;
    }
}
