/*
 * Holds the platform account list and runs the transfer screen's four requests: the full account
 * list, one platform's balance, the transfer itself and an exchange rate. Each list response is
 * first handled in a doOnNext step ahead of the switch to the main thread, which updates the
 * shared platforms list or the saved main balance. The main-thread callbacks then report to the
 * BalanceView. selectedIndex carries the matched row from onBalanceFetched to its onSuccess, and
 * every subscription goes into disposables so onDestroy can cancel them; onDestroy must be the
 * last call, since it drops the view.
 */
package app.chess.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.chess.PlatformInfo;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import app.request.ChargeRequest;
import app.request.PlatformRequest;
import app.request.TransformRequest;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import event.BalanceChangeEvent;
import event.RefreshEvent;

import response.ApiResponse;

import com.alpha.book.R;

import java.util.List;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class TransferPresenter extends BasePresenter2 implements PresenterBase {

    /**
     * Set to null by onDestroy, after disposables.clear() has cancelled the subscriptions that
     * call it.
     */
    private BalanceView view;
    private final CompositeDisposable disposables;
    /**
     * Null until the first non-empty list response; replaced by onPlatformsResponse and by a
     * transfer outside local-currency mode, and edited in place by onBalanceFetched and
     * updatePlatforms.
     */
    private List<PlatformInfo> platforms;

    private final Context context;
    /**
     * Index of the last row matched in onBalanceFetched; it keeps its old value when no row
     * matches.
     */
    private int selectedIndex = 0;

    public TransferPresenter(Context context, BalanceView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    /**
     * 加载余额回调
     */
    private void onBalanceFetched(ApiResponse response) throws Throwable {
        // Only the first returned row is used; e.g. with a stored list [A, B, C], a row for B
        // replaces B's balance and sets selectedIndex to 1, which onSuccess passes to
        // onItemUpdated.
        if (response != null && response.getData() != null) {
            List<PlatformInfo> rows = (List<PlatformInfo>) response.getData();
            if (rows == null || rows.isEmpty()) {
                return;
            }
            for (int i = 0; i < platforms.size(); i++) {
                if (platforms.get(i).getPlatformId().equals(rows.get(0).getPlatformId())) {
                    platforms.get(i).setBalance(rows.get(0).getBalance());
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * 转账结果回调，同步主账户余额
     */
    private void onMainBalanceResponse(ApiResponse response) throws Throwable {
        if (response != null && response.getData() != null) {
            List<PlatformInfo> rows = (List<PlatformInfo>) response.getData();
            if (rows == null || rows.isEmpty()) {
                return;
            }
            notifyMainBalance(rows);
        }
    }

    /**
     * Only the first row with isMain "1" counts: its formatted balance is saved in AppConfig and
     * posted as a BalanceChangeEvent; a list with no main row changes nothing.
     */
    private void notifyMainBalance(List<PlatformInfo> rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        for (PlatformInfo row : rows) {
            // "1" 表示主账户
            if ("1".equals(row.getIsMain())) {
                AppConfig.mainBalance.save(MoneyUtils.formatMoney(row.getBalance()), context);
                BalanceChangeEvent balanceChangeEvent = new BalanceChangeEvent();
                balanceChangeEvent.setBalance(MoneyUtils.formatMoney(row.getBalance()));
                EventBus.getDefault().post(balanceChangeEvent);
                break;
            }
        }
    }

    /**
     * 加载平台列表回调
     */
    private void onPlatformsResponse(ApiResponse response) throws Throwable {
        // An empty response keeps the previous list; otherwise the rows become the stored list,
        // each with the local icon, or an empty icon outside local-currency mode.
        if (response != null && response.getData() != null) {
            List<PlatformInfo> rows = (List<PlatformInfo>) response.getData();
            if (rows == null || rows.isEmpty()) return;
            this.platforms = rows;

            for (PlatformInfo row : rows) {
                if (DeviceUtils2.isLocalCurrency(context)) {
                    row.setLocalCurrencyIcon(AppConfig.currencyIcon.getValue(context));
                } else {
                    row.setLocalCurrencyIcon("");
                }
            }
        }
    }

    /**
     * 提交转账
     */
    @Override
    public void submitTransfer(double money, String platformId, String toPlatformId) {
        // The amount goes as a double; doOnNext syncs the main balance from the returned rows
        // before the view hears of the result.
        TransformRequest request = new TransformRequest();
        request.setMoney(money);
        request.setPlatformId(platformId);
        request.setToPlatformId(toPlatformId);
        ApiService service = ApiClient.getInstance().getService();
        service.transformChess(buildApiUrl(context, context.getString(R.string.platformRequest)), RequestHeaders.getHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .doOnNext(this::onMainBalanceResponse)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<PlatformInfo>>(context) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(List<PlatformInfo> rows) {
                        EventBus.getDefault().post(new RefreshEvent());
                        // Outside local-currency mode the response replaces the stored list and is
                        // shown at once; in local mode the old list is kept so onPlatformsLoaded
                        // can copy currencies from it by index before replacing its contents.
                        if (!DeviceUtils2.isLocalCurrency(context)) {
                            platforms = rows;
                            view.onTransferSuccess(rows);
                        }else{
                            view.resetForm();
                        }
                        // Runs in both modes, after the branch above.
                        view.onPlatformsLoaded(rows);
                    }

                    @Override
                    public void onError(String errMessage) {
                        // Shows the server's message when there is one, otherwise a generic
                        // failure string.
                        if (TextUtils.isEmpty(errMessage)) {
                            ToastUtils.showToast(R.string.requestFailed, context);
                        } else {
                            ToastUtils.showToast(errMessage, context);
                        }
                    }

                });
    }

    /**
     * 刷新平台余额
     */
    @Override
    public void refreshBalance(String platformId) {

        // Same endpoint as loadPlatforms but with one platform id; the result is merged into the
        // stored list instead of replacing it.
        PlatformRequest request = new PlatformRequest();
        request.setPlatformId(platformId);
        ApiService service = ApiClient.getInstance().getService();
        service.queryLotUserAccount(buildApiUrl(context, context.getString(R.string.platformRequest)), RequestHeaders.getHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .doOnNext(this::onBalanceFetched)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<PlatformInfo>>(context) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(List<PlatformInfo> rows) {
                        // selectedIndex was set in doOnNext, which runs before this callback for
                        // the same response.
                        view.onItemUpdated(selectedIndex);
                    }

                    @Override
                    public void onError(String errMessage) {
                        if (TextUtils.isEmpty(errMessage)) {
                            ToastUtils.showToast(R.string.requestFailed, context);
                        } else {
                            ToastUtils.showToast(errMessage, context);
                        }
                    }
                });
    }

    @Override
    public List<PlatformInfo> getPlatforms() {
        // A null list starts a load without a progress bar and returns null now; the list arrives
        // later through onTransferSuccess.
        if (platforms == null) {
            loadPlatforms(false);
        }
        return platforms;
    }

    /**
     * 查询平台列表
     */
    @Override
    public void loadPlatforms(boolean showProgressBar) {
        PlatformRequest request = new PlatformRequest();
        // The empty id is what sets this request apart from refreshBalance, and its response is
        // stored as the whole list.
        request.setPlatformId("");
        ApiService service = ApiClient.getInstance().getService();
        service.queryLotUserAccount(buildApiUrl(context, context.getString(R.string.platformRequest)), RequestHeaders.getHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .doOnNext(this::onPlatformsResponse)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<PlatformInfo>>(context, false, showProgressBar) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(List<PlatformInfo> rows) {
                        // Passes the stored list, not rows, so a response that left it unchanged
                        // shows the previous list again.
                        view.onTransferSuccess(platforms);
                    }

                    @Override
                    public void onError(String errMessage) {
                        if (TextUtils.isEmpty(errMessage)) {
                            ToastUtils.showToast(R.string.requestFailed, context);
                        } else {
                            ToastUtils.showToast(errMessage, context);
                        }
                    }
                });
    }

    @Override
    public void updatePlatforms(List<PlatformInfo> list) {
        // Replaces the contents in place, so holders of the same list object see the change; does
        // nothing before the first load. The argument must be a different object, or clear() would
        // empty it before addAll.
        if (platforms != null) {
            platforms.clear();
            platforms.addAll(list);
        }
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        // clear() disposes every tracked request but leaves the container usable.
        disposables.clear();
        view = null;
    }

    /**
     * 页面恢复
     */
    @Override
    public void onResume() {
    }

    @Override
    public void fetchExchangeRate(String scur) {
        ChargeRequest request = new ChargeRequest();
        request.setScur(scur);
        ApiService service = ApiClient.getInstance().getService();
        // Uses the exchange headers and has no doOnNext step; the result goes straight to the
        // view.
        service.queryCurrencyExchangeByScur(buildApiUrl(context, context.getString(R.string.exchangeRequest)), RequestHeaders.getExchangeHeaders(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ChargeInfo>(context, false, true) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(ChargeInfo rows) {
                        // A null result is dropped, so the view keeps its previous rate.
                        if (rows != null) {
                            view.onExchangeRateLoaded(rows);
                        }
                    }

                    @Override
                    public void onError(String errMessage) {
                        if (TextUtils.isEmpty(errMessage)) {
                            ToastUtils.showToast(R.string.requestFailed, context);
                        } else {
                            ToastUtils.showToast(errMessage, context);
                        }
                    }

                });
    }
}
