/*
 * Fetches discount configuration items and tells the listener once they are stored. loadData sends
 * the request on an IO thread, writes the value of the matching item into AppConfig.configCache,
 * then switches to the main thread and calls onDataLoaded on success. Caching happens in doOnNext
 * before delivery, so the listener can read configCache as soon as it is notified. onError does
 * nothing, so after a failed request the listener is not called.
 */
package com.alpha.common.ui.fragment.discount;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.alpha.book.R;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter;
import core.BasePresenter2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.personal.ConfigItem;
import com.alpha.origin.network.ApiClient;

import util.RequestHeaders;

import java.util.List;

import response.ApiResponse;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class DiscountTaskChildPresenter extends BasePresenter2 implements BasePresenter {

    private DiscountLoadListener listener;
    private final Context context;
    /**
     * Gathers each subscription that loadData registers through onSubscribe.
     */
    private final CompositeDisposable helper;

    public DiscountTaskChildPresenter(Context context, @NonNull DiscountLoadListener listener) {
        this.context = context;
        this.listener = listener;
        this.helper = new CompositeDisposable();
    }

    /**
     * Null or empty data leaves the cache unchanged; if several items carry the key, the last one
     * written wins. An exception thrown here goes down the stream's error path.
     */
    private void saveImageResources(ApiResponse<List<ConfigItem>> response) throws Throwable {
        if (response == null || response.getData() == null) {
            return;
        }
        List<ConfigItem> config = response.getData();
        if (config == null || config.size() <= 0) {
            return;
        }
        for (ConfigItem item : config) {
            if ("ImgResourcePlatTypeInternational".equals(item.getKey())) {
                AppConfig.configCache.set(item.getValue(), context);
            }
        }
    }

    /**
     * Request parameters come from buildParams with the discount_config_key string, and headers
     * come from RequestHeaders.
     */
    public void loadData() {
        ApiClient.getInstance().getApi().queryDiscountInternational(super.buildParams(context, context.getString(R.string.discount_config_key)), RequestHeaders.headers(context)).subscribeOn(Schedulers.io())
                .doOnNext(this::saveImageResources)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<ConfigItem>>(context, false, true) {
                    @Override
                    public void onError(String errorMessage) {

                    }

                    @Override
                    public void onSuccess(List<ConfigItem> configItems) {
                        // Runs on the main thread after saveImageResources, so the listener sees
                        // the updated cache.
                        listener.onDataLoaded();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        helper.add(d);
                    }
                });
    }
}
