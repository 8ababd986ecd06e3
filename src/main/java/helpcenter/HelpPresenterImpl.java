package helpcenter;

import Q8.d_2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.request.HelpListRequest;

import com.alpha.origin.entity.helpCenter.HelpEssay;
import com.alpha.origin.entity.helpCenter.HelpPageResult;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import AppIds.StringRes;

import java.util.ArrayList;
import java.util.List;

import util.RequestHeaders;
import util.ToastUtils;

public class HelpPresenterImpl extends BasePresenter2 implements HelpPresenter {

    private HelpListCallback listener;

    private final Context context;
    private final Q8.b_2 disposables;

    public HelpPresenterImpl(Context context, @NonNull HelpListCallback listener) {
        this.context = context;
        this.listener = listener;
        disposables = new Q8.b_2();
    }

    @Override
    public void loadHelpList(String type, int current, int size, final boolean append) {
        // A new request object per call, unlike the home list, which writes into the caller's
        // object.
        HelpListRequest request = new HelpListRequest();
        request.setType(type);
        request.setCurrent(current);
        request.setSize(size);

        ApiClient.getInstance().getApiService().queryAdvisoryEssayList(buildApiUrl(context, context.getString(StringRes.api_url)), RequestHeaders.helpHeaders(context), request)
                .R(j9.a_2.d())
                .G(O8.b_2.c())
                .b(new ApiCallback<HelpPageResult>(context) {
                    @Override
                    public void onResult(HelpPageResult result) {
                        // Unlike the home list, an empty list counts as no data. The no_data toast
                        // shows and the listener gets total 0.
                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                            deliverList(result.getTotal(), result.getList(), append);
                        } else {
                            ToastUtils.showRes(StringRes.no_data, context);
                            deliverEmpty(append);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Falls back to request_failed when the message is null or empty.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(StringRes.request_failed, context);
                        } else {
                            ToastUtils.show(msg, context);
                        }
                        // Failures reach the listener too, so its loading flags and refresh
                        // indicator get reset.
                        deliverEmpty(append);
                    }

                    @Override
                    public void onSubscribed(d_2 d) {
                        // Each subscription handle is added to disposables.
                        disposables.a(d);
                    }
                });
    }

    private void deliverList(int total, List<HelpEssay> list, boolean append) {
        listener.onHelpListLoaded(total, list, append);
    }

    private void deliverEmpty(boolean append) {
        // A fresh empty list, so the receiver may keep or change it.
        listener.onHelpListLoaded(0, new ArrayList<>(), append);
    }
}
