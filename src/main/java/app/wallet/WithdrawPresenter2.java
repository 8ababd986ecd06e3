/*
 * Drives a withdrawal screen by fetching balance, profile, withdrawal configuration, code
 * quantities and exchange rates through ApiClient on an io thread, then pushing results to a
 * WithdrawView on the main thread as styled span text, lists and numbers. Responses from
 * loadWithdrawInfo and loadPaymentMethods are cached in fields such as withdrawInfo, userInfo, the
 * poundage settings and the quantities. Later calls like loadCodeQuantity, onAmountChanged and the
 * getters read those fields, so one of those loads must complete first. Subscriptions go into two
 * CompositeDisposables, and onDestroy clears both and drops the view. Profile changes are written
 * to AppConfig and broadcast through EventBus.
 */
package app.wallet;

import app.captcha.SpanBuilder;
import app.request.ChargeRequest;
import app.request.WithdrawRequest;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import im.ImManager;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.homepage.BalanceInfo;
import com.alpha.origin.entity.homepage.BankAccount;
import com.alpha.origin.entity.homepage.DigiccyInfo;
import com.alpha.origin.entity.homepage.UserProfile;
import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.entity.personal.LutfcWebInfo;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import span.SpanItem;
import base.BaseData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import event.BalanceChangeEvent;
import event.UnreadEvent;

import org.greenrobot.eventbus.EventBus;

import utils.CurrencyUtils;
import util.DateUtils;
import util.DeviceUtils2;
import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Per-screen state for the withdrawal flow. Every network callback runs on the Android main thread
 * because of observeOn, so fields are written from the same thread the view calls in on.
 */
public class WithdrawPresenter2 extends BasePresenter2 implements WithdrawPresenter {

    /**
     * Used for strings, preferences, style checks and toasts, including inside callbacks that run
     * after the originating call has returned.
     */
    private final Context appContext;
    /**
     * Target of every display call. It is set to null in onDestroy; loadHomepage and
     * loadExchangeRate test it before use.
     */
    private WithdrawView view;
    /**
     * Holds the subscriptions of every request except loadUserProfile, and is cleared only in
     * onDestroy.
     */
    private final CompositeDisposable disposables;
    /**
     * Separate bag for the profile request, so loadUserProfile can dispose a previous profile call
     * before starting a new one without touching other requests.
     */
    private final CompositeDisposable refreshDisposables;
    /**
     * Recharge and play quantities are captured only when the insufficient-volume tip is shown.
     * They stay 0.0 until then and are not reset when a later response no longer triggers the tip.
     */
    private double rechargeQuantity;
    private double playQuantity;
    private double playQuantityNew;
    /**
     * Caches for the getConverted getters; each keeps its previous value when its conversion
     * throws.
     */
    private double convertedRecharge;
    private double convertedPlay;
    private double convertedPlayNew;

    /**
     * Set from the most recent withdrawal configuration, and null until loadWithdrawInfo or
     * loadPaymentMethods succeeds.
     */
    private LutfcWebInfo userInfo;
    private WithdrawConfig withdrawInfo;
    /**
     * Poundage settings copied from the configuration. poundagePercent is a fraction (0.02 means
     * 2%), and poundageMax caps the fee computed in onAmountChanged.
     */
    private boolean poundageEnabled;
    private double poundagePercent;
    private double poundageMax;
    /**
     * Switched on only by loadWithdrawInfo with way "03" or by setDigiccyEnabled. Nothing else in
     * this class turns it off, so it persists across later loads.
     */
    private boolean digiccyEnabled = false;
    /**
     * When digiccyEnabled is true and this flag is false, typed amounts are multiplied by rate
     * before the fee is computed.
     */
    private boolean balanceFlag = false;
    /**
     * Multiplier applied to typed amounts in the digiccy case; it is 0.0 until setRate is called.
     */
    private double rate;
    /**
     * Starts as the symbol for the currency saved in AppConfig and can be replaced with setToken.
     * It is sent in request headers through withCurrency and forExchange, and is appended as the
     * unit in fee text.
     */
    private String token;
    /**
     * A value of -1 means no override has been set, and resolveTextColor then falls back to a
     * style-based highlight color.
     */
    private int textColor = -1;

    public WithdrawPresenter2(Context context, @NonNull WithdrawView view) {
        this.appContext = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
        this.refreshDisposables = new CompositeDisposable();
        // The symbol reflects the currency saved before the presenter was created; afterwards it
        // changes only through setToken.
        this.token = CurrencyUtils.getSymbol(AppConfig.CURRENCY.get(context));
    }

    // ── Private helpers ──────────────────────────────────────────────

    private SpannableStringBuilder buildTimeRangeText(Context context, String start, String end) {
        // The five segments alternate plain text with the two formatted times, so the highlight
        // color lands on positions 1 and 3.
        String[] texts = {
                context.getString(R.string.str_from),
                start,
                context.getString(R.string.str_to),
                end,
                context.getString(R.string.str_branch_machine_exchange_suffix)
        };

        int[] colors;
        // Dark and night styles share the themed palette; every other style uses the default
        // palette.
        if (DeviceUtils2.isDarkStyle(context) || DeviceUtils2.isNightStyle(context)) {
            colors = new int[]{R.color.text_themed, R.color.highlight_themed,
                    R.color.text_themed, R.color.highlight_themed, R.color.text_themed};
        } else {
            colors = new int[]{R.color.text_default, R.color.highlight_default,
                    R.color.text_default, R.color.highlight_default, R.color.text_default};
        }

        ArrayList<SpanItem> list = new ArrayList<>();
        // The fixed bound 5 matches both arrays, so changing the segment count means updating
        // texts, colors and this bound together.
        for (int i = 0; i < 5; i++) {
            SpanItem item = new SpanItem();
            item.setStr(texts[i]);
            item.setTextColorId(colors[i]);
            list.add(item);
        }
        return SpanBuilder.build(list, context);
    }

