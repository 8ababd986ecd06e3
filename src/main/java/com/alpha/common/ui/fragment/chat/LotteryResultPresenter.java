/*
 * Keeps a list of BetRecord entries in step with draw results pushed through RefreshSignal, and
 * refreshes the ChatBetCallback view. The host supplies the list with setBetList, the id with
 * setTitleText and the name with showToast. setOddsInfo either writes a result carried by the
 * signal straight into the list, or gathers on the computation thread the periods that still lack
 * a lottery number and then chooses between a local update and a server query. The query merges
 * returned numbers into the shared list on the io thread. It pushes them to the view only if the
 * lottery id has not changed meanwhile.
 */
package com.alpha.common.ui.fragment.chat;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.betting.BetRecord;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import app.request.PeriodQuery;

import event.RefreshSignal;

import util.RequestHeaders;

import com.alpha.book.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class LotteryResultPresenter extends BasePresenter2 implements ChatBetDataView {

    private ChatBetCallback view;
    private final CompositeDisposable disposables;
    private final Context context;
    private String lotteryName;
    private List<BetRecord> bets;
    private String lotteryId;
    /**
     * Set by mergeLotteryResults when the response holds at least one record with a number; reset
     * at the start of each query and read in onComplete to decide whether to redraw.
     */
    private boolean resultUpdated;


    public LotteryResultPresenter(Context context, ChatBetCallback view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Source for Observable.create: emits the period numbers of every bet whose lottery number is
     * still empty, then completes. It is reached only from setOddsInfo, after bets has been
     * checked non-null. Example: bets P1 (number set), P2 and P3 (empty) emit [P2, P3].
     */
    private void collectPendingPeriods(ObservableEmitter<List<String>> emitter) throws Throwable {
        List<String> periods=new ArrayList<>();
        for (BetRecord change:bets) {
            if (TextUtils.isEmpty(change.getLotteryNumber())) {
                periods.add(change.getPeriodNo());
            }
        }
        emitter.onNext(periods);
        emitter.onComplete();
    }

    private void handlePeriodList(RefreshSignal data, List<String> list) throws Throwable {
        if (list!=null && list.size()>0) {
            // The signal is applied locally only when exactly one period is pending, that period
            // is the signal's, and the signal has a number and a positive prize time. Example:
            // pending [P2] with a numbered signal for P2 skips the network; pending [P2, P3]
            // always queries.
            if (list.size()==1 && !TextUtils.isEmpty(data.getPeriodNo()) && list.contains(data.getPeriodNo())
                    && !TextUtils.isEmpty(data.getLotteryNumber()) && data.getPrizeTime()>0) {
                applyLotteryResult(data.getPeriodNo(),data.getLotteryNumber(),data.getPrizeTime());
            } else {
                queryLotteryResults(lotteryId,list);
            }
        } else {
            // No period is pending, so the view only receives the updated callback.
            view.onBetUpdated();
        }
    }

    /**
     * recentLotteryId is captured per call, so a response for an earlier lottery can be recognised
     * after setTitleText has changed lotteryId.
     */
    private void queryLotteryResults(final String recentLotteryId, final List<String> periodList) {
        resultUpdated =false;
        PeriodQuery params = new PeriodQuery();
        params.setLotteryId(recentLotteryId);
        params.setPeriodNo(periodList);
        ApiClient.getInstance().getApiService()
                .queryLotteryNumberByPeriod(buildParams(context,context.getString(R.string.request_param_key)),
                        RequestHeaders.getAuthHeaders(context),
                        params)
                .subscribeOn(Schedulers.io())
                .doOnNext(b->mergeLotteryResults(b))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<BetRecord>>(context,false,false) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<BetRecord> data) {

                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onComplete() {
                        // All view updates happen here, since onSuccess and onFailure do nothing;
                        // a response whose id no longer matches lotteryId is dropped.
                        if (recentLotteryId.equals(lotteryId)) {
                            view.onBetUpdated();
                            if (resultUpdated && bets!=null && bets.size()>0) {
                                // The header shows the first bet's result only if that bet now has
                                // a number; the whole list is redrawn either way once
                                // resultUpdated is set.
                                if (!TextUtils.isEmpty(bets.get(0).getLotteryNumber())) {
                                    view.showBetResult(lotteryName,bets.get(0).getLotteryNumber(),bets.get(0).getPrizeTime());
                                }
                                view.showBetList(bets);
                            }
                        }
                    }

                });
    }

    /**
     * An empty period or an empty list does nothing. The header is refreshed only when the period
     * is the first bet's, and only the first record with that period is updated before the list is
     * redrawn.
     */
    private void applyLotteryResult(String period, String lotteryNumber, long prizeTime) {
        if (bets != null && bets.size() > 0 && !TextUtils.isEmpty(period)) {
            if (period.equals(bets.get(0).getPeriodNo())) {
                view.showBetResult(lotteryName, lotteryNumber, prizeTime);
            }
            for (BetRecord st : bets) {
                if (period.equals(st.getPeriodNo())) {
                    st.setLotteryNumber(lotteryNumber);
                    st.setPrizeTime(prizeTime);
                    break;
                }
            }
            view.onBetUpdated();
            view.showBetList(bets);
        }
    }

    /**
     * Runs on the io thread before the main-thread callback. Every returned record with a number
     * overwrites the number and prize time on all local bets with the same period; records without
     * a number are skipped.
     */
    private void mergeLotteryResults(final ApiResponse response) throws Throwable {
        if (response != null && response.getData() != null) {
            List<BetRecord> list = (List<BetRecord>) response.getData();
            if (list != null && list.size() > 0) {
                for (BetRecord p : list) {
                    if (!TextUtils.isEmpty(p.getLotteryNumber())) {
                        if (bets != null) {
                            // Set as soon as one numbered record arrives, even if no local bet
                            // shares its period.
                            resultUpdated =true;
                            for (BetRecord st : bets) {
                                if (p.getPeriodNo().equals(st.getPeriodNo())) {
                                    st.setLotteryNumber(p.getLotteryNumber());
                                    st.setPrizeTime(p.getPrizeTime());
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void setOddsInfo(RefreshSignal data) {
        if (data != null) {
            if (bets != null && bets.size() > 0) {
                // hasResult skips the pending-period scan and goes straight to the local update.
                if (data.hasResult()) {
                    applyLotteryResult(data.getPeriodNo(), data.getLotteryNumber(), data.getPrizeTime());
                } else {
                    disposables.add(
                            Observable.create(this::collectPendingPeriods)
                                    .subscribeOn(Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(data2->handlePeriodList(data, data2))
                    );

                }
            }
        }
    }


    @Override
    public void setTitleText(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    @Override
    public String getUserId() {
        // Returns the stored name, or an empty string when none has been set.
        return lotteryName ==null?"": lotteryName;
    }

    @Override
    public List<BetRecord> getBetList() {
        // A null list yields a fresh empty list, so changes to the returned list are not kept in
        // that case.
        return bets ==null? new ArrayList<>(): bets;
    }

    @Override
    public void setBetList(List<BetRecord> data) {
        bets =data;
    }

    @Override
    public void showToast(String data) {
        lotteryName =data;
    }


    @Override
    public void onDestroy() {
        // Clearing disposes any running query and pending scan, so no callback reaches the nulled
        // view.
        disposables.clear();
        this.view = null;
    }

}
