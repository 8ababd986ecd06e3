/*
 * Runs the gift list screen's network work and pushes results into the GiftView. loadGifts pages
 * the list, and claimCourtesy claims one entry and then refreshes its details through
 * loadCourtesyDetails. Each request runs on the io scheduler and reports back on the main thread.
 * onCreate reads the anti-cheat flag from stored settings, and it must run before claimCourtesy
 * for the token to be attached. Every subscription goes into one CompositeDisposable, which
 * onDestroy disposes before dropping the view.
 */
package com.alpha.common.ui.activity.personalCenter.gift;

import app.captcha.CaptchaHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.personal.CourtesyPage;
import com.alpha.origin.entity.personal.GiftGroup;
import com.alpha.origin.entity.personal.GiftItem;
import com.alpha.origin.entity.personal.PersonalConfig;
import com.alpha.origin.entity.personal.PrizeSummary;
import com.alpha.origin.network.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.ApiCallback;
import core.AppConfig;
import core.NetworkPresenter;

import java.util.ArrayList;
import java.util.List;

import request.ClaimCourtesyRequest;
import app.request.CourtesyDetailRequest;
import request.CourtesyListRequest;

import util.RequestHeaders;
import util.ToastUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class GiftPresenter extends NetworkPresenter implements GiftContract {
    private final Context context;
    private GiftView view;
    /**
     * Holds each in-flight request added in onSubscribe, so onDestroy can cancel all of them at
     * once.
     */
    private final CompositeDisposable disposables;
    /**
     * Stays false until onCreate finds the flag set in the stored personal settings; it decides
     * whether claims carry the token.
     */
    private boolean antiCheat;

    public GiftPresenter(Context context, @NonNull GiftView view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void loadGifts(int current, int size, final boolean showLoading) {
        CourtesyListRequest request = new CourtesyListRequest();
        request.setCurrent(current);
        request.setSize(size);
        // The user id is attached only when one is stored; an empty value leaves the field unset.
        if (!TextUtils.isEmpty(AppConfig.userSettings.getString(context))) {
            request.setUserId(AppConfig.userSettings.getString(context));
        }
        //query
        ApiClient.getInstance().apiService().queryCourtesyActivity(buildUrl(context, context.getString(R.string.serverUrl)), RequestHeaders.getHeaders(context), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<CourtesyPage>(context) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(CourtesyPage data) {
                // A response without a list counts as empty, and the view is still answered
                // through showEmptyGifts instead of being left without a callback.
                if (data != null && data.getCourtesyList() != null) {
                    updateGifts(data.getTotal(), data.getCourtesyList(), data.getUserTotalPrize(), data.getUserTotalBetting(), data.getTotalRecharge(), showLoading);
                } else {
                    ToastUtils.showToast(R.string.noData, context);
                    showEmptyGifts(showLoading);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorMessage) {
                if (TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(R.string.requestFailed, context);
                } else {
                    ToastUtils.showText(errorMessage, context);
                }
                // Failure also answers the view with the empty result, so a loadGifts call reaches
                // onGiftsLoaded whether it succeeds or fails.
                showEmptyGifts(showLoading);
            }
        });
    }

    /**
     * Forwards the server figures unchanged: user total prize, user total betting and total
     * recharge map to the prize, betting and recharge arguments in that order.
     */
    private void updateGifts(int total, List<GiftGroup> data, double userPrize, double userBetting, double userRecharge, boolean showLoading) {
        view.onGiftsLoaded(total, data, userPrize, userBetting, userRecharge, showLoading);
    }

    private void showEmptyGifts(boolean showLoading) {
        view.onGiftsLoaded(0, new ArrayList<>(), 0, 0, 0, showLoading);
    }

    @Override
    public void claimCourtesy(final int pos, String id, String conditionId, String type, String token) {
        ClaimCourtesyRequest request = new ClaimCourtesyRequest();
        request.setCourtesyId(id);
        request.setConditionId(conditionId);
        // type is sent only when non-empty, so a null or blank type leaves the request field
        // unset.
        if(!TextUtils.isEmpty(type)) {
            request.setType(type);
        }
        // The token is attached only while antiCheat is true; otherwise any token passed in is
        // ignored.
        if(antiCheat) {
            request.setYdtoken(token);
        }
        // Claims go out with signed headers, while the list and detail queries use the plain
        // headers.
        ApiClient.getInstance().apiService().getCourtesy(buildUrl(context, context.getString(R.string.serverUrl)), RequestHeaders.getSignedHeaders(context), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<PrizeSummary>(false, context) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(PrizeSummary data) {
                // The success dialog shows first, then the new totals; with a null body the old
                // totals stay.
                view.showSuccessDialog();
                if (data != null) {
                    view.setBalance(data.getTotalPrize());
                    view.setTotalAmount(data.getTotalBetting());
                    view.setTotalLabel(data.getTotalRecharge());
                }
                // The detail query is asynchronous, so decrementUnget runs before the new details
                // reach the view.
                loadCourtesyDetails(pos, id);
                view.decrementUnget(pos);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorMessage) {
                // A failed claim only shows a toast; the view's totals and unclaimed count stay as
                // they were.
                if (TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(R.string.requestFailed, context);
                } else {
                    ToastUtils.showText(errorMessage, context);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without stored personal settings the flag keeps its default false and the captcha helper
        // is never initialized.
        if(!TextUtils.isEmpty(AppConfig.personalSettings.getString(context))) {
            // The settings are stored as JSON and parsed into a PersonalConfig each time onCreate
            // runs.
            PersonalConfig personal = new Gson().fromJson(AppConfig.personalSettings.getString(context), new TypeToken<PersonalConfig>(){}.getType());
            if(personal != null && personal.getRealNameAct() != null) {
                antiCheat = personal.getRealNameAct().isAntiCheatFlag();
                if(antiCheat) {
                    // The helper is initialized only when the flag is on, using the product number
                    // from the same settings.
                    CaptchaHelper.initialize(context, personal.getProductNumber());
                }
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void loadCourtesyDetails(final int pos, String id) {
        // Fetches the child items of one gift and hands them to the view under the same pos, which
        // is only carried through and never sent.
        CourtesyDetailRequest request = new CourtesyDetailRequest();
        request.setCourtesyId(id);
        if(!TextUtils.isEmpty(AppConfig.userSettings.getString(context))) {
            request.setUserId(AppConfig.userSettings.getString(context));
        }
        ApiClient.getInstance().apiService().queryCourtesyDetail(buildUrl(context, context.getString(R.string.serverUrl)), RequestHeaders.getHeaders(context), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<GiftItem>>(context) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(List<GiftItem> data) {
                // A null or empty list leaves the view's children unchanged and only shows the
                // no-data toast.
                if(data != null && data.size() > 0) {
                    view.onChildListLoaded(pos, data);
                } else {
                    ToastUtils.showToast(R.string.noData, context);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorMessage) {
                // Detail failures show a toast only; the view gets no callback.
                if (TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(R.string.requestFailed, context);
                } else {
                    ToastUtils.showText(errorMessage, context);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposing first stops pending callbacks from running after the view reference is cleared
        // below.
        disposables.dispose();
        view = null;
    }

    @Override
    public boolean isAntiCheat() {
        return antiCheat;
    }
}
