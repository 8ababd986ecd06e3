/*
 * updatePassword puts the old and the new encoded password into one request and sends it through
 * PayPasswordCall, which shows the outcome and, on success, lets this presenter tell the view.
 * onDestroy ends calls still pending and forgets the view, so a late reply reaches no screen.
 */
package mvp;

import android.content.Context;

import com.alpha.book.R;

import app.request.PayPasswordRequest;
import core.BasePresenter2;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/** Sends the old and the new fund password (setPayPwd with the old one); the server checks the old one. */
public class FundPwdModifyPresenterImpl extends BasePresenter2 implements FundPwdModifyPresenter {

    private final CompositeDisposable disposable = new CompositeDisposable();
    private final Context context;
    private FundPwdModifyView view;

    public FundPwdModifyPresenterImpl(Context context, FundPwdModifyView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void updatePassword(String encodedOldPassword, String encodedNewPassword) {
        PayPasswordRequest request = new PayPasswordRequest();
        // Filling in the old password is what makes this a change rather than a first set; the
        // request type and the call are the same.
        request.setOldPayPwd(encodedOldPassword);
        request.setPayPwd(encodedNewPassword);
        PayPasswordCall.send(context, getAppCode(context, context.getString(R.string.appCode)), request, disposable, () -> {
            // The null check skips a screen already gone after onDestroy.
            if (view != null) view.onSuccess();
        });
    }

    @Override
    public void onDestroy() {
        disposable.clear();
        view = null;
    }
}
