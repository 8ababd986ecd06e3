/*
 * Loads the platform account list for one platform id and hands a non-empty result to a
 * ChessListCallback. loadChessByPlatform sends the id in a PlatformRequest, with auth headers, to
 * the API_SERVER host. Each request's disposable is added to the CompositeDisposable. Errors show
 * a toast with the server message or the generic ERROR_DATA text.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.book.R;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.chess.PlatformInfo;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter;
import core.BasePresenter2;

import java.util.List;

import app.request.PlatformRequest;

import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PlatformChessPresenter extends BasePresenter2 implements BasePresenter {

    private final Context context;
    /**
     * Required non-null at construction; called only when a reply holds at least one entry.
     */
    private ChessListCallback view;
    private final CompositeDisposable disposables;

    public PlatformChessPresenter(Context context, @NonNull ChessListCallback view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Earlier requests are not disposed here, so each call delivers its own reply to the callback.
     */
    public void loadChessByPlatform(String platformId) {
        String host = context.getString(R.string.API_SERVER);

        PlatformRequest request = new PlatformRequest();
        request.setPlatformId(platformId);

        ApiClient.getInstance().getApiService()
                .queryLotUserAccount(buildApiUrl(context, host), RequestHeaders.getAuthHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<PlatformInfo>>(context) {

                    @Override
                    public void onSuccess(List<PlatformInfo> data) {
                        // An empty or null list calls nothing, so the callback never hears of
                        // empty results.
                        if (data != null && data.size() > 0) {
                            view.onListLoaded(data);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // A null or empty message falls back to the ERROR_DATA string resource.
                        if (TextUtils.isEmpty(errMsg)) {
                            ToastUtils.showToast(R.string.ERROR_DATA, context);
                        } else {
                            ToastUtils.showTextToast(errMsg, context);
                        }
                    }
                });

    }

}
