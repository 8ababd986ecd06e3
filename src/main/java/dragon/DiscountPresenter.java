/*
 * Loads the long-dragon list when the tab's view is set up and again on every refreshData call.
 * Each DragonItem becomes a three-string row for the shared tab list, and errors go to the tab's
 * toast handling.
 */
package dragon;

import com.alpha.book.R;
import com.alpha.origin.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import base.BaseData;
import base.PageList;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;

/**
 * The long-dragon tab: each lottery play whose result has repeated several periods in a row, from
 * the lottery/dragon list. A refresh signal (a new draw) loads it again.
 */
public class DiscountPresenter extends DragonTabFragment {

    @Override
    public void initView() {
        // The base setup must attach the adapter before any rows can arrive.
        super.initView();
        loadDragons();
    }

    /** Called with the data of a refresh signal; any signal reloads the list. */
    public void refreshData(String data) {
        // A signal that arrives before the view exists, or after it is destroyed, is ignored.
        if (binding != null) {
            loadDragons();
        }
    }

    private void loadDragons() {
        // Posts an empty BaseData body; the subscription joins the tab's disposable, which is
        // cleared together with the view.
        ApiClient.getInstance().getService().lotteryDragon(getString(R.string.appCode), RequestHeaders.build(requireContext()), new BaseData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<PageList<DragonItem>>(requireContext()) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(PageList<DragonItem> data) {
                        // A null page or list gives no rows, and the empty message appears.
                        List<String[]> rows = new ArrayList<>();
                        if (data != null && data.getList() != null) {
                            for (DragonItem item : data.getList()) {
                                // The row holds the lottery name; then the play and result joined
                                // by a space, so "Sum" and "Big" give "Sum Big"; then the count
                                // formatted through dragon_count_format.
                                rows.add(new String[]{item.getLotteryName(),
                                        item.getPlayName() + " " + item.getResult(),
                                        getString(R.string.dragon_count_format, item.getCount())});
                            }
                        }
                        showRows(rows);
                    }

                    @Override
                    public void onError(String message) {
                        showError(message);
                    }
                });
    }
}
