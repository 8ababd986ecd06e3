/*
 * Presenter that submits a recharge order and hands a cached list of charge accounts to a
 * ChannelListView2. submitRecharge maps its arguments onto a RechargeOrder and posts it off the
 * main thread, then reports the result on the main thread. setChannels must run before
 * refreshChannels has anything to show. onDestroy cancels pending requests and drops the view.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.charge.ChargeAccount;
import com.alpha.origin.entity.homepage.ApiResult;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import java.util.ArrayList;

import app.request.RechargeOrder;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;

public class RechargePresenter2 extends BasePresenter2 implements RechargeView2 {
    private final Context context;
    /**
     * Set to null in onDestroy, so it is only valid between construction and destroy.
     */
    private ChannelListView2 view;
    private final CompositeDisposable subscriptions;
    /**
     * Stays null until setChannels runs; refreshChannels does nothing while it is null.
     */
    private ArrayList<ChargeAccount> channels;

    public RechargePresenter2(Context context, @NonNull ChannelListView2 view) {
        this.context = context;
        this.view = view;
        this.subscriptions = new CompositeDisposable();
    }

    @Override
    public void submitRecharge(double amount, String coin, String channelId, String type, String name) {
        RechargeOrder order = new RechargeOrder();
        // The amount goes through MoneyUtils.formatFee, and coin, channelId and type fill the
        // recharge type, company account id and currency number fields.
        order.setTotalFee(MoneyUtils.formatFee(amount));
        order.setRechargeType(coin);
        order.setCompanyAccountId(channelId);
        order.setCurrencyNum(type);
        // A null or empty name leaves the username field unset on the order.
        if (!TextUtils.isEmpty(name)) {
            order.setRechargeUsername(name);
        }
        ApiClient.getInstance().getApiService()
                .recharge(buildUrl(context, context.getString(R.string.api_host)),
                        RequestHeaders.build(context), order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ApiResult>(false, context) {
                    @Override
                    public void onSuccess(ApiResult apiResult) {
                        // The response body is not read; any success simply notifies the view.
                        view.onRechargeSubmitted();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        subscriptions.add(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFailure(String msg) {
                        // An empty failure message is shown as the no-network text; otherwise the
                        // server message is shown.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showResource(R.string.no_net, context);
                        } else {
                            ToastUtils.showMessage(msg, context);
                        }
                    }
                });
    }

    @Override
    public void refreshChannels() {
        if (channels != null) {
            // Sends the stored list itself, so any change the caller made after setChannels shows
            // up here.
            view.showChannels(channels);
        }
    }

    @Override
    public void setChannels(ArrayList<ChargeAccount> channels) {
        // Keeps the caller's list by reference; no copy is made.
        this.channels = channels;
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // Cancels any recharge request still in flight so its callback cannot reach the nulled
        // view.
        subscriptions.clear();
        view = null;
    }
}
