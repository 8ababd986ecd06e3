/*
 * Requests one page of AgentBonus items, keeps only those whose status is "1", and passes the
 * result to a QrCodeView on the main thread. Each request's subscription goes into one
 * CompositeDisposable, and onDestroy disposes them and drops the view, so no callback from a
 * pending request reaches a destroyed screen.
 */
package app.expand;

import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.request.TimeRangePage;

import com.alpha.origin.entity.agent.AgentBonus;
import com.alpha.origin.entity.agent.ExpandResult;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import util.RequestHeaders;
import util.ToastUtils;

import com.alpha.book.R;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ExpandCodePresenter extends BasePresenter2 implements QrCodePresenter {

    /**
     * Set to null in onDestroy; dispatchResult and dispatchEmpty assume it is still set.
     */
    private QrCodeView view;

    private final Context context;
    /**
     * Holds subscriptions from onSubscribed and addDisposable so onDestroy can dispose them all at
     * once.
     */
    private final CompositeDisposable disposables;

    public ExpandCodePresenter(Context context, @NonNull QrCodeView view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
    }

    /**
     * Mutates the ExpandResult in place and assumes getData holds one. The total is reset to the
     * filtered count: 5 items with 3 of status "1" leave a list of 3 and a total of 3, whatever
     * total the server sent. A null or empty list is left untouched.
     */
    private static void filterExpandList(ApiResponse response) throws Throwable {
        if (response != null && response.getData() != null) {
            ExpandResult result = (ExpandResult) response.getData();
            if (result.getExpandList() != null && result.getExpandList().size() > 0) {
                List<AgentBonus> filteredList = new ArrayList<>();
                for (AgentBonus item : result.getExpandList()) {
                    if ("1".equals(item.getStatus())) {
                        filteredList.add(item);
                    }
                }
                result.setExpandList(filteredList);
                result.setTotal(filteredList.size());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void loadExpandList(int currentPage, int pageSize, boolean appendMode, boolean showLoading) {
        // Only page number and size are set on the request body.
        TimeRangePage page = new TimeRangePage();
        page.setCurrent(currentPage);
        page.setSize(pageSize);
        // filterExpandList runs inside the stream before observeOn, so the callbacks below see
        // only filtered data, on the main thread.
        ApiClient.getInstance().getService().queryUserExpandList(
                        resolveUrl(context, context.getString(R.string.expandListPath)),
                        RequestHeaders.build(context), page)
                .subscribeOn(Schedulers.io())
                .doOnNext(ExpandCodePresenter::filterExpandList)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ExpandResult>(context, false, showLoading) {

                    @Override
                    public void onSuccess(ExpandResult expandResult) {
                        // A null result shows the noData toast and sends an empty list with total
                        // 0 and an empty rebate amount, passing appendMode through.
                        if (expandResult != null) {
                            dispatchResult(expandResult.getTotal(), expandResult.getExpandList(), expandResult.getRebateAmount(), appendMode);
                        } else {
                            ToastUtils.showRes(R.string.noData, context);
                            dispatchEmpty(appendMode);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failures only show a toast; the view receives no update, so any list it
                        // already shows stays.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.requestFailed, context);
                        } else {
                            ToastUtils.showText(msg, context);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSubscribed(Disposable disposable) {
                        // Registered here so onDestroy can dispose an in-flight request.
                        disposables.add(disposable);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear disposes every pending request yet keeps the container usable; view is nulled
        // afterwards, so no later callback can reach it.
        disposables.clear();
        view = null;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * appendMode is passed through unchanged; the view decides whether to append or replace.
     */
    private void dispatchResult(int total, List<AgentBonus> data, String rebateAmount, boolean appendMode) {
        view.showExpandList(total, data, rebateAmount, appendMode);
    }

    private void dispatchEmpty(boolean appendMode) {
        view.showExpandList(0, new ArrayList<>(), "", appendMode);
    }

}
