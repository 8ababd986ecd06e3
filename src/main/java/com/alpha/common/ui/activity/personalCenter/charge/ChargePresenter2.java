/*
 * Presenter that drives a charge screen through RxJava calls to the shared ApiClient service. Each
 * call runs on the io scheduler and delivers to the Android main thread through an ApiCallback,
 * which then updates the ChannelListView or shows a toast. It loads usable pay types (setLoading,
 * also called from onCreate), fetches wallet info for a channel with a delayed retry
 * (showCodeInfo), and posts a network-list request (showError). hideDialog refreshes the user
 * profile into AppConfig and broadcasts balance and unread events. Disposables go into two
 * composites that onDestroy clears before it drops the view.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alpha.expansion.iMlib.ImClient;
import com.alpha.origin.entity.agent.PayChannelInfo;
import com.alpha.origin.entity.charge.PayTypeGroup;
import com.alpha.origin.entity.homepage.UserProfile;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import event.BalanceChangeEvent;
import event.UnreadEvent;

import org.greenrobot.eventbus.EventBus;

import base.BaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.request.NetworkListRequest;
import app.request.PayVerifyRequest;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * 充值列表 presenter
 *
 */
public class ChargePresenter2 extends BasePresenter2 implements ChargeDialogView {
    /**
     * Used to build URLs and headers, read and write AppConfig values, and show toasts in every
     * call.
     */
    private final Context context;
    /**
     * Not final because onDestroy sets it to null; every callback dereferences it, so it must only
     * run while the presenter is alive.
     */
    private ChannelListView view;
    /**
     * Holds the disposables of the pay-type, wallet-info, retry-timer and network-list requests,
     * so clearing it cancels all of them at once.
     */
    private final CompositeDisposable subscriptions;
    /**
     * Kept apart from subscriptions so hideDialog can cancel an earlier profile request without
     * touching the other calls.
     */
    private final CompositeDisposable userInfoSubscriptions;

    /**
     * Shared by every showCodeInfo call, including retries. It is set back to zero only when the
     * retries run out, so a later failure carries on from the current count.
     */
    private int retryCount = 0;
    /**
     * Caps the delayed retries after one failed wallet-info request, so each failure chain makes
     * at most four requests.
     */
    private final int maxRetries = 3;

    public ChargePresenter2(Context context, @NonNull ChannelListView channelListView) {
        this.context = context;
        this.view = channelListView;
        this.subscriptions = new CompositeDisposable();
        this.userInfoSubscriptions = new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle b) {
        // The first load shows the loading indicator and uses the stored token rather than a
        // caller-supplied one.
        this.setLoading(true, AppConfig.token.get(context));
    }

    @Override
    public void onStart() {

    }

