/*
 * Base screen for agent reports that show typed rows: P is the server's answer and T is one row.
 * onCreate builds a summary line above a RecyclerView in code, takes the adapter from
 * createAdapter and starts the Loader. The answer arrives on the main thread, where show fills the
 * adapter through items and sets the line from summary. Subclasses supply the title, the request,
 * the adapter and how to pull rows out of the answer, and onDestroy clears the pending request.
 */
package com.alpha.common.ui.activity.agentCenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import java.util.List;
import java.util.Map;

import app.base.BaseActivity;
import common.BaseListAdapter;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import response.ApiResponse;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * A titled agent report: loads one answer from the server and shows its rows through the area's
 * own row adapter, under a summary line when the report has one, or the no-data line when there
 * are no rows.
 */
public abstract class AgentTableActivity<P, T> extends BaseActivity {

    private final CompositeDisposable disposable = new CompositeDisposable();
    private BaseListAdapter<T, ?> adapter;
    private TextView summary;

    protected abstract int titleRes();

    /**
     * Builds the request from the service, the app code base path and the request headers. It is
     * subscribed once, from onCreate.
     */
    protected abstract Observable<ApiResponse<P>> query(ApiService api, String basePath, Map<String, String> headers);

    /**
     * Called once in onCreate before the request starts, so the adapter already exists when the
     * answer comes.
     */
    protected abstract BaseListAdapter<T, ?> createAdapter();

    /** The rows of the answer. */
    protected abstract List<? extends T> items(P page);

    /** The line above the rows, or null for none. */
    protected String summary(P page) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titleRes());
        summary = new TextView(this);
        // The no-data text shows until an answer arrives, and it stays if the request fails.
        summary.setText(R.string.no_data);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        list.setAdapter(adapter);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(summary);
        page.addView(list);
        setContentView(page);
        new Loader().load(this);
    }

    @Override
    protected void onDestroy() {
        disposable.clear();
        super.onDestroy();
    }

    private void show(P data) {
        // A null answer passes null to the adapter and never calls items or summary.
        adapter.setItems(data == null ? null : items(data));
        String line = data == null ? null : summary(data);
        // The line is chosen in this order. A non-empty summary always wins, even with no rows;
        // failing that, any rows blank the line; otherwise the no-data text shows. A report whose
        // summary always returns text therefore never shows the no-data text after a successful
        // load.
        if (!TextUtils.isEmpty(line)) {
            summary.setText(line);
        } else if (adapter.getItemCount() > 0) {
            summary.setText("");
        } else {
            summary.setText(R.string.no_data);
        }
    }

    /**
     * This is an inner class so it can call getAppCode from BasePresenter2 and still reach the
     * activity's disposable and show.
     */
    private class Loader extends BasePresenter2 {
        void load(Context context) {
            query(ApiClient.getInstance().getService(), getAppCode(context, context.getString(R.string.appCode)), RequestHeaders.build(context))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<P>(context) {
                        @Override
                        public void onSubscribed(Disposable d) {
                            disposable.add(d);
                        }

                        @Override
                        public void onSuccess(P data) {
                            show(data);
                        }

                        @Override
                        public void onError(String message) {
                            // An empty message shows the generic failure text; otherwise the
                            // server's message is shown as it is.
                            if (TextUtils.isEmpty(message))
                                ToastUtils.show(R.string.requestFailed, context);
                            else
                                ToastUtils.showText(message, context);
                        }
                    });
        }
    }
}
