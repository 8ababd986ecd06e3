/*
 * loadTypes sends one query on an IO thread and delivers the list on the main thread. Every
 * subscription joins a CompositeDisposable, so onDestroy can cancel it and cut the view loose.
 */
package app.envelope;

import android.content.Context;

import com.alpha.book.R;
import com.alpha.origin.entity.redEnvelope.HbType;
import com.alpha.origin.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;

/**
 * The war lobby's presenter: asks the server for the envelope game types.
 */
public class EnvelopePresenterImpl extends BasePresenter2 implements EnvelopePresenter {
    private final Context context;
    /**
     * Not final because onDestroy sets it to null, after which answers are dropped.
     */
    private EnvelopeView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public EnvelopePresenterImpl(Context context, EnvelopeView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadTypes() {
        ApiClient.getInstance().getApiService()
                .queryHbType(buildParams(context, context.getString(R.string.request_param_key)),
                        RequestHeaders.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<HbType>>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        // Registered so that onDestroy can cancel a request still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<HbType> data) {
                        // A null body or a destroyed screen stops here. The view gets a fresh list
                        // rather than the response's own.
                        if (data != null && view != null) {
                            view.showTypes(new ArrayList<>(data));
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Uses clear, not dispose, so the composite can still take new subscriptions if loadTypes
        // runs again.
        disposables.clear();
        view = null;
    }
}
