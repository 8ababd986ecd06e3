/*
 * Drives the settings screen through its lifecycle. init asks the server for the latest version,
 * and onStart and onResume ask the view to refresh the login state and the cache size. refresh
 * greys or restores the log-out button from the stored login, and logout calls the server, then
 * clears the local login and broadcasts a LogoutEvent. Every server call runs on an IO thread and
 * answers on the main thread. Each is registered in one disposable set, which onDestroy clears
 * along with the view reference, so every callback checks the view for null.
 */
package mvp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.AppVersionInfo;
import com.alpha.origin.network.ApiClient;

import app.request.VersionRequest;
import base.BaseData;
import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;
import event.LogoutEvent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import util.RequestHeaders;
import util.ToastUtils;
import utils.ActivityNavigator;

/**
 * The settings screen's presenter: checks the latest version (getLatestVersion), greys the
 * log-out button while nobody is logged in, logs out (loginOut, then the stored login is cleared
 * and LogoutEvent posted) and opens the login screen to switch account.
 */
public class SettingPresenterImpl extends BasePresenter2 implements SettingPresenter {

    private final CompositeDisposable disposable = new CompositeDisposable();
    private final Context context;
    private SettingView view;

    public SettingPresenterImpl(Context context, SettingView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The app code string used as the path base of every call made here.
     */
    private String basePath() {
        return getAppCode(context, context.getString(R.string.appCode));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The package name from resources is sent as the version query.
        VersionRequest request = new VersionRequest();
        request.setPackName(context.getString(R.string.packName));
        ApiClient.getInstance().getService().getLatestVersion(basePath(), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<AppVersionInfo>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(AppVersionInfo data) {
                        // Skipped when the answer is null or when it arrives after onDestroy.
                        if (view != null && data != null) {
                            view.showVersionInfo(data);
                        }
                    }

                    // A failed version check is silent, and the screen shows no version info.
                    @Override
                    public void onError(String message) {
                    }
                });
    }

    @Override
    public void onStart() {
        if (view != null) {
            // Runs on every start, so a login change made while the screen was hidden shows up.
            view.refreshLoginState();
        }
    }

    @Override
    public void onResume() {
        if (view != null) {
            // Runs on every resume, so the cache size the view shows is recomputed each time the
            // screen comes back.
            view.updateCacheSize();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void onDestroy() {
        disposable.clear();
        view = null;
    }

    @Override
    public void refresh() {
        if (view == null) {
            return;
        }
        // A missing or empty stored login means nobody is signed in; e.g. after logout saves "",
        // this takes the grey branch.
        if (TextUtils.isEmpty(AppConfig.LOGIN.load(context))) {
            view.setBackgroundGrey();
        } else {
            view.setCommonBackgroundDefault();
        }
    }

    @Override
    public void showDefaultCurrency() {
        if (view != null) {
            // Always the default currency from resources; no stored choice is read.
            view.showCurrencyName(context.getString(R.string.default_currency));
        }
    }

    /** Switching account: the login screen opens. */
    @Override
    public void switchAccount() {
        // Opens the login screen without logging the current user out first.
        ActivityNavigator.startLogin(context);
    }

    /** Confirmed log-out: the server forgets the session, then the stored login is cleared. */
    @Override
    public void logout() {
        ApiClient.getInstance().getService().logout(basePath(), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(BaseData data) {
                        // Local data is cleared only after the server confirms. The empty string
                        // saved here makes refresh treat the user as logged out.
                        AppConfig.LOGIN.save("", context);
                        AppConfig.USER_ID.remove(context);
                        // Posted after the local login is cleared, so subscribers that read it
                        // already find it empty.
                        EventBus.getDefault().post(new LogoutEvent());
                        if (view != null) {
                            view.refreshLoginState();
                            view.close();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // On failure nothing local is cleared, so the user stays logged in here; a
                        // null or empty message falls back to the generic failure text.
                        if (TextUtils.isEmpty(message))
                            ToastUtils.show(R.string.requestFailed, context);
                        else
                            ToastUtils.showText(message, context);
                    }
                });
    }
}
