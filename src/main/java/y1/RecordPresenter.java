/*
 * loadFilterItems posts a DictRequest naming the dictionary. The call runs on an IO thread and is
 * observed on the main thread, so onItemsLoaded always runs on the main thread. Every subscription
 * joins one CompositeDisposable, which onDestroy clears to cancel pending requests. Overlapping
 * calls each answer the view, in whatever order they complete.
 */
package y1;

import android.content.Context;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.CheckableItem;
import com.alpha.origin.entity.homepage.QuickConversationList;
import com.alpha.origin.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.request.DictRequest;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;

/**
 * The record filters' items (deposit types, withdrawal states, trade types) from the server's
 * dictionary (sysDict/queryItemList). A failed request leaves the panel with no items.
 */
public class RecordPresenter extends BasePresenter2 implements Presenter {

    private final Context context;
    private final DiscountTabFragment view;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public RecordPresenter(Context context, DiscountTabFragment view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadFilterItems(String dictName) {
        DictRequest request = new DictRequest();
        request.setDictName(dictName);
        ApiClient.getInstance().getService()
                .queryItemList(buildUrl(context, context.getString(R.string.api_host)), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<QuickConversationList>(context) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Calling super keeps ApiCallback's handling of the subscription. Adding d
                        // here is what lets onDestroy cancel this request.
                        subscriptions.add(d);
                    }

                    @Override
                    public void onSuccess(QuickConversationList list) {
                        // A null response and a null item list both become an empty list, so the
                        // view never receives null.
                        List<CheckableItem> items = list == null || list.getItemList() == null ? new ArrayList<>() : list.getItemList();
                        view.onItemsLoaded(items);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.onItemsLoaded(new ArrayList<>());
                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear, not dispose, keeps the container usable, so loadFilterItems still works after
        // onDestroy.
        subscriptions.clear();
    }
}
