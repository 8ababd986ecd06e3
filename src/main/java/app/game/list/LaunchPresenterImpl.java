/*
 * Calls the account and game-login endpoints on a background thread and delivers the results to a
 * GameListView on the main thread. Every subscription goes into one CompositeDisposable. onDestroy
 * clears it and drops the view, so any callback that still arrives returns early at its null-view
 * check. loadPlatform turns the first account's balance text into a number, and launchGame takes
 * the launch address from the URL or, when that is empty, from the HTML. Both show failures as a
 * toast and then reset the view.
 */
package app.game.list;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.chess.GameLaunchResult;
import com.alpha.origin.entity.chess.PlatformInfo;
import com.alpha.origin.network.ApiClient;

import java.util.List;

import app.request.GameLaunchRequest;
import app.request.PlatformRequest;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Presenter of GameListFragment2: the signed-in user's account on a platform (its balance) and a
 * game's launch address.
 */
public class LaunchPresenterImpl extends BasePresenter2 implements LaunchPresenter {
    private final Context context;
    /**
     * Holds every in-flight request so that onDestroy can cancel them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Not final because onDestroy sets it to null, and every callback checks it before use.
     */
    private GameListView view;

    public LaunchPresenterImpl(Context context, GameListView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDestroy() {
        // clear disposes the pending requests but leaves the container usable, so a load started
        // afterwards is still tracked.
        disposables.clear();
        view = null;
    }

    @Override
    public void loadPlatform(String platformId) {
        PlatformRequest request = new PlatformRequest();
        request.setPlatformId(platformId);
        ApiClient.getInstance().getService().queryLotUserAccount(buildUrl(context, context.getString(R.string.apiBaseUrl)),
                        RequestHeaders.getHeaders(context), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<PlatformInfo>>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<PlatformInfo> accounts) {
                        if (view == null) return;
                        if (accounts == null || accounts.isEmpty()) {
                            view.onEmpty();
                            return;
                        }
                        // Only the first account is read, and any further entries are ignored.
                        String balance = accounts.get(0).getBalance();
                        // A missing or unparsable balance becomes 0: "12.50" gives 12.5, while ""
                        // or "abc" give 0.
                        double value = 0;
                        try {
                            value = TextUtils.isEmpty(balance) ? 0 : Double.parseDouble(balance);
                        } catch (NumberFormatException ignored) {
                            // an unreadable balance counts as none
                        }
                        view.onBalanceLoaded(value);
                    }

                    @Override
                    public void onFailure(String message) {
                        showError(message);
                        // The toast is shown whether or not the view is still attached, but the
                        // view is told only if it is.
                        if (view != null) view.onReset();
                    }
                });
    }

    @Override
    public void launchGame(String platformId, String gameId, String typeCode) {
        GameLaunchRequest request = new GameLaunchRequest();
        request.setPlatformId(platformId);
        request.setGameId(gameId);
        ApiClient.getInstance().getService().loginGame(buildUrl(context, context.getString(R.string.apiBaseUrl)),
                        RequestHeaders.getHeaders(context), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GameLaunchResult>(context, true) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(GameLaunchResult result) {
                        // A null result is dropped silently, with no toast and no reset.
                        if (view == null || result == null) return;
                        // The URL wins when present. Otherwise the HTML is passed in its place, so
                        // url "" with html "<html>…" passes the HTML.
                        String address = TextUtils.isEmpty(result.getUrl()) ? result.getHtml() : result.getUrl();
                        // With neither a URL nor HTML, a generic failure toast is shown and the
                        // view is not called.
                        if (TextUtils.isEmpty(address)) {
                            ToastUtils.showToast(R.string.request_failed, context);
                            return;
                        }
                        // typeCode comes from the caller, not from the response.
                        view.onLaunchGame(address, result.getReturnUrl(), typeCode, result.getOutJump());
                    }

                    @Override
                    public void onFailure(String message) {
                        showError(message);
                        if (view != null) view.onReset();
                    }
                });
    }

    /**
     * Falls back to the generic request_failed text when the server message is null or empty.
     */
    private void showError(String message) {
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showToast(R.string.request_failed, context);
        } else {
            ToastUtils.showToast(message, context);
        }
    }
}
