/*
 * Loads and keeps the bet entries shown by the pager and reports the outcome to a ChatPageView.
 * getBets never returns null and creates an empty list on first use. clearBets does not empty
 * anything: with entries already held it calls refreshContent straight away, otherwise it requests
 * the lottery list and keeps the first type's entries. onDestroy cancels the request and detaches
 * the listener.
 */
package com.alpha.common.ui.fragment.chat;

import android.content.Context;

import com.alpha.origin.entity.betting.BetEntry;
import com.alpha.origin.entity.betting.LotteryTypeResult;

import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import com.alpha.book.R;

import app.request.LotteryTypeRequest;

import util.RequestHeaders;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LotteryRecordsPresenter extends BasePresenter2 implements JalveDorView {

    private final Context context;
    /**
     * Null until getBets or a successful load runs; a load replaces it with the response's own
     * list.
     */
    private List<BetEntry> records;
    /**
     * Cleared by onDestroy.
     */
    private ChatPageView listener;
    private final CompositeDisposable disposables;

    public LotteryRecordsPresenter(Context context, ChatPageView listener) {
        this.context = context;
        this.listener = listener;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public List<BetEntry> getBets() {
        if (null == records) {
            records = new ArrayList<>();
        }
        return records;
    }

    @Override
    public void clearBets() {
        // When entries are already held, no request is made; the listener is refreshed at once.
        if (null != records && records.size() > 0) {
            listener.refreshContent();
        } else {
            LotteryTypeRequest typeRequest = new LotteryTypeRequest();
            typeRequest.setLotteryType("");
            ApiClient.getInstance().getService().queryLotteryList(buildKey(context, context.getString(R.string.request_key)),
                            RequestHeaders.getRecordHeaders(context), typeRequest).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<LotteryTypeResult>(context) {

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(LotteryTypeResult lotteryTypeResultDataResponse) {
                            // A missing or empty type list ends the call with no toast,
                            // placeholder or refresh.
                            if (null != lotteryTypeResultDataResponse && null != lotteryTypeResultDataResponse.getLotteryTypeList()
                                    && lotteryTypeResultDataResponse.getLotteryTypeList().size() > 0) {
                                if (null != lotteryTypeResultDataResponse.getLotteryTypeList().get(0) && null != lotteryTypeResultDataResponse.getLotteryTypeList()
                                        .get(0).getLotteryList() && lotteryTypeResultDataResponse.getLotteryTypeList().get(0).getLotteryList().size() > 0) {
                                    // Only the first type's lotteries are kept; any other types in
                                    // the response are ignored.
                                    records = lotteryTypeResultDataResponse.getLotteryTypeList().get(0).getLotteryList();
                                    listener.refreshContent();
                                } else {
                                    // The first type has no lotteries: a toast is shown and the
                                    // held list and the view stay as they were.
                                    ToastUtils.showToast(R.string.no_lottery_data, context);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onError(String errorMsg) {
                            // Any failure shows the placeholder; the error text is not shown.
                            listener.showPlaceholder();
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Disposing pending requests first stops a late response from reaching the listener after
        // it is nulled.
        disposables.clear();
        listener = null;
    }
}
