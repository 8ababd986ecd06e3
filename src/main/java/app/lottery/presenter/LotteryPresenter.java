/*
 * Keeps a list of lotteries and a selected index and answers getSelectedLotteryId from them. Every
 * lifecycle hook is empty except onDestroy, which disposes the held subscriptions and drops the
 * view reference.
 */
package app.lottery.presenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.lottery.Lottery;

import core.AbstractPresenter;

import java.util.List;

public class LotteryPresenter extends AbstractPresenter
        implements LotteryIdProvider {

    private final Context context;
    private final CompositeDisposable disposables;
    private LotteryView host;

    private List<Lottery> lotteries;
    private int selectedIndex;

    public LotteryPresenter(Context context,
                            @NonNull LotteryView host) {
        this.context = context;
        this.host = host;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {

    }

    /**
     * Returns "" for a negative index, a null list or an index past the end. For example, a list
     * of 3 with index 3 gives "".
     */
    @Override
    public String getSelectedLotteryId() {
        if (selectedIndex < 0)
            return "";

        if (lotteries != null && lotteries.size() > selectedIndex) {
            return lotteries.get(selectedIndex).getLotteryId();
        }

        return "";
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    /**
     * After dispose, the composite disposes anything later added to it. Clearing host releases the
     * view reference.
     */
    @Override
    public void onDestroy() {
        disposables.dispose();
        host = null;
    }

}
