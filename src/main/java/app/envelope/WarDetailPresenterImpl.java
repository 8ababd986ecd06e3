/*
 * Builds a paged request for one packet's records, sends it on an IO thread and reports on the
 * main thread. The packet id comes from the call, or from the one stored by setEnvelopeId when the
 * call gives null. Subscriptions collect in a CompositeDisposable, which onDestroy clears while
 * detaching the view.
 */
package app.envelope;

import android.content.Context;

import com.alpha.book.R;
import com.alpha.origin.entity.redEnvelope.EnvelopeRecordPage;
import com.alpha.origin.network.ApiClient;

import app.request.HbRequest;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;

/**
 * The war packet record screen's presenter: asks the server for a page of the packet's grab
 * records; the first page also heads the screen with the packet itself.
 */
public class WarDetailPresenterImpl extends BasePresenter2 implements WarDetailPresenter {
    private final Context context;
    private WarDetailView view;
    /**
     * The fallback id, used only when loadRecords is given null.
     */
    private String envelopeId;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public WarDetailPresenterImpl(Context context, WarDetailView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void setEnvelopeId(String envelopeId) {
        this.envelopeId = envelopeId;
    }

    @Override
    public void loadRecords(int page, int pageSize, boolean loadMore, String envelopeId) {
        HbRequest request = new HbRequest();
        // After setEnvelopeId("x"), loadRecords(1, 20, false, null) asks for page 1 of 20 records
        // of packet x.
        request.setId(envelopeId != null ? envelopeId : this.envelopeId);
        request.setCurrent(page);
        request.setSize(pageSize);
        ApiClient.getInstance().getApiService()
                .queryHbRecordList(buildParams(context, context.getString(R.string.request_param_key)),
                        RequestHeaders.getHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<EnvelopeRecordPage>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(EnvelopeRecordPage data) {
                        // A null body or a detached view ends the callback with nothing reported.
                        if (data == null || view == null) {
                            return;
                        }
                        // Only a first-page load (loadMore false) whose body holds the packet
                        // calls onEnvelopeLoaded, and it does so before the records are reported.
                        if (!loadMore && data.getHb() != null) {
                            view.onEnvelopeLoaded(data.getHb());
                        }
                        // Every response, first page or not, passes the totals and this page's
                        // list on together; loadMore is the caller's own flag echoed back.
                        view.onRecordsLoaded(data.getTotal(), loadMore, data.getType(), data.getTotalAmount(),
                                data.getTotalSuccessMoney(), data.getTotalNumber(), data.getSuccessNumber(),
                                data.getList());
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests and detaches the view, so a late answer stops at the null
        // check.
        disposables.clear();
        view = null;
    }
}
