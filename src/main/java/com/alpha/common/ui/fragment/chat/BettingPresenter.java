/*
 * Drives a bet confirmation flow from two lists: the selected bet entries set with setRecords and
 * the per-period Bet rows passed in by the view. applyMultiple and updateRecordMultiple put a
 * multiple on the period rows, locally or on rows fetched from the server, and report to the view.
 * calculateTotal sums each row's slip amount times its multiple into totalSum and shows a colored
 * summary. showBetDetailDialog lists every entry against every period; its confirm button runs
 * confirmBet and then submitBetOrder, which builds a BettingRequest from both lists and broadcasts
 * the returned balance. onDestroy cancels requests and drops the view.
 */
package com.alpha.common.ui.fragment.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BettingRecordAdapter;
import app.captcha.SpanBuilder;

import com.alpha.book.R;

import com.alpha.origin.entity.betting.Bet;
import com.alpha.origin.entity.betting.BetEntity;
import com.alpha.origin.entity.betting.BetOdds;
import com.alpha.origin.entity.betting.BetRecordResult;
import com.alpha.origin.entity.betting.BetSummaryItem;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;
import common.BaseListAdapter;
import core.BasePresenter2;

import response.ApiResponse;
import span.SpanItem;

import event.BalanceChangeEvent;

import dialog.ActionDialog;

import requests.BettingInfo;
import requests.BettingRecord;
import app.request.BettingRequest;
import app.request.LotteryNumRequest;

