/*
 * Builds a RoomPasswordRequest from the room id and the typed password and sends it through the
 * shared ApiClient service, with query params and headers. The call runs on the io scheduler and
 * its answer arrives on the main thread. Each subscription goes into one CompositeDisposable so
 * that onDestroy can cancel pending checks. onDestroy also drops the view, so no result reaches a
 * closed dialog, and a refusal reaches the user only as a toast.
 */
package app.password;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.network.ApiClient;

import app.request.RoomPasswordRequest;
import base.BaseData;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The room password dialog's presenter: the server checks the password typed for the room; a
 * refused password shows the server's message.
 */
public class PasswordDialogPresenterImpl extends BasePresenter2 implements PasswordDialogPresenter {
    private final Context context;
    private PasswordDialogView view;
    /**
     * Holds every in-flight check; clear in onDestroy disposes them all but leaves the container
     * usable for later adds.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PasswordDialogPresenterImpl(Context context, PasswordDialogView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void checkPassword(String targetId, String password) {
        RoomPasswordRequest request = new RoomPasswordRequest();
        request.setRoomId(targetId);
        request.setPassword(password);
        // The query params come from buildParams, fed with the key held in a string resource.
        ApiClient.getInstance().getApiService()
                .checkChatRoomPassword(buildParams(context, context.getString(R.string.request_param_key)),
                        RequestHeaders.getHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BaseData data) {
                        // view is null after onDestroy, so a success that lands then is dropped
                        // instead of reaching a closed dialog.
                        if (view != null) {
                            view.onPasswordResult();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A null or empty message shows nothing, so in that case a refusal is
                        // silent.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(message, context);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        // Clearing the reference lets the dialog be released and makes the null check in onSuccess
        // skip late results.
        view = null;
    }
}
