/*
 * A StrategyPageFragment page that loads the user's current strategy holding and shows it as one
 * row. load fetches it on an IO thread, then on the main thread replaces the list with the result
 * and asks the base page to show it. entries hands that list to the base page, and bind fills each
 * row's name and detail text and hides its action button.
 */
package payment;

import android.view.View;

import com.alpha.book.R;
import com.alpha.book.databinding.StrategyItemBinding;
import com.alpha.origin.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.entity.MyStrategyEntity;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.MoneyUtils;
import util.RequestHeaders;

/** The strategy the user holds: amount, expected profit and the days it has run. */
public class MyStrategyFragment extends StrategyPageFragment<MyStrategyEntity> {

    /**
     * Holds zero or one entry, because the server answers with a single holding rather than a
     * list.
     */
    private final List<MyStrategyEntity> holdings = new ArrayList<>();

    public static MyStrategyFragment newInstance() {
        return new MyStrategyFragment();
    }

    /**
     * A public entry point for callers outside the package, since load is package-private.
     */
    public void refreshHoldings(boolean showLoading) {
        load(showLoading);
    }

    @Override
    void load(boolean showLoading) {
        // A fragment that is not attached has no context, so the load is skipped.
        if (getContext() == null) return;
        ApiClient.getInstance().getService()
                .queryMyStrategyRecord(getString(R.string.appId), RequestHeaders.build(requireContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<MyStrategyEntity>(requireContext(), showLoading) {
                    @Override
                    public void onSuccess(MyStrategyEntity holding) {
                        // Cleared before adding, so repeated refreshes never leave an old holding
                        // beside the new one; a null answer leaves the page empty.
                        holdings.clear();
                        if (holding != null) holdings.add(holding);
                        showLoaded();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showError(msg);
                    }
                });
    }

    @Override
    List<MyStrategyEntity> entries() {
        return holdings;
    }

    @Override
    void bind(StrategyItemBinding item, MyStrategyEntity h) {
        item.tvName.setText(h.getStrategyName());
        // Fills the detail string resource with the amount and the expected profit formatted as
        // money, then the days started and the cycle length as plain numbers.
        item.tvDetail.setText(getString(R.string.my_strategy_detail, MoneyUtils.format(h.getAmount()),
                MoneyUtils.format(h.getEstProfit()), String.valueOf(h.getDaysStarted()), String.valueOf(h.getStrategyCycle())));
        // A held strategy offers no action, so the button is hidden.
        item.btnAction.setVisibility(View.GONE);
    }
}
