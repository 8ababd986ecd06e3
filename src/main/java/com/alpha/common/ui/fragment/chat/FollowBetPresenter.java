/*
 * Submits a follow bet in two requests: the followBetting call turns a chosen BetOrder into a
 * server-side order, and the betting call places it with the amount and multiple the user picked.
 * showPacket stores the chosen order and loads its amount limits. showPacketDetail waits 200 ms
 * and then calls placeFollowBet, whose response is kept in bettingInfo. setAmount builds the final
 * request from bettingInfo plus the stored multiple, room ids and banker state, which the
 * RedPacketInputView setters only record. Every subscription goes into one CompositeDisposable,
 * which onDestroy clears.
 */
package com.alpha.common.ui.fragment.chat;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.request.BettingInfoItem;
import app.request.BettingRecordItem;
import app.request.BettingRequest;
import app.request.BettingRequest;

import com.alpha.book.R;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import com.alpha.common.ui.activity.banker.GrabBankerRoomActivity;
import com.alpha.origin.entity.betting.BettingLimits;
import com.alpha.origin.entity.chat.BetOrder;
import com.alpha.origin.entity.chat.BetOrderResponse;
import com.alpha.origin.network.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import util.AppLogger;
import utils.CurrencyUtils;
import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class FollowBetPresenter extends BasePresenter2 implements RedPacketInputView {

    /**
     * Upper bound on network retries; see onRetryError.
     */
    private final int maxRetryCount = 10;
    private final Context context;
    private ChatCallback view;
    /**
     * Last followBetting response. setAmount needs it and requests it first while it is still
     * null, and its item and record lists are edited in place before submission.
     */
    private BetOrderResponse bettingInfo;
    private final CompositeDisposable disposables;
    private String chatRoomId; //当前聊天室id
    /**
     * Stored by showHint and added to the betting request only when non-empty.
     */
    private String ryRoomId;
    private BetOrder selectedBet;
    /**
     * Stored by showCount; it multiplies the preview total, sets each record's num and scales
     * totalMoney.
     */
    private int multiple;
    /**
     * Filled by loadLimits from the saved limits table. Both start at 0 and keep their previous
     * values when the table has no entry for the currency.
     */
    private double minAmount = 0;
    private double maxAmount = 0;
    private int retryCount = 0; // 重试次数
    private int retryDelay = 0; // 重试延时
    /**
     * Set by setSendEnabled; when true, the bet goes to the grabbed banker's room and extra checks
     * run first.
     */
    private boolean bankerMode;

    /**
     * Target for retryWhen: each upstream error is mapped by onRetryError, whose emitted value
     * resubscribes to the request and whose error ends the chain.
     */
    private ObservableSource<?> applyRetryPolicy(Observable<Throwable> errors) throws Throwable {
        return errors.flatMap(this::onRetryError);
    }

    /**
     * Matches the consumer signature that the timer in showPacketDetail needs and forwards the
     * call to placeFollowBet.
     */
    private void placeBetAfterDelay(BetOrder order, boolean showLoading, Integer tick) throws Throwable {
        placeFollowBet(order, showLoading);
    }

    public FollowBetPresenter(Context context, ChatCallback view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
    }

    private void loadLimits(BetOrder order) {
        // The limits JSON is read from preferences; when it is empty, the current limits stay as
        // they are.
        String json = AppConfig.limitsPref.read(context);
        if (!TextUtils.isEmpty(json)) {
            String currency = CurrencyUtils.getCurrencyCode(AppConfig.currencyPref.read(context));
            // When the currency code equals the currency_cny resource string, the lookup key is
            // replaced by the literal CNY2.
            if (currency.equals(context.getString(R.string.currency_cny))) {
                currency = "CNY2";
            }

            Gson gson = new Gson();
            Type type = new TypeToken<BettingLimits>() {
            }.getType();
            BettingLimits limits = gson.fromJson(json, type);
            if (limits != null) {
                // selfFlag "0" selects the selfFlag table, and any other value, null included,
                // selects the customAmount table; the entry is then looked up by the currency key.
                if ("0".equals(order.getSelfFlag())) {
                    if (limits.getSelfFlag() != null && limits.getSelfFlag().get(currency) != null) {
                        minAmount = Objects.requireNonNull(limits.getSelfFlag().get(currency)).getMin();
                        maxAmount = Objects.requireNonNull(limits.getSelfFlag().get(currency)).getMax();
                    }
                } else {
                    if (limits.getCustomAmount() != null && limits.getCustomAmount().get(currency) != null) {
                        minAmount = Objects.requireNonNull(limits.getCustomAmount().get(currency)).getMin();
                        maxAmount = Objects.requireNonNull(limits.getCustomAmount().get(currency)).getMax();
                    }
                }
            }
        }
    }

    // 网络异常时按递增延时重试，最多 maxRetryCount 次
    private ObservableSource<?> onRetryError(Throwable error) throws Throwable {
        AppLogger.log(error.toString());
        // Only IOException is retried; other errors and the eleventh IOException pass through. The
        // delay grows by one second per attempt, so the first retry waits 2000 ms and the tenth
        // waits 11000 ms. retryCount is reset only by a successful response, so failures across
        // separate calls share the budget.
        if (error instanceof IOException) {
            if (retryCount < maxRetryCount) {
                retryCount++;
                retryDelay = 1000 + retryCount * 1000;
                return Observable.just(1).delay(retryDelay, TimeUnit.MILLISECONDS);
            }
        }
        return Observable.error(error);
    }

    @Override
    public void showHint(String ryRoomId) {
        this.ryRoomId = ryRoomId;
    }

    /**
     * 跟打方法
     */
    public void placeFollowBet(BetOrder order, boolean showLoading) {
        // The request copies the chosen order's fields, and MoneyUtils formats the betting money
        // before it is sent.
        BettingRequest request = new BettingRequest();
        request.setLotteryId(order.getLotteryId());
        request.setLotteryPlayId(order.getLotteryPlayId());
        request.setLotteryNumber(order.getLotteryNumber());
        request.setBettingMoney(MoneyUtils.formatAmount(order.getBettingMoney()));
        request.setBettingUserId(order.getUserId());
        request.setBonusGroupId(order.getBonusGroupId());
        request.setOdds(order.getOdds());
        request.setRebate(order.getRebate());
        request.setBettingNum(order.getBettingNum());

        ApiClient
                .getInstance()
                .getApiService()
                .followBetting(buildRequestKey(context, context.getString(R.string.request_key)), RequestHeaders.build(context), request)
                .retryWhen(this::applyRetryPolicy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BetOrderResponse>(context, false, showLoading) {

                    @Override
                    public void onSuccess(BetOrderResponse data) {
                        // Any successful response resets the retry budget.
                        retryCount = 0;
                        if (data != null) {
                            bettingInfo = data;
                            // When the reported close time is not after the server's system time,
                            // the same order is requested again at once, and this repeats until a
                            // response reports an open period.
                            if (data.getCloseTime() <= data.getSysTime()) {
                                placeFollowBet(order, showLoading);
                            } else {
                                // When the first record belongs to the order's period, the view
                                // gets that period and the remaining time; for example, a close
                                // time of 1000 and a system time of 700 pass 300. Otherwise,
                                // including when the record list is empty, onRequestStart is
                                // called.
                                if (data.getBettingRecordList() != null && !data.getBettingRecordList().isEmpty() && order.getPeriodNo().equals(data.getBettingRecordList().get(0).getPeriodNo())) {
                                    if (view != null && data.getBettingRecordList() != null && !data.getBettingRecordList().isEmpty()) {
                                        view.onRedPacketSent(data.getBettingRecordList().get(0).getPeriodNo(), data.getCloseTime() - data.getSysTime(), false);
                                    }
                                } else {
                                    view.onRequestStart();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(String message) {
                        // Errors that outlast the retry policy only show a toast, and bettingInfo
                        // keeps its previous value.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(R.string.request_failed, context);
                        } else {
                            ToastUtils.showToast(message, context);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        this.bankerMode = enabled;
    }

    @Override
    public void showCount(int redPacketCount) {
        this.multiple = redPacketCount;
    }

    @Override
    public void setAmountText(String amountText) {
        // The text passed here is kept as the chat room id that setAmount sends.
        this.chatRoomId = amountText;
    }

    @Override
    public double getAmount() {
        // Returns the maximum bet limit from loadLimits, which is 0 until a limit has been loaded.
        return maxAmount;
    }

    @Override
    public void showPacket(BetOrder order) {
        this.selectedBet = order;
        // Limits depend on the order's selfFlag, so they are reloaded for every order shown.
        loadLimits(order);
    }

    @Override
    public void onAmountChanged(Editable amount) {
        // The computed total is passed to the view's onRequestFailed, and empty input reports "0".
        if (TextUtils.isEmpty(amount)) {
            view.onRequestFailed("0");
        } else {
            try {
                if (selectedBet != null) {
                    BigDecimal bd = new BigDecimal(amount.toString());
                    NumberFormat numberFormat = MoneyUtils.createNumberFormat();
                    numberFormat.setMaximumFractionDigits(2);
                    numberFormat.setGroupingUsed(false);
                    // Total = entered amount × the order's bettingNum × multiple, with at most two
                    // decimals and no grouping; for example, "2.5" with bettingNum 3 and multiple
                    // 2 shows 15. Input that is not a number is caught and only printed, so the
                    // view is not updated, and nothing happens while no order is selected.
                    view.onRequestFailed(numberFormat.format(bd.doubleValue() * selectedBet.getBettingNum() * multiple));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跟打确认方法
     */
    @Override
    public void setAmount(double amount) {
        // Without a follow response, the follow request is made first with loading shown and this
        // call returns; the bet is placed on a later call, once bettingInfo is set.
        if (bettingInfo == null) {
            if (selectedBet != null) {
                placeFollowBet(selectedBet, true);
            }
            return;
        }
        if (bettingInfo.getBettingInfoList() != null) {
            for (BettingInfoItem item : bettingInfo.getBettingInfoList()) {
                // An item whose number equals either fixed literal aborts the whole bet with
                // invalid_bet_number before anything is sent.
                if ("||||".equals(item.getLotteryNumber()) ||
                        "|||||||||".equals(item.getLotteryNumber())) {
                    ToastUtils.showToast(R.string.invalid_bet_number, context);
                    return;
                }
                if (amount > 0) {
                    // With a positive amount, each item gets an equal share of bettingNum ×
                    // amount: amount 10, bettingNum 4 and 2 items give 20 per item. Items are
                    // changed in place, so they keep these values into later calls.
                    item.setBettingMoney(MoneyUtils.normalizeAmount(Double.toString((selectedBet.getBettingNum() * amount) / bettingInfo.getBettingInfoList().size())));
                }
                if (bankerMode) {
                    item.setOrderFollow(4);
                }
            }
        }
        if (bankerMode) {
            // In banker mode the bet needs a current banker id that differs from the signed-in
            // user's id; these checks run after the items above were already edited.
            if (TextUtils.isEmpty(GrabBankerRoomActivity.currentChatRoomId)) {
                ToastUtils.showToast(R.string.no_banker, context);
                return;
            }

            if (AppConfig.userIdPref.read(context).equals(GrabBankerRoomActivity.currentChatRoomId)) {
                ToastUtils.showToast(R.string.cannot_bet_own_banker, context);
                return;
            }
        }

        if (bettingInfo.getBettingRecordList() != null) {
            for (BettingRecordItem item : bettingInfo.getBettingRecordList()) {
                item.setNum(multiple);
            }
        }

        BettingRequest request = new BettingRequest();
        request.setBettingInfoList(bettingInfo.getBettingInfoList());
        request.setBettingRecordList(bettingInfo.getBettingRecordList());
        if (amount > 0 && selectedBet != null) {
            // The total is amount × bettingNum × multiple, for example 10 × 4 × 3 = 120; without a
            // positive amount or a chosen order, the server's totalMoney is reused.
            request.setTotalMoney(MoneyUtils.normalizeAmount(Double.toString(amount * selectedBet.getBettingNum() * multiple)));
        } else {
            request.setTotalMoney(MoneyUtils.normalizeAmount(Double.toString(bettingInfo.getTotalMoney())));
        }
        // In banker mode the stored room id goes to lotteryRoomId together with the banker id;
        // otherwise it goes to chatRoomId.
        if (bankerMode) {
            request.setLotteryRoomId(chatRoomId);
            request.setBankerId(GrabBankerRoomActivity.currentChatRoomId);
        } else {
            request.setChatRoomId(chatRoomId);
        }

        if (!TextUtils.isEmpty(ryRoomId)) {
            request.setRyRoomId(ryRoomId);
        }

        ApiClient
                .getInstance()
                .getApiService()
                .betting(buildRequestKey(context, context.getString(R.string.request_key)), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Double>(context) {

                    @Override
                    public void onSuccess(Double data) {
                        // The response value is stored as the new balance before the view is told
                        // that the bet finished.
                        AppConfig.balancePref.write(MoneyUtils.formatAmount(data), context);
                        view.onRequestFinished();
                        ToastUtils.showToast(R.string.bet_success, context);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(R.string.bet_failed, context);
                        } else {
                            ToastUtils.showToast(message, context);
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
        // Disposes the tracked requests and any pending 200 ms timer before dropping the view.
        disposables.clear();
        view = null;
    }

    @Override
    public void showPacketDetail(BetOrder order, boolean showLoading) {
        // Waits 200 ms on a new thread, then places the follow request from the main thread; the
        // timer is tracked so onDestroy can cancel it.
        disposables.add(Observable
                .just(1)
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> placeBetAfterDelay(order, showLoading, tick)));
    }
}
