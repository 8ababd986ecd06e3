/*
 * Fetches promotion data for a PromotionPager view through ApiClient's service, running network
 * work on the RxJava io scheduler and delivering results on the Android main thread. loadConfig
 * fetches config entries, caches the image resource named in one of them, then tells the view the
 * config is loaded. loadPromotions fetches a page of discount activities, filtered by the platType
 * set through setPlatType, and passes it to the view through updateList. Each subscription goes
 * into one CompositeDisposable, which onDestroy clears before dropping the view.
 */
package com.alpha.common.ui.activity.promotion;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.alpha.book.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import response.ApiResponse;

import app.request.DiscountListRequest;

import util.RequestHeaders;
import util.ToastUtils;

import com.alpha.origin.entity.homepage.DiscountActivityPage;
import com.alpha.origin.entity.homepage.PromotionItem;
import com.alpha.origin.entity.personal.ConfigItem;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PromotionPresenter extends BasePresenter2 implements PromotionController {

    private PromotionPager view;
    /**
     * Sent as the plat type of every list request; it stays empty until setPlatType is called, so
     * call that before loadPromotions to filter.
     */
    private String platType = "";

    private final Context context;
    private final CompositeDisposable disposables;

    @Override
    public void onCreate(Bundle savedState) {
        // ignored
    }

    public PromotionPresenter(Context context, @NonNull PromotionPager view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        // Clearing disposes every pending request, so no callback reaches the view after the next
        // line nulls it; clear, unlike dispose, leaves the container usable for later adds.
        this.disposables.clear();
        this.view = null;
    }

    @Override
    public void onStart() {
        // ignored
    }

    @Override
    public void onStop() {
        // ignored
    }

    @Override
    public void onPause() {
        // ignored
    }

    @Override
    public void onResume() {
        // ignored
    }

    @Override
    public void loadConfig() {
        final Context context = this.context;
        ApiService apiService = ApiClient.getInstance().getService();
        // doOnNext runs cacheImgResource on the io thread before observeOn moves delivery to the
        // main thread, so the cacheImage call returns before the item reaches onSuccess.
        apiService.queryDiscountInternational(requestTag(context, context.getString(R.string.promotion)), RequestHeaders.createHeaders(context))
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> this.cacheImgResource(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<ConfigItem>>(context, false, true) {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Each request's Disposable joins the shared container so onDestroy can
                        // cancel it; loadPromotions registers its requests the same way.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(List<ConfigItem> data) {
                        view.onConfigLoaded();
                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Walks the config list and passes the value of each entry keyed
     * ImgResourcePlatTypeInternational to the app-wide image cache; a null response, null data or
     * an empty list caches nothing, and several matching entries are each cached.
     */
    private void cacheImgResource(ApiResponse<List<ConfigItem>> response) throws Throwable {
        if (null != response) {
            List<ConfigItem> data = response.getData();
            if (null != data && data.size() > 0) {
                for (ConfigItem item : data) {
                    if ("ImgResourcePlatTypeInternational".equals(item.getKey())) {
                        AppConfig.imageCache.cacheImage(item.getValue(), this.context);
                    }
                }
            }
        }
    }

    @Override
    public void loadPromotions(final int page, final int size, final boolean loadMore) {
        final Context context = this.context;
        // The request carries the front type, the page as current, the page size and the current
        // platType; for example loadPromotions(2, 20, true) sends current 2 and size 20.
        final DiscountListRequest request = new DiscountListRequest();
        request.setFrontType("android");
        request.setCurrent(page);
        request.setSize(size);
        request.setPlatType(platType);

        ApiService apiService = ApiClient.getInstance().getService();
        apiService.queryDiscountActivityList(requestTag(context, context.getString(R.string.promotion)), RequestHeaders.createHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<DiscountActivityPage>(context) {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(DiscountActivityPage adapter) {
                        // A null page body is handled like an empty result rather than an error.
                        if (null != adapter) {
                            PromotionPresenter.this.showPromotions(adapter.getTotal(), adapter.getList(), loadMore);
                        } else {
                            PromotionPresenter.this.showEmpty(loadMore);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // An empty error message falls back to the generic network error string,
                        // and the view still receives an updateList call afterwards.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtils.showToast(R.string.networkError, PromotionPresenter.this.context);
                        } else {
                            ToastUtils.showToast(error, PromotionPresenter.this.context);
                        }
                        PromotionPresenter.this.showEmpty(loadMore);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void setPlatType(String platType) {
        this.platType = platType;
    }

    private void showPromotions(int total, List<PromotionItem> list, boolean loadMore) {
        PromotionPresenter.this.view.updateList(total, list, loadMore);
    }

    /**
     * Reports a zero total with a fresh empty list and passes loadMore through unchanged, so the
     * view gets the same flag it would for a real page.
     */
    private void showEmpty(boolean loadMore) {
        PromotionPresenter.this.view.updateList(0, new ArrayList<>(), loadMore);
    }
}
