package app.chess.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.chess.PlatformInfo;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import app.request.ChargeRequest;
import app.request.PlatformRequest;
import request.TransferRequest;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import event.BalanceChangeEvent;
import event.RefreshEvent;

import response.ApiResponse;

import res.StringRes;

import java.util.List;

import utils.DeviceUtils2;
import utils.MoneyUtils;
import utils.RequestHeaders;
import utils.ToastUtils;

public class TransferPresenter extends BasePresenter2 implements PresenterBase {

    private BalanceView view;
    private final Q8.b_2 disposables;
    private List<PlatformInfo> platforms;

    private final Context context;
    private int selectedIndex = 0;

    public TransferPresenter(Context context, BalanceView view) {
        this.context = context;
        this.view = view;
        this.disposables = new Q8.b_2();
    }

    /**
     * 加载余额回调
     */
    private void onBalanceFetched(ApiResponse response) throws Throwable {
        if (response != null && response.getData() != null) {
            List<PlatformInfo> rows = (List<PlatformInfo>) response.getData();
            if (rows == null || rows.isEmpty()) {
                return;
            }
            // Only the first returned row is used, and the list must already be loaded. If no id
            // matches, nothing changes and selectedIndex keeps its previous value.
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

    private void notifyMainBalance(List<PlatformInfo> rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        // Only the first main-account row counts. The same formatted text goes to
        // AppConfig.mainBalance and into the BalanceChangeEvent.
        for (PlatformInfo row : rows) {
            // "1" 表示主账户
            if ("1".equals(row.getIsMain())) {
                AppConfig.mainBalance.save(MoneyUtils.formatMoney(row.getBalance()), context);
                BalanceChangeEvent balanceChangeEvent = new BalanceChangeEvent();
                balanceChangeEvent.setBalance(MoneyUtils.formatMoney(row.getBalance()));
                oa.c_2.c().l(balanceChangeEvent);
                break;
            }
        }
    }

    /**
     * 加载平台列表回调
     */
    private void onPlatformsResponse(ApiResponse response) throws Throwable {
        if (response != null && response.getData() != null) {
            List<PlatformInfo> rows = (List<PlatformInfo>) response.getData();
            if (rows == null || rows.isEmpty()) return;
            // An empty response keeps the previous list.
            this.platforms = rows;

            for (PlatformInfo row : rows) {
                // In non-local mode the icon is set to an empty string instead of keeping whatever
                // the row carried.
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
        TransferRequest request = new TransferRequest();
        request.setMoney(money);
        request.setPlatformId(platformId);
        request.setToPlatformId(toPlatformId);
        ApiService service = ApiClient.getInstance().getService();
        service.transformChess(buildTag(context, context.getString(StringRes.platformRequest)), RequestHeaders.getHeaders(context), request)
                .R(j9.a_2.d())
                .o(this::onMainBalanceResponse)
                .R(j9.a_2.a())
                .G(O8.b_2.c())
                .b(new ApiCallback<List<PlatformInfo>>(context) {

                    @Override
                    public void onSubscribe(Q8.d_2 d) {
                        disposables.a(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(List<PlatformInfo> rows) {
                        oa.c_2.c().l(new RefreshEvent());
                        // In non-local mode the returned rows replace the stored list before
                        // onPlatformsLoaded runs. In local mode the old list is kept, so
                        // onPlatformsLoaded can copy its currency fields onto the new rows by
                        // position.
                        if (!DeviceUtils2.isLocalCurrency(context)) {
                            platforms = rows;
                            view.onTransferSuccess(rows);
                        }else{
                            view.resetForm();
                        }
                        view.onPlatformsLoaded(rows);
                    }

                    @Override
                    public void onError(String errMessage) {
                        // Falls back to a fixed message when the server sends none.
                        if (TextUtils.isEmpty(errMessage)) {
                            ToastUtils.showToast(StringRes.requestFailed, context);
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

        PlatformRequest request = new PlatformRequest();
        request.setPlatformId(platformId);
        ApiService service = ApiClient.getInstance().getService();
        service.queryLotUserAccount(buildTag(context, context.getString(StringRes.platformRequest)), RequestHeaders.getHeaders(context), request)
                .R(j9.a_2.d())
                .o(this::onBalanceFetched)
                .R(j9.a_2.a())
                .G(O8.b_2.c())
                .b(new ApiCallback<List<PlatformInfo>>(context) {

                    @Override
                    public void onSubscribe(Q8.d_2 d) {
                        disposables.a(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(List<PlatformInfo> rows) {
                        // selectedIndex was set while handling this response. With no match it
                        // still points at the earlier row, or 0.
                        view.onItemUpdated(selectedIndex);
                    }

                    @Override
                    public void onError(String errMessage) {
                        if (TextUtils.isEmpty(errMessage)) {
                            ToastUtils.showToast(StringRes.requestFailed, context);
                        } else {
                            ToastUtils.showToast(errMessage, context);
                        }
                    }
                });
    }

    @Override
    public List<PlatformInfo> getPlatforms() {
        // Starts a load without a progress bar but still returns null on this call, so callers
        // must handle null.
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
        // An empty id queries every platform. refreshBalance sends a single id through the same
        // call.
        request.setPlatformId("");
        ApiService service = ApiClient.getInstance().getService();
        service.queryLotUserAccount(buildTag(context, context.getString(StringRes.platformRequest)), RequestHeaders.getHeaders(context), request)
                .R(j9.a_2.d())
                .o(this::onPlatformsResponse)
                .R(j9.a_2.a())
                .G(O8.b_2.c())
                .b(new ApiCallback<List<PlatformInfo>>(context, false, showProgressBar) {

                    @Override
                    public void onSubscribe(Q8.d_2 d) {
                        disposables.a(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(List<PlatformInfo> rows) {
                        // Passes the stored list, not rows. An empty response leaves the previous
                        // list, possibly null, which the view then ignores.
                        view.onTransferSuccess(platforms);
                    }

                    @Override
                    public void onError(String errMessage) {
                        if (TextUtils.isEmpty(errMessage)) {
                            ToastUtils.showToast(StringRes.requestFailed, context);
                        } else {
                            ToastUtils.showToast(errMessage, context);
                        }
                    }
                });
    }

    @Override
    public void updatePlatforms(List<PlatformInfo> list) {
        // Does nothing until a list exists. The contents are replaced in place, so holders of this
        // list object see the new rows.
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
        disposables.d();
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
        // Exchange queries use their own header set, not the one used for platform requests.
        service.queryCurrencyExchangeByScur(buildTag(context, context.getString(StringRes.exchangeRequest)), RequestHeaders.getExchangeHeaders(context), request)
                .R(j9.a_2.d())
                .G(O8.b_2.c())
                .b(new ApiCallback<ChargeInfo>(context, false, true) {

                    @Override
                    public void onSubscribe(Q8.d_2 d) {
                        disposables.a(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(ChargeInfo rows) {
                        // A null result is dropped, so the view keeps its current rate.
                        if (rows != null) {
                            view.onExchangeRateLoaded(rows);
                        }
                    }

                    @Override
                    public void onError(String errMessage) {
                        if (TextUtils.isEmpty(errMessage)) {
                            ToastUtils.showToast(StringRes.requestFailed, context);
                        } else {
                            ToastUtils.showToast(errMessage, context);
                        }
                    }

                });
    }
}
