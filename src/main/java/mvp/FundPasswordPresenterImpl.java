/*
 * submitPassword builds a request holding only the new password and hands it to PayPasswordCall,
 * which runs it and, on success, calls back here to tell the view. onDestroy cancels calls still
 * pending and drops the view.
 */
package mvp;

import android.content.Context;

import com.alpha.book.R;

import app.request.PayPasswordRequest;
import core.BasePresenter2;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/** Sends the first fund password (setPayPwd without an old one). */
public class FundPasswordPresenterImpl extends BasePresenter2 implements FundPasswordPresenter {

    private final CompositeDisposable disposable = new CompositeDisposable();
    private final Context context;
    private FundPasswordView view;

    public FundPasswordPresenterImpl(Context context, FundPasswordView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void submitPassword(String encodedPassword) {
        PayPasswordRequest request = new PayPasswordRequest();
        request.setPayPwd(encodedPassword);
        // The null check covers a reply that arrives after onDestroy has cleared the view.
        PayPasswordCall.send(context, getAppCode(context, context.getString(R.string.appCode)), request, disposable, () -> {
            if (view != null) view.onSuccess();
        });
    }

    @Override
    public void onDestroy() {
        // clear disposes the calls still running, so their results are not delivered after the
        // screen ends.
        disposable.clear();
        view = null;
    }
}
