/*
 * Each load builds a RechargeListRequest from the page numbers and the filter, runs it on the io
 * scheduler, and hands the page to the view on the main thread. isLoadMore is passed through so
 * the view can tell a first page from a later one. Every subscription goes into a
 * CompositeDisposable, and onDestroy clears it so that replies arriving after the screen closes
 * are dropped.
 */
package presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.RechargePage;
import com.alpha.origin.network.ApiClient;

import app.request.RechargeListRequest;
import app.request.RechargeRecordRequest;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The deposit records against the server (queryRechargeList). A failed page reaches the view as
 * an empty one, so the screen stops its refresh and load-more state.
 */
public class RechargeRecordPresenterImpl extends BasePresenter2 implements RechargeRecordPresenter {

    private final Context context;
    private final RechargeRecordView view;
    /**
     * Holds every in-flight request. clear, unlike dispose, leaves it usable if loads are started
     * again.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public RechargeRecordPresenterImpl(Context context, RechargeRecordView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadRecords(int pageIndex, int pageSize, boolean isLoadMore, RechargeRecordRequest query) {
        ApiClient.getInstance().getService()
                .queryRechargeList(buildUrl(context, context.getString(R.string.api_host)), RequestHeaders.build(context),
                        new RechargeListRequest(pageIndex, pageSize, query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<RechargePage>(context) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        subscriptions.add(d);
                    }

                    @Override
                    public void onSuccess(RechargePage page) {
                        // A null body is reported as a total of 0 with a null list, the same as a
                        // failure, so the view always gets a reply.
                        if (page == null) {
                            view.onRecordsLoaded(0, null, isLoadMore);
                        } else {
                            view.onRecordsLoaded(page.getTotal(), page.getList(), isLoadMore);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // An empty message falls back to the no_net text here, not requestFailed.
                        ToastUtils.show(TextUtils.isEmpty(msg) ? context.getString(R.string.no_net) : msg, context);
                        view.onRecordsLoaded(0, null, isLoadMore);
                    }
                });
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }
}
