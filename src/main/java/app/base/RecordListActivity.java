/*
 * Base for one-page record lists, where a subclass gives the title, the request and how a page
 * turns into row strings. onCreate builds a vertical layout in code, with a ListView over an
 * ArrayAdapter and a no-data text as its empty view, then starts the load at once. The request
 * runs on the io scheduler and answers on the main thread. Its subscription goes into a
 * CompositeDisposable that onDestroy clears, so an answer arriving after the screen is gone is not
 * delivered.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
 * A titled list of the user's records: loads one page from the server and shows one row per
 * record, or the no-data line when there is none.
 */
public abstract class RecordListActivity<P> extends BaseActivity {

    /**
     * Holds the running request. clear disposes it and leaves the container usable.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private ArrayAdapter<String> adapter;

    protected abstract int titleRes();

    protected abstract Observable<ApiResponse<P>> query(ApiService api, String basePath, Map<String, String> headers);

    /** The rows the page shows, one per record. */
    protected abstract List<String> rows(P page);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titleRes());
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.no_data);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // The ListView toggles the visibility of itself and of the empty text by whether the
        // adapter has rows, which is why both views sit in the layout.
        list.setEmptyView(empty);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(empty);
        page.addView(list);
        setContentView(page);
        // Loader is an inner class, so it reaches this activity's query, rows, adapter and
        // disposable. It extends BasePresenter2 for getAppCode.
        new Loader().load(this);
    }

    @Override
    protected void onDestroy() {
        disposable.clear();
        super.onDestroy();
    }

    private class Loader extends BasePresenter2 {
        void load(Context context) {
            // The base path is getAppCode applied to the appCode string resource, and the headers
            // come from RequestHeaders.build. query decides how both are used.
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
                            // The old rows are cleared before the new ones are added. A null page
                            // leaves the list empty, which brings up the no-data text.
                            adapter.clear();
                            if (data != null) {
                                adapter.addAll(rows(data));
                            }
                        }

                        @Override
                        public void onError(String message) {
                            // A null or empty message falls back to the generic request-failed
                            // text; otherwise the given message is shown.
                            if (TextUtils.isEmpty(message))
                                ToastUtils.show(R.string.requestFailed, context);
                            else
                                ToastUtils.showText(message, context);
                        }
                    });
        }
    }
}