import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class BettingPresenter extends BasePresenter2 implements BettingContract {

    private final Context context;
    /**
     * Cleared by onDestroy; applyMultiple and calculateTotal check it for null before calling it.
     */
    private BettingView view;
    /**
     * Selected bet entries. Each one is paired with every period row in the dialog and becomes one
     * or more BettingInfo items in the request.
     */
    private ArrayList<BetEntity> records;
    private final CompositeDisposable disposables;
    /**
     * Copied into every fetched Bet row as its slips amount by applyMultipleToRecords, so it must
     * be set before updateRecordMultiple's response arrives.
     */
    private double unitAmount;
    /**
     * Bet count per period in both summaries: shown count = period rows × multiple.
     */
    private int multiple;
    /**
     * Running total built on the main thread by calculateTotal's onNext and reset to 0 when each
     * calculation starts. Both the dialog and confirmBet read whatever the last calculation left.
     */
    private double totalSum;
    /**
     * BigDecimal copy of totalSum, rounded HALF_UP to two places when it is shown or sent.
     */
    private BigDecimal totalMoney;
    private String chatRoomId, ryRoomId;
    /**
     * Time of the last accepted confirm tap; 0 means no tap has been accepted yet.
     */
    private long lastClickTime = 0;

    public BettingPresenter(Context context, BettingView view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void setUnitAmount(double amount) {
        this.unitAmount = amount;
    }

    @Override
    public void applyMultiple(int multiple, List<Bet> lotteryRecordList) {
        // setMultipleForList changes the caller's list in place on a computation thread and only
        // signals completion. onNext and onError do nothing, so the completion path is the only
        // one that reaches the view.
        Observable.<Bet>create(emitter -> setMultipleForList(lotteryRecordList, multiple, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bet>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bet lotteryRecord) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.onMultipleApplied();
                            // The total is recalculated from the same list after the view is told,
                            // so it uses the multiples just set.
                            calculateTotal(lotteryRecordList);
                        }
                    }
                });
    }

    @Override
    public void showBetDetailDialog(int id, int i, boolean stopWhenWin, List<Bet> lotteryRecordList) {
        // Both the entries and the period rows must be non-empty. Otherwise a toast is shown and
        // no dialog opens.
        if (null == records || records.size() <= 0 || null == lotteryRecordList || lotteryRecordList.size() <= 0) {
            ToastUtils.showToast(R.string.no_bets_selected, context);
            return;
        }
        // Builds the cross product of entries and periods. For example, 2 entries × 3 periods give
        // 6 rows, each with the entry's number, play, count, cost and multi plus the period's
        // multiple and number.
        List<BetSummaryItem> betRecords = new ArrayList<>();
        for (BetEntity bettingRecord : records) {
            for (Bet lotteryRecord : lotteryRecordList) {
                BetSummaryItem betRecord = new BetSummaryItem();
                betRecord.setLotteryNumber(bettingRecord.getLotteryNumber());
                betRecord.setPlayChildName(bettingRecord.getPlayChildName());
                betRecord.setBetCount(bettingRecord.getBetCount());
                betRecord.setCostAmount(bettingRecord.getCostAmount());
                betRecord.setMulti(bettingRecord.getMulti());
                betRecord.setTrackMulti(lotteryRecord.getMultiple());
                betRecord.setPeriodNo(lotteryRecord.getPeriodNo());
                betRecords.add(betRecord);
            }
        }
        ActionDialog actionDialog = new ActionDialog(context);
        View bettingView = View.inflate(context, R.layout.dialog_confirm_betting, null);
        actionDialog.setCancelable(true);
        actionDialog.setContentView(bettingView);
        actionDialog.show();
        bettingView.findViewById(R.id.dialog_close).setOnClickListener(v -> closeBetDialog(actionDialog, v));
        RecyclerView recyclerView = bettingView.findViewById(R.id.list);
        TextView totalText = bettingView.findViewById(R.id.betting_total);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseListAdapter adapter = new BettingRecordAdapter();
        adapter.setData(betRecords);
        recyclerView.setAdapter(adapter);
        bettingView.findViewById(R.id.cancle_btn).setOnClickListener(v -> closeSummaryDialog(actionDialog, v));
        // Confirm reuses the same period list and stop-on-win flag that opened the dialog.
        bettingView.findViewById(R.id.sure_btn).setOnClickListener(v -> confirmBet(lotteryRecordList, stopWhenWin, actionDialog, v));
        // Count is multiple × periods (multiple 2 over 5 periods shows 10). The amount comes from
        // totalSum, so calculateTotal should have finished before the dialog opens.
        totalText.setText(buildBetSummary(multiple * lotteryRecordList.size(), MoneyUtils.formatMoney(totalSum), lotteryRecordList.size()));
    }

    @Override
    public void updateRecordMultiple(int position, String lotteryId, int multiple) {
        LotteryNumRequest numRequest = new LotteryNumRequest();
        numRequest.setLotteryId(lotteryId);
        numRequest.setNum(multiple);
        // Asks the server for period rows for the lottery. applyMultipleToRecords prepares them on
        // the io thread before they are switched to the main thread and handed to the view.
        ApiClient.getInstance().getService().queryLotteryRecordBets(buildKey(context, context.getString(R.string.request_key)),
                        RequestHeaders.getRecordHeaders(context), numRequest).subscribeOn(Schedulers.io())
                .doOnNext(lotteryRecordApiResponse -> applyMultipleToRecords(position, lotteryRecordApiResponse))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BetRecordResult>(context) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onDestroy can cancel the request.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BetRecordResult lotteryRecordResult) {
                        // A missing result or a missing row list clears the view's list instead of
                        // showing rows.
                        if (null != lotteryRecordResult && null != lotteryRecordResult.getRecordList()) {
                            showBettingList(lotteryRecordResult.getRecordList());
                        } else {
                            clearBettingList();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Shows the server's message when there is one, otherwise a generic
                        // failure text. In both cases the list is cleared.
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showToast(R.string.request_failed, context);
                        } else {
                            ToastUtils.showToast(errorMsg, context);
                        }
                        clearBettingList();
                    }
                });
    }

    @Override
    public void setRoomIds(String chatId, String ryId) {
        this.chatRoomId = chatId;
        this.ryRoomId = ryId;
    }

    @Override
    public void calculateTotal(List<Bet> lotteryRecordList) {
        // The total is zeroed before subscribing because onNext adds each row's amount to the
        // field itself.
        totalSum = 0;
        Observable.<Double>create(emitter -> emitTotalAmounts(lotteryRecordList, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Double>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Double aDouble) {
                        // Runs on the main thread. Example: rows of 2×3 and 0.3×3 emit 6.00 and
                        // 0.90, giving totalSum 6.9.
                        totalSum += aDouble;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // new BigDecimal(double) keeps the double's full binary value; the
                        // setScale(2, HALF_UP) below makes the shown amount two places.
                        totalMoney = new BigDecimal(totalSum);
                        if (null != view) {
                            // Count shown is rows × multiple, for example 4 rows with multiple 5
                            // show 20.
                            view.setSummaryText(buildSlipSummary((null == lotteryRecordList ? 0 :
                                    lotteryRecordList.size()) * multiple, totalMoney.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear() disposes the in-flight requests while the set stays usable. The view is then
        // nulled, so callbacks that check it skip updates.
        disposables.clear();
        view = null;
    }

    @Override
    public void setRecords(ArrayList<BetEntity> records) {
        this.records = records;
    }

    @Override
    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    /**
     * Returns without change when the response or its data is null. Otherwise every row gets the
     * given multiple, the callback flag set to false and the current unitAmount as its slips
     * amount.
     */
    private void applyMultipleToRecords(int multiple, ApiResponse<BetRecordResult> lotteryRecordApiResponse) throws Throwable {
        if (null == lotteryRecordApiResponse || null == lotteryRecordApiResponse.getData()) {
            return;
        }
        for (Bet lotteryRecord : lotteryRecordApiResponse.getData().getRecordList()) {
            lotteryRecord.setMultiple(multiple);
            lotteryRecord.setCanCallBack(false);
            lotteryRecord.setSlipsAmount(unitAmount);
        }
    }

    private void clearBettingList() {
        view.setBettingList(null);
    }

    private void showBettingList(List<Bet> result) {
        view.setBettingList(result);
    }

    /**
     * Builds a four-part summary: count, count unit, formatted total and currency symbol.
     */
    private SpannableStringBuilder buildSlipSummary(int count, double total) {
        String[] encodingQueueModules = {String.valueOf(count), context.getString(R.string.bet_count_unit), MoneyUtils.formatMoney(total),
                AppConfig.Currency.getSymbol(context)};
        // Colors line up with the strings by index, so both arrays must keep the same length.
        int[] encodingQueueSizes = new int[]{R.color.summary_value, R.color.summary_label, R.color.summary_value,
                R.color.summary_label};
        ArrayList<SpanItem> encodingQueues = new ArrayList<>();
        for (int i = 0; i < encodingQueueModules.length; i++) {
            SpanItem encodingQueue = new SpanItem();
            encodingQueue.setStr(encodingQueueModules[i]);
            encodingQueue.setTextColorId(encodingQueueSizes[i]);
            encodingQueues.add(encodingQueue);
        }
        return SpanBuilder.build(encodingQueues, context);
    }

    private SpannableStringBuilder buildBetSummary(int count, String total, int items) {
        // Ten segments: a total label, count and unit, spacer, amount and currency symbol, spacer,
        // then period label, period count and unit. The three-space strings only add gaps.
        String[] encodingQueueModules = {context.getString(R.string.total_bets_label), String.valueOf(count),
                context.getString(R.string.bet_count_unit), "   ", total, AppConfig.Currency.getSymbol(context), "   ",
                context.getString(R.string.period_count_label), String.valueOf(items), context.getString(R.string.period_count_unit)};
        // One color per segment by index; the spacers use their own color id.
        int[] encodingQueueSizes = new int[]{R.color.dialog_label, R.color.dialog_value, R.color.dialog_label,
                R.color.dialog_spacer, R.color.dialog_value, R.color.dialog_label, R.color.dialog_spacer,
                R.color.dialog_label, R.color.dialog_value, R.color.dialog_label};
        ArrayList<SpanItem> encodingQueues = new ArrayList<>();
        for (int i = 0; i < encodingQueueModules.length; i++) {
            SpanItem encodingQueue = new SpanItem();
            encodingQueue.setStr(encodingQueueModules[i]);
            encodingQueue.setTextColorId(encodingQueueSizes[i]);
            encodingQueues.add(encodingQueue);
        }
        return SpanBuilder.build(encodingQueues, context);
    }

    /**
     * Emits slipsAmount×multiple rounded HALF_UP to 2 places for each record, e.g. 0.3×3 =
     * 0.8999999999999999 becomes 0.90.
     */
    private void emitTotalAmounts(List<Bet> lotteryRecordList, ObservableEmitter<Double> e) throws Throwable {
        for (Bet d : lotteryRecordList) {
            BigDecimal amount = BigDecimal.valueOf(d.getSlipsAmount() * d.getMultiple());
            e.onNext(amount.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
        // Completion is what lets calculateTotal's onComplete build the summary from the summed
        // values.
        e.onComplete();
    }

    /**
     * Static and side-effecting: every row of the caller's list gets the multiple and has its
     * callback flag cleared before completion is emitted.
     */
    private static void setMultipleForList(List<Bet> lotteryRecordList, int multiple, ObservableEmitter<Bet> emitter) throws Throwable {
        for (Bet lotteryRecord : lotteryRecordList) {
            lotteryRecord.setCanCallBack(false);
            lotteryRecord.setMultiple(multiple);
        }
        emitter.onComplete();
    }

    /**
     * The request total is v. Entries with more than one odds item produce one BettingInfo per
     * item; entries with exactly one produce a single BettingInfo; entries with null or empty odds
     * add nothing. Period rows then become BettingRecord items.
     */
    private void submitBetOrder(int s, double v, List<Bet> lotteryRecordList, boolean stopBet) {
        BettingRequest bettingRequest = new BettingRequest();
        List<BettingInfo> bettingList = new ArrayList<>();
        List<BettingRecord> bettingRecordList = new ArrayList<>();
        NumberFormat nf = MoneyUtils.createFormat();
        // Odds are written with at most three fraction digits and no grouping separators.
        nf.setMaximumFractionDigits(3);
        nf.setGroupingUsed(false);
        for (BetEntity bettingRecord : records) {
            if (null != bettingRecord.getOddsList() && bettingRecord.getOddsList().size() > 1) {
                // one betting entry per odds item, each taking the matching comma-separated number
                String[] lotteryNumbers = bettingRecord.getLotteryNumber().split(",");
                int num = 0;
                for (BetOdds betOdd : bettingRecord.getOddsList()) {
                    BettingInfo bettingInfo = new BettingInfo();
                    bettingInfo.setLotteryId(bettingRecord.getLotteryId());
                    bettingInfo.setLotteryPlayId(bettingRecord.getLotteryPlayId());
                    bettingInfo.setLotteryBettingId(bettingRecord.getLotteryBettingId());
                    // odds scale from max down towards min according to progress over the rebate range
                    double offsetValue = (betOdd.getMaxOdds() - betOdd.getMinOdds());
                    // The rebate is scaled by 1000 and truncated to int. For example, 0.05 becomes
                    // 50, while anything under 0.001 becomes 0.
                    int rebate = (int) (betOdd.getRebate() * 1000);
                    // A zero scaled rebate uses the max odds directly, which also avoids dividing
                    // by zero below.
                    if (rebate == 0) {
                        bettingInfo.setOdds(nf.format(betOdd.getMaxOdds()));
                    } else {
                        // Example: max 2.0, min 1.9, rebate 50, progress 25 give an offset of 0.1
                        // × 0.5 = 0.05, so the odds are 1.95.
                        double offset = offsetValue * (betOdd.getProgress() / (double) rebate);
                        String odd = Double.toString((betOdd.getMaxOdds() - offset));
                        bettingInfo.setOdds(nf.format(MoneyUtils.toDecimal(odd)));
                    }
                    // When there are more odds items than comma-separated numbers, the extra items
                    // keep no lottery number.
                    if (num < lotteryNumbers.length) {
                        bettingInfo.setLotteryNumber(lotteryNumbers[num]);
                    }
                    // A number made only of separators, four or nine pipes, shows a toast and
                    // leaves the whole method. Nothing is sent, not even the items already built.
                    if ("||||".equals(bettingInfo.getLotteryNumber()) || "|||||||||".equals(bettingInfo.getLotteryNumber())) {
                        ToastUtils.showToast(R.string.invalid_lottery_number, context);
                        return;
                    }
                    bettingInfo.setRebate(bettingRecord.getRebate());
                    bettingInfo.setAutoStop(stopBet ? "1" : "0");
                    // Each odds item counts as one bet costing multi × cost amount.
                    bettingInfo.setBettingMoney(bettingRecord.getMulti() * bettingRecord.getCostAmount());
                    bettingInfo.setBettingNum(1);
                    bettingInfo.setOrderFollow(2);
                    bettingList.add(bettingInfo);
                    num++;
                }
            } else if (null != bettingRecord.getOddsList() && bettingRecord.getOddsList().size() > 0) {
                BettingInfo bettingInfo = new BettingInfo();
                bettingInfo.setLotteryId(bettingRecord.getLotteryId());
                bettingInfo.setLotteryPlayId(bettingRecord.getLotteryPlayId());
                bettingInfo.setLotteryBettingId(bettingRecord.getLotteryBettingId());
                double offsetValue = bettingRecord.getOddsList().get(0).getMaxOdds() - bettingRecord.getOddsList().get(0).getMinOdds();
                int rebate = (int) (bettingRecord.getOddsList().get(0).getRebate() * 1000);
                if (rebate == 0) {
                    bettingInfo.setOdds(nf.format(bettingRecord.getOddsList().get(0).getMaxOdds()));
                } else {
                    double offset = offsetValue * (bettingRecord.getOddsList().get(0).getProgress() / (double) rebate);
                    String odd = Double.toString((bettingRecord.getOddsList().get(0).getMaxOdds() - offset));
                    bettingInfo.setOdds(nf.format(MoneyUtils.toDecimal(odd)));
                }
                bettingInfo.setLotteryNumber(bettingRecord.getLotteryNumber());
                if ("||||".equals(bettingInfo.getLotteryNumber()) || "|||||||||".equals(bettingInfo.getLotteryNumber())) {
                    ToastUtils.showToast(R.string.invalid_lottery_number, context);
                    return;
                }
                bettingInfo.setRebate(bettingRecord.getRebate());
                bettingInfo.setAutoStop(stopBet ? "1" : "0");
                // A single-odds entry keeps its own bet count, and its money is multi × bet
                // amount.
                bettingInfo.setBettingMoney(bettingRecord.getMulti() * bettingRecord.getBetAmount());
                bettingInfo.setBettingNum(bettingRecord.getBetCount());
                bettingInfo.setOrderFollow(2);
                bettingList.add(bettingInfo);
            }
        }
        for (Bet appRecord : lotteryRecordList) {
            // Periods with a multiple of 0 or less are left out of the request.
            if (appRecord.getMultiple() > 0) {
                BettingRecord bettingRecord1 = new BettingRecord();
                bettingRecord1.setLotteryRecordId(appRecord.getLotteryRecordId());
                bettingRecord1.setPeriodNo(appRecord.getPeriodNo());
                bettingRecord1.setNum(appRecord.getMultiple());
                bettingRecordList.add(bettingRecord1);
            }
        }
        bettingRequest.setBettingInfoList(bettingList);
        bettingRequest.setBettingRecordList(bettingRecordList);
        bettingRequest.setTotalMoney(v);
        // The second room id is sent only when non-empty; the chat room id is always set as it
        // stands.
        if(!TextUtils.isEmpty(ryRoomId)) {
            bettingRequest.setRyRoomId(ryRoomId);
        }
        bettingRequest.setChatRoomId(chatRoomId);
        ApiClient.getInstance().getService().betting(buildKey(context, context.getString(R.string.request_key)),
                        RequestHeaders.getHeaders(context), bettingRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<Double>(false, context) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(Double betResultDataResponse) {
                        view.onBetSubmitted();
                        ToastUtils.showToast(R.string.bet_success, context);
                        // The returned amount is formatted, stored as the wallet balance and
                        // posted on the EventBus as a BalanceChangeEvent.
                        AppConfig.Wallet.update(MoneyUtils.formatMoney(betResultDataResponse), context);

                        BalanceChangeEvent event = new BalanceChangeEvent();
                        event.setBalance(MoneyUtils.formatMoney(betResultDataResponse));
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showToast(R.string.request_failed, context);
                        } else {
                            ToastUtils.showToast(errorMsg, context);
                        }
                    }
                });
    }

    private void confirmBet(List<Bet> lotteryRecordList, boolean stopBet, ActionDialog actionDialog, View v) {
        // ignore repeated taps within one second
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            // The time is recorded before the login check, so a tap without a token also starts
            // the one-second window.
            lastClickTime = System.currentTimeMillis();
            // An empty login token means no request is sent, only a login toast.
            if (!TextUtils.isEmpty(AppConfig.LoginState.getToken(context))) {
                totalMoney = new BigDecimal(totalSum);
                // The dialog is closed right after the request starts, without waiting for the
                // response.
                submitBetOrder(lotteryRecordList.size() * multiple, totalMoney.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), lotteryRecordList, stopBet);
                // Closing depends on the static ActionDialog.canDismiss flag; when it is false the
                // dialog stays open.
                if (ActionDialog.canDismiss) {
                    actionDialog.dismiss();
                }
            } else {
                ToastUtils.showToast(R.string.login_required, context);
                if (ActionDialog.canDismiss) {
                    actionDialog.dismiss();
                }
            }
        }
    }

    /**
     * Does nothing while ActionDialog.canDismiss is false.
     */
    private static void closeSummaryDialog(ActionDialog actionDialog, View v) {
        if (ActionDialog.canDismiss) {
            actionDialog.dismiss();
        }
    }

    private static void closeBetDialog(ActionDialog actionDialog, View v) {
        if (ActionDialog.canDismiss) {
            actionDialog.dismiss();
        }
    }

}
