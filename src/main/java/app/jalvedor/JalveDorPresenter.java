package app.jalvedor;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.betting.Bet;
import com.alpha.origin.entity.betting.BetRecordList;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;
import response.ApiResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import app.request.LotteryNumRequest;

import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Presenter for the single-multiple slip; the view is held until onDestroy sets it to null.
 */
public class JalveDorPresenter extends BasePresenter2 implements JalveDorContract {

    private final Context context;
    private final CompositeDisposable disposables;
    private JalveDorView view;
    private double amountSum;
    private BigDecimal amountTotal;


    public JalveDorPresenter(Context context, @NonNull JalveDorView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Emits each bet's slip amount times its multiple, rounded HALF_UP to two places, e.g. 2.0 × 4
     * gives 8.00.
     */
    private void calcAmounts(List<Bet> bets, ObservableEmitter<Double> emitter) throws Throwable {
        for (Bet record : bets) {
            BigDecimal amount = BigDecimal.valueOf(record.getSlipsAmount() * record.getMultiple());
            emitter.onNext(amount.setScale(2, RoundingMode.HALF_UP).doubleValue());
        }
        emitter.onComplete();
    }

    /**
     * Every record gets totalMonths as its multiple; unlike applyMultipleToRecords, the slip
     * amount is left as it is.
     */
    private static void applyMultiple(List<Bet> records, int totalMonths, ObservableEmitter<Bet> emitter) throws Throwable {
        for (Bet record : records) {
            record.setCanCallBack(false);
            record.setMultiple(totalMonths);
        }
        emitter.onComplete();
    }

    /**
     * Server records take the fixed multiple and the view's current slip amount before the
     * callback sees them.
     */
    private void applyMultipleToRecords(int totalMonths, ApiResponse<BetRecordList> response) throws Throwable {
        if (response != null && response.getData() != null) {
            for (Bet record : response.getData().getRecordList()) {
                record.setMultiple(totalMonths);
                record.setCanCallBack(false);
                record.setSlipsAmount(view.getSlipAmount());
            }
        }
    }

    private void showEmpty() {
        view.showRecords(null);
    }

    private void showRecords(List<Bet> records) {
        view.showRecords(records);
    }

    @Override
    public void setMultiples(int totalMonths, List<Bet> records) {
        // Once every record is updated, the list is redrawn and the total recalculated with the
        // new multiples.
        Observable.<Bet>create(emitter -> {
                    applyMultiple(records, totalMonths, emitter);
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bet>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bet record) {

                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.notifyDataChanged();
                            calculateTotal(records);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void loadRecords(int totalMonths, String productType, int roiIterations) {
        LotteryNumRequest request = new LotteryNumRequest();
        request.setLotteryId(productType);
        request.setNum(roiIterations);
        // roiIterations is sent as the request's num; the fragment passes the count field here.
        ApiClient.getInstance().getApi().queryLotteryRecords(buildUrl(context, context.getString(R.string.bet_record_path)), RequestHeaders.build(context), request).subscribeOn(Schedulers.io()).doOnNext(response -> applyMultipleToRecords(totalMonths, response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BetRecordList>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        // Kept in disposables, which onDestroy hands to disposables.clear().
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BetRecordList result) {
                        // A null result or list is shown as empty, the same as a failure.
                        if (result != null && result.getRecordList() != null) {
                            showRecords(result.getRecordList());
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Empty error text falls back to the generic request_failed message;
                        // either way the list is cleared.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.showMessage(error, context);
                        }
                        showEmpty();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void calculateTotal(List<Bet> records) {
        // Reset before the per-bet amounts are added one by one in c.
        amountSum = 0;
        Observable.<Double>create(emitter -> {
                    calcAmounts(records, emitter);
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Double>() {
                    // Each run sums on its own, so overlapping runs do not add into one another.
                    private double amountSum;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Double result) {
                        amountSum += result;
                    }

                    @Override
                    public void onComplete() {
                        // new BigDecimal(double) keeps the exact binary value, so the sum is
                        // rounded again to two places before display.
                        amountTotal = new BigDecimal(amountSum);
                        if (view != null) {
                            view.updateTotal(records == null ? 0 : records.size(), amountTotal.setScale(2, RoundingMode.HALF_UP).doubleValue());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Completion handlers check view for null, so late results after this do not update it.
        disposables.clear();
        view = null;
    }
}
