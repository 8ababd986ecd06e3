/*
 * Sends the SMS code request and the code-based claim for ReceiveVerificationActivity. Each
 * request runs on the io scheduler and delivers its result on the main thread. A successful send
 * starts the view's countdown, and a successful claim hands the new prize total to onReceived;
 * failures only show a toast. onCreate sets the anti-cheat flag that decides whether the claim
 * carries the token. onDestroy disposes every collected request before clearing the view.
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

import com.alpha.origin.entity.personal.PersonalConfig;
import com.alpha.origin.entity.personal.PrizeSummary;
import com.alpha.origin.network.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.ApiCallback;
import core.AppConfig;
import core.NetworkPresenter;

import base.BaseData;

import request.ClaimCourtesyRequest;
import app.request.YunXinPhoneRequest;

import util.RequestHeaders;
import util.ToastUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class ReceiveVerificationPresenter extends NetworkPresenter implements ReceiveVerificationContract {
    private final Context context;
    private ReceiveVerificationView view;
    private final CompositeDisposable disposables;
    /**
     * Set only in onCreate from stored settings; stays false when they are missing.
     */
    private boolean antiCheat;

    public ReceiveVerificationPresenter(Context context, @NonNull ReceiveVerificationView view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void sendSmsCode(String phone, String id, String targetId) {
        YunXinPhoneRequest smsCodeRequest = new YunXinPhoneRequest();
        smsCodeRequest.setPhoneNumber(phone);
        smsCodeRequest.setType("1");
        // The second argument goes to conditionId and the third to courtesyId, matching the claim
        // request built in claimCourtesyWithCode.
        smsCodeRequest.setConditionId(id);
        smsCodeRequest.setCourtesyId(targetId);
        // User id and area code are sent as stored, even when empty, unlike the gift list queries.
        smsCodeRequest.setUserId(AppConfig.userSettings.getString(context));
        smsCodeRequest.setAreaCode(AppConfig.areaCode.getString(context));
        ApiClient.getInstance().apiService().verifySmsYunXinPhone(buildUrl(context, context.getString(R.string.serverUrl)), RequestHeaders.getHeaders(context), smsCodeRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<BaseData>(context) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(BaseData data) {
                // Only a successful send starts the lockout; on error the send button stays
                // usable.
                view.startCountdown();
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
            }
        });
    }

    @Override
    public void claimCourtesyWithCode(String id, String conditionId, String code, String type, String token) {
        ClaimCourtesyRequest request = new ClaimCourtesyRequest();
        request.setCourtesyId(id);
        request.setConditionId(conditionId);
        // The code is sent as typed; the screen only checks that it is non-empty.
        request.setPhoneCode(code);
        if(!TextUtils.isEmpty(type)) {
            request.setType(type);
        }
        // Without anti-cheat any token argument is dropped.
        if(antiCheat) {
            request.setYdtoken(token);
        }
        // Uses the same signed endpoint and headers as the list screen's direct claim, with the
        // phone code added.
        ApiClient.getInstance().apiService().getCourtesy(buildUrl(context, context.getString(R.string.serverUrl)), RequestHeaders.getSignedHeaders(context), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<PrizeSummary>(false, context) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(PrizeSummary data) {
                // A null body leaves the screen open with no message, since onReceived is what
                // finishes the activity.
                if(data != null) {
                    view.onReceived(data.getTotalPrize());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorMessage) {
                // Failure leaves the screen open, so the user can edit the code and submit again.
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
        if(!TextUtils.isEmpty(AppConfig.personalSettings.getString(context))) {
            // Parsed from the JSON stored in personal settings, as on the gift list screen.
            PersonalConfig personal = new Gson().fromJson(AppConfig.personalSettings.getString(context), new TypeToken<PersonalConfig>(){}.getType());
            if(personal != null && personal.getRealNameAct() != null) {
                antiCheat = personal.getRealNameAct().isAntiCheatFlag();
                if(antiCheat) {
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
    public void onDestroy() {
        // Disposing first keeps callbacks of requests still in flight from reaching the view
        // cleared next.
        disposables.dispose();
        view = null;
    }

    @Override
    public boolean isAntiCheat() {
        return antiCheat;
    }
}
