package com.alpha.common.ui.fragment.homePage;

import rxdisposables.CompositeDisposable;
import rxdisposables.Disposable;

import AppIds.StringRes;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter;
import core.BasePresenter2;

import rxandroid.MainScheduler;
import rxschedulers.IoScheduler;

import utils.RequestHeaders;
import utils.ToastUtils;

/**
 * Fetches which withdrawal channels are enabled and hands the four flags to ShortcutCallback.
 */
public class PaymentChannelPresenter extends BasePresenter2 implements BasePresenter {

    protected final Context context;
    private final CompositeDisposable disposables;
    private ShortcutCallback callback;

    public PaymentChannelPresenter(Context context, ShortcutCallback callback) {
        this.context = context;
        this.callback = callback;
        this.disposables = new CompositeDisposable();
    }

    /**
     * The argument order (digiccy, wechat, alipay, bank) must match ShortcutCallback.onSelected.
     * The flags are passed as the raw strings received.
     */
    private void notifyPayChannels(String isDigiccy, String isWechat, String isAlipay, String isBank) {
        callback.onSelected(isDigiccy, isWechat, isAlipay, isBank);
    }

    public void loadPayChannels() {
        // This request uses tokenHeaders and sends no request body.
        ApiClient.getInstance().getService()
                .queryLotUserBankInfo(resolveEndpoint(context, context.getString(StringRes.api_endpoint)), RequestHeaders.tokenHeaders(context))
                .subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread())
                .subscribe(new ApiCallback<WithdrawConfig>(context) {
                    @Override
                    public void onSuccess(WithdrawConfig data) {
                        // A null response leaves the callback uncalled and shows no toast.
                        if (data != null)
                            notifyPayChannels(data.getIsDigiccy(), data.getIsWechat(), data.getIsAlipay(), data.getIsBank());
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onError(String error) {
                        // Errors only show a toast. The callback is not called, so the caller gets
                        // no channel flags.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtils.showToast(StringRes.request_failed, context);
                        } else {
                            ToastUtils.showMessage(error, context);
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }
                });
    }
}
