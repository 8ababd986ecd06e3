/*
 * Backs the charge screens: runs Alipay payments, submits recharge orders, queries currency
 * exchange info and opens the customer-service chat. Each network call goes through the ApiClient
 * singleton with parameters from buildParams using the signKey string and headers from
 * RequestHeaders, runs on the io scheduler and delivers on the main thread. Servicer data is read
 * from the repository cache when it is fresh and in the current language; otherwise it is fetched,
 * opened and saved again. Most subscriptions add their Disposable to one CompositeDisposable that
 * onDestroy clears before dropping the view, and the static accessors let the anonymous callbacks
 * reach the private fields.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import app.captcha.AppUtils;

import app.request.ChargeRequest;
import app.request.RechargeOrder;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.alpha.expansion.util.ChannelUtils;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.charge.PayResult;
import com.alpha.origin.entity.homepage.ApiResult;
import com.alpha.origin.entity.homepage.QrsAndServicesEntity;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import repository.ChargeRepository;
import repository.ChargeRepositoryFactory;

import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class ChargePresenter extends BasePresenter2 implements PaymentView {

    /**
     * Not final because onDestroy sets it to null; the callbacks reach it through getView.
     */
    private ChargeOrderView view;
    private final CompositeDisposable disposables;
    private final Context context;
    private final ChargeRepository repository;

    public ChargePresenter(Context context, @NonNull ChargeOrderView view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
        // Built once here from the context, and used for both cache reads and writes of servicer
        // data.
        repository = ChargeRepositoryFactory.create(context);

    }

    /**
     * payV2 blocks until the Alipay flow ends, so it must run off the main thread, and startPay
     * subscribes it on a new thread. The true flag asks the SDK to show its own loading indicator.
     * The result map is emitted once, then the stream completes.
     */
    private static void payWithAlipay(Activity activity, String orderInfo, ObservableEmitter emitter) throws Throwable {
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        emitter.onNext(result);
        emitter.onComplete();
    }

    private void handlePayResult(Map map) throws Throwable {
        // Only the status string "9000" hides the loading view; every other status leaves the view
        // unchanged.
        if (TextUtils.equals(new PayResult(map).getResultStatus(), "9000")) {
            this.view.hideLoading();
        }
    }

    /**
     * No-op handlers: the completion of clearCache and any error from the payment or from
     * clearCache are dropped here.
     */
    private static void onPayDone() throws Throwable {

    }

    private static void onPayError(Throwable th) throws Throwable {
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void startPay(Activity activity, String orderInfo) {
        // Any error thrown by the payment call ends in onPayError and is ignored, so the view gets
        // no callback in that case.
        this.disposables.add(Observable.create(emitter -> payWithAlipay(activity, orderInfo, emitter)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(map -> handlePayResult((Map) map), ChargePresenter::onPayError));
    }

    @Override
    public void dismissDialog() {
        // Logged-in users try the cached servicer first; others always go straight to the network.
        if (!TextUtils.isEmpty(AppConfig.LoginState.get(context))) {
            repository.loadServicer().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<QrsAndServicesEntity>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Tracked so onDestroy can cancel a pending cache read.
                            getDisposables(ChargePresenter.this).add(d);
                        }

                        @Override
                        public void onSuccess(QrsAndServicesEntity entity) {
                            // 拿到本地缓存后，进行校验：若有、语言一致且未超过10秒，则直接打开；否则走远程拉取
                            if (entity.getServicer() == null) {
                                refetchServicer(ChargePresenter.this);
                            } else {
                                if (entity.getLanguage().equals(ChannelUtils.getLanguage(ChargePresenter.getContext(ChargePresenter.this)))) {
                                    // Example: an entity cached at time 1,000,000 ms is refetched
                                    // at 1,010,001, where the check is true; at exactly 1,010,000
                                    // the check is false and the cached copy opens.
                                    if (System.currentTimeMillis() > entity.getTime() + (10 * 1000)) {
                                        refetchServicer(ChargePresenter.this);
                                    } else {
                                        openServicerChatFor(ChargePresenter.this, entity);
                                    }
                                } else {
                                    // A cache saved under another language is treated like a stale
                                    // one.
                                    refetchServicer(ChargePresenter.this);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed cache read falls back to the network fetch.
                            refetchServicer(ChargePresenter.this);
                        }
                    });
        } else {
            fetchServicer();
        }

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // clear disposes every tracked subscription, so their callbacks stop before view is
        // dropped, and the container stays usable.
        this.disposables.clear();
        this.view = null;
    }

    /**
     * Static accessors and forwarders for the anonymous callbacks, each called with
     * ChargePresenter.this.
     */
    static CompositeDisposable getDisposables(ChargePresenter that) {
        return that.disposables;
    }

    static Context getContext(ChargePresenter that) {
        return that.context;
    }

    static ChargeRepository getRepository(ChargePresenter that) {
        return that.repository;
    }

    static ChargeOrderView getView(ChargePresenter that) {
        return that.view;
    }

    static void refetchServicer(ChargePresenter that) {
        that.fetchServicer();
    }

    static void openServicerChatFor(ChargePresenter that, QrsAndServicesEntity entity) {
        that.openServicerChat(entity);
    }

    @Override
    public void submitRechargeOrder(final double money, final String rechargeType, final String channelId, final String orderNo, final String companyAccountId, final String bankCode, final String rechargeUsername, final String payPassword) {
        RechargeOrder rechargeOrder = new RechargeOrder();
        // Type "01" is tied to a company account; every other type carries a channel id and bank
        // code instead. Both paths format the amount with MoneyUtils and add the username only
        // when it is non-empty.
        if ("01".equals(rechargeType)) {
            rechargeOrder.setTotalFee(MoneyUtils.formatMoney(money));
            rechargeOrder.setRechargeType(rechargeType);
            rechargeOrder.setCompanyAccountId(companyAccountId);
            if (!TextUtils.isEmpty(rechargeUsername)) {
                rechargeOrder.setRechargeUsername(rechargeUsername);
            }

        } else {
            rechargeOrder.setTotalFee(MoneyUtils.formatMoney(money));
            rechargeOrder.setRechargeType(rechargeType);
            rechargeOrder.setChannelId(channelId);
            rechargeOrder.setBankCode(bankCode);
            if (!TextUtils.isEmpty(rechargeUsername)) {
                rechargeOrder.setRechargeUsername(rechargeUsername);
            }
        }

        ApiService apiService = ApiClient.getInstance().getApiService();
        // The pay password travels in the request headers built by getPayParams, not in the order
        // body.
        apiService.recharge(buildParams(context, context.getString(R.string.signKey)), RequestHeaders.getPayParams(context, payPassword), rechargeOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ApiResult>(false, context) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to disposables so that clearing in onDestroy cancels a pending
                        // recharge request.
                        getDisposables(ChargePresenter.this).add(d);
                    }

                    @Override
                    public void onSuccess(ApiResult data) {
                        // The view receives the server result together with the type, amount,
                        // channel id and order number passed into this method.
                        ChargePresenter.getView(ChargePresenter.this).showRechargeResult(rechargeType, data, money, channelId, orderNo);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String message) {
                        // An empty error message is replaced by the generic networkError string.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(R.string.networkError, ChargePresenter.getContext(ChargePresenter.this));
                        } else {
                            ToastUtils.showMessage(message, ChargePresenter.getContext(ChargePresenter.this));
                        }
                    }
                });

    }

    @Override
    public void showToast(String decryptedJson) {
        // Runs the currency exchange query only when a user code is stored; otherwise nothing
        // happens. decryptedJson goes only into the headers, through getCurrencyParams.
        if (!TextUtils.isEmpty(AppConfig.userCode.get(context))) {
            ChargeRequest chargeRequest = new ChargeRequest();
            ApiService apiService = ApiClient.getInstance().getApiService();
            apiService.queryCurrencyExchangeInfo(buildParams(context, context.getString(R.string.signKey)), RequestHeaders.getCurrencyParams(context, decryptedJson), chargeRequest)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<ChargeInfo>(context, false, true) {

                        @Override
                        public void onSubscribe(Disposable d) {
                            getDisposables(ChargePresenter.this).add(d);
                        }

                        @Override
                        public void onSuccess(ChargeInfo data) {
                            // A missing result or an empty scur value is dropped without telling
                            // the view.
                            if (data == null || TextUtils.isEmpty(data.getScur())) {
                                return;
                            }
                            ChargePresenter.getView(ChargePresenter.this).showOrders(data);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(String message) {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtils.showToast(R.string.networkError, ChargePresenter.getContext(ChargePresenter.this));
                            } else {
                                ToastUtils.showMessage(message, ChargePresenter.getContext(ChargePresenter.this));
                            }
                        }
                    });
        }
    }

    /**
     * Fetch servicer data from network and persist.
     */
    @SuppressLint("CheckResult")
    private void fetchServicer() {
        // The cache clear is started but not tracked or awaited; the network request below begins
        // at once without waiting for it.
        repository.clearCache().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChargePresenter::onPayDone,ChargePresenter::onPayError);



        ApiService apiService = ApiClient.getInstance().getApiService();
        // This request carries only the common headers, and its callback uses the single-argument
        // ApiCallback constructor, unlike the recharge and currency calls.
        apiService.queryQrcodesAndServicer(buildParams(context, context.getString(R.string.signKey)), RequestHeaders.getCommonParams(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<QrsAndServicesEntity>(context) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables(ChargePresenter.this).add(d);
                    }

                    @Override
                    public void onSuccess(QrsAndServicesEntity data) {
                        // The chat opens before anything is saved; openServicerChat itself handles
                        // null data or a null servicer by showing a toast.
                        openServicerChatFor(ChargePresenter.this, data);
                        // Persist servicer info for quick open later
                        if (!TextUtils.isEmpty(AppConfig.LoginState.get(ChargePresenter.getContext(ChargePresenter.this))) &&
                                !AppConfig.GuestMode.get(ChargePresenter.getContext(ChargePresenter.this))) {
                            // A copy is saved only for logged-in non-guest users, and only when a
                            // servicer is present.
                            if (data != null && data.getServicer() != null) {
                                // Record fetch time and language so the cached copy can be validated later
                                data.setTime(System.currentTimeMillis());
                                data.setLanguage(ChannelUtils.getLanguage(ChargePresenter.getContext(ChargePresenter.this)));
                                // The save result is ignored through the no-op onServicerDone and
                                // onServicerError.
                                ChargePresenter.getRepository(ChargePresenter.this).saveServicer(data)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(ChargePresenter::onServicerDone,ChargePresenter::onServicerError);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(R.string.networkError, ChargePresenter.getContext(ChargePresenter.this));
                        } else {
                            ToastUtils.showMessage(message, ChargePresenter.getContext(ChargePresenter.this));
                        }
                    }
                });
    }

    private static void onServicerDone() throws Throwable {

    }

    private static void onServicerError(Throwable throwable) throws Throwable {
    }

    /**
     * Opens the servicer through AppUtils.openUrlFromEntity when one is present; otherwise shows
     * the servicerUnavailable toast.
     */
    private void openServicerChat(QrsAndServicesEntity data) {
        if (data != null && data.getServicer() != null) {
            AppUtils.openUrlFromEntity(
                    context,
                    data.getServicer(),
                    null
            );
        } else {
            ToastUtils.showToast(R.string.servicerUnavailable, context);
        }
    }
}
