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
 * Presenter for the multi-bet slip; the view is held until onDestroy sets it to null.
 */
public class MultiBetPresenter extends BasePresenter2 implements MultiBetContract {

    private final Context context;
    private final CompositeDisposable disposables;
    private MultiBetView view;
    private double amountSum;
    private BigDecimal amountTotal;


    public MultiBetPresenter(Context context, @NonNull MultiBetView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Emits each bet's slip amount times its multiple, rounded HALF_UP to two places, e.g. 2.5 × 3
     * gives 7.50.
     */
    private void calcAmounts(List<Bet> bets, ObservableEmitter<Double> emitter) throws Throwable {
        for (Bet record : bets) {
            BigDecimal amount = BigDecimal.valueOf(record.getSlipsAmount() * record.getMultiple());
            emitter.onNext(amount.setScale(2, RoundingMode.HALF_UP).doubleValue());
        }
        emitter.onComplete();
    }

    /**
     * Example: with totalMonths 3, roiIterations 2 and monthlyRoi 5, records 0-2 get 5, records
     * 3-5 get 10 and records 6-8 get 20. totalMonths 0 gives every record monthlyRoi.
     */
    private void applyMultiple(List<Bet> records, int totalMonths, int monthlyRoi, int roiIterations, ObservableEmitter<Bet> emitter) throws Throwable {
        int index = 0;
        for (Bet record : records) {
            record.setCanCallBack(false);
            // 每 totalMonths 条为一组，倍数按组序以 roiIterations 为底递增
            record.setMultiple(totalMonths == 0 ? monthlyRoi : (int) Math.pow(roiIterations, index / totalMonths) * monthlyRoi);
            record.setSlipsAmount(view.getSlipAmount());
            index++;
        }
        emitter.onComplete();
    }

    /**
     * Same grouping formula as applyMultiple, applied to server records before the callback sees
     * them; a null response or data leaves them untouched.
     */
    private void applyMultipleToRecords(int totalMonths, int monthlyRoi, int roiIterations, ApiResponse<BetRecordList> response) throws Throwable {
        if (response != null && response.getData() != null) {
            int index = 0;
            for (Bet record : response.getData().getRecordList()) {
                record.setCanCallBack(false);
                record.setMultiple(totalMonths == 0 ? monthlyRoi : (int) Math.pow(roiIterations, index / totalMonths) * monthlyRoi);
                record.setSlipsAmount(view.getSlipAmount());
                index++;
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
    public void loadRecords(int size, int totalMonths, int monthlyRoi, String productType, int roiIterations) {
        LotteryNumRequest request = new LotteryNumRequest();
        request.setLotteryId(productType);
        request.setNum(roiIterations);
        // Multiples and slip amount are set on the response first, so showRecords receives records
        // that are ready to total.
        ApiClient.getInstance().getApi().queryLotteryRecords(buildUrl(context, context.getString(R.string.bet_record_path)), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> applyMultipleToRecords(totalMonths, size, monthlyRoi, response))
                .subscribeOn(Schedulers.computation())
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
                        // rounded again, e.g. 0.1 + 0.2 = 0.30000000000000004 is shown as 0.30.
                        amountTotal = new BigDecimal(amountSum);
                        if (view != null) {
                            view.updateTotal(records == null ? 0 : records.size(), amountTotal.setScale(2, RoundingMode.HALF_UP).doubleValue());
                        }
                    }

                    // Errors are dropped; the total stays at its previous value.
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

    @Override
    public void setMultiples(int totalMonths, int monthlyRoi, int roiIterations, List<Bet> records) {
        Observable.<Bet>create(emitter -> applyMultiple(records, monthlyRoi, totalMonths, roiIterations, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bet>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Bet record) {

                    }

                    @Override
                    public void onComplete() {
                        // The total is recalculated only after the list is refreshed, and only
                        // while a view is attached.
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
}
