/*
 * Drives a hands-free recharge screen backed by a HandsFeeRechargeView. onCreate starts three
 * independent requests, for the balance, the code-quantity status and the remaining daily
 * hands-free count; each runs on the io scheduler, reports on the main thread and registers its
 * Disposable in one shared CompositeDisposable. Their results reach the view as a balance, a
 * colored tip that is shown or hidden, and a note. submitRecharge posts the amount with the
 * encoded password, then toasts and clears the input on success. The colored messages pair string
 * segments with theme-dependent color resources and are joined through SpanBuilder.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import com.alpha.origin.entity.homepage.BalanceInfo;
import com.alpha.origin.entity.homepage.HandsfeeRecharge;
import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import app.captcha.SpanBuilder;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import app.request.WithdrawRequest;

import com.alpha.book.R;

import span.SpanItem;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.PasswordEncoder;
import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class HandsFreeChargePresenter extends BasePresenter2 implements
        HandsFeeRechargePresenter {
    /**
     * Receives the balance, tip, note and clear-input calls from the request callbacks;
     * fetchRechargeInfo checks it for null before use.
     */
    private HandsFeeRechargeView view;
    private final Context context;
    /**
     * Collects the Disposable of each request from its onSubscribe, so pending calls can be
     * cancelled together.
     */
    private final CompositeDisposable disposables;

    public HandsFreeChargePresenter(Context context,
                                    @NonNull HandsFeeRechargeView view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable(); // 初始化CompositeDisposable
    }

    /**
     * Builds the tip text for the amount still required. The shortfall is rechargeCodeQuantity -
     * playCodeQuantity: for 500 and 320 the highlighted amount is the formatted 180 with currency
     * appended. Which of the two layouts is used depends on whether the localized str_8114 value
     * contains either marker substring.
     */
    private SpannableStringBuilder buildHandsFreeSpannable(Context context, double rechargeCodeQuantity, double playCodeQuantityNew, double playCodeQuantity, String currency) {
        String language = context.getString(R.string.str_8114);
        SpannableStringBuilder builder = null;

        // The first layout is three segments, a hard-coded Chinese sentence with only the
        // shortfall highlighted; playCodeQuantityNew does not appear in it.
        if (language.contains("8321") || language.contains("8317")) {
            String[] str = {
                    "尊敬的用户，您目前尚未达成免提直充条件，不便之处敬请谅解，如有疑问请联系客服（还需投注", MoneyUtils.format(3, rechargeCodeQuantity - playCodeQuantity) + currency, "）"
            };
            int[] strColorId;

            // Dark and black themes use the theme_ palette, others the default_ palette. The color
            // array must have exactly one entry per string segment, because index i of both arrays
            // is paired in the loop below.
            if (DeviceUtils2.isDarkTheme(context) || DeviceUtils2.isBlackTheme(context)) {
                strColorId = new int[]{R.color.theme_text, R.color.theme_accent, R.color.theme_text};
            } else {
                strColorId = new int[]{R.color.default_text, R.color.default_accent, R.color.default_text};
            }

            // Each segment becomes a SpanItem holding its text and color resource id; SpanBuilder
            // joins them in array order.
            ArrayList<SpanItem> spanItems = new ArrayList<>();
            for (int i = 0; i < str.length; i++) {
                SpanItem item = new SpanItem();
                item.setStr(str[i]);
                item.setTextColorId(strColorId[i]);
                spanItems.add(item);
            }
            builder = SpanBuilder.build(spanItems, context);
        } else {
            // The other layout has five localized segments and highlights two amounts,
            // playCodeQuantityNew and the shortfall, each with the currency symbol appended.
            String[] str = {
                    context.getString(R.string.str_8085),
                    MoneyUtils.format(3, playCodeQuantityNew) + currency,
                    context.getString(R.string.str_8086),
                    MoneyUtils.format(3, rechargeCodeQuantity - playCodeQuantity) + currency,
                    context.getString(R.string.str_8087)
            };
            int[] strColorId;

            // Five colors to match the five segments, alternating plain and accent so that both
            // amounts stand out.
            if (DeviceUtils2.isDarkTheme(context) || DeviceUtils2.isBlackTheme(context)) {
                strColorId = new int[]{R.color.theme_text, R.color.theme_accent, R.color.theme_text, R.color.theme_accent, R.color.theme_text};
            } else {
                strColorId = new int[]{R.color.default_text, R.color.default_accent, R.color.default_text, R.color.default_accent, R.color.default_text};
            }

            ArrayList<SpanItem> spanItems = new ArrayList<>();
            for (int i = 0; i < str.length; i++) {
                SpanItem item = new SpanItem();
                item.setStr(str[i]);
                item.setTextColorId(strColorId[i]);
                spanItems.add(item);
            }
            builder = SpanBuilder.build(spanItems, context);
        }

        return builder;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The three requests start back to back without waiting for each other, so their results
        // can reach the view in any order.
        fetchRechargeInfo();  //最新的充值信息
        loadCodeQuantity();  //获取稽查及流水相关信息
        loadRemainingTimes(true);  //免提直充次数
    }


    /**
     * Wraps the server-supplied count, used as given, in a three-segment message; only the count,
     * e.g. "2", gets the accent color.
     */
    private SpannableStringBuilder buildRemainingSpannable(Context context, String remainingTimes) {
        String[] str = {"您当日免提直充次数还剩余", remainingTimes, "次"};
        int[] strColorId;

        if (DeviceUtils2.isDarkTheme(context) || DeviceUtils2.isBlackTheme(context)) {
            strColorId = new int[]{R.color.theme_text, R.color.theme_accent, R.color.theme_text};
        } else {
            strColorId = new int[]{R.color.default_text, R.color.default_accent, R.color.default_text};
        }

        ArrayList<SpanItem> spanItems = new ArrayList<>();
        for (int i = 0; i < str.length; i++) {
            SpanItem item = new SpanItem();
            item.setStr(str[i]);
            item.setTextColorId(strColorId[i]);
            spanItems.add(item);
        }
        return SpanBuilder.build(spanItems, context);
    }

    /**
     * Fetches the withdraw configuration and turns the remaining hands-free count into a note.
     * needProgress is passed straight into the ApiCallback constructor, after a false flag.
     */
    public void loadRemainingTimes(boolean needProgress) {
        ApiService service = ApiClient.getInstance().getService();
        service.queryLotUserBankInfo(
                        getBaseUrl(context, context.getString(R.string.str_2018)),
                        RequestHeaders.common(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<WithdrawConfig>(context, false, needProgress) {
                    @Override
                    public void onSuccess(WithdrawConfig response) {
                        // A null response or an empty count leaves the current note unchanged.
                        if (response != null) {
                            String remainingTimes = response.getRemainingHandsFreeTimes();
                            if (!TextUtils.isEmpty(remainingTimes)) {
                                view.showNote(buildRemainingSpannable(context, remainingTimes));
                            }
                        }
                    }

                    // Failures here are dropped silently: no toast and no note update.
                    @Override
                    public void onError(String errorMessage) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the subscription lets the shared composite cancel it.
                        disposables.add(disposable);
                    }
                });

    }

    /**
     * Sends the amount as given and the password only after PasswordEncoder.encode; the request
     * never carries the raw password.
     */
    @Override
    public void submitRecharge(String amount, String removePassword) {
        WithdrawRequest req = new WithdrawRequest();
        req.setPayPwd(PasswordEncoder.encode(removePassword));
        req.setTotalFee(amount);

        ApiService service = ApiClient.getInstance().getService();
        service.handsfeeRecharge(
                        getBaseUrl(context, context.getString(R.string.str_2018)),
                        RequestHeaders.common(context), req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<HandsfeeRecharge>(context) {
                    @Override
                    public void onSuccess(HandsfeeRecharge response) {
                        //充值成功后展示提示信息
                        ToastUtils.showRes(R.string.str_8106, context);
                        // Input is cleared only after a successful response, so a failed attempt
                        // keeps what the user typed.
                        view.clearInput();

                    }

                    @Override
                    public void onError(String errorMessage) {
                        // An empty server message falls back to the generic str_2233 text; the
                        // later error handlers of this class follow the same pattern.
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
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }


    /**
     * Unlike the other requests here, this one sends the stored ACCESS_TOKEN through
     * RequestHeaders.withToken, and its callback is built with two false flags.
     */
    public void fetchRechargeInfo() {
        ApiService apiService = ApiClient.getInstance().getService();
        apiService.queryBalance(getBaseUrl(context,
                        context.getString(R.string.str_2018)),
                RequestHeaders.withToken(context, AppConfig.ACCESS_TOKEN.get(context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BalanceInfo>(context, false, false) {
                    @Override
                    public void onSuccess(BalanceInfo balanceInfo) {
                        // Returns early when the view is null; a null balance is likewise ignored.
                        if (view == null) return;
                        if (balanceInfo != null) {
                            view.showBalance(balanceInfo);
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

    /**
     * Decides whether the tip is shown. It appears only when the status is "1",
     * rechargeCodeQuantity is positive and it exceeds playCodeQuantity: 500 against 320 shows a
     * tip with 180 outstanding, while 300 against 320, or status "0", hides it.
     */
    public void loadCodeQuantity() {
        ApiService service = ApiClient.getInstance().getService();
        service.queryLotUserCodeQuantity(
                        getBaseUrl(context, context.getString(R.string.str_2018)),
                        RequestHeaders.common(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<WithdrawConfig>(context) {
                    @Override
                    public void onSuccess(WithdrawConfig response) {
                        if ("1".equals(response.getCodeQuantityStatus())) {
                            // 根据不同的值构造提示信息
                            if (response.getRechargeCodeQuantity() > 0 && response.getRechargeCodeQuantity() > response.getPlayCodeQuantity()) {
                                // The currency symbol is read from AppConfig.CURRENCY_SYMBOL and
                                // appended to each amount in the tip.
                                view.showTip(true, buildHandsFreeSpannable(context, response.getRechargeCodeQuantity(), response.getPlayCodeQuantityNew(), response.getPlayCodeQuantity(), AppConfig.CURRENCY_SYMBOL.get(context)));
                            } else {
                                // showTip(false, null) is the hide signal; the view receives no
                                // text in this case.
                                view.showTip(false, null);
                            }
                        } else {
                            view.showTip(false, null);
                        }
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
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }


}
