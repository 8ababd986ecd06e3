/*
 * Fetches the login history on an IO thread and delivers it on the main thread, to the view on
 * success or as a toast on failure. onDestroy has to be called when the screen goes, so that the
 * request is cancelled and the view released.
 */
package loginlog;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.personal.LoginLogEntry;
import com.alpha.origin.network.ApiClient;

import java.util.List;

import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/** Asks findUserLoginLog for the user's logins and hands the list to the screen. */
public class LoginLogPresenterImpl extends BasePresenter2 implements LoginLogPresenter {

    /**
     * Collects each request's subscription so onDestroy can cancel any still running.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final Context context;
    private LoginLogView view;

    public LoginLogPresenterImpl(Context context, LoginLogView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadLoginLogs() {
        // The request carries an app code from getAppCode and the headers RequestHeaders builds
        // for this context.
        ApiClient.getInstance().getService().findUserLoginLog(getAppCode(context, context.getString(R.string.appCode)), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<LoginLogEntry>>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onResult(List<LoginLogEntry> data) {
                        // After onDestroy the view is null and a late result is dropped.
                        if (view != null) view.showLoginLogs(data);
                    }

                    @Override
                    public void onError(String message) {
                        // A null or empty error message falls back to the generic requestFailed
                        // text.
                        if (TextUtils.isEmpty(message))
                            ToastUtils.show(R.string.requestFailed, context);
                        else
                            ToastUtils.showText(message, context);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear cancels the subscriptions but leaves the container reusable.
        disposable.clear();
        view = null;
    }
}
