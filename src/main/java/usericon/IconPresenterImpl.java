/*
 * Two independent requests share one presenter. Each runs on the io scheduler and is delivered on
 * the main thread. Its Disposable is collected so onDestroy can cancel it. The view is nulled on
 * destroy and checked before use, so results that arrive late do not reach a gone screen. Errors
 * are shown as toasts through the context, whether or not the view still exists.
 */
package usericon;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.HeadImage;
import com.alpha.origin.entity.homepage.IconItem;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;

import app.request.ImageUrl;
import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;
import base.BaseData;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Reads the avatars to pick from (queryHeadImg) and saves the chosen one (updateUserImg); a saved
 * avatar is kept as the user's avatar before the screen is told.
 */
public class IconPresenterImpl extends BasePresenter2 implements IconPresenter {

    /**
     * Gathers the subscriptions of both requests so one clear in onDestroy disposes any still
     * running.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final Context context;
    /**
     * Not final: onDestroy sets it to null, and the callbacks test that before touching the
     * screen.
     */
    private IconView view;

    public IconPresenterImpl(Context context, IconView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadData() {
        ApiService api = ApiClient.getInstance().getService();
        // Sends the app code from R.string.appCode through getAppCode, along with the headers
        // RequestHeaders builds from the context.
        api.queryHeadImg(getAppCode(context, context.getString(R.string.appCode)), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<HeadImage>>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        // Registered as soon as the subscription starts, so a destroy during the
                        // request still cancels it.
                        disposable.add(d);
                    }

                    @Override
                    public void onResult(List<HeadImage> result) {
                        // Drops a result that arrives after onDestroy.
                        if (view == null) return;
                        List<IconItem> icons = new ArrayList<>();
                        // A null list shows as an empty icon list rather than failing.
                        if (result != null) {
                            for (HeadImage image : result) {
                                IconItem icon = new IconItem();
                                // Only the network url is copied from each HeadImage into the new
                                // IconItem.
                                icon.setNetUrl(image.getNetUrl());
                                icons.add(icon);
                            }
                        }
                        view.showIcons(icons);
                    }

                    @Override
                    public void onError(String message) {
                        showError(message);
                    }
                });
    }

    @Override
    public void saveIcon(String url) {
        ImageUrl body = new ImageUrl();
        // The chosen url travels as the ImageUrl request body.
        body.setString(url);
        ApiService api = ApiClient.getInstance().getService();
        api.updateUserImg(getAppCode(context, context.getString(R.string.appCode)), RequestHeaders.build(context), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onResult(BaseData result) {
                        // Saves the url as the user's avatar before notifying the view. This
                        // happens even if the screen has already been destroyed.
                        AppConfig.userAvatar.set(url, context);
                        if (view != null) view.initView();
                    }

                    @Override
                    public void onError(String message) {
                        showError(message);
                    }
                });
    }

    private void showError(String message) {
        // An empty or null server message falls back to the generic requestFailed text.
        if (TextUtils.isEmpty(message))
            ToastUtils.show(R.string.requestFailed, context);
        else
            ToastUtils.showText(message, context);
    }

    @Override
    public void onDestroy() {
        // clear disposes every pending request and leaves the container usable.
        disposable.clear();
        view = null;
    }
}
