/*
 * Runs the network call that both fund password presenters share. It sends the request on an IO
 * thread, handles the answer on the main thread and records the subscription in the caller's
 * disposable set, so that the caller can cancel it. On success it marks a fund password as held,
 * shows a toast and runs the caller's callback. On error it shows the server's message or a
 * generic one.
 */
package mvp;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.network.ApiClient;

import app.request.PayPasswordRequest;
import base.BaseData;
import core.ApiCallback;
import core.AppConfig;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The setPayPwd call of both fund password presenters: on success the password counts as set and
 * onSuccess runs; an error answer shows the server's message.
 */
final class PayPasswordCall {

    /**
     * Private constructor: the class is used only through the static send.
     */
    private PayPasswordCall() {
    }

    /**
     * basePath is the app code string the presenters derive; onSuccess runs on the main thread
     * after the stored flag is set.
     */
    static void send(Context context, String basePath, PayPasswordRequest request, CompositeDisposable disposable, Runnable onSuccess) {
        ApiClient.getInstance().getService().setPayPwd(basePath, RequestHeaders.buildHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        // Adding to the caller's set ties the call to that presenter's lifetime;
                        // clearing the set there cancels the request.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccessMessage(BaseData data, String msg) {
                        // The flag is set before the callback runs, so code run from onSuccess
                        // already reads it as true.
                        AppConfig.hasFundPassword.set(true, context);
                        ToastUtils.showToast(R.string.modifySuccess, context);
                        onSuccess.run();
                    }

                    @Override
                    public void onError(String message) {
                        // A null or empty message falls back to the generic failure text.
                        if (TextUtils.isEmpty(message))
                            ToastUtils.show(R.string.requestFailed, context);
                        else
                            ToastUtils.showText(message, context);
                    }
                });
    }
}
