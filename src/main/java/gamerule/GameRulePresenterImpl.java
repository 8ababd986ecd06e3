/*
 * onCreate starts one request for the rule list. The request runs on an io thread, and its answer
 * is handled on the main thread, where it is either handed to the view or turned into a toast.
 * Each subscription is kept in a shared CompositeDisposable, and onDestroy cancels it and drops
 * the view, so an answer arriving after that reaches no screen.
 */
package gamerule;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.LotteryTypeRules;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/** Loads the lottery type rules (queryLotteryTypeRuleList) and hands them to the rules screen. */
public class GameRulePresenterImpl extends BasePresenter2 implements GameRulePresenter {

    /**
     * Collects the request's subscription so that onDestroy can cancel it while it is still
     * running.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final Context context;
    /**
     * Not final, because onDestroy sets it to null and the success handler checks for that.
     */
    private GameRuleView view;

    public GameRulePresenterImpl(Context context, GameRuleView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The app code and headers come from getAppCode and RequestHeaders.build. subscribeOn
        // moves the call off the main thread, and observeOn brings the callbacks back to it so the
        // view can be touched.
        ApiClient.getInstance().getService().queryLotteryTypeRuleList(getAppCode(context, context.getString(R.string.appCode)), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LotteryTypeRules>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        // Registered as soon as the subscription starts, so a request still
                        // waiting for its answer is also cancelled by onDestroy.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(LotteryTypeRules data) {
                        // A destroyed screen, a null body or a null list all end silently, with no
                        // toast.
                        if (view != null && data != null && data.getList() != null) {
                            view.showRules(data.getList());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // A null or empty server message falls back to the generic requestFailed
                        // text.
                        if (TextUtils.isEmpty(message))
                            ToastUtils.show(R.string.requestFailed, context);
                        else
                            ToastUtils.showText(message, context);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear disposes every held subscription and leaves the container usable.
        disposable.clear();
        view = null;
    }
}
