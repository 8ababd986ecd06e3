/*
 * Drives a transfer and withdrawal screen through the TransferView callbacks. setTransferType
 * fetches the user's account configuration and uses it to fill the account list, the play-code or
 * time-window tip, the fee settings and the real-name flag. onAmountChanged reads those stored fee
 * settings on each edit of the amount to show an estimated, capped fee. submitAmount checks the
 * amount against the balance and asks the view for a password, after which submitWithPassword or
 * submitWithBankCard sends the request, and showBankList sends a prepared WithdrawRequest. Every
 * request runs on the io scheduler, delivers results on the main thread and registers its
 * Disposable in subscriptions.
 */
package app.payment;

import app.captcha.SpanBuilder;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.homepage.BankAccount;
import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import base.BaseData;
import span.SpanItem;

import app.request.WithdrawRequest;
import app.request.YebTransformRequest;

import util.DateUtils;
import util.MoneyUtils;
import util.PasswordEncoder;
import util.RequestHeaders;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/* 中转/提现 Presenter：金额校验、类型分发、手续费、提交提现。
 * 视图通过 {@link TransferView} 接口回调。*/
public class PaymentPresenter extends BasePresenter2 implements TransferPresenter {

    /**
     * Receives the Disposable of every request started here, added in each callback's onSubscribe;
     * onDestroy clears it, which disposes requests still pending.
     */
    private final CompositeDisposable subscriptions;
    private final Context context;

    // 视图接口
    private TransferView view;

    /**
     * Multiplier applied to the amount in onAmountChanged only while useRate is set; only
     * setBalance writes it, and it stays 0.0 until then, so a "03" fee estimate made before
     * setBalance comes out as 0.
     */
    private double exchangeRate;
    /**
     * Fee as a fraction of the amount, copied from the config only when poundage is enabled;
     * setTransferType multiplies it by 100 for the displayed rate, so 0.01 shows as one percent.
     */
    private double poundagePercent;
    /**
     * Upper cap applied to every fee computed in onAmountChanged.
     */
    private double poundageMax;

    /**
     * True only when the last non-null config had isPoundage "1"; when it is false,
     * onAmountChanged hides the fee tip, and the earlier poundagePercent and poundageMax are left
     * as they were.
     */
    private boolean poundageEnabled;

    /**
     * Reset on each successful config load before the type switch, so it reflects only the latest
     * requested type.
     */
    private boolean useRate = false;
    /**
     * Cached from the last non-null config response; hasRealName returns it, so it reads false
     * until setTransferType has succeeded once.
     */
    private boolean realNameVerified = false;

    /**
     * The context is used for resources, toasts, request parameters and headers; view must be
     * non-null because the callbacks call it without checks.
     */
    public PaymentPresenter(Context context, @NonNull TransferView view){
        this.context = context;
        this.view = view;
        subscriptions = new CompositeDisposable();
    }

    @Override public void onResume(){}

    @Override
    public void onDestroy(){
        // subscriptions.clear() is called before the view reference is dropped.
        subscriptions.clear();
        view = null; // 解绑视图
    }

    @Override public void onPause(){}

    @Override public void onStop() {}

    @Override
    public void onStart(){}

