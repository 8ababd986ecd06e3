/*
 * Asks for page one of the betting list, 20 items per page, and hands the rows to the shared tab
 * list. The base initView loads nothing, so rows appear only once requestFirstPage is called.
 */
package dragon;

import com.alpha.book.R;
import com.alpha.origin.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.request.BettingListRequest;
import bet.BettingInfo;
import bet.BettingInfoPage;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.MoneyUtils;
import util.RequestHeaders;

/** The "my bets" tab: the signed-in account's bets, newest first, one page at a time. */
public class DragonListFragment extends DragonTabFragment {

    private static final int PAGE_SIZE = 20;

    /** Loads the first page again, replacing the rows shown. */
    public void requestFirstPage() {
        // Calls made before the view exists or after it is destroyed do nothing.
        if (binding == null) return;
        BettingListRequest request = new BettingListRequest();
        // Pages count from 1 here, so this requests the first page.
        request.setCurrent(1);
        request.setSize(PAGE_SIZE);
        ApiClient.getInstance().getService().queryBettingInfoList(getString(R.string.appCode), RequestHeaders.build(requireContext()), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BettingInfoPage>(requireContext()) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(BettingInfoPage data) {
                        // Each reply replaces all rows shown; a null page or list empties the list
                        // and shows the empty message.
                        List<String[]> rows = new ArrayList<>();
                        if (data != null && data.getList() != null) {
                            for (BettingInfo bet : data.getList()) {
                                // The row holds the lottery and play names joined by a space, then
                                // the lottery number, then the bet amount formatted by MoneyUtils.
                                rows.add(new String[]{bet.getLotteryName() + " " + bet.getPlayName(),
                                        bet.getLotteryNumber(),
                                        MoneyUtils.formatMoney(bet.getBettingMoney())});
                            }
                        }
                        showRows(rows);
                    }

                    @Override
                    public void onError(String message) {
                        // On failure the old rows stay, and only a toast appears.
                        showError(message);
                    }
                });
    }
}