    /**
     * 刷新列表
     * @param showLoading 是否显示loading，初始化加载显示Loading
     * @param token 认证信息
     */
    @Override
    public void setLoading(boolean showLoading, String token) {
        // Builds the request from the api_host resource plus token headers. The showLoading
        // argument is passed through to ApiCallback, which uses it to decide whether loading is
        // shown.
        ApiClient.getInstance().getApiService().queryUsablePayType(buildUrl(context, context.getString(R.string.api_host)),
                RequestHeaders.buildWithToken(context, token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<PayTypeGroup>>(context, false, showLoading) {
                    @Override
                    public void onSuccess(List<PayTypeGroup> payTypeGroups) {
                        // A null or empty result is handled like a failure, so the view always
                        // gets a list and never null.
                        if (payTypeGroups != null && payTypeGroups.size() > 0) {
                            showChargeList(payTypeGroups);
                        } else {
                            // Tells the user no pay type is available, then sends an empty list so
                            // any channels shown earlier are replaced.
                            ToastUtils.showResource(R.string.Text504, context);
                            showEmptyChargeList();
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering here lets onDestroy cancel a request that is still in
                        // flight.
                        subscriptions.add(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFailure(String msg) {
                        // An empty message is taken as a network problem and shown as the
                        // no-network text. A non-empty message gets no toast, but the list is
                        // still emptied.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showResource(R.string.no_net, context);
                        }
                        showEmptyChargeList();
                    }
                });
    }

    @Override
    public void showCodeInfo(int payGroup, int payIds, String imgUrl) {
        // The imgUrl parameter is the value sent as the request's channel id, and it is passed
        // back unchanged to the view.
        PayVerifyRequest request = new PayVerifyRequest();
        request.setChannelId(imgUrl);
        ApiClient.getInstance().getApiService().getWalletInfo(
                buildUrl(context, context.getString(R.string.api_host)),RequestHeaders.build(context),request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<PayChannelInfo>(context, false,true) {
                    @Override
                    public void onSuccess(PayChannelInfo info) {
                        // A null body is dropped without a message, so the view is not called.
                        if (info != null) {
                            view.onChannelSelected(payGroup, payIds, info, imgUrl);
                        }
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
                        // Messages containing 实名 are shown as they are and never retried. Every
                        // other failure gets a toast and may be retried.
                        if (msg != null && msg.contains("实名")) {
                            ToastUtils.showMessage(msg, context);
                        } else {
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.showResource(R.string.no_net, context);
                            } else {
                                ToastUtils.showMessage(context.getString(R.string.text_channel_state), context);
                            }
                            // Each retry waits 1000 ms times the new count, so with maxRetries 3
                            // the waits are 1000, 2000 and 3000 ms.
                            if (retryCount < maxRetries) {
                                retryCount++;

                                // retry after a delay that grows with each attempt
                                subscriptions.add(Observable.just(1)
                                        .delay(1000L * retryCount, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.computation())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(aLong -> retry(payGroup, payIds, imgUrl, aLong)));
                            } else {
                                // Resets the counter so the next failure chain starts over with
                                // three retries; the raw server message is shown here as well.
                                retryCount = 0;
                                ToastUtils.showMessage(msg, context);
                            }
                        }
                    }
                });
    }

    /**
     * Lets the delayed timer's consumer call showCodeInfo again with the same arguments. The timer
     * value is ignored, and throws Throwable matches the RxJava 3 Consumer signature.
     */
    private void retry(int payGroup, int payIds, String imgUrl, Integer aLong) throws Throwable {
        showCodeInfo(payGroup, payIds, imgUrl);
    }

    @Override
    public void showError(String imgUrl) {
        NetworkListRequest request = new NetworkListRequest();
        // Like showCodeInfo, the imgUrl parameter is sent as the channel id.
        request.setChannelId(imgUrl);
        ApiClient.getInstance().getApiService().getNetWorkList(buildUrl(context, context.getString(R.string.api_host)),
                RequestHeaders.build( context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(context, false, true) {
                    @Override
                    public void onSuccess(BaseData networkListResult) {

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
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showResource(R.string.no_net, context);
                        } else {
                            ToastUtils.showMessage(msg, context);
                        }
                    }
                });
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
    public void hideDialog() {
        // Clearing first cancels any earlier profile request, so two overlapping refreshes cannot
        // both write AppConfig and post events.
        userInfoSubscriptions.clear();
        // A logged-out user, meaning an empty loginState, gets no request and no callbacks.
        if (TextUtils.isEmpty(AppConfig.loginState.get(context))) {
            return;
        }
        ApiClient.getInstance().getApiService().queryBalanceAndSign(buildUrl(context, context.getString(R.string.api_host)),
                RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<UserProfile>(context, false, true) {
                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        if (userProfile != null) {
                            // Each profile field is written only when it is non-empty and differs
                            // from the stored value. An empty server value never overwrites what
                            // is already saved.
                            if (!TextUtils.isEmpty(userProfile.getRealName())) {
                                if (!userProfile.getRealName().equals(AppConfig.realName.get(context))) {
                                    AppConfig.realName.set(userProfile.getRealName(), context);
                                }
                            }

                            if (!TextUtils.isEmpty(userProfile.getPhone())) {
                                if (!userProfile.getPhone().equals(AppConfig.phone.get(context))) {
                                    AppConfig.phone.set(userProfile.getPhone(), context);
                                }
                            }
                            if (!TextUtils.isEmpty(userProfile.getNickName())) {
                                if (!userProfile.getNickName().equals(AppConfig.nickName.get(context))) {
                                    // A new nickname is saved before the IM update, because
                                    // updateUserInfo reads it back from AppConfig together with
                                    // the stored user id and avatar.
                                    AppConfig.nickName.set(userProfile.getNickName(), context);

                                    ImClient.getInstance().updateUserInfo(context, AppConfig.userId.get(context),
                                            AppConfig.nickName.get(context), AppConfig.userAvatar.get(context));
                                    ImClient.getInstance().refreshUserInfo( context);
                                }
                            }

                            if (!TextUtils.isEmpty(userProfile.getUserLevelIcon())) {
                                if (!userProfile.getUserLevelIcon().equals(AppConfig.userLevelIcon.get(context))) {
                                    AppConfig.userLevelIcon.set(userProfile.getUserLevelIcon(), context);
                                }
                            }

                            if (!TextUtils.isEmpty(userProfile.getLevelId())) {
                                if (!userProfile.getLevelId().equals(AppConfig.levelId.get(context))) {
                                    AppConfig.levelId.set(userProfile.getLevelId(), context);
                                }
                            }
                            // Both flags are true only for the exact string "1"; null or any other
                            // value stores false.
                            AppConfig.yebFlag.set("1".equals(userProfile.getYebFlag()), context);
                            AppConfig.jiebeiFlag.set("1".equals(userProfile.getJiebeiFlag()), context);
                            // The balance is formatted once for storage and again for the event
                            // with the same input, so listeners get the same text that was saved.
                            AppConfig.balance.set(MoneyUtils.formatBalance(userProfile.getBalance()), context);
                            BalanceChangeEvent event = new BalanceChangeEvent();
                            event.setBalance(MoneyUtils.formatBalance(userProfile.getBalance()));
                            EventBus.getDefault().post(event);

                            // Posts the formatted unget total as the unread amount for any
                            // EventBus subscribers.
                            UnreadEvent unreadEvent = new UnreadEvent();
                            unreadEvent.setUnreadAmount(MoneyUtils.formatAmount(userProfile.getUngetTotal()));
                            EventBus.getDefault().post(unreadEvent);
                            // The view is updated last, after AppConfig and the events already
                            // hold the new values.
                            view.showUserInfo(userProfile);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Goes into the separate composite so the clear at the top of the next
                        // hideDialog call cancels this request.
                        userInfoSubscriptions.add(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showResource(R.string.no_net, context);
                        } else {
                            ToastUtils.showMessage(msg, context);
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        // clear disposes every pending request and retry timer but leaves the composites usable,
        // unlike dispose.
        this.subscriptions.clear();
        this.userInfoSubscriptions.clear();
        // Pending callbacks were cancelled just above, so none of them reaches the nulled view.
        view = null;
    }
    
    private void showChargeList(List<PayTypeGroup> payTypeGroups) {
        view.showChannels(payTypeGroups);
    }

    private void showEmptyChargeList() {
        // A fresh empty list lets the view show nothing without a null check.
        view.showChannels(new ArrayList<>());
    }
}
