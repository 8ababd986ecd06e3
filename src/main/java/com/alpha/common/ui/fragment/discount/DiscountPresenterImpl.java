/*
 * Fetches the configuration list for a DiscountView. The request runs on the IO scheduler, and an
 * image-resource platform setting found in the response is saved to AppConfig while still on that
 * thread. Only after that does the result switch to the main thread, where success calls
 * view.onConfigLoaded. Every subscription goes into one CompositeDisposable owned by the
 * presenter.
 */
package com.alpha.common.ui.fragment.discount;

import com.alpha.book.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.content.Context;

import com.alpha.origin.entity.personal.ConfigItem;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import java.util.List;

import response.ApiResponse;

import util.RequestHeaders;

public class DiscountPresenterImpl extends BasePresenter2 implements DiscountPresenter {

    protected final Context context;
    private final DiscountView view;
    /**
     * Collects the request subscriptions handed over in onSubscribed.
     */
    private final CompositeDisposable disposables;

    public DiscountPresenterImpl(Context context, DiscountView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void loadConfig() {
        ApiClient.getInstance().getService().getConfigList(buildRequestBody(context, context.getString(R.string.request_platform)), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .doOnNext(res -> cacheImageResources(res))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<ConfigItem>>(context, false, true) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(List<ConfigItem> data) {
                        // The list itself is not passed to the view.
                        view.onConfigLoaded();
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    /**
     * Returns early on a null response, null data or an empty list; otherwise it saves the value
     * of every item keyed ImgResourcePlatTypeInternational, in list order. It is declared to throw
     * Throwable to fit RxJava's doOnNext consumer.
     */
    private void cacheImageResources(ApiResponse<List<ConfigItem>> res) throws Throwable {
        if (res == null || res.getData() == null) return;
        if (null == res.getData()) return;

        if (res.getData().size() <= 0) return;
        List<ConfigItem> configs = res.getData();
        for (ConfigItem config : configs) {
            if ("ImgResourcePlatTypeInternational".equals(config.getKey())) {
                AppConfig.imgResourcePlatType.save(config.getValue(), context);
            }
        }
    }
}
