/*
 * Loads the chess game list for the main page and passes a non-empty result to its MainChessView.
 * refreshView is the only request path, and each call first disposes earlier requests, so only the
 * latest reply is delivered. Errors are shown as a toast. onDestroy disposes pending work and
 * drops the view.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.book.R;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.chess.ChessGameItem;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import java.util.List;

import app.request.HomeListRequest;

import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MainChessPresenter extends BasePresenter2 implements HomePageView2 {

    private final Context context;
    private MainChessView view;
    private final CompositeDisposable disposables;

    public MainChessPresenter(Context context, MainChessView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void refreshView() {
        // Cancels any earlier refresh still in flight before the new request starts.
        disposables.clear();

        // The API_SERVER host is passed through buildApiUrl and sent with the common headers.
        String host = context.getString(R.string.API_SERVER);

        HomeListRequest request = new HomeListRequest();
        request.setIsMain("");
        ApiClient.getInstance()
                .getApiService()
                .queryPlayForm(buildApiUrl(context, host), RequestHeaders.getCommonHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<ChessGameItem>>(context, false, false) {

                    @Override
                    public void onSuccess(List<ChessGameItem> data) {
                        // An empty or null list leaves whatever the view already shows.
                        if (data != null && data.size() > 0) {
                            view.showChessList(data);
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
                        // With no message text the generic ERROR_DATA string is shown instead.
                        if (TextUtils.isEmpty(errMsg)) {
                            ToastUtils.showToast(R.string.ERROR_DATA, context);
                        } else {
                            ToastUtils.showTextToast(errMsg, context);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Disposing first means a reply arriving later is not delivered to the nulled view.
        disposables.clear();
        view = null;
    }
}
