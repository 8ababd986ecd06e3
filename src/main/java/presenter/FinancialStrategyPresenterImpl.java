/*
 * Fetches the strategy record list for the app code, adds it up on the main thread, and gives the
 * view a single StrategyRecordEntity built from the two totals. A null list gives zero totals
 * rather than an error. A failure shows a toast and leaves the view untouched.
 */
package presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.network.ApiClient;

import java.util.List;

import app.entity.StrategyRecordEntity;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The totals of the strategy hub: the user's strategy records, each with its amount and its
 * expected profit, added up into one summary for the screen.
 */
public class FinancialStrategyPresenterImpl extends BasePresenter2 implements FinancialStrategyPresenter {

    private final Context context;
    private final FinancialStrategyView view;

    public FinancialStrategyPresenterImpl(Context context, FinancialStrategyView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadAssetSummary(boolean showLoading) {
        ApiClient.getInstance().getService()
                .queryStrategyRecordList(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<StrategyRecordEntity>>(context, showLoading) {
                    @Override
                    public void onSuccess(List<StrategyRecordEntity> records) {
                        // Both sums start at zero, so a null or empty list gives a summary of 0
                        // and 0.
                        double amount = 0;
                        double profit = 0;
                        if (records != null) {
                            for (StrategyRecordEntity r : records) {
                                // Summed as doubles. For example, amounts of 100.5 and 200 total
                                // 300.5, and profits of 1.2 and 3 total 4.2.
                                amount += r.getTotalAmount();
                                profit += r.getTotalEstProfit();
                            }
                        }
                        // The summary reuses the record type through its two-value constructor,
                        // with the amount first and the profit second.
                        view.showAssetSummary(new StrategyRecordEntity(amount, profit));
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(TextUtils.isEmpty(msg) ? context.getString(R.string.requestFailed) : msg, context);
                    }
                });
    }
}