    /**
     * Builds the fee line as label, formatted fee and unit. In dark style the unit is token,
     * except dark-night with digiccy, which uses DIGICCY_UNIT. In other styles the unit is
     * CURRENCY_UNIT without digiccy and DIGICCY_SYMBOL with it. Digiccy switches the middle color
     * to highlight_digiccy.
     */
    private SpannableStringBuilder buildAmountText(Context context, double poundage) {
        String[] texts;
        int[] colors;

        // Dark style is tested first, so a context that reports both dark and classic takes this
        // branch.
        if (DeviceUtils2.isDarkStyle(appContext)) {
            if (DeviceUtils2.isNightStyle(appContext)) {
                if (!digiccyEnabled) {
                    texts = new String[]{
                            context.getString(R.string.str_withdraw_poundage),
                            MoneyUtils.format(poundage),
                            token
                    };
                    colors = new int[]{R.color.poundage_text, R.color.highlight_default, R.color.poundage_text};
                } else {
                    texts = new String[]{
                            context.getString(R.string.str_withdraw_poundage),
                            MoneyUtils.format(poundage),
                            AppConfig.DIGICCY_UNIT.get(appContext)
                    };
                    colors = new int[]{R.color.poundage_text, R.color.highlight_digiccy, R.color.poundage_text};
                }
            } else if (DeviceUtils2.isLiteStyle(appContext)) {
                texts = new String[]{
                        context.getString(R.string.str_withdraw_poundage),
                        MoneyUtils.format(poundage),
                        token
                };
                colors = new int[]{R.color.poundage_text, R.color.highlight_default, R.color.poundage_text};
            } else {
                texts = new String[]{
                        context.getString(R.string.str_withdraw_poundage),
                        MoneyUtils.format(poundage),
                        token
                };
                colors = new int[]{R.color.poundage_text_dark, R.color.highlight_default, R.color.poundage_text_dark};
            }
        } else if (!digiccyEnabled) {
            if (DeviceUtils2.isClassicStyle(context)) {
                texts = new String[]{
                        context.getString(R.string.str_withdraw_poundage),
                        MoneyUtils.format(poundage),
                        AppConfig.CURRENCY_UNIT.get(context)
                };
                colors = new int[]{R.color.poundage_text_classic, R.color.highlight_default, R.color.poundage_text_classic};
            } else {
                texts = new String[]{
                        context.getString(R.string.str_withdraw_poundage),
                        MoneyUtils.format(poundage),
                        AppConfig.CURRENCY_UNIT.get(context)
                };
                colors = new int[]{R.color.poundage_text, R.color.highlight_default, R.color.poundage_text};
            }
        } else {
            if (DeviceUtils2.isClassicStyle(context)) {
                texts = new String[]{
                        context.getString(R.string.str_withdraw_poundage),
                        MoneyUtils.format(poundage),
                        AppConfig.DIGICCY_SYMBOL.get(appContext)
                };
                colors = new int[]{R.color.poundage_text_classic, R.color.highlight_digiccy, R.color.poundage_text_classic};
            } else {
                texts = new String[]{
                        context.getString(R.string.str_withdraw_poundage),
                        MoneyUtils.format(poundage),
                        AppConfig.DIGICCY_SYMBOL.get(appContext)
                };
                colors = new int[]{R.color.poundage_text, R.color.highlight_digiccy, R.color.poundage_text};
            }
        }

        ArrayList<SpanItem> list = new ArrayList<>();
        // Loops over texts.length because every branch above builds three segments with a color
        // array of the same length.
        for (int i = 0; i < texts.length; i++) {
            SpanItem item = new SpanItem();
            item.setStr(texts[i]);
            item.setTextColorId(colors[i]);
            list.add(item);
        }
        return SpanBuilder.build(list, context);
    }

