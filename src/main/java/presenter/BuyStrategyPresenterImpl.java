/*
 * Both calls go through the shared ApiClient service on the io scheduler, deliver results on the
 * main thread, and report to the view given at construction. loadStrategy sends a request holding
 * only the id. buyStrategy sends the caller's request unchanged. A failure shows a toast with the
 * server's message, or with the generic requestFailed text when that message is empty.
 */
package presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.network.ApiClient;

import app.entity.StrategyEntity;
import app.request.StrategyRequest;
import base.BaseData;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The buy screen against the server: the strategy's setting (rate, cycle, minimum) by its id,
 * and the purchase with the entered amount. A refused purchase shows the server's message.
 */
public class BuyStrategyPresenterImpl extends BasePresenter2 implements BuyStrategyPresenter {

    private final Context context;
    private final BuyStrategyView view;

    public BuyStrategyPresenterImpl(Context context, BuyStrategyView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The first path argument of both requests, from BasePresenter2.getAppCode with the app id
     * resource.
     */
    private String basePath() {
        return getAppCode(context, context.getString(R.string.appId));
    }

    private void showError(String msg) {
        ToastUtils.show(TextUtils.isEmpty(msg) ? context.getString(R.string.requestFailed) : msg, context);
    }

    @Override
    public void loadStrategy(String strategyId) {
        // The request carries the id with a null second field, which loading does not use.
        ApiClient.getInstance().getService()
                .getStrategySetting(basePath(), RequestHeaders.build(context), new StrategyRequest(strategyId, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<StrategyEntity>(context) {
                    @Override
                    public void onSuccess(StrategyEntity info) {
                        view.showStrategyInfo(info);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showError(msg);
                    }
                });
    }

    @Override
    public void buyStrategy(StrategyRequest request) {
        // Passing true asks ApiCallback for the loading state, as the list's showLoading flag
        // does; loadStrategy uses the one-argument form.
        ApiClient.getInstance().getService()
                .buyStrategy(basePath(), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(context, true) {
                    @Override
                    public void onSuccess(BaseData data) {
                        // The BaseData body is not read; any success reaches the view as
                        // onBuySuccess.
                        view.onBuySuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showError(msg);
                    }
                });
    }
}
