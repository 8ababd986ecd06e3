/*
 * Shows the strategies fetched from the server for the app id, one row each, and opens the buy
 * screen for the row whose button is tapped. The base page inflates the list and calls load(true)
 * from onCreateView. load replaces the contents of the strategies field on the main thread and
 * then calls showLoaded, so the adapter reads entries() only after the refill is complete. On
 * first view the guide dialog is added once, found again by its "guide" tag.
 */
package payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alpha.book.R;
import com.alpha.book.databinding.StrategyItemBinding;
import com.alpha.common.ui.activity.yubao.BuyStrategyActivity;
import com.alpha.common.ui.activity.yubao.GuideDialogFragment;
import com.alpha.origin.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.entity.StrategyEntity;
import core.ApiCallback;
import core.AppConfig;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.MoneyUtils;
import util.RequestHeaders;

/** The strategies on offer; each one's button opens its buy screen. */
public class StrategyListFragment extends StrategyPageFragment<StrategyEntity> {

    /**
     * Changed only in onSuccess, which is observed on the main thread. The base adapter reads this
     * list through entries(), so it is cleared and refilled in place rather than replaced.
     */
    private final List<StrategyEntity> strategies = new ArrayList<>();

    public static StrategyListFragment newInstance() {
        return new StrategyListFragment();
    }

    /** On first use the guide opens over the list; Back while it shows leaves the screen. */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag check stops a second guide from being stacked when the view is recreated while
        // the first guide is still attached to the parent fragment manager.
        if (!AppConfig.guideShown.get(requireContext()) && getParentFragmentManager().findFragmentByTag("guide") == null) {
            GuideDialogFragment guide = new GuideDialogFragment();
            guide.setListener(() -> requireActivity().finish());
            guide.show(getParentFragmentManager(), "guide");
        }
    }

    /**
     * The public way to reload. The flag is handed to ApiCallback, which decides whether the
     * loading state shows.
     */
    public void refreshList(boolean showLoading) {
        load(showLoading);
    }

    @Override
    void load(boolean showLoading) {
        // The fragment can be detached by the time a reload is asked for. Without a context,
        // getString and requireContext below would throw.
        if (getContext() == null) return;
        ApiClient.getInstance().getService()
                .queryStrategySettingList(getString(R.string.appId), RequestHeaders.build(requireContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<StrategyEntity>>(requireContext(), showLoading) {
                    @Override
                    public void onSuccess(List<StrategyEntity> list) {
                        // A null list from the server is treated as empty, so the empty note shows
                        // instead of the previous rows.
                        strategies.clear();
                        if (list != null) strategies.addAll(list);
                        showLoaded();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showError(msg);
                    }
                });
    }

    @Override
    List<StrategyEntity> entries() {
        // Returns the live field, not a copy, so the adapter sees every refill.
        return strategies;
    }

    @Override
    void bind(StrategyItemBinding item, StrategyEntity s) {
        item.tvName.setText(s.getStrategyName());
        // A missing annual rate shows as "--". The three placeholders of strategy_item_detail are
        // filled in this order: the rate, the cycle as a plain number, and the minimum amount
        // through MoneyUtils.format.
        item.tvDetail.setText(getString(R.string.strategy_item_detail,
                s.getAnnualRate() == null ? "--" : MoneyUtils.format(s.getAnnualRate()),
                String.valueOf(s.getStrategyCycle()), MoneyUtils.format(s.getMinAmount())));
        item.btnAction.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), BuyStrategyActivity.class);
            // The buy screen receives only the strategy id, under the key "id".
            intent.putExtra("id", s.getId());
            startActivity(intent);
        });
    }
}
