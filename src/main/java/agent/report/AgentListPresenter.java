/*
 * Fetches one page of the user's expand list and hands it to an AgentListCallback. loadList sends
 * a TimeRangePage request on the IO scheduler and observes the result on the main thread. The
 * callback gets the server's total and list on success, or a total of 0 with an empty list after a
 * null result or an error, each of these with a toast. Every subscription is kept in a
 * CompositeDisposable that onDestroy clears before dropping the callback.
 */
package agent.report;

import com.alpha.book.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import core.AbstractPresenter;
import core.ApiCallback;
import app.request.TimeRangePage;
import util.RequestHeaders;
import util.ToastUtils;

import com.alpha.origin.entity.agent.AgentBonus;
import com.alpha.origin.entity.agent.ExpandResult;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AgentListPresenter extends AbstractPresenter implements AgentListLoader {

    /**
     * Holds each request's Disposable, added in onSubscribe, so onDestroy can cancel all pending
     * requests at once.
     */
    private final CompositeDisposable disposables;
    /**
     * Not final because onDestroy nulls it; deliverList and deliverEmpty dereference it, so no
     * result may be delivered after onDestroy.
     */
    private AgentListCallback callback;

    private final Context context;

    public AgentListPresenter(Context activity, @NonNull AgentListCallback callback) {
        this.context = activity;
        this.callback = callback;
        disposables = new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // clear disposes the held requests but leaves the container usable, so a later loadList
        // can still add to it; the callback is then dropped so the presenter no longer holds the
        // fragment.
        disposables.clear();
        callback = null;
    }

    @Override
    public void loadList(int page, int size, boolean refresh) {
        TimeRangePage searchPage = new TimeRangePage();
        searchPage.setCurrent(page);
        searchPage.setSize(size);

        ApiService apiService = ApiClient.getInstance().getService();
        // The URL comes from the agent_list_api string resource through buildUrl, with headers
        // from RequestHeaders; the request runs on Schedulers.io and results return on the Android
        // main thread, where the callback touches views.
        apiService.queryUserExpandList(buildUrl(context, context.getString(R.string.agent_list_api)), RequestHeaders.create(context), searchPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ExpandResult>(context, false, false) {
                    @Override
                    public void onSuccess(ExpandResult data) {
                        // A null body is handled like an empty page: a no_data toast, then a total
                        // of 0 with an empty list, passing on the caller's refresh flag.
                        if (data != null) {
                            deliverList(data.getTotal(), data.getExpandList(), refresh);
                        } else {
                            ToastUtils.show(R.string.no_data, context);
                            deliverEmpty(refresh);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Shows the server message when there is one, otherwise the generic
                        // request_failed text, and then still reports an empty page so the caller
                        // gets an answer on failure.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.show(R.string.request_failed, context);
                        } else {
                            ToastUtils.showText(message, context);
                        }
                        deliverEmpty(refresh);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    private void deliverList(int total, List<AgentBonus> list, boolean swipeRefresh) {
        callback.onListLoaded(total, list, swipeRefresh);
    }

    private void deliverEmpty(boolean swipeRefresh) {
        // A new empty list rather than null, so callers can read size() without a null check; the
        // fragment then leaves its link text unchanged.
        callback.onListLoaded(0, new ArrayList<>(), swipeRefresh);
    }
}
