/*
 * Sends SMS verification-code requests and phone-binding requests to the backend on behalf of a
 * PhoneBindView, using RxJava to run each call on the IO scheduler and deliver its result on the
 * Android main thread. Both requests carry an auth header built from the authKey string resource
 * and share one failure path: a toast showing the server's message, or a generic string when that
 * message is empty. Each subscription is registered in a shared CompositeDisposable through
 * onSubscribed. onDestroy clears that container before nulling the view, which stops pending
 * responses from reaching a view that is gone.
 */
package com.alpha.common.ui.activity.personalCenter.personalInfo;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import app.request.PhoneCaptchaRequest;
import app.request.VerifySmsRequest;

import com.alpha.book.R;

import response.BaseResponse;

import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PhoneBindPresenter extends BasePresenter2 implements IPhoneBindPresenter {

    /**
     * Used for building headers, reading the stored login state and showing toasts, so every
     * request and callback depends on it.
     */
    private final Context context;
    /**
     * Collects every in-flight request through onSubscribed, so onDestroy can cancel all of them
     * at once.
     */
    private final CompositeDisposable  disposable;
    /**
     * Not final because onDestroy sets it to null; the success callbacks dereference it, so they
     * depend on clear() having disposed their request first.
     */
    private  PhoneBindView view;

    public PhoneBindPresenter(Context context, @NonNull PhoneBindView view) {
        this.context = context;
        this.view = view;
        disposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Clearing before nulling the view matters: a response arriving after this point is
        // disposed, so onSuccess never calls methods on a null view. clear() also leaves the
        // container usable for later additions.
        disposable.clear();
        view=null;
    }

    @Override
    public void sendSmsCode(String phoneNumber,String areaCode) {
        VerifySmsRequest request = new VerifySmsRequest();
        request.setPhoneNumber(phoneNumber);
        request.setType("2");
        // The user id is whatever value the login state currently holds for this context.
        request.setUserId(AppConfig.LoginState.getValue(context));
        request.setAreaCode(areaCode);
        // The SMS call uses the SMS-specific header set, while bindPhoneNumber uses the general
        // one. Both are subscribed on the IO thread and observed on the main thread, so view and
        // toast calls run on the UI thread.
        ApiClient.getInstance().getService().requestSmsCode(buildAuthHeader(context,context.getString(R.string.authKey)), RequestHeaders.buildSmsHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResponse>(context) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        view.onCodeSent();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // A null or empty server message falls back to the generic request-failed
                        // string, so the user always sees some toast.
                        if(TextUtils.isEmpty(errMsg)){
                            ToastUtils.showResource(R.string.requestFailed,context);
                        }else{
                            ToastUtils.showMessage(errMsg,context);
                        }

                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        // Registering the subscription here ties this request's lifetime to
                        // onDestroy.
                        disposable.add(d);
                    }
                });
    }

    @Override
    public void bindPhoneNumber(String phoneNumber, String verificationCode, boolean isEjectCaptcha, boolean isYd, String value, String token,String areaCode) {
        PhoneCaptchaRequest request = new PhoneCaptchaRequest();
        request.setPhoneNumber(phoneNumber);
        request.setSmsPhoneCode(verificationCode);
        request.setAreaCode(areaCode);
        // The captcha validation value is only sent when isEjectCaptcha is true and the token only
        // when isYd is true; otherwise those arguments are ignored and the fields stay unset.
        if(isEjectCaptcha){
            request.setYdNECaptchaValidate(value);
        }
        if (isYd){
            request.setYdtoken(token);
        }
        ApiClient.getInstance().getService().bindPhone(buildAuthHeader(context,context.getString(R.string.authKey)), RequestHeaders.buildHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResponse>(context) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Success only notifies the view; the presenter keeps no record of the
                        // bound number.
                        view.onBindSuccess();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String errMsg) {
                        if(TextUtils.isEmpty(errMsg)){
                            ToastUtils.showResource(R.string.requestFailed,context);
                        }else{
                            ToastUtils.showMessage(errMsg,context);
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        disposable.add(d);
                    }
                });
    }

}
