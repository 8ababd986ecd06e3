/*
 * Fetches one page of games from the server and reports it to a HomeListCallback. The caller's
 * PageRequest is filled in with the page number and size and then sent. The call runs on the IO
 * scheduler, and its result arrives on the main thread. Subscriptions are collected so that
 * onDestroy can cancel them, and onDestroy also drops the listener, so this presenter is not meant
 * to load again afterwards.
 */
package homepage;

import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.request.PageRequest;

import com.alpha.origin.entity.homepage.HomeGame;
import com.alpha.origin.entity.homepage.HomeGameList;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import com.alpha.book.R;

import java.util.ArrayList;
import java.util.List;

import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class HomePresenterImpl extends BasePresenter2 implements HomePresenter {

    private HomeListCallback listener;

    private final Context context;
    private final CompositeDisposable disposables;

    public HomePresenterImpl(Context context, @NonNull HomeListCallback listener) {
        this.context = context;
        this.listener = listener;
        disposables = new CompositeDisposable();
    }

    @Override
    public void loadGames(final int current, final int size, final boolean append, PageRequest pageRequest) {
        // Writes into the caller's object, so the same PageRequest holds the last page number and
        // size after this call.
        pageRequest.setCurrent(current);
        pageRequest.setSize(size);
        ApiClient.getInstance().getApiService().querySubuserIncome(buildApiUrl(context, context.getString(R.string.api_url)), RequestHeaders.gameHeaders(context), pageRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<HomeGameList>(context) {
                    @Override
                    public void onResult(HomeGameList result) {
                        // Unlike a missing list, an empty list counts as a normal page: it is
                        // delivered with the server's total, and no toast is shown.
                        if (result != null && result.getList() != null) {
                            deliverList(result.getTotal(), result.getList(), append);
                        } else {
                            deliverEmpty(append);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.show(msg, context);
                        }
                        // After the toast, an empty page with total 0 is delivered so the view can
                        // reset its state.
                        deliverEmpty(append);
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * This hook and the other lifecycle hooks below, except onDestroy, have empty bodies; the
     * presenter does nothing at those points.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        // After this, the delivery helpers would dereference a null listener, so loadGames must
        // not be called once the presenter is destroyed.
        listener = null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    private void deliverList(int total, List<HomeGame> list, boolean append) {
        listener.onGamesLoaded(total, list, append);
    }

    private void deliverEmpty(boolean append) {
        listener.onGamesLoaded(0, new ArrayList<>(), append);
    }
}
