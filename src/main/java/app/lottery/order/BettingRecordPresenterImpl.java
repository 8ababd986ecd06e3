/*
 * Runs the betting record screen's server calls and hands the results back to the
 * BettingRecordView. Each call builds its URL from the api_base_url string, sends the common
 * request headers, runs on the io scheduler and delivers on the Android main thread. Every
 * subscription is added to one CompositeDisposable, which onDestroy clears before setting the view
 * to null, so no result is delivered once the screen is gone. On failure, a toast shows the server
 * message, or the generic request_failed text when the message is empty.
 */
package app.lottery.order;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;

import com.alpha.origin.entity.chat.BettingSummary;

import core.ApiCallback;

import core.BasePresenter2;

import response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import model.BettingListResponse;
import model.LotteryOrderItem;

import request.BettingRecordQuery;
import app.request.CancelBettingRecordRequest;

import util.ToastUtils;

import com.alpha.origin.network.ApiClient;

import util.RequestHeaders;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class BettingRecordPresenterImpl extends BasePresenter2 implements BettingRecordPresenter {

    private final Context context;
    /**
     * Cleared in onDestroy, so it cannot be final.
     */
    private BettingRecordView view;
    /**
     * Holds every running request so that onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables;

    public BettingRecordPresenterImpl(Context context, BettingRecordView view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
    }

    private void notifyRecords(int total, List<LotteryOrderItem> result, boolean append) {
        view.showRecords(total, result, append);
    }

    /**
     * Reports total 0 with an empty list and the same append flag. The fragment still clears its
     * loading flags, and because 0 never exceeds page times size, it marks the list as having no
     * more pages.
     */
    private void notifyEmpty(boolean append) {
        view.showRecords(0, new ArrayList<>(), append);
    }

    /**
     * Maps the arguments onto the query: type becomes status, page and pageSize become current and
     * size, begin becomes the lower buy-time bound and end the upper one.
     */
    private void fetchRecords(String type, String begin, String end, String lotteryId, int page, int pageSize, final boolean append) {
        BettingRecordQuery query = new BettingRecordQuery();
        query.setStatus(type);
        query.setCurrent(page);
        query.setSize(pageSize);
        query.setLtBuyTime(end);
        query.setGtBuyTime(begin);
        query.setLotteryId(lotteryId);
        ApiClient.getInstance()
                .getService()
                .queryBettingInfoList(
                        buildUrl(context, context.getString(R.string.api_base_url)),
                        RequestHeaders.of(context),
                        query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BettingListResponse>(context) {
                    @Override
                    public void onSuccess(BettingListResponse response) {
                        // A missing response or missing list is treated as an empty page rather
                        // than as an error.
                        if (response == null || response.getBettingInfoList() == null) {
                            notifyEmpty(append);
                        } else {
                            notifyRecords(response.getTotal(), response.getBettingInfoList(), append);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.show(message, context);
                        }
                        // Even after a failure the view gets an empty result, so its refresh
                        // indicator and loading flags are reset; for a first page this shows the
                        // empty view.
                        notifyEmpty(append);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void requestSummary() {
        ApiClient.getInstance()
                .getService()
                .getTodayBetWin(
                        buildUrl(context, context.getString(R.string.api_base_url)),
                        RequestHeaders.of(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BettingSummary>(context) {

                    @Override
                    public void onSuccess(BettingSummary response) {
                        view.showSummary(response);
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Only a toast is shown on error; the summary area keeps whatever it showed
                    // before.
                    @Override
                    public void onError(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.show(message, context);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void cancelRecord(String id) {
        CancelBettingRecordRequest request = new CancelBettingRecordRequest();
        request.setUserBettingRecordId(id);
        ApiClient.getInstance()
                .getService()
                .cancelBettingRecord(
                        buildUrl(context, context.getString(R.string.api_base_url)),
                        RequestHeaders.of(context),
                        request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResponse>(false, context) {

                    @Override
                    public void onSuccess(BaseResponse response) {

                    }

                    // The view is told when the stream completes, since onSuccess is empty; the
                    // error callback only shows a toast and never reaches onCancelFinished.
                    @Override
                    public void onComplete() {
                        view.onCancelFinished();
                    }

                    @Override
                    public void onError(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.show(message, context);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear disposes every collected request but leaves the container usable for later calls.
        disposables.clear();
        view = null;
    }

    @Override
    public void queryRecords(String type, String begin, String end, String lotteryId, int page, int pageSize, boolean append) {
        fetchRecords(type, begin, end, lotteryId, page, pageSize, append);
    }
}
