/*
 * Presenter behind the recharge screen: it creates recharge orders, runs Alipay payments, sends
 * channel ids to the wallet endpoints, loads charge info and opens the customer-service link.
 * Network requests run on the io scheduler and report on the main thread, either to a RechargeView
 * or as a toast. Request subscriptions and retry timers go into one CompositeDisposable that
 * onDestroy clears before setting the view to null. The customer-service entity is cached in a
 * ServiceStore with a time and language stamp. fetchAgent retries failures on a growing delay,
 * using a counter kept on the presenter.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import com.alipay.sdk.app.PayTask;
import com.alpha.expansion.util.ChannelUtils;
import com.alpha.origin.entity.agent.PayChannelInfo;
import com.alpha.origin.entity.charge.AlipayResult;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.homepage.ApiResult;
import com.alpha.origin.entity.homepage.QrsAndServicesEntity;
import com.alpha.origin.entity.homepage.SimpleResult;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import app.captcha.AppUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.request.ChargeRequest;
import app.request.PayVerifyRequest;
import app.request.RechargeOrder;

import com.alpha.book.R;

import store.ServiceStore;
import store.ServiceStoreProvider;

import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class RechargePresenter extends BasePresenter2 implements
        RechargeContract {


    private final Context context;
    /**
     * Local cache of the customer-service entity, read by checkServicer and rewritten by
     * loadServicer.
     */
    private final ServiceStore serviceStore;
    /**
     * Upper bound on the automatic fetchAgent retries after consecutive failures.
     */
    private final int MAX_RETRY = 3;
    /**
     * Set to null in onDestroy; the callbacks call it directly.
     */
    private RechargeView view;
    /**
     * Retry counter shared by every fetchAgent call, so it counts failures across repeated calls;
     * it returns to 0 when the retries run out.
     */
    private int retryCount = 0;

    /**
     * Holds request subscriptions, the Alipay subscription and retry timers, so onDestroy can
     * dispose them together.
     */
    private final CompositeDisposable disposables;

    public RechargePresenter(Context context,
                             @NonNull RechargeView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
        // The store is obtained once per presenter from ServiceStoreProvider for this context.
        serviceStore = ServiceStoreProvider.get(context);
    }

    /**
     * The lifecycle hooks other than onDestroy do nothing; no request starts by itself, each one
     * is triggered through a public method.
     */
    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    /**
     * 提交充值订单
     */
    @Override
    public void submitRecharge(double amount,
                               String rechargeType,
                               String channelId,
                               String showType,
                               String companyAccountId,
                               String bankCode,
                               String rechargeUsername,
                               String token,
                               String orderToken,
                               String payCode) {

        // Builds the order body. Type "01" sends companyAccountId and an optional
        // rechargeUsername; any other type sends channelId and bankCode instead. Both paths
        // convert the amount with MoneyUtils.toFeeString.
        RechargeOrder order = new RechargeOrder();
        if ("01".equals(rechargeType)) {
            order.setTotalFee(MoneyUtils.toFeeString(amount));
            order.setRechargeType(rechargeType);
            order.setCompanyAccountId(companyAccountId);
            if (!TextUtils.isEmpty(rechargeUsername)) {
                order.setRechargeUsername(rechargeUsername);
            }
        } else {
            order.setTotalFee(MoneyUtils.toFeeString(amount));
            order.setRechargeType(rechargeType);
            order.setChannelId(channelId);
            order.setBankCode(bankCode);
        }
        // orderToken and payCode are copied only when non-empty, so blank values leave those order
        // fields unset.
        if (!TextUtils.isEmpty(orderToken)) {
            order.setToken(orderToken);
        }

        // 只有当 payCode 非空时才设置
        if (!TextUtils.isEmpty(payCode)) {
            order.setPayCode(payCode);
        }
        ApiService service = ApiClient.getInstance().getService();
        // The token argument goes into the header through RequestHeaders.withCurrency, not into
        // the order body.
        service.recharge(getBaseUrl(context, context.getString(R.string.str_2018)),
                RequestHeaders.withCurrency(context, token), order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ApiResult>(false, context) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // The view gets the raw result plus the original type, amount, channel id
                        // and showType, so it has everything that went into the order.
                        view.onOrderCreated(rechargeType, result, amount, channelId, showType);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.showRes(R.string.str_2233, context);
                        } else {
                            ToastUtils.show(errorMessage, context);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Calls PayTask.payV2 synchronously on the calling thread, with true as its second argument,
     * then emits the returned map once and completes; this is why payWithAlipay subscribes on a
     * new thread.
     */
    private static void runAlipay(Activity activity, String orderInfo, ObservableEmitter<Map<String, String>> emitter) throws Throwable {
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * No-op completion handler for the store calls whose outcome is not used.
     */
    private static void ignoreCompletion() throws Throwable {
    }

    /**
     * No-op error handler; store failures are ignored.
     */
    private static void ignoreError(Throwable throwable) throws Throwable {
    }

    @Override
    public void payWithAlipay(Activity activity, String orderInfo) {
        // The result map arrives on the main thread; any thrown error shows only the generic
        // str_2233 toast.
        disposables.add(
                Observable.<Map<String, String>>create(emitter -> runAlipay(activity, orderInfo, emitter))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleAlipayResult,
                                throwable -> ToastUtils.showRes(R.string.str_2233, context))
        );
    }

    /**
     * Wraps the map in AlipayResult and reacts only to resultStatus "9000"; any other status,
     * including null, gives no callback and no message.
     */
    private void handleAlipayResult(Map<String, String> map) throws Throwable {
        AlipayResult payResult = new AlipayResult(map);
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            view.onPaySuccess();
        }
    }

    @Override
    public void selectChannel(String channelId) {

        // Posts the channel id to the unbindWallet endpoint. Response code 0 calls onCodeBound and
        // toasts the message; any other code toasts only when the message is non-empty.
        PayVerifyRequest payVerifyRequest = new PayVerifyRequest();  //绑定

        payVerifyRequest.setChannelId(channelId);  //重要参数

        ApiService service = ApiClient.getInstance().getService();
        service.unbindWallet(
                        getBaseUrl(context, context.getString(R.string.str_2018)),
                        RequestHeaders.common(context),
                        payVerifyRequest
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<SimpleResult>(context, false, true) {
                    @Override
                    public void onSuccess(SimpleResult response) {
                        if (response.getCode() == 0) {
                            view.onCodeBound();
                            ToastUtils.show(response.getMsg(), context);
                        }
                        if (response.getCode() != 0 && !TextUtils.isEmpty(response.getMsg())) {
                            ToastUtils.show(response.getMsg(), context);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.showRes(R.string.str_2233, context);
                        } else {
                            ToastUtils.show(errorMessage, context);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void checkServicer() {
        // 先检查令牌
        String token = AppConfig.LOGIN_TOKEN.get(context);
        // Opens the customer-service link and reuses the cached entity when it is fresh. With a
        // login token the cache is read first, and a missing servicer, a language that differs
        // from ChannelUtils.getLanguage, an entry older than 10 seconds or a read error all lead
        // to loadServicer. Without a token the cache is skipped.
        if (!TextUtils.isEmpty(token)) {
            serviceStore.load()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<QrsAndServicesEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(QrsAndServicesEntity entity) {
                            if (entity.getServicer() != null) {
                                String language = entity.getLanguage();
                                if (!language.equals(ChannelUtils.getLanguage(context))) {
                                    loadServicer(); // 如果语言不匹配则重新加载
                                } else {
                                    long creationTime = entity.getTime();
                                    // 1000 * 10 ms is a 10-second window: an entry saved at time t
                                    // is shown until t + 10000 and reloaded after that, for
                                    // example at t + 12000.
                                    if (System.currentTimeMillis() > creationTime + 1000 * 10) {  //是否失效
                                        loadServicer();
                                    } else {
                                        showServicer(entity);
                                    }
                                }
                            } else {
                                loadServicer(); // 处理 servicer 为空的情况
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadServicer();
                        }
                    });
        } else {
            loadServicer();
        }
    }

    @SuppressLint("CheckResult")
    private void loadServicer() {
        // The cache is cleared without waiting for completion, and the network query starts right
        // after; this clear is not added to disposables, hence the CheckResult suppression.
        serviceStore.clear()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> ignoreCompletion(), throwable -> ignoreError(throwable));

        ApiService service = ApiClient.getInstance().getService();
        service.queryQrsAndServices(getBaseUrl(context, context.getString(R.string.str_2018)),
                        RequestHeaders.forService(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<QrsAndServicesEntity>(context) {
                    // These no-op handlers shadow the outer class's ones for the save call below.
                    private static void ignoreCompletion() throws Throwable {
                    }

                    private static void ignoreError(Throwable throwable) throws Throwable {
                    }

                    @Override
                    public void onSuccess(QrsAndServicesEntity response) {
                        // The response is shown before any caching; showServicer handles a null
                        // entity itself by showing str_2036.
                        showServicer(response);
                        // Caching happens only for a logged-in user outside trial mode, and only
                        // when a servicer is present. The stamped time and language are exactly
                        // what checkServicer compares on the next call.
                        if (!TextUtils.isEmpty(AppConfig.LOGIN_TOKEN.get(context)) && !AppConfig.TRIAL_MODE.get(context)) {
                            if (response != null && response.getServicer() != null) {
                                response.setTime(System.currentTimeMillis());
                                response.setLanguage(ChannelUtils.getLanguage(context));
                                serviceStore.save(response)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(() -> ignoreCompletion(), throwable -> ignoreError(throwable));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String s) {
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showRes(R.string.str_2233, context);
                        } else {
                            ToastUtils.show(s, context);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    private void showServicer(QrsAndServicesEntity entity) {
        // A null entity or servicer gives the str_2036 toast; otherwise the servicer is opened
        // through AppUtils.openUrlFromEntity with a null third argument.
        if (entity == null || entity.getServicer() == null) {
            ToastUtils.showRes(R.string.str_2036, context);
        } else {
            AppUtils.openUrlFromEntity(context, entity.getServicer(), null);
        }
    }

    @Override
    public void fetchAgent(String channelId) {
        // Requests agent info for the channel from getWalletInfo; a non-null response goes to
        // onAgentLoaded.
        PayVerifyRequest payVerifyRequest = new PayVerifyRequest();  //绑定
        payVerifyRequest.setChannelId(channelId);  //重要参数
        ApiService service = ApiClient.getInstance().getService();
        service.getWalletInfo(
                        getBaseUrl(context, context.getString(R.string.str_2018)),
                        RequestHeaders.common(context),
                        payVerifyRequest
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  //切换到主线程
                .subscribe(new ApiCallback<PayChannelInfo>(context, false, true) {

                    @Override
                    public void onSuccess(PayChannelInfo response) {
                        if (response != null) {
                            view.onAgentLoaded(response);  //代理商的信息
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Each failure first toasts: str_2233 when the message is empty, otherwise
                        // the str_retry_hint text in place of the server message.
                        if (TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.showRes(R.string.str_2233, context);
                        } else {
                            ToastUtils.show(context.getString(R.string.str_retry_hint), context);
                        }

                        // 逻辑：失败时重试最多 3 次
                        if (retryCount < MAX_RETRY) {
                            // The delay grows with the counter. The first failure waits 1000 ms,
                            // the second 2000 ms and the third 3000 ms; a fourth consecutive
                            // failure takes the else branch.
                            retryCount++;
                            Disposable d = Observable.just(1).delay(retryCount * 1000L, TimeUnit.MILLISECONDS)
                                    .subscribeOn(
                                            Schedulers.newThread()
                                    )
                                    .observeOn(
                                            AndroidSchedulers.mainThread()
                                    )
                                    .subscribe(this::retryAgent);
                            // The timer is tracked so onDestroy cancels a pending retry.
                            disposables.add(d);
                        } else {
                            // With the retries used up, the counter resets so a later fetchAgent
                            // starts a fresh cycle of three, and the raw errorMessage is toasted.
                            retryCount = 0;
                            ToastUtils.show(errorMessage, context);
                        }
                    }


                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }


                    // Ignores the timer value and calls the outer fetchAgent with the same
                    // channelId; that call builds a new callback that shares the same retryCount.
                    private void retryAgent(Integer s) throws Throwable {
                        fetchAgent(channelId);
                    }


                });

    }


    /**
     * 加载充值信息
     */
    @Override
    public void loadChargeInfo(String scur) {
        // Runs only when an ACCESS_TOKEN is stored; otherwise nothing is requested and the view
        // gets no callback. The currency code scur goes into the header, and the body is an empty
        // ChargeRequest.
        if (!TextUtils.isEmpty(AppConfig.ACCESS_TOKEN.get(context))) {
            ChargeRequest request = new ChargeRequest();
            ApiService service = ApiClient.getInstance().getService();
            service.queryChargeInfo(getBaseUrl(context, context.getString(R.string.str_2018)),
                            RequestHeaders.withCurrency(context, scur), request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<ChargeInfo>(context, false, true) {
                        @Override
                        public void onSuccess(ChargeInfo response) {
                            // A response whose scur is empty is dropped silently.
                            if (response != null && !TextUtils.isEmpty(response.getScur())) {
                                view.onChargeInfo(response); //充值信息
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(String errorMessage) {
                            if (TextUtils.isEmpty(errorMessage)) {
                                ToastUtils.showRes(R.string.str_2233, context);
                            } else {
                                ToastUtils.show(errorMessage, context);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }
                    });

        }

    }


    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // clear() disposes every tracked subscription so their callbacks stop before the view is
        // nulled; the composite stays usable afterwards.
        disposables.clear(); // 销毁所有订阅的 disposable
        view = null;
    }

}
