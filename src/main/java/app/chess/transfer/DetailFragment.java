/*
 * Loads every platform's account row with one request and hands the list straight to
 * PlatformListAdapter. initView builds the list and makes the first refresh, and later refresh
 * calls repeat the request. onDestroyView disposes any request still running, so its answer is not
 * delivered to a destroyed view.
 */
package app.chess.transfer;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.book.R;
import com.alpha.book.databinding.CreditRecordListBinding;
import com.alpha.origin.entity.chess.PlatformInfo;
import com.alpha.origin.network.ApiClient;

import java.util.List;

import adapter.PlatformListAdapter;
import app.request.PlatformRequest;
import base.BaseBindingFragment;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The details tab of the credit conversion screen (a third tab): each platform with the
 * account's balance there; refresh loads them again.
 */
public class DetailFragment extends BaseBindingFragment<CreditRecordListBinding> {

    /**
     * Null until initView runs. refresh tests it, so an early call does nothing instead of
     * starting a request with nowhere to show the answer.
     */
    private PlatformListAdapter adapter;
    /**
     * Collects each request's Disposable through doOnSubscribe. It is cleared rather than
     * disposed, so it can take new requests if the view is created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static DetailFragment newInstance() {
        return new DetailFragment();
    }

    @Override
    public CreditRecordListBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return CreditRecordListBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        adapter = new PlatformListAdapter();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mBinding.recyclerView.setAdapter(adapter);
        refresh();
    }

    public void refresh() {
        if (adapter == null) return;
        PlatformRequest request = new PlatformRequest();
        request.setPlatformId("");
        ApiClient.getInstance().getService()
                .queryLotUserAccount(getString(R.string.platformRequest), RequestHeaders.getHeaders(requireContext()), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposables::add)
                .subscribe(new ApiCallback<List<PlatformInfo>>(requireContext()) {
                    @Override
                    public void onSuccess(List<PlatformInfo> rows) {
                        // Replaces the adapter's rows with the whole answer; no paging is
                        // involved.
                        adapter.setData(rows);
                    }

                    @Override
                    public void onError(String errMessage) {
                        // A null or empty server message falls back to the generic requestFailed
                        // text.
                        ToastUtils.showToast(TextUtils.isEmpty(errMessage) ? getString(R.string.requestFailed) : errMessage, requireContext());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Disposing here ends any request in flight, so onSuccess cannot run against the adapter
        // of a destroyed view.
        disposables.clear();
        super.onDestroyView();
    }
}
