/*
 * Fetches the gift items of one courtesy and submits claims for them, sending results to a
 * GiftCenterView. The constructor parses the stored personal settings once to set ydtokenEnabled
 * and, when it is on, initialises CaptchaHelper with the product number. loadCourtesyList queries
 * the detail list and passes non-empty results to showRecords. applyCourtesy posts a claim and, on
 * success, shows a dialog and then reloads the same courtesy's list so claim states refresh. Both
 * requests run on the io scheduler, deliver on the main thread, and add their subscriptions to one
 * shared CompositeDisposable.
 */
package com.alpha.common.ui.fragment.discount;

import com.alpha.book.R;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.personal.PersonalConfig;
import com.alpha.origin.entity.personal.PrizeSummary;
import com.alpha.origin.entity.personal.GiftItem;
import com.alpha.origin.network.ApiClient;
import com.google.gson.Gson;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter;
import core.BasePresenter2;

import java.util.List;

import app.captcha.CaptchaHelper;
import app.request.CourtesyDetailRequest;
import request.ClaimCourtesyRequest;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import util.RequestHeaders;
import util.ToastUtils;

public class CourtesyPresenter extends BasePresenter2 implements BasePresenter {

    private final Context context;
    private final CompositeDisposable disposables;
    private GiftCenterView view;
    /**
     * Read from the personal settings' real-name anti-cheat flag, as the gift centre does.
     * applyCourtesy sends the ydtoken argument only while this is true.
     */
    private boolean ydtokenEnabled;

    public CourtesyPresenter(Context context, GiftCenterView view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
        // An empty settings string skips parsing entirely, so ydtokenEnabled keeps its default of
        // false and the captcha helper is never initialised.
        if (!TextUtils.isEmpty(AppConfig.personalSettings.getString(context))) {
            PersonalConfig personal = new Gson().fromJson(AppConfig.personalSettings.getString(context), PersonalConfig.class);
            // A missing real-name block also leaves the flag false rather than failing.
            if (personal != null && personal.getRealNameAct() != null) {
                ydtokenEnabled = personal.getRealNameAct().isAntiCheatFlag();
                if (ydtokenEnabled) {
                    // CaptchaHelper is set up only when the flag is on, so a view should check
                    // isYdtokenEnabled before asking it for a token.
                    CaptchaHelper.initialize(context, personal.getProductNumber());
                }
            }
        }
    }

    public void loadCourtesyList(String courtesyId) {
        CourtesyDetailRequest request = new CourtesyDetailRequest();
        request.setCourtesyId(courtesyId);

        // The user id is attached only when one is stored, so a signed-out user still gets the
        // list without it.
        if (!TextUtils.isEmpty(AppConfig.settings.getUserId(context))) {
            request.setUserId(AppConfig.settings.getUserId(context));
        }

        // The list query uses the plain headers, unlike the claim below, which needs tokenHeaders;
        // the URL comes from resolveEndpoint in BasePresenter2 applied to the api_endpoint string.
        ApiClient.getInstance().getService()
                .queryCourtesyDetail(resolveEndpoint(context, context.getString(R.string.api_endpoint)), RequestHeaders.headers(context), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<GiftItem>>(context) {
                    @Override
                    public void onSuccess(List<GiftItem> data) {
                        // A null or empty result only shows the no-data toast and leaves the view
                        // as it was, so records already on screen stay visible.
                        if (data == null || data.isEmpty()) {
                            ToastUtils.showToast(R.string.no_data, context);
                        } else {
                            view.showRecords(data);
                        }
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onError(String error) {
                        // An empty error message falls back to the generic request-failed string.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtils.showToast(R.string.request_failed, context);
                        } else {
                            ToastUtils.showMessage(error, context);
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        // Every subscription goes into the shared composite, so all of this
                        // presenter's requests are held in one place.
                        disposables.add(d);
                    }
                });
    }

    //Courtesy_request
    public void applyCourtesy(String courtesyId, String conditionId, String type, String ydtoken) {
        ClaimCourtesyRequest request = new ClaimCourtesyRequest();
        request.setCourtesyId(courtesyId);
        request.setConditionId(conditionId);

        // The type is sent only when it is non-empty; otherwise the request leaves it unset.
        if (!TextUtils.isEmpty(type)) {
            request.setType(type);
        }

        // With the flag off, a token passed in by the caller is dropped and not sent.
        if (ydtokenEnabled) {
            request.setYdtoken(ydtoken);
        }

        ApiClient.getInstance().getService().getCourtesy(resolveEndpoint(context, context.getString(R.string.api_endpoint)), RequestHeaders.tokenHeaders(context), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<PrizeSummary>(false, context) {
                    @Override
                    public void onSuccess(PrizeSummary data) {
                        // The returned PrizeSummary is not read; success shows the dialog and then
                        // re-queries the list with the same courtesyId so the claimed item's state
                        // updates.
                        view.showSuccessDialog();
                        loadCourtesyList(courtesyId);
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
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Lets the view decide whether it must obtain a captcha token before calling applyCourtesy.
     */
    public boolean isYdtokenEnabled() {
        return ydtokenEnabled;
    }
}
