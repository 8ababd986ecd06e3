/*
 * Loads one page of chat records over the network and hands it to a ChatRecordView. Each call
 * builds a request, runs it on the IO scheduler, and delivers the result on the main thread to the
 * view's onDataLoaded. Failures and empty pages are reported as an empty list with total 0. Every
 * subscription is held in a CompositeDisposable until onDestroy clears it and drops the view.
 */
package com.alpha.common.ui.fragment.chat;

import android.content.Context;
import android.text.TextUtils;

import app.request.LotteryRecordRequest;

import com.alpha.origin.entity.chat.ChatRecord;
import com.alpha.origin.entity.chat.ChatRecordPage;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import com.alpha.book.R;

import util.RequestHeaders;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ChatRecordPresenter extends BasePresenter2 implements BettingDetailView {

    private final Context context;
    /**
     * Holds every request subscription so onDestroy can dispose any that are still running.
     */
    private final CompositeDisposable requestClient;

    public ChatRecordPresenter(Context activity, ChatRecordView resultView) {
        this.context = activity;
        this.view = resultView;

        this.requestClient = new CompositeDisposable();
    }

    /**
     * Set to null in onDestroy; callbacks reach it only while their subscription is still held.
     */
    private ChatRecordView view;

    private void notifyDataLoaded(int total, List<ChatRecord> betData, boolean loadMore) {
        view.onDataLoaded(total, betData, loadMore);
    }

    /**
     * Reports total 0 with an empty list, which makes the fragment stop paging.
     */
    private void notifyEmpty(boolean loadMore) {
        view.onDataLoaded(0, new ArrayList<>(), loadMore);
    }

    @Override
    public void onDestroy() {
        // Disposes all subscriptions before nulling the view, so no pending callback uses the null
        // view.
        requestClient.clear();
        view = null;
    }

    @Override
    public void showBettingDetails(int current, int size, boolean loadMore) {
        LotteryRecordRequest request = new LotteryRecordRequest();
        request.setType("1");
        request.setCurrent(current);
        request.setSize(size);
        ApiClient.getInstance().getService().getLotChatVideoList(
                        buildUrl(context, context.getString(R.string.chat_replay_url)),  RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ChatRecordPage>(context) {
                    @Override
                    public void onSuccess(ChatRecordPage result) {
                        // A null page, a null list or an empty list all show a toast and report an
                        // empty result.
                        if (result == null || result.getList() == null || result.getList().size() <= 0) {
                            ToastUtils.showResToast(R.string.no_more_data, context);
                            notifyEmpty(loadMore);
                            return;
                        }
                        notifyDataLoaded(result.getTotal(), result.getList(), loadMore);
                    }

                    @Override
                    public void onError(String msg) {
                        // Uses the server message when one is present, otherwise a generic error
                        // string, and then reports an empty result with the same loadMore flag.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showResToast(R.string.api_response_error, context);
                        } else {
                            ToastUtils.showToast(msg, context);
                        }
                        notifyEmpty(loadMore);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        requestClient.add(d);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