    /**
     * Loads the withdrawal config and routes it by type code, with "00", "01" and "02" each
     * picking one account list and "03" using the digital-currency data; any other code updates
     * only the tip, fee and real-name state. type must be non-null, as a Java switch on a null
     * String throws NullPointerException.
     */
    @Override
    public void setTransferType(String type){
        ApiClient.getInstance().getApiService()
                .queryLotUserBankInfo(buildRequestParam(context, context.getString(com.alpha.book.R.string.request_param_key)), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<WithdrawConfig>(context) {
                    @Override
                    public void onSuccess(WithdrawConfig result) {
                        // A null result shows the data-empty toast and leaves every cached fee and
                        // real-name field unchanged.
                        if (result != null) {
                            useRate = false;
                            switch (type) {
                                case "00":
                                    showRecords(result.getLotUserBankList());
                                    break;
                                case "01":
                                    showRecords(result.getLotUserWechatList());
                                    break;
                                case "02":
                                    showRecords(result.getLotUserAlipayList());
                                    break;
                                case "03":
                                    // useRate is set only for "03" and cleared for other types, so
                                    // only "03" fees are computed with exchangeRate.
                                    useRate = true;
                                    // The digital-currency view needs both the user's entries and
                                    // the currency info, so if either list is missing the screen
                                    // receives the empty list instead.
                                    if (result.getLotUserDigiccyList() != null && result.getDigiccyInfoList() != null) {
                                        view.showTransferInfo(result.getLotUserDigiccyList(), result.getDigiccyInfoList(), result.getVerifydigiccy(),result);
                                    } else {
                                        sendEmptyRecords();
                                    }
                                    break;
                            }
                            // With codeQuantityStatus "1", an outstanding recharge play-code
                            // amount takes priority. Otherwise, in either branch, the time-range
                            // tip shows only while currentTime lies strictly between a positive
                            // start time and a positive end time. Every other case hides the tip.
                            if (result.getLutfcWeb() != null) {
                                if ("1".equals(result.getLutfcWeb().getCodeQuantityStatus())) {
                                    // Example: rechargeCodeQuantity 500 and playCodeQuantity 200
                                    // pass both checks, and the tip shows 500 - 200 = 300 as its
                                    // second highlighted figure; with 200 and 500 the code falls
                                    // through to the time-window check.
                                    if (result.getRechargeCodeQuantity() > 0.00 && result.getRechargeCodeQuantity() > result.getPlayCodeQuantity()) {
                                        view.setTipVisible(true, buildRechargeCodeText(context, result.getRechargeCodeQuantity(), result.getPlayCodeQuantityNew(), result.getPlayCodeQuantity()));
                                    } else if (result.getLutfcWeb().getStartTime() > 0 && result.getLutfcWeb().getEndTime() > 0
                                            && result.getCurrentTime() > result.getLutfcWeb().getStartTime() && result.getCurrentTime() < result.getLutfcWeb().getEndTime()) {
                                        // new Date reads start and end as epoch milliseconds, and
                                        // only the HH:mm:ss part is shown, so the date itself does
                                        // not appear in the tip.
                                        view.setTipVisible(true, buildTimeRangeText(context, DateUtils.format(new Date(result.getLutfcWeb().getStartTime()), "HH:mm:ss"), DateUtils.format(new Date(result.getLutfcWeb().getEndTime()), "HH:mm:ss")));
                                    } else {
                                        view.setTipVisible(false, null);
                                    }
                                } else if (result.getLutfcWeb().getStartTime() > 0 && result.getLutfcWeb().getEndTime() > 0
                                        && result.getCurrentTime() > result.getLutfcWeb().getStartTime() && result.getCurrentTime() < result.getLutfcWeb().getEndTime()) {
                                    view.setTipVisible(true, buildTimeRangeText(context, DateUtils.format(new Date(result.getLutfcWeb().getStartTime()), "HH:mm:ss"), DateUtils.format(new Date(result.getLutfcWeb().getEndTime()), "HH:mm:ss")));
                                } else {
                                    view.setTipVisible(false, null);
                                }
                            } else {
                                view.setTipVisible(false, null);
                            }
                            // Fee settings are refreshed only when enabled; the message wraps the
                            // rate in full-width parentheses, e.g. a rate of 0.015 is formatted
                            // from 1.5 and followed by the percent sign and the fee label.
                            poundageEnabled = "1".equals(result.getIsPoundage());
                            if (poundageEnabled) {
                                poundagePercent = result.getPoundagePercent();
                                poundageMax = result.getPoundageMax();
                                String percentStr = "（" + context.getString(com.alpha.book.R.string.poundage_rate_label);
                                percentStr += MoneyUtils.format(poundagePercent * 100.0);
                                percentStr += "%" + context.getString(com.alpha.book.R.string.poundage_label);
                                percentStr += "）";
                                view.showMessage(percentStr);
                            }
                            realNameVerified = "1".equals(result.getIsRealName());
                        } else {
                            ToastUtils.showRes(com.alpha.book.R.string.data_empty_tip, context);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String msg) {
                        // An empty server message falls back to the generic request-failed text;
                        // every callback below repeats the same fallback.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(com.alpha.book.R.string.request_failed_tip, context);
                        } else {
                            ToastUtils.show(msg, context);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        subscriptions.add(d);
                    }
                });
    }

    /**
     * A null list is forwarded as showBankCards(null), the same signal the "03" branch sends when
     * its data is incomplete.
     */
    private void showRecords(List<BankAccount> records){
        if (records != null) {
            sendRecords(records);
        } else {
            sendEmptyRecords();
        }
    }

    private void sendRecords(List<BankAccount> records) {
        view.showBankCards(records);
    }

    private void sendEmptyRecords() {
        view.showBankCards(null);
    }

    /**
     * Sends a WithdrawRequest built by the caller to the same takeFee endpoint that
     * submitWithBankCard uses, and moves the view to the success screen on any success response.
     */
    @Override
    public void showBankList(WithdrawRequest request) {
        ApiClient.getInstance().getApiService()
                .takeFee(buildRequestParam(context, context.getString(com.alpha.book.R.string.request_param_key)), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(false, context) {
                    @Override
                    public void onSuccess(BaseData result) {
                        view.navigateToSuccess();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(com.alpha.book.R.string.request_failed_tip, context);
                        } else {
                            ToastUtils.show(msg, context);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        subscriptions.add(d);
                    }
                });
    }

    @Override
    public void submitAmount(String amountStr, double balance){
        // Double.parseDouble throws NumberFormatException for an empty or non-numeric string, and
        // nothing here catches it, so the caller must pass a valid number.
        double amount = Double.parseDouble(amountStr);
        // The comparison is strict, so an amount equal to the balance passes: 100 against a
        // balance of 100 proceeds to the password step.
        if (amount > balance) {
            ToastUtils.showRes(com.alpha.book.R.string.amount_exceeds_balance, context);
            return;
        }
        // Without a pay password the view is asked to prompt for setting one; otherwise it opens
        // password entry, and the actual submit happens later in submitWithPassword or
        // submitWithBankCard.
        if (!AppConfig.payPwdSetting.isPayPasswordSet(context)) {
            view.showPasswordHint();
        } else {
            view.showPasswordInput();
        }
    }

    /**
     * Sends a transfer of type "02" only when the view reports valid input; otherwise it returns
     * without any feedback from here.
     */
    @Override
    public void submitWithPassword(double amount, String password) {
        if(view.isInputValid()){
            YebTransformRequest request = new YebTransformRequest();
            request.setType("02");
            // The amount passes through MoneyUtils.format and back through Double.parseDouble, so
            // the money sent has the formatted precision, and the formatted string must stay
            // parseable.
            request.setMoney(Double.parseDouble(MoneyUtils.format(amount)));
            // Both submit paths encode the password with PasswordEncoder before it goes on the
            // request.
            request.setPassword(PasswordEncoder.encode(password));
            ApiClient.getInstance().getApiService()
                    .yebTransform(buildRequestParam(context, context.getString(com.alpha.book.R.string.request_param_key)), RequestHeaders.build(context), request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<BaseData>(context) {
                        @Override
                        public void onSuccess(BaseData result) {
                            view.navigateToSuccess();
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(String msg) {
                            if(TextUtils.isEmpty(msg)){
                                ToastUtils.showRes(com.alpha.book.R.string.request_failed_tip, context);
                            }else{
                                ToastUtils.show(msg, context);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            subscriptions.add(d);
                        }
                    });
        }
    }

    /**
     * Builds a withdrawal to the account cardId with type "1" and the caller's takeType; the money
     * string is sent as given, without the balance check that submitAmount performs.
     */
    @Override
    public void submitWithBankCard(String cardId, String money, String password, String transferType) {
        WithdrawRequest request = new WithdrawRequest();
        request.setUserBankId(cardId);
        request.setTotalFee(money);
        request.setPayPwd(PasswordEncoder.encode(password));
        request.setType("1");
        request.setTakeType(transferType);
        ApiClient.getInstance().getApiService()
                .takeFee(buildRequestParam(context, context.getString(com.alpha.book.R.string.request_param_key)), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(false, context) {
                    @Override
                    public void onSuccess(BaseData result) {
                        view.navigateToSuccess();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String msg) {
                        if(TextUtils.isEmpty(msg)){
                            ToastUtils.showRes(com.alpha.book.R.string.request_failed_tip, context);
                        }else{
                            ToastUtils.show(msg, context);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        subscriptions.add(d);
                    }
                });
    }

    /**
     * Recomputes the fee hint on every edit; the tip is cleared when fees are disabled, the field
     * is empty or the text is not a number.
     */
    @Override
    public void onAmountChanged(Editable editable) {
        if (poundageEnabled) {
            if (!TextUtils.isEmpty(editable)) {
                try {
                    final double amount = Double.parseDouble(editable.toString());
                    double poundage;
                    // Example: an amount of 1000 at a rate of 0.01 gives 10; with useRate and an
                    // exchangeRate of 7, an amount of 100 gives 100 × 7 × 0.01 = 7.
                    if (useRate) {
                        poundage = amount * exchangeRate * poundagePercent;
                    } else {
                        poundage = amount * poundagePercent;
                    }
                    // With a poundageMax of 5, both the 10 and the 7 above become 5, while a fee
                    // of 3 is shown unchanged.
                    poundage = poundage > poundageMax ? poundageMax : poundage;
                    SpannableStringBuilder ssb = buildFeeText(context, poundage);
                    view.showTips(ssb);
                } catch (Exception e) {
                    view.showTips(null);
                }
            } else {
                view.showTips(null);
            }
        } else {
            view.showTips(null);
        }
    }

    /**
     * The value given here is stored as exchangeRate, the multiplier for fee estimates while
     * useRate is set; nothing in this class reads it as a balance.
     */
    @Override
    public void setBalance(double balance) {
        exchangeRate = balance;
    }

    /**
     * Reflects only the last successful config load.
     */
    @Override
    public boolean hasRealName() {
        return realNameVerified;
    }

    /**
     * 充值打码量提示文本
     *
     * @param context           上下文
     * @param rechargeCode      充值打码量
     * @param halfofPlayCodeNew 新有效打码量
     * @param playCodeNew       有效打码量
     */
    private SpannableStringBuilder buildRechargeCodeText(Context context, double rechargeCode, double halfofPlayCodeNew, double playCodeNew) {
        String currencySymbol = AppConfig.currencyFormatter.getSymbol(context);

        // Segment two is the value passed as halfofPlayCodeNew and segment four is rechargeCode -
        // playCodeNew, each followed by the currency symbol.
        String[] strings = {context.getString(com.alpha.book.R.string.recharge_code_tip_start), MoneyUtils.format(halfofPlayCodeNew) + currencySymbol, context.getString(com.alpha.book.R.string.recharge_code_tip_middle), MoneyUtils.format(rechargeCode - playCodeNew) + currencySymbol, context.getString(com.alpha.book.R.string.recharge_code_tip_end)};
        // The colors array is parallel to strings by index; both must keep the same length, or the
        // loop below reads past the end of colors.
        int[] colors = {com.alpha.book.R.color.text_normal, com.alpha.book.R.color.text_highlight, com.alpha.book.R.color.text_normal, com.alpha.book.R.color.text_highlight, com.alpha.book.R.color.text_normal};

        ArrayList<SpanItem> spanItems = new ArrayList<>();
        int i = 0;
        // Each segment becomes one SpanItem with its color resource, and SpanBuilder joins them in
        // array order.
        while (i < strings.length){
            SpanItem spanItem = new SpanItem();
            spanItem.setStr(strings[i]);
            spanItem.setTextColorId(colors[i]);
            spanItems.add(spanItem);
            i++;
        }
        return SpanBuilder.build(spanItems, context);
    }

    /**
     * 时间段文本
     *
     * @param context   上下文
     * @param startTime 开始时间
     * @param endTimr   结束时间
     */
    private SpannableStringBuilder buildTimeRangeText(Context context, String startTime, String endTimr) {
        // Uses the same five-part layout as the recharge tip, with the two formatted times as the
        // highlighted segments.
        String[] strings = {context.getString(com.alpha.book.R.string.time_range_tip_start), startTime, context.getString(com.alpha.book.R.string.time_range_tip_middle), endTimr, context.getString(com.alpha.book.R.string.time_range_tip_end)};
        int[] colors = {com.alpha.book.R.color.text_normal, com.alpha.book.R.color.text_highlight, com.alpha.book.R.color.text_normal, com.alpha.book.R.color.text_highlight, com.alpha.book.R.color.text_normal};

        ArrayList<SpanItem> spanItems = new ArrayList<>();
        int i = 0;
        while (i < strings.length){
            SpanItem spanItem = new SpanItem();
            spanItem.setStr(strings[i]);
            spanItem.setTextColorId(colors[i]);
            spanItems.add(spanItem);
            i++;
        }
        return SpanBuilder.build(spanItems, context);
    }

    /**
     * 手续费文本
     *
     * @param context 上下文
     * @param poundage   预计手续费
     */
    private SpannableStringBuilder buildFeeText(Context context, double poundage) {
        // Three segments in order: the fee label, the formatted fee in the highlight color, then
        // the currency symbol.
        String[] strings = {context.getString(com.alpha.book.R.string.poundage_label), MoneyUtils.format(poundage), AppConfig.currencyFormatter.getSymbol(context)};
        int[] colors = {com.alpha.book.R.color.text_poundage, com.alpha.book.R.color.text_highlight, com.alpha.book.R.color.text_poundage};

        ArrayList<SpanItem> spanItems = new ArrayList<>();
        int i = 0;
        while (i < strings.length){
            SpanItem spanItem = new SpanItem();
            spanItem.setStr(strings[i]);
            spanItem.setTextColorId(colors[i]);
            spanItems.add(spanItem);
            i++;
        }
        return SpanBuilder.build(spanItems, context);
    }
}
