package com.alpha.common.ui.fragment.homePage;

import AppIds.StringRes;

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

/**
 * Presenter for the main chess list. Results go to MainChessView, and every subscription is
 * collected in disposables.
 */
public class MainChessPresenter extends BasePresenter2 implements HomePageView2 {

    private final Context context;
    private MainChessView view;
    private final Q8.b_2 disposables;

    public MainChessPresenter(Context context, MainChessView view) {
        this.context = context;
        this.view = view;
        this.disposables = new Q8.b_2();
    }

    @Override
    public void refreshView() {
        // This is the same d() call onDestroy makes, done before each refresh so the new request
        // starts with an emptied disposables.
        disposables.d();

        String host = context.getString(StringRes.API_SERVER);

        HomeListRequest request = new HomeListRequest();
        request.setIsMain("");
        ApiClient.getInstance()
                .getApiService()
                .queryPlayForm(buildApiUrl(context, host), RequestHeaders.getCommonHeaders(context), request)
                .R(j9.a_2.d())
                .G(O8.b_2.c())
                .b(new ApiCallback<List<ChessGameItem>>(context, false, false) {

                    @Override
                    public void onSuccess(List<ChessGameItem> data) {
                        // A null or empty list leaves the view untouched, so whatever it showed
                        // before stays on screen.
                        if (data != null && data.size() > 0) {
                            view.showChessList(data);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSubscribe(Q8.d_2 d) {
                        disposables.a(d);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // An empty error message falls back to the ERROR_DATA string; otherwise
                        // the server text is shown as it came.
                        if (TextUtils.isEmpty(errMsg)) {
                            ToastUtils.showToast(StringRes.ERROR_DATA, context);
                        } else {
                            ToastUtils.showTextToast(errMsg, context);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        disposables.d();
        view = null;
    }
}
