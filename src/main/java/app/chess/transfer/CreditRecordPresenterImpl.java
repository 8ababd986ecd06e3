/*
 * Sends one paged request per loadPage call on an IO thread and hands the answer to the view on
 * the main thread. Each request's Disposable goes into one CompositeDisposable. onDestroy clears
 * it together with the view reference, so a screen that goes away stops its open requests and is
 * not called back. A missing page reaches the view as a total of 0 with an empty list.
 */
package app.chess.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.chess.CreditRecord;
import com.alpha.origin.entity.chess.TransformPage;
import com.alpha.origin.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.request.GameRecordRequest;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Loads the credit transfer history (queryTransformList) page by page for CreditRecordView. A lost
 * connection shows the view's network error; a refused request shows the server's message.
 */
public class CreditRecordPresenterImpl extends BasePresenter2 implements CreditRecordPresenter {

    private final Context context;
    /**
     * Not final because onDestroy sets it to null; every callback that touches the view checks for
     * that first.
     */
    private CreditRecordView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CreditRecordPresenterImpl(Context context, CreditRecordView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadPage(int page, int size, boolean isBack) {
        GameRecordRequest request = new GameRecordRequest();
        request.setCurrent(page);
        request.setSize(size);
        ApiClient.getInstance().getService()
                .queryTransformList(buildApiUrl(context, context.getString(R.string.platformRequest)), RequestHeaders.getRecordHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<TransformPage>(context) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering as the subscription starts lets onDestroy dispose a request
                        // that is still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(TransformPage data) {
                        if (view == null) return;
                        // A missing body or list becomes an empty list, so the view never gets
                        // null. For example, null data gives total 0 and no rows, which
                        // ExchangeFragment shows as its empty text.
                        List<CreditRecord> list = data == null || data.getList() == null ? new ArrayList<>() : data.getList();
                        view.onRecordsLoaded(data == null ? 0 : data.getTotal(), list, isBack);
                    }

                    @Override
                    public void onNoNetwork() {
                        if (view != null) view.showNetworkError();
                    }

                    @Override
                    public void onError(String errMessage) {
                        // Uses only the context, not the view. A null or empty server message
                        // falls back to the generic requestFailed text.
                        if (TextUtils.isEmpty(errMessage)) {
                            ToastUtils.showToast(R.string.requestFailed, context);
                        } else {
                            ToastUtils.showToast(errMessage, context);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear disposes every tracked request but leaves the composite usable, so a later
        // loadPage still works.
        disposables.clear();
        view = null;
    }
}
