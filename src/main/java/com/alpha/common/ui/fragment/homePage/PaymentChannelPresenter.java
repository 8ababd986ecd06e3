/*
 * Fetches the user's withdrawal configuration with token headers and forwards four channel flags
 * from it, as strings, to a ShortcutCallback through onSelected. A null response produces no
 * callback. A failed request only shows a toast and does not call the callback either, so the
 * caller keeps whatever it showed before. The subscription is added to the presenter's
 * CompositeDisposable.
 */
package com.alpha.common.ui.fragment.homePage;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter;
import core.BasePresenter2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import util.RequestHeaders;
import util.ToastUtils;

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
     * The argument order must match onSelected's parameter order, because all four values are
     * strings and a swap would not be caught at compile time.
     */
    private void notifyPayChannels(String isDigiccy, String isWechat, String isAlipay, String isBank) {
        callback.onSelected(isDigiccy, isWechat, isAlipay, isBank);
    }

    /**
     * The bank-info endpoint is queried with token headers and no request body.
     */
    public void loadPayChannels() {
        ApiClient.getInstance().getService()
                .queryLotUserBankInfo(resolveEndpoint(context, context.getString(R.string.api_endpoint)), RequestHeaders.tokenHeaders(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<WithdrawConfig>(context) {
                    @Override
                    public void onSuccess(WithdrawConfig data) {
                        // The callback fires only when data is non-null; the flag values inside
                        // are passed on as they are, even if they are null.
                        if (data != null)
                            notifyPayChannels(data.getIsDigiccy(), data.getIsWechat(), data.getIsAlipay(), data.getIsBank());
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onError(String error) {
                        // An empty error message falls back to the generic request-failed string.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtils.showToast(R.string.request_failed, context);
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
