/*
 * Loads one page of courtesy groups together with the user's prize, betting and recharge totals,
 * and reports them to a DiscountView2. Success, a null response or list, and a failed request each
 * end in one onCourtesyListLoaded call. The failure cases send an empty list with zero totals, so
 * the view always receives a result it can redraw from. The isLoadMoreViaScroll flag is passed
 * through to the view unchanged.
 */
package com.alpha.common.ui.fragment.discount;

import com.alpha.book.R;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.personal.CourtesyPage;
import com.alpha.origin.entity.personal.GiftGroup;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter;
import core.BasePresenter2;

import java.util.ArrayList;
import java.util.List;

import request.CourtesyListRequest;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import util.RequestHeaders;
import util.ToastUtils;

//總優惠
public class DiscountListPresenter extends BasePresenter2 implements BasePresenter {

    private final Context context;
    private final CompositeDisposable disposables;
    /**
     * Every result goes to this view.
     */
    private DiscountView2 view_discount;

    public DiscountListPresenter(Context context, @NonNull DiscountView2 view) {
        this.context = context;
        this.view_discount = view;
        disposables = new CompositeDisposable();
    }

    /**
     * Passes the server values straight through, without changing them.
     */
    private void notifyView(int total, List<GiftGroup> couList
            , double userTotalPrize
            , double userTotalBetting
            , double userTotalRecharge
            , boolean isLoadMoreViaScroll) {
        view_discount.onCourtesyListLoaded(total, couList, userTotalPrize, userTotalBetting, userTotalRecharge, isLoadMoreViaScroll);
    }

    /**
     * Builds a fresh empty list each time, so the view may keep or change it freely.
     */
    private void notifyEmptyList(boolean isLoadMoreViaScroll) {
        view_discount.onCourtesyListLoaded(0, new ArrayList<>(), 0, 0, 0, isLoadMoreViaScroll);
    }

    /**
     * currentPage and pageLimit become the request's current and size fields; for example,
     * DiscountFragment2 sends 1 and 100.
     */
    public void loadDiscountPage(int currentPage, int pageLimit, boolean isLoadMoreViaScroll) {

        CourtesyListRequest request = new CourtesyListRequest();
        request.setCurrent(currentPage);
        request.setSize(pageLimit);

        // The user id is attached only when one is stored.
        if (!TextUtils.isEmpty(AppConfig.settings.getUserId(context))) {
            request.setUserId(AppConfig.settings.getUserId(context));
        }
        ApiClient.getInstance().getService()
                .queryCourtesyActivity(resolveEndpoint(context, context.getString(R.string.api_endpoint)), RequestHeaders.headers(context), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CourtesyPage>(context) {
                    @Override
                    public void onSuccess(CourtesyPage data) {
                        // Only a null response or null list takes the empty path; an empty but
                        // non-null list is passed through unchanged.
                        if (data == null || data.getCourtesyList() == null) {
                            ToastUtils.showToast(R.string.no_data, context);
                            notifyEmptyList(isLoadMoreViaScroll);
                            return;
                        }

                        // The view's userTotalRecharge argument is filled from getTotalRecharge.
                        notifyView(data.getTotal(), data.getCourtesyList(), data.getUserTotalPrize(), data.getUserTotalBetting(), data.getTotalRecharge(), isLoadMoreViaScroll);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onError(String error) {
                        if (TextUtils.isEmpty(error)) {
                            ToastUtils.showToast(R.string.request_failed, context);
                        } else {
                            ToastUtils.showMessage(error, context);
                        }
                        // After the toast, the view still gets an empty result, which in
                        // DiscountFragment2 clears all tabs.
                        notifyEmptyList(isLoadMoreViaScroll);
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

}
