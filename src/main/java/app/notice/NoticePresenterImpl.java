/*
 * Posts a type, page number and size to queryAnnounceEssayList off the main thread and passes the
 * page to a NoticeView on the main thread. Requests are tracked in one CompositeDisposable.
 * onDestroy clears it and drops the view, so late results are ignored. Error codes go to the view,
 * and error messages go to a toast.
 */
package app.notice;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.BetListPage;
import com.alpha.origin.network.ApiClient;

import app.request.BetListRequest;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/** Asks queryAnnounceEssayList for a page; an empty first page shows the empty view. */
public class NoticePresenterImpl extends BasePresenter2 implements NoticePresenter {

    private final CompositeDisposable disposable = new CompositeDisposable();
    private final Context context;
    /**
     * Set to null by onDestroy, and the callbacks check it first.
     */
    private NoticeView view;

    public NoticePresenterImpl(Context context, NoticeView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadNotices(String type, int page, int size, boolean isLoadMore) {
        BetListRequest request = new BetListRequest();
        request.setType(type);
        request.setCurrent(page);
        request.setSize(size);
        ApiClient.getInstance().getService().queryAnnounceEssayList(getAppCode(context, context.getString(R.string.appCode)), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BetListPage>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onResult(BetListPage result) {
                        if (view == null) return;
                        // An empty list counts as empty only on a first load. An empty load-more
                        // page, such as page 3 after the last item, still goes to onNoticesLoaded
                        // with isLoadMore true. A null page or null list shows the empty view even
                        // on load-more.
                        if (result == null || result.getList() == null || (result.getList().isEmpty() && !isLoadMore)) {
                            view.showEmpty();
                        } else {
                            // total comes from the server and is passed through unchanged.
                            view.onNoticesLoaded(result.getTotal(), result.getList(), isLoadMore);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The view receives the code before the inherited handling runs.
                        if (view != null) view.onError(code);
                        super.onError(code, message);
                    }

                    @Override
                    public void onError(String message) {
                        // A null or empty message falls back to the requestFailed text.
                        if (TextUtils.isEmpty(message))
                            ToastUtils.show(R.string.requestFailed, context);
                        else
                            ToastUtils.showText(message, context);
                    }
                });
    }

    @Override
    public void onDestroy() {
        disposable.clear();
        view = null;
    }
}