    /**
     * The surrounding words are literal Chinese strings rather than resources, so they do not
     * change with locale. Only the count in the middle is highlighted.
     */
    private SpannableStringBuilder buildRemainingText(Context context, String remaining) {
        String[] texts = {"您当日提现次数还剩余", remaining, "次"};

        // The middle segment uses the setTextColor override when present, otherwise the style
        // highlight.
        int textColorId = resolveTextColor(context);
        int[] colors;
        if (DeviceUtils2.isDarkStyle(context) || DeviceUtils2.isNightStyle(context)) {
            colors = new int[]{R.color.text_themed, textColorId, R.color.text_themed};
        } else {
            colors = new int[]{R.color.text_default, textColorId, R.color.text_default};
        }

        ArrayList<SpanItem> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SpanItem item = new SpanItem();
            item.setStr(texts[i]);
            item.setTextColorId(colors[i]);
            list.add(item);
        }
        return SpanBuilder.build(list, context);
    }

    /**
     * A null list resets the view. An empty list is still passed through and displayed as empty.
     */
    private void handlePaymentList(List<BankAccount> list, WithdrawConfig withdrawConfig) {
        if (list != null) {
            displayPaymentList(list, withdrawConfig);
        } else {
            clearPaymentView();
        }
    }

    private void displayPaymentList(List<BankAccount> addedData, WithdrawConfig withdrawConfig) {
        view.showPaymentList(addedData, withdrawConfig);
    }

    /**
     * Both the account list and the coin info list must be non-null; if either is null, the view
     * is reset instead.
     */
    private void handleDigiccyList(List<BankAccount> list, List<DigiccyInfo> list1, String verifydigiccy, WithdrawConfig config) {
        if (list != null && list1 != null) {
            view.showDigiccyList(list, list1, verifydigiccy, config);
        } else {
            clearPaymentView();
        }
    }

    private void clearPaymentView() {
        // Passing null asks the view to reset its list, and the view decides how null is rendered.
        view.resetPaymentList(null);
    }

    /**
     * Android resource ids are positive, so -1 cannot collide with a real color passed to
     * setTextColor.
     */
    private int resolveTextColor(Context context) {
        if (textColor != -1) {
            return textColor;
        }
        if (DeviceUtils2.isDarkStyle(context) || DeviceUtils2.isNightStyle(context)) {
            return R.color.highlight_themed;
        }
        return R.color.highlight_default;
    }

    // ── Public API ───────────────────────────────────────────────────

    @Override
    public void setToken(String token) {
        // Affects headers and fee units of later calls only; requests already sent keep the old
        // value.
        this.token = token;
    }

    @Override
    public void setBalanceFlag(boolean balanceFlag) {
        // Read only by onAmountChanged, where it suppresses the rate conversion.
        this.balanceFlag = balanceFlag;
    }

    @Override
    public void loadHomepage() {
        // Balance query with the currency header. Failures only toast, falling back to the generic
        // network error string when the message is empty. A successful balance goes straight to
        // the view, and no field is stored.
        ApiClient.getInstance().getService()
                .queryUserBalance(getBaseUrl(appContext, appContext.getString(R.string.str_app_channel)), RequestHeaders.withCurrency(appContext, token))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BalanceInfo>(appContext, false, false) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showError(R.string.str_network_error, appContext);
                        } else {
                            ToastUtils.show(msg, appContext);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BalanceInfo info) {
                        if (view != null && info != null) {
                            view.showBalance(info);
                        }
                    }
                });
    }

    @Override
    public void loadUserProfile(boolean hideLoading) {
        // Clearing first disposes any earlier profile request, so at most one is in flight and a
        // stale response cannot overwrite a newer one.
        refreshDisposables.clear();
        // Without a saved login token the request is skipped entirely and the view receives
        // nothing.
        if (!TextUtils.isEmpty(AppConfig.LOGIN_TOKEN.get(appContext))) {
            ApiClient.getInstance().getService()
                    .queryBalanceAndSign(getBaseUrl(appContext, appContext.getString(R.string.str_app_channel)), RequestHeaders.create(appContext))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<UserProfile>(appContext, false, hideLoading) {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onFailure(String msg) {
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.showError(R.string.str_network_error, appContext);
                            } else {
                                ToastUtils.show(msg, appContext);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            refreshDisposables.add(d);
                        }

                        @Override
                        public void onSuccess(UserProfile response) {
                            if (response != null) {
                                // Each field is saved only when it is non-empty and differs from
                                // the stored value, so an empty server value never erases what is
                                // saved.
                                if (!TextUtils.isEmpty(response.getRealName()) && !response.getRealName().equals(AppConfig.REAL_NAME.get(appContext))) {
                                    AppConfig.REAL_NAME.put(response.getRealName(), appContext);
                                }
                                if (!TextUtils.isEmpty(response.getPhone()) && !response.getPhone().equals(AppConfig.PHONE.get(appContext))) {
                                    AppConfig.PHONE.put(response.getPhone(), appContext);
                                }
                                if (!TextUtils.isEmpty(response.getNickName()) && !response.getNickName().equals(AppConfig.NICK_NAME.get(appContext))) {
                                    // A nickname change is also pushed to ImManager with the
                                    // stored user id and avatar and then refreshed, keeping the
                                    // chat identity in step.
                                    AppConfig.NICK_NAME.put(response.getNickName(), appContext);
                                    ImManager.getInstance().updateUserInfo(appContext, AppConfig.USER_ID.get(appContext), AppConfig.NICK_NAME.get(appContext), AppConfig.AVATAR.get(appContext));
                                    ImManager.getInstance().refresh();
                                }
                                if (!TextUtils.isEmpty(response.getUserLevelIcon()) && !response.getUserLevelIcon().equals(AppConfig.USER_LEVEL_ICON.get(appContext))) {
                                    AppConfig.USER_LEVEL_ICON.put(response.getUserLevelIcon(), appContext);
                                }
                                if (!TextUtils.isEmpty(response.getLevelId()) && !response.getLevelId().equals(AppConfig.LEVEL_ID.get(appContext))) {
                                    AppConfig.LEVEL_ID.put(response.getLevelId(), appContext);
                                }
                                // Flags are stored as booleans where only the string "1" counts as
                                // true; null or any other value stores false.
                                AppConfig.YEB_FLAG.put("1".equals(response.getYebFlag()), appContext);
                                AppConfig.JIEBEI_FLAG.put("1".equals(response.getJiebeiFlag()), appContext);
                                // Balance is saved and broadcast on every successful refresh, even
                                // when unchanged, so BalanceChangeEvent subscribers always get the
                                // latest formatted value.
                                AppConfig.BALANCE.put(MoneyUtils.format(response.getBalance()), appContext);
                                BalanceChangeEvent event = new BalanceChangeEvent();
                                event.setBalance(MoneyUtils.format(response.getBalance()));
                                EventBus.getDefault().post(event);
                                // The unread total is posted through EventBus too; the view
                                // receives the full response last.
                                UnreadEvent unreadEvent = new UnreadEvent();
                                unreadEvent.setTotal(MoneyUtils.formatTotal(response.getUngetTotal()));
                                EventBus.getDefault().post(unreadEvent);
                                view.showUserProfile(response);
                            }
                        }
                    });
        }
    }

    @Override
    public void loadWithdrawInfo(String withdrawWay) {
        // Fetches the configuration with the currency header. It shows the tips and the poundage
        // rate, caches the result, then shows only the account list for the chosen withdrawal way.
        ApiClient.getInstance().getService()
                .queryLotUserBankInfo(getBaseUrl(appContext, appContext.getString(R.string.str_app_channel)), RequestHeaders.withCurrency(appContext, token))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<WithdrawConfig>(appContext) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showError(R.string.str_network_error, appContext);
                        } else {
                            ToastUtils.show(msg, appContext);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(WithdrawConfig data) {
                        if (data != null) {
                            // The remaining-times text is updated only when the server sends a
                            // value; otherwise the previous text stays on screen.
                            if (!TextUtils.isEmpty(data.getRemainingWithdrawalTimes())) {
                                view.showRemainingTimes(buildRemainingText(appContext, data.getRemainingWithdrawalTimes()));
                            }
                            if (data.getLutfcWeb() != null) {
                                // With code-quantity checking on ("1"), the insufficient-volume
                                // tip takes priority over the time-window tip. For example,
                                // recharge 500 with play 320 shows the tip with 180 still needed.
                                // Recharge 300 with play 300 fails the strict comparison and falls
                                // through to the window check.
                                if ("1".equals(data.getLutfcWeb().getCodeQuantityStatus())) {
                                    if (data.getRechargeCodeQuantity() > 0.0 && data.getRechargeCodeQuantity() > data.getPlayCodeQuantity()) {
                                        // Recharge, playNew and play land in the parameters named
                                        // exchangeRate, verifyAmount and rebateAmount. The text
                                        // therefore shows playNew, and recharge minus play.
                                        view.showWithdrawTip(true, buildInsufficientText(appContext, data.getRechargeCodeQuantity(), data.getPlayCodeQuantityNew(), data.getPlayCodeQuantity(), AppConfig.DIGICCY_SYMBOL.get(appContext)));
                                        // Quantities are cached only in this branch, for the
                                        // getters and the conversions.
                                        rechargeQuantity = data.getRechargeCodeQuantity();
                                        playQuantity = data.getPlayCodeQuantity();
                                        playQuantityNew = data.getPlayCodeQuantityNew();
                                    } else if (data.getLutfcWeb().getStartTime() > 0 && data.getLutfcWeb().getEndTime() > 0 && data.getCurrentTime() > data.getLutfcWeb().getStartTime() && data.getCurrentTime() < data.getLutfcWeb().getEndTime()) {
                                        String start = DateUtils.format(new Date(data.getLutfcWeb().getStartTime()), "HH:mm:ss");
                                        String end = DateUtils.format(new Date(data.getLutfcWeb().getEndTime()), "HH:mm:ss");
                                        view.showWithdrawTip(true, buildTimeRangeText(appContext, start, end));
                                    } else {
                                        view.showWithdrawTip(false, null);
                                    }
                                } else if (data.getLutfcWeb().getStartTime() > 0 && data.getLutfcWeb().getEndTime() > 0 && data.getCurrentTime() > data.getLutfcWeb().getStartTime() && data.getCurrentTime() < data.getLutfcWeb().getEndTime()) {
                                    String start = DateUtils.format(new Date(data.getLutfcWeb().getStartTime()), "HH:mm:ss");
                                    String end = DateUtils.format(new Date(data.getLutfcWeb().getEndTime()), "HH:mm:ss");
                                    view.showWithdrawTip(true, buildTimeRangeText(appContext, start, end));
                                } else {
                                    view.showWithdrawTip(false, null);
                                }
                            } else {
                                view.showWithdrawTip(false, null);
                            }
                            // Recomputed on every response, so a configuration without "1" turns
                            // fees off for later onAmountChanged calls. Percent and max keep their
                            // old values but go unused.
                            poundageEnabled = "1".equals(data.getIsPoundage());
                            if (poundageEnabled) {
                                poundagePercent = data.getPoundagePercent();
                                poundageMax = data.getPoundageMax();
                                // The fraction is multiplied by 100 before formatting, so 0.015
                                // becomes 1.5, followed by "%" and the labels inside full-width
                                // parentheses.
                                view.showPoundageRate("（" + appContext.getString(R.string.str_withdraw_sxf) + MoneyUtils.format(poundagePercent * 100) + "%" + appContext.getString(R.string.str_withdraw_poundage) + "）");
                            }
                            // Cached for getUserInfo, loadCodeQuantity and getWithdrawInfo, and
                            // stored even when getLutfcWeb returns null.
                            userInfo = data.getLutfcWeb();
                            withdrawInfo = data;
                            // Going by the list getters, "00" is bank, "01" is WeChat, "02" is
                            // Alipay and "03" is digiccy. Any other value leaves the list
                            // untouched.
                            switch (withdrawWay) {
                                case "00":
                                    handlePaymentList(data.getLotUserBankList(), withdrawInfo);
                                    break;
                                case "01":
                                    handlePaymentList(data.getLotUserWechatList(), withdrawInfo);
                                    break;
                                case "02":
                                    handlePaymentList(data.getLotUserAlipayList(), withdrawInfo);
                                    break;
                                case "03":
                                    handleDigiccyList(data.getLotUserDigiccyList(), data.getDigiccyInfoList(), data.getVerifydigiccy(), withdrawInfo);
                                    // Only this branch enables digiccy, and choosing another way
                                    // later does not clear it.
                                    digiccyEnabled = true;
                                    break;
                            }
                        } else {
                            // A null body only toasts, and the cached fields keep the values from
                            // the previous response.
                            ToastUtils.showError(R.string.str_data_empty, appContext);
                        }
                    }
                });
    }

    @Override
    public void loadPaymentMethods(boolean hideLoading) {
        // Same endpoint as loadWithdrawInfo, but sent with RequestHeaders.create instead of the
        // currency header. It builds one combined list of every account type with add slots.
        ApiClient.getInstance().getService()
                .queryLotUserBankInfo(getBaseUrl(appContext, appContext.getString(R.string.str_app_channel)), RequestHeaders.create(appContext))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<WithdrawConfig>(appContext, false, hideLoading) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The list is reset before the toast, so no accounts from an earlier
                        // response remain visible.
                        clearPaymentView();
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showError(R.string.str_network_error, appContext);
                        } else {
                            ToastUtils.show(msg, appContext);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(WithdrawConfig data) {
                        if (data != null) {
                            if (!TextUtils.isEmpty(data.getRemainingWithdrawalTimes())) {
                                view.showRemainingTimes(buildRemainingText(appContext, data.getRemainingWithdrawalTimes()));
                            }
                            if (data.getLutfcWeb() != null) {
                                if ("1".equals(data.getLutfcWeb().getCodeQuantityStatus())) {
                                    if (data.getRechargeCodeQuantity() > 0.0 && data.getRechargeCodeQuantity() > data.getPlayCodeQuantity()) {
                                        view.showWithdrawTip(true, buildInsufficientText(appContext, data.getRechargeCodeQuantity(), data.getPlayCodeQuantityNew(), data.getPlayCodeQuantity(), AppConfig.DIGICCY_SYMBOL.get(appContext)));
                                        rechargeQuantity = data.getRechargeCodeQuantity();
                                        playQuantity = data.getPlayCodeQuantity();
                                        playQuantityNew = data.getPlayCodeQuantityNew();
                                    } else if (data.getLutfcWeb().getStartTime() > 0 && data.getLutfcWeb().getEndTime() > 0 && data.getCurrentTime() > data.getLutfcWeb().getStartTime() && data.getCurrentTime() < data.getLutfcWeb().getEndTime()) {
                                        String start = DateUtils.format(new Date(data.getLutfcWeb().getStartTime()), "HH:mm:ss");
                                        String end = DateUtils.format(new Date(data.getLutfcWeb().getEndTime()), "HH:mm:ss");
                                        view.showWithdrawTip(true, buildTimeRangeText(appContext, start, end));
                                    } else {
                                        view.showWithdrawTip(false, null);
                                    }
                                } else if (data.getLutfcWeb().getStartTime() > 0 && data.getLutfcWeb().getEndTime() > 0 && data.getCurrentTime() > data.getLutfcWeb().getStartTime() && data.getCurrentTime() < data.getLutfcWeb().getEndTime()) {
                                    String start = DateUtils.format(new Date(data.getLutfcWeb().getStartTime()), "HH:mm:ss");
                                    String end = DateUtils.format(new Date(data.getLutfcWeb().getEndTime()), "HH:mm:ss");
                                    view.showWithdrawTip(true, buildTimeRangeText(appContext, start, end));
                                } else {
                                    view.showWithdrawTip(false, null);
                                }
                            } else {
                                view.showWithdrawTip(false, null);
                            }
                            poundageEnabled = "1".equals(data.getIsPoundage());
                            if (poundageEnabled) {
                                poundagePercent = data.getPoundagePercent();
                                poundageMax = data.getPoundageMax();
                                view.showPoundageRate("（" + appContext.getString(R.string.str_withdraw_sxf) + MoneyUtils.format(poundagePercent * 100) + "%" + appContext.getString(R.string.str_withdraw_poundage) + "）");
                            }
                            userInfo = data.getLutfcWeb();
                            withdrawInfo = data;
                            // The combined order is bank, WeChat, Alipay, digiccy, then universal
                            // in dark style. An entry built from a way code alone stands for an
                            // empty add slot of that type.
                            List<BankAccount> paymentList = new ArrayList<>();
                            // Only the first bank account is listed, but the add slot depends on
                            // the full count. For example, 2 accounts with BankMaxnum 3 give bank0
                            // plus an add "00" slot, while 3 accounts with max 3 give bank0 alone.
                            if (data.getLotUserBankList() != null && data.getLotUserBankList().size() > 0) {
                                paymentList.add(data.getLotUserBankList().get(0));
                                if (data.getLotUserBankList().size() < data.getBankMaxnum()) {
                                    paymentList.add(new BankAccount("00"));
                                }
                            } else {
                                paymentList.add(new BankAccount("00"));
                            }
                            // WeChat and Alipay list every saved account, then an add slot while
                            // under their maximum. A null or empty list yields just the add slot.
                            if (data.getLotUserWechatList() != null && data.getLotUserWechatList().size() > 0) {
                                paymentList.addAll(data.getLotUserWechatList());
                                if (data.getLotUserWechatList().size() < data.getWechatMaxnum()) {
                                    paymentList.add(new BankAccount("01"));
                                }
                            } else {
                                paymentList.add(new BankAccount("01"));
                            }
                            if (data.getLotUserAlipayList() != null && data.getLotUserAlipayList().size() > 0) {
                                paymentList.addAll(data.getLotUserAlipayList());
                                if (data.getLotUserAlipayList().size() < data.getAlipayMaxnum()) {
                                    paymentList.add(new BankAccount("02"));
                                }
                            } else {
                                paymentList.add(new BankAccount("02"));
                            }
                            // Digiccy follows the bank rule: the first entry only, plus an add
                            // slot while the count is below CryptoMaxnum.
                            if (data.getLotUserDigiccyList() != null && data.getLotUserDigiccyList().size() > 0) {
                                paymentList.add(data.getLotUserDigiccyList().get(0));
                                if (data.getLotUserDigiccyList().size() < data.getCryptoMaxnum()) {
                                    paymentList.add(new BankAccount("03"));
                                }
                            } else {
                                paymentList.add(new BankAccount("03"));
                            }
                            // The universal slot is added only in dark style, and its placeholder
                            // carries the codes "04" and "00".
                            if (DeviceUtils2.isDarkStyle(appContext)) {
                                if (data.getLotUserUniversalList() != null && data.getLotUserUniversalList().size() > 0) {
                                    paymentList.add(data.getLotUserUniversalList().get(0));
                                } else {
                                    paymentList.add(new BankAccount("04", "00"));
                                }
                            }
                            // Passing data is the same as passing withdrawInfo here, because both
                            // were just set to this object.
                            displayPaymentList(paymentList, data);
                        } else {
                            ToastUtils.showError(R.string.str_data_empty, appContext);
                            // An empty body also clears the list, in addition to the toast.
                            clearPaymentView();
                        }
                    }
                });
    }

    @Override
    public void loadCodeQuantity() {
        // Refreshes code quantities and remaining times only. The time window and poundage come
        // from withdrawInfo cached by an earlier load.
        ApiClient.getInstance().getService()
                .queryLotUserCodeQuantity(getBaseUrl(appContext, appContext.getString(R.string.str_app_channel)), RequestHeaders.create(appContext))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<WithdrawConfig>(appContext) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showError(R.string.str_network_error, appContext);
                        } else {
                            ToastUtils.show(msg, appContext);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(WithdrawConfig data) {
                        // Remaining times update independently of the checks below.
                        if (data != null && !TextUtils.isEmpty(data.getRemainingWithdrawalTimes())) {
                            view.showRemainingTimes(buildRemainingText(appContext, data.getRemainingWithdrawalTimes()));
                        }
                        // Nothing more changes unless a configuration is cached, play is at least
                        // 0 and recharge is above 0. For example, recharge 0 leaves the current
                        // tip as it was.
                        if (withdrawInfo != null && data != null && data.getPlayCodeQuantity() >= 0.0 && data.getRechargeCodeQuantity() > 0.0) {
                            if (withdrawInfo.getLutfcWeb() != null) {
                                // The checking status comes from this response, but the window
                                // bounds and current time come from the cached configuration, so
                                // the window is judged against the earlier server time.
                                if ("1".equals(data.getCodeQuantityStatus())) {
                                    if (data.getRechargeCodeQuantity() > 0.0 && data.getRechargeCodeQuantity() > data.getPlayCodeQuantity()) {
                                        view.showWithdrawTip(true, buildInsufficientText(appContext, data.getRechargeCodeQuantity(), data.getPlayCodeQuantityNew(), data.getPlayCodeQuantity(), AppConfig.DIGICCY_SYMBOL.get(appContext)));
                                        rechargeQuantity = data.getRechargeCodeQuantity();
                                        playQuantity = data.getPlayCodeQuantity();
                                        playQuantityNew = data.getPlayCodeQuantityNew();
                                    } else if (withdrawInfo.getLutfcWeb().getStartTime() > 0 && withdrawInfo.getLutfcWeb().getEndTime() > 0 && withdrawInfo.getCurrentTime() > withdrawInfo.getLutfcWeb().getStartTime() && withdrawInfo.getCurrentTime() < withdrawInfo.getLutfcWeb().getEndTime()) {
                                        String start = DateUtils.format(new Date(withdrawInfo.getLutfcWeb().getStartTime()), "HH:mm:ss");
                                        String end = DateUtils.format(new Date(withdrawInfo.getLutfcWeb().getEndTime()), "HH:mm:ss");
                                        view.showWithdrawTip(true, buildTimeRangeText(appContext, start, end));
                                    } else {
                                        view.showWithdrawTip(false, null);
                                    }
                                } else if (withdrawInfo.getLutfcWeb().getStartTime() > 0 && withdrawInfo.getLutfcWeb().getEndTime() > 0 && withdrawInfo.getCurrentTime() > withdrawInfo.getLutfcWeb().getStartTime() && withdrawInfo.getCurrentTime() < withdrawInfo.getLutfcWeb().getEndTime()) {
                                    String start = DateUtils.format(new Date(withdrawInfo.getLutfcWeb().getStartTime()), "HH:mm:ss");
                                    String end = DateUtils.format(new Date(withdrawInfo.getLutfcWeb().getEndTime()), "HH:mm:ss");
                                    view.showWithdrawTip(true, buildTimeRangeText(appContext, start, end));
                                } else {
                                    view.showWithdrawTip(false, null);
                                }
                            } else {
                                view.showWithdrawTip(false, null);
                            }
                            // Poundage is reapplied from the cached configuration, not from this
                            // response.
                            poundageEnabled = "1".equals(withdrawInfo.getIsPoundage());
                            if (poundageEnabled) {
                                poundagePercent = withdrawInfo.getPoundagePercent();
                                poundageMax = withdrawInfo.getPoundageMax();
                                view.showPoundageRate("（" + appContext.getString(R.string.str_withdraw_sxf) + MoneyUtils.format(poundagePercent * 100) + "%" + appContext.getString(R.string.str_withdraw_poundage) + "）");
                            }
                        }
                    }
                });
    }

    @Override
    public void onAmountChanged(Editable s) {
        // Recomputes the fee and net amount on every edit. A disabled fee, empty text or a parse
        // failure each show null text with 0.
        if (poundageEnabled) {
            if (!TextUtils.isEmpty(s)) {
                try {
                    // Input such as "." or "-" throws NumberFormatException and lands in the catch
                    // below.
                    double amount = Double.parseDouble(s.toString());
                    // Digiccy amounts are converted unless balanceFlag is set; for example, 10
                    // with rate 7 becomes 70.
                    if (digiccyEnabled && !balanceFlag) {
                        amount = amount * rate;
                    }
                    // The fee is the percentage of the amount, capped at poundageMax. With 0.02
                    // and max 5, amount 100 gives fee 2 and net 98, while amount 1000 gives fee
                    // 20, capped to 5, and net 995.
                    double poundage = poundagePercent * amount;
                    if (poundage > poundageMax) {
                        poundage = poundageMax;
                    }
                    // Flooring at zero covers negative input: -50 gives a fee of -1 and -49, which
                    // is shown as 0.
                    double actualAmount = Math.max(0.0, amount - poundage);
                    view.showActualAmount(buildAmountText(appContext, poundage),
                            actualAmount);
                } catch (Exception e) {
                    view.showActualAmount(null, 0);
                }
            } else {
                view.showActualAmount(null, 0);
            }
        } else {
            view.showActualAmount(null, 0);
        }
    }

    @Override
    public LutfcWebInfo getUserInfo() {
        // Null before the first configuration load succeeds.
        return userInfo;
    }

    @Override
    public void setTextColor(@ColorRes int textColor) {
        // Takes a color resource used for highlighted segments in the remaining-times and
        // insufficient text. It does not redraw text already shown.
        this.textColor = textColor;
    }

    @Override
    public boolean isDigiccyEnabled() {
        return digiccyEnabled;
    }

    @Override
    public void setDigiccyEnabled(boolean digiccyEnabled) {
        this.digiccyEnabled = digiccyEnabled;
    }

    @Override
    public WithdrawConfig getWithdrawInfo() {
        // With nothing cached, this starts loadPaymentMethods but still returns null now. The
        // result arrives asynchronously and also makes the view redraw the combined list.
        if (withdrawInfo == null) {
            loadPaymentMethods(false);
        }
        return withdrawInfo;
    }

    @Override
    public double getRechargeQuantity() {
        return rechargeQuantity;
    }

    @Override
    public double getPlayQuantity() {
        return playQuantity;
    }

    @Override
    public double getPlayQuantityNew() {
        return playQuantityNew;
    }

    @Override
    public double getConvertedRecharge() {
        try {
            // pow with exponent -1 divides by the saved rate after narrowing it to float, so
            // recharge 700 at rate 7 gives 100. If the expression throws, the trace is printed and
            // the last cached value, initially 0.0, is returned.
            convertedRecharge = rechargeQuantity * Math.pow(AppConfig.EXCHANGE_RATE.get(appContext).floatValue(), -1);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        return convertedRecharge;
    }

    @Override
    public double getConvertedPlayNew() {
        try {
            // Same conversion as getConvertedRecharge, applied to playQuantityNew, with the same
            // fallback to the cached value.
            convertedPlayNew = playQuantityNew * Math.pow(AppConfig.EXCHANGE_RATE.get(appContext).floatValue(), -1);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        return convertedPlayNew;
    }

    @Override
    public double getConvertedPlay() {
        try {
            // Same conversion, applied to playQuantity, with the same fallback.
            convertedPlay = playQuantity * Math.pow(AppConfig.EXCHANGE_RATE.get(appContext).floatValue(), -1);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        return convertedPlay;
    }


    @Override
    public void setRate(double rate) {
        // Read only by onAmountChanged when digiccyEnabled is true and balanceFlag is false.
        this.rate = rate;
    }

    @Override
    public void loadExchangeRate() {
        // Skipped when no currency is saved. The request body is a fresh ChargeRequest, and the
        // currency travels in the forExchange headers built with token.
        if (!TextUtils.isEmpty(AppConfig.CURRENCY.get(appContext))) {
            ChargeRequest request = new ChargeRequest();
            ApiClient.getInstance().getService()
                    .queryCurrencyExchangeInfo(getBaseUrl(appContext, appContext.getString(R.string.str_app_channel)), RequestHeaders.forExchange(appContext, token), request)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<ChargeInfo>(appContext, false, false) {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onFailure(String msg) {
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.showError(R.string.str_network_error, appContext);
                            } else {
                                ToastUtils.show(msg, appContext);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(ChargeInfo info) {
                            // The rate reaches the view only when the response names a source
                            // currency through getScur; this class does not store it in rate.
                            if (view != null && info != null && !TextUtils.isEmpty(info.getScur())) {
                                view.showExchangeRate(info.getExchangeRate());
                            }
                        }
                    });
        }
    }

    @Override
    public void submitWithdraw(WithdrawRequest request) {
        // Submits with the currency header. On success it toasts and notifies the view without
        // inspecting the returned body.
        ApiClient.getInstance().getService()
                .takeFee(getBaseUrl(appContext, appContext.getString(R.string.str_app_channel)), RequestHeaders.withCurrency(appContext, token), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(false, appContext) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showError(R.string.str_network_error, appContext);
                        } else {
                            ToastUtils.show(msg, appContext);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BaseData data) {
                        // The BaseData contents are not read, so reaching onSuccess alone counts
                        // as success.
                        ToastUtils.showSuccess(R.string.str_withdraw_success, appContext);
                        view.onWithdrawSuccess();
                    }
                });
    }

    @Override
    public SpannableStringBuilder buildInsufficientText(Context context, double exchangeRate, double verifyAmount, double rebateAmount, String currencySymbol) {
        // Highlighted segments use resolveTextColor. Amounts are formatted with
        // MoneyUtils.formatDecimal and 3, then suffixed with currencySymbol; the remaining figure
        // is exchangeRate minus rebateAmount.
        int textColorId = resolveTextColor(context);
        // Builds whose string contains 8321 or 8317 show the short notice instead of the detailed one
        boolean isTeacherAccount = context.getString(R.string.str_withdraw_tips_1).contains("8321")
                || context.getString(R.string.str_withdraw_tips_1).contains("8317");

        // The detailed notice interleaves three resource strings with verifyAmount and the
        // remaining amount.
        if (!isTeacherAccount) {
            String[] texts = {
                    context.getString(R.string.str_withdraw_tips_2),
                    MoneyUtils.formatDecimal(3, verifyAmount) + currencySymbol,
                    context.getString(R.string.str_withdraw_tips_3),
                    MoneyUtils.formatDecimal(3, exchangeRate - rebateAmount) + currencySymbol,
                    context.getString(R.string.str_withdraw_tips_4)
            };

            int[] colors;
            if (DeviceUtils2.isDarkStyle(context) || DeviceUtils2.isNightStyle(context)) {
                colors = new int[]{R.color.text_themed, textColorId, R.color.text_themed, textColorId, R.color.text_themed};
            } else {
                colors = new int[]{R.color.text_default, textColorId, R.color.text_default, textColorId, R.color.text_default};
            }

            ArrayList<SpanItem> spanList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                SpanItem item = new SpanItem();
                item.setStr(texts[i]);
                item.setTextColorId(colors[i]);
                spanList.add(item);
            }
            return SpanBuilder.build(spanList, context);

        } else {
            // The short notice wraps only the remaining amount in literal Chinese text, so it does
            // not follow string resources.
            String[] texts = {
                    "尊敬的用户，您目前的投注量不足以提现，不便之处敬请谅解！（提现还需投注",
                    MoneyUtils.formatDecimal(3, exchangeRate - rebateAmount) + currencySymbol,
                    "）"
            };

            int[] colors;
            if (DeviceUtils2.isDarkStyle(context) || DeviceUtils2.isNightStyle(context)) {
                colors = new int[]{R.color.text_themed, textColorId, R.color.text_themed};
            } else {
                colors = new int[]{R.color.text_default, textColorId, R.color.text_default};
            }

            ArrayList<SpanItem> spanList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                SpanItem item = new SpanItem();
                item.setStr(texts[i]);
                item.setTextColorId(colors[i]);
                spanList.add(item);
            }
            return SpanBuilder.build(spanList, context);
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────

    @Override
    public void onStart() {
    }

    /**
     * The start, pause, resume and stop hooks do nothing, so requests keep running while the
     * screen is paused or stopped.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Clearing disposes every tracked request so their callbacks stop before the view is
        // dropped. clear rather than dispose keeps both bags usable, so a load started afterwards
        // still subscribes.
        disposables.clear();
        refreshDisposables.clear();
        view = null;
    }
}
