/*
 * Fetches one page of help articles from the server and reports it to a HelpListCallback. The
 * request runs on the IO scheduler and its result is handled on the Android main thread, so the
 * callback may touch views. Each subscription is kept in a CompositeDisposable so that onDestroy
 * can cancel it. A success with rows, an empty success and a failure each end in an
 * onHelpListLoaded call that carries the caller's append flag unchanged.
 */
package helpcenter;

import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.request.HelpListRequest;

import com.alpha.origin.entity.helpCenter.HelpEssay;
import com.alpha.origin.entity.helpCenter.HelpPageResult;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import com.alpha.book.R;

import java.util.ArrayList;
import java.util.List;

import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class HelpPresenterImpl extends BasePresenter2 implements HelpPresenter {

    private HelpListCallback listener;

    private final Context context;
    /**
     * Holds the subscriptions of every request started here so they can be cancelled together.
     */
    private final CompositeDisposable disposables;

    public HelpPresenterImpl(Context context, @NonNull HelpListCallback listener) {
        this.context = context;
        this.listener = listener;
        disposables = new CompositeDisposable();
    }

    @Override
    public void loadHelpList(String type, int current, int size, final boolean append) {
        // current is the page number and size is the page length; both go to the server unchanged.
        HelpListRequest request = new HelpListRequest();
        request.setType(type);
        request.setCurrent(current);
        request.setSize(size);

        ApiClient.getInstance().getApiService().queryAdvisoryEssayList(buildApiUrl(context, context.getString(R.string.api_url)), RequestHeaders.helpHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<HelpPageResult>(context) {
                    @Override
                    public void onResult(HelpPageResult result) {
                        // A null result, a null list and an empty list are all treated as no data:
                        // a toast is shown and an empty page with total 0 is delivered.
                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                            deliverList(result.getTotal(), result.getList(), append);
                        } else {
                            ToastUtils.showRes(R.string.no_data, context);
                            deliverEmpty(append);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Falls back to the generic request-failed text when no message comes with
                        // the failure.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.show(msg, context);
                        }
                        // Still delivers so that the view can clear its loading flags and hide its
                        // spinners.
                        deliverEmpty(append);
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Cancels the requests still running, so no answer reaches a view that is gone.
     */
    @Override
    public void onDestroy() {
        // clear disposes the held subscriptions but leaves the composite usable, so later loads
        // can still be tracked.
        disposables.clear();
    }

    private void deliverList(int total, List<HelpEssay> list, boolean append) {
        listener.onHelpListLoaded(total, list, append);
    }

    private void deliverEmpty(boolean append) {
        // A fresh empty list with total 0 tells the view there is nothing more to load.
        listener.onHelpListLoaded(0, new ArrayList<>(), append);
    }
}
