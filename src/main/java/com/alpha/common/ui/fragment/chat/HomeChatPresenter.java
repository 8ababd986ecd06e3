/*
 * Drives the chat home screen's start-up. loadConfig fetches the remote system config,
 * applyRemoteConfig copies known keys into AppConfig preferences and into this presenter's fields
 * on the I/O thread, and the success callback then starts the IM token fetch, the version check,
 * the announcement load, chat-room entry and charge info. The IM chain runs refreshRongToken or
 * fetchRongToken, then doConCode, then initImAndJoin, whose connect callback calls joinChatRoom
 * and finally markRoomEntered. Shared flags (imInitialized, roomEntered, updateRequired,
 * pageLoading) keep set-up and loads from repeating. Subscriptions and retry timers are added to
 * one CompositeDisposable that onDestroy clears.
 */
package com.alpha.common.ui.fragment.chat;

import io.reactivex.rxjava3.core.Observable;

import android.content.Context;
import android.text.TextUtils;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter;
import core.BasePresenter2;

import com.alpha.expansion.iMlib.ImClient;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.chat.ChatRoomList;
import com.alpha.origin.entity.chat.RongTokenInfo;
import com.alpha.origin.entity.homepage.AppVersionInfo;
import com.alpha.origin.entity.homepage.AreaCodeInfo;
import com.alpha.origin.entity.homepage.BetListPage;
import com.alpha.origin.entity.personal.ConfigItem;
import com.alpha.origin.entity.homepage.CurrencyInfo;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import im.ImManager;

import app.captcha.AppInfoUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.request.BetListRequest;
import app.request.ChargeRequest;
import app.request.InvitedRequest;
import app.request.RongTokenRequest;
import app.request.VersionRequest;

import response.ApiResponse;
import response.TokenResponse;

import util.AppLogger;
import util.DeviceUtils2;
import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class HomeChatPresenter extends BasePresenter2 implements BasePresenter {
    
    protected final Context context;
    /**
     * Set to null by onDestroy; some callbacks check it before touching the UI.
     */
    protected ChatView view;
    /**
     * Holds request subscriptions and pending retry timers so onDestroy can cancel them together.
     */
    protected final CompositeDisposable disposables;
    
    /**
     * Filled from the "ryAppKey" config item; while it is empty neither set-up path calls
     * RongIM.init.
     */
    private String rongAppKey;
    /**
     * Set true by whichever set-up path runs first and never set back, so the IM SDK is set up at
     * most once per presenter.
     */
    protected boolean imInitialized;
    /**
     * Last token passed to doConCode; compared with the next one to detect a change of user.
     */
    private String imToken;

    /**
     * Filled from the "chatRoomId" config item and used by the join steps.
     */
    private String chatRoomId;
    private String messageRoomId;

    /**
     * Reset to false on each successful config load and set true only by the join callback.
     */
    private boolean roomEntered;
    /**
     * Not persisted; one of the three gates checked by tryLoadPage.
     */
    private boolean appOpenPopUps = false;

    /**
     * Starts true so the announcement load waits until a version check has decided there is no
     * update.
     */
    private boolean updateRequired = true;
    /**
     * Set when the announcement load starts and never cleared, so that load happens at most once.
     */
    private boolean pageLoading = false;
    
    /**
     * Retry limit for both token paths, which share retryCount; a success on either path resets
     * the count.
     */
    private final int maxRetries = 5;
    private int retryCount = 0;

    private int retryDelay = 0;

    private final int maxTokenRetries = 3;
    /**
     * Config-load failures retried so far; reset on success.
     */
    private int listRetryCount = 0;
    private final int maxListRetries = 3;


    /**
     * The context is used for every preference read and write and every string lookup.
     */
    public HomeChatPresenter(Context context, ChatView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    public void loadConfig(boolean isFirstLoad, boolean isLoadInBackground) {
        // Stored as a millisecond string before the request, so it records when loading began even
        // if the request fails.
        AppConfig.CONFIG_LOAD_TIME.set(String.valueOf(System.currentTimeMillis()), context);

        ApiService service = ApiClient.getInstance().getService();
        // isLoadInBackground is handed to ApiCallback; isFirstLoad is only passed on to retries.
        service.querySystemConfig(buildUrl(context, context.getString(com.alpha.book.R.string.api_host)),
                        RequestHeaders.headers(context))
                .subscribeOn(Schedulers.io())
                .doOnNext(apiResponse -> {
                    // Runs on the I/O thread before the result is moved to the main thread, so
                    // chatRoomId, rongAppKey and appOpenPopUps hold the new values by the time
                    // onSuccess runs; an exception thrown here arrives as a stream error instead
                    // of a result.
                    applyRemoteConfig(apiResponse);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<ConfigItem>>(context, false, isLoadInBackground) {
                    @Override
                    public void onSuccess(List<ConfigItem> configItems) {
                        // A successful load restores the full budget of three retries for a later
                        // failure.
                        listRetryCount = 0;
                        // Everything in this block is skipped once onDestroy has nulled view;
                        // initImAndJoin and loadChargeInfo below still run.
                        if (view != null) {
                            // 配置加载成功，后执行的流程
                            setRoomEntered(false);
                            // 成功则开始去获取融云token
                            refreshRongToken();
                            // 检查应用版本
                            fetchAppVersion();
                            // On a first load updateRequired is still true, so nothing starts
                            // here; fetchAppVersion calls tryLoadPage again once it has an answer.
                            tryLoadPage();
                            // 如果没有进入房间，执行默认的进房流程
                            if (!roomEntered) {
                                    int flag = -1;
                                    // roomEntered was reset just above, so this enters chatRoomId
                                    // through ImClient directly, in addition to the joinChatRoom
                                    // path that runs after connecting.
                                    ImClient.getInstance().enterChatRoom(chatRoomId, flag, null);
                            }

                            // 融云注册
                            if (!TextUtils.isEmpty(rongAppKey)) {
                                // Set-up here checks the connection state and imInitialized, and
                                // marks imInitialized so initImAndJoin below does not run the same
                                // set-up again.
                                if (!ImClient.getInstance().isConnected() && !imInitialized) {
                                    RongIM.init(context, rongAppKey);
                                    ImClient.getInstance().init();
                                    ImManager.getInstance().registerListeners();
                                    imInitialized = true;
                                }
                            }
                        }
                        // Sets up the SDK if the block above did not, and connects only if a token
                        // is already held; with imToken still null the connect step waits for
                        // doConCode.
                        initImAndJoin();
                        // Sends a request only when EXCHANGE_CONFIG has a value.
                        loadChargeInfo();
                    }


                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onFailure(String error) {
                        // At most three retries, each delayed 3 s plus 1 s per attempt: 4 s, 5 s,
                        // then 6 s. After the third failure nothing more is scheduled until
                        // loadConfig is called again.
                        if (listRetryCount < maxListRetries) {
                            listRetryCount++;
                            long baseDelay = 3000L;
                            // Local value, separate from the retryDelay field.
                            long retryDelay = listRetryCount * 1000L;
                            // The timer goes into disposables so onDestroy cancels a pending
                            // retry.
                            disposables.add(
                                    Observable.just(1)
                                            .delay(baseDelay + retryDelay, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(value -> {
                                                loadConfig(isFirstLoad, isLoadInBackground);
                                            })
                            );
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }


                });
    }

    /**
     * Copies recognised keys into AppConfig or into fields of this presenter; keys not listed are
     * ignored. Switch values count as true only when exactly "1", so "0", "true", empty or null
     * all store false.
     */
    private void applyRemoteConfig(ApiResponse data) throws Throwable {
        if(data!=null && data.getData()!=null){
            List<ConfigItem> apiConfiglList = (List<ConfigItem>) data.getData();
            // On channels other than the main one the exchange settings are cleared first; no case
            // below writes them back, and loadChargeInfo checks EXCHANGE_CONFIG before sending its
            // request.
            if (!DeviceUtils2.isMainChannel(context)) {
                AppConfig.EXCHANGE_CONFIG.remove(context);
                AppConfig.EXCHANGE_RATE.remove(context);
            }
            if (apiConfiglList != null && apiConfiglList.size() > 0) {
                for (ConfigItem item : apiConfiglList) {
                    switch (item.getKey()) {
                        case "CURRENCY":
                            CurrencyInfo currencyInfo = new Gson().fromJson(item.getValue(), new TypeToken<CurrencyInfo>() {
                            }.getType());
                            // A currency of "CNY" or "CNY2" is stored as null; any other code,
                            // such as "USD", is stored as given together with its icon.
                            if (currencyInfo.getCurrency() != null && (currencyInfo.getCurrency().equals("CNY") || currencyInfo.getCurrency().equals("CNY2"))) {
                                currencyInfo.setCurrency(null);
                            }
                            AppConfig.CURRENCY.set(currencyInfo.getCurrency(), context);
                            AppConfig.CURRENCY_ICON.set(currencyInfo.getCurrencyIcon(), context);
                            break;
                        case "INDEX_CAROUSEL": // 轮播小图
                            AppConfig.INDEX_CAROUSEL.set(item.getValue(), context);
                            break;
                        case "SHARE_TAB": // 分享tab
                            // For example, a value of "1" stores true, and "0" or a missing value
                            // stores false.
                            boolean isShare = "1".equals(item.getValue());
                            AppConfig.SHARE_TAB.set(isShare, context);
                            break;
                        case "CHAT_TAB": // 聊天tab
                            boolean isChatTab = "1".equals(item.getValue());
                            AppConfig.CHAT_TAB.set(isChatTab, context);
                            break;
                        case "LOBY_TYPE": // 大厅类型
                            AppConfig.LOBBY_TYPE.set(item.getValue(), context);
                            break;
                        case "PLATFORM_FLAG": // 平台标记
                            AppConfig.PLATFORM_FLAG.set(item.getValue(), context);
                            break;
                        case "BET_TOTAL_NOTE_LIMIT": // 投注限制
                            AppConfig.BET_TOTAL_NOTE_LIMIT.set(item.getValue(), context);
                            break;
                        case "HANDSFEE_RECHARGE_OPEN": //  现金充值手续费开关
                            boolean chargeFeeOpen = "1".equals(item.getValue());
                            AppConfig.HANDSFEE_RECHARGE_OPEN.set(chargeFeeOpen, context);
                            break;
                        case "SHOW_ODDS_WHEN_NOT_LOGIN": // 无需登入赔率可见
                            boolean viewOdds = "1".equals(item.getValue());
                            AppConfig.SHOW_ODDS_WHEN_NOT_LOGIN.set(viewOdds, context);
                            break;
                        case "ACTIVITY_VIEW": // 优惠活动来源
                            AppConfig.ACTIVITY_VIEW.set(item.getValue(), context);
                            break;
                        case "CHAT_ROOM_CUSTOMER_TYPE": // 房间内客服显示开关
                            boolean showRoomCustomer = "1".equals(item.getValue());
                            AppConfig.CHAT_ROOM_CUSTOMER_TYPE.set(showRoomCustomer, context);
                            break;
                        case "OPEN_INSTALL_APP_KEY":
                            if (!TextUtils.isEmpty(item.getValue())) {
                            }
                            break;
                        case "FOLLOW_ENTERAMOUNT": // 方案跟随金额开关
                            AppConfig.FOLLOW_ENTER_AMOUNT.set(("1".equals(item.getValue())), context);
                            break;
                        case "AGENT_LEVEL_SWITCH": // 代理等级开关判断
                            AppConfig.AGENT_LEVEL_SWITCH.set(("1".equals(item.getValue())), context);
                            break;
                        case "RANDOM_BET_MOBILE": // 随機註單開關
                            AppConfig.RANDOM_BET.set(("1".equals(item.getValue())), context);
                            break;
                        case "PREDICT_BET_MOBILE": // 預測註單開關
                            AppConfig.PREDICT_BET.set(("1".equals(item.getValue())), context);
                            break;
                        case "CHAT_ROOM_PLAN": // 聊天室方案消息过滤
                            boolean filterMessage = "1".equals(item.getValue());
                            AppConfig.CHAT_ROOM_PLAN.set(filterMessage, context);
                            break;
                        case "chatRoomId": //聊天室
                            // Kept in the field for joinChatRoom and in AppConfig for reading
                            // elsewhere.
                            chatRoomId = item.getValue();
                            AppConfig.CHAT_ROOM_ID.set(item.getValue(), context);
                            break;
                        case "messageChatRoomId": //消息聊天室Id
                            messageRoomId = item.getValue();
                            break;
                        case "ryAppKey": // 融云 SDK AppKey
                            // Without this value neither initImAndJoin nor the block in loadConfig
                            // sets up the IM SDK.
                            rongAppKey = item.getValue();
                            break;
                        case "ALLOW_PLAY_FOR_FREE":// 是否允許試玩
                            AppConfig.ALLOW_PLAY_FOR_FREE.set(("1".equals(item.getValue())), context);
                            break;
                        case "USER_EXPAND_MULTIPLE":
                            AppConfig.USER_EXPAND_MULTIPLE.set(("1".equals(item.getValue())), context);
                            break;
                        case "SMS_TYPE_REGISTER_BIND_PHONE": // 註冊與綁定手機簡訊渠道
                            AppConfig.SMS_TYPE_REGISTER_BIND_PHONE.set(item.getValue(), context);
                            break;
                        case "EXPAND_BONUS_GROUP_STATUE": // 玩家動員開關
                            AppConfig.EXPAND_BONUS_GROUP_STATUS.set(("1".equals(item.getValue())), context);
                            break;
                        case "EXPAND_STICK_BONUSGROUP": // 動員獎金變數
                            // A null or empty value is stored as an empty string.
                            if (TextUtils.isEmpty(item.getValue())) {
                                AppConfig.EXPAND_STICK_BONUS_GROUP.set("", context);
                            } else {
                                AppConfig.EXPAND_STICK_BONUS_GROUP.set(item.getValue(), context);
                            }
                            break;
                        case "TEST_PLAY_MONEY": // 试玩金额
                            AppConfig.TEST_PLAY_MONEY.set(item.getValue(), context);
                            break;
                        case "USER_BANK_MAXNUM": // 銀行卡bank數量（最大張數）
                            AppConfig.USER_BANK_MAX_NUM.set(item.getValue(), context);
                            break;
                        case "FORBID_SEND_REDPACKED": // 是否開放發出紅包
                            boolean forbid = "1".equals(item.getValue());
                            AppConfig.FORBID_SEND_RED_PACKET.set(forbid, context);
                            break;
                        case "EXPAND_BONUS_GROUP_VALUE": // 動員獎金
                            AppConfig.EXPAND_BONUS_GROUP_VALUE.set(item.getValue(), context);
                            break;
                        case "YI_DUN_VAILD_CONFIG": // 驗證碼配置
                            AppConfig.YI_DUN_VALID_CONFIG.set(item.getValue(), context);
                            break;
                        case "YUEBAO_WIDTHDRAW": // 余额宝转现金
                            boolean isYueBao = "1".equals(item.getValue());
                            AppConfig.YUEBAO_WITHDRAW.set(isYueBao, context);
                            break;
                        case "AREA_CODE": // 区号
                            // The raw JSON is kept, then element 0 of its area-code list becomes
                            // the default, so that list must be non-empty.
                            AppConfig.AREA_CODE_CONFIG.set(item.getValue(), context);
                            AreaCodeInfo areaCodeInfo = new Gson().fromJson(item.getValue(), new TypeToken<AreaCodeInfo>() {
                            }.getType());
                            AppConfig.DEFAULT_AREA_CODE.set((String) areaCodeInfo.getAreaCode().get(0), context);
                            break;
                        case "APP_OPEN_POP_UPS": // app开屏窗口开关
                            // Held only in memory for tryLoadPage, unlike most switches, which are
                            // written to AppConfig.
                            appOpenPopUps = "1".equals(item.getValue());
                            break;
                        case "ONLY_SHOW_ANNUAL":
                            AppConfig.ONLY_SHOW_ANNUAL.set(("1".equals(item.getValue())), context);
                            break;
                        case "AGENT_CENTER":
                            // Stored upper-cased, so the value must be non-null.
                            AppConfig.AGENT_CENTER.set((item.getValue()).toUpperCase(), context);
                            break;
                        case "APP_BETTING_MODEL":
                            // The server value is applied only while the user has not picked a
                            // mode. "2" turns follow mode on and any other value turns it off;
                            // each write happens only when the stored flag differs.
                            if (!AppConfig.BETTING_MODE_USER_SET.get(context)) {
                                if ("2".equals(item.getValue())) {
                                    if (!AppConfig.FOLLOW_BETTING_MODE.get(context)) {
                                        AppConfig.FOLLOW_BETTING_MODE.set(true, context);
                                    }
                                } else {
                                    if (AppConfig.FOLLOW_BETTING_MODE.get(context)) {
                                        AppConfig.FOLLOW_BETTING_MODE.set(false, context);
                                    }
                                }
                            }
                            break;
                        case "FORBIT_USER_CANCEL_BET": // 禁止用户手动撤销订单
                            AppConfig.FORBID_USER_CANCEL_BET.set("1".equals(item.getValue()), context);
                            break;
                        case "dragon": // 龙虎开关
                            AppConfig.DRAGON.set("1".equals(item.getValue()), context);
                            break;
                        case "REGIST_LOGIN_HEAD_IMG":
                            AppConfig.REGIST_LOGIN_HEAD_IMG.set(item.getValue(), context);
                            break;
                        case "REGIST_LOGIN_NEW_GIFT_IMG":
                            AppConfig.REGIST_LOGIN_NEW_GIFT_IMG.set(item.getValue(), context);
                            break;
                        case "REGIST_LOGIN_NEW_GIFT_WINDOWS_IMG":
                            AppConfig.REGIST_LOGIN_NEW_GIFT_WINDOWS_IMG.set(item.getValue(), context);
                            break;
                        case "GAME_ACCOUNT_AUTO_TRANSFORM":
                            AppConfig.GAME_ACCOUNT_AUTO_TRANSFORM.set("1".equals(item.getValue()), context);
                            break;
                        case "API_PHONE_OPEN":
                            AppConfig.API_PHONE_OPEN.set("1".equals(item.getValue()), context);
                            break;
                        case "USER_BANNED_SWITCH":
                            AppConfig.USER_BANNED_SWITCH.set("1".equals(item.getValue()), context);
                            break;
                        case"CHAT_TUTORIAL_SHOW":
                            AppConfig.CHAT_TUTORIAL_SHOW.set("1".equals(item.getValue()), context);
                            break;
                        case "CONFIG_WEB_SITE_URL":
                            AppConfig.WEB_SITE_URL.set(item.getValue(), context);
                            break;
                        case "ALIYUN_CAPTCHA_CONFIG": // 阿里云验证码配置
                            AppConfig.ALIYUN_CAPTCHA_CONFIG.set(item.getValue(), context);
                            break;
                        case "lotteryMoney":
                            AppConfig.LOTTERY_MONEY.set(item.getValue(), context);
                            break;
                        case "PLATFORM_MAIN":
                            AppConfig.PLATFORM_MAIN.set(item.getValue(), context);
                            break;
                        case"PROXY_REGISTER_COLUMN":
                            AppConfig.PROXY_REGISTER_COLUMN.set(item.getValue(), context);
                            break;

                    }
                }
            }
        }
    }

    private void doConCode(String token, String userId, String apiToken) {
        // A token other than the one kept (signed in or out) ends the last user's connection, so
        // initImAndJoin connects the new one. Stored before initImAndJoin so the connect step sees
        // the new token.
        if (imToken != null && !imToken.equals(token)) {
            ImManager.getInstance().disconnect();
        }
        imToken = token;
        // apiToken is empty on the guest path from fetchRongToken and is the stored API token on
        // the signed-in path.
        ImManager.getInstance().setUser(context, userId, AppConfig.IM_USER_INFO.get(context), apiToken);
        ImManager.getInstance().start();
        initImAndJoin();
    }

    /**
     * SDK set-up runs only if loadConfig has not already done it. A connect is requested only when
     * ImClient is not connected and a token is held, and its callback joins the chat room.
     */
    private void initImAndJoin() {
        if (!TextUtils.isEmpty(rongAppKey) && !imInitialized) {
            RongIM.init(context, rongAppKey);
            ImClient.getInstance().init();
            ImManager.getInstance().registerListeners();
            imInitialized = true;
        }
        if (!ImClient.getInstance().isConnected()) {
            if (!TextUtils.isEmpty(imToken)) {
                ImManager.getInstance().connect(imToken, () -> joinChatRoom());
            }
        }
    }

    /**
     * Loads announcements only when open pop-ups are switched on, the version check has found no
     * update and no load has begun. Because pageLoading is never cleared, this fires at most once
     * per presenter.
     */
    private void tryLoadPage() {
        if (appOpenPopUps && !updateRequired && !pageLoading) {
            // Asks for page 1 with up to 100 entries.
            loadBetPage(1, 100);
        }
    }

    /**
     * Runs from the connect callback. It is skipped when the config gave no room id or the room is
     * already entered, and the join callback records entry so later calls skip it.
     */
    private void joinChatRoom() {
        if (!TextUtils.isEmpty(chatRoomId) && !roomEntered) {
            ImManager.getInstance().joinRoom(chatRoomId, -1, () -> markRoomEntered());
        }
    }

    private void markRoomEntered() {
        roomEntered = true;
    }

    /** 调用融云接口获取token */
    private void fetchRongToken() {
        // Guest token path: registers an IM account keyed by this device's id.
        RongTokenRequest rongTokenRequest = new RongTokenRequest();
        rongTokenRequest.setRongYunUserId(DeviceUtils2.getDeviceId(context));
        ApiService apiService = ApiClient.getInstance().getService();
        apiService.registerRongYunAccount(buildUrl(context, context.getString(com.alpha.book.R.string.api_host)), RequestHeaders.headers(context) , rongTokenRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<RongTokenInfo>(context, false, false) {

            @Override
            public void onSuccess(RongTokenInfo tokenInfo) {
                retryCount = 0;
                if (tokenInfo != null) {
                    //保存玩家融云ID
                    AppConfig.RONG_USER_ID.set(tokenInfo.getRongYunUserId(), context);
                    //保存用户id
                    AppConfig.RONG_USER_CODE.set(tokenInfo.getUserCode(), context);
                    // Cached IM session, conversation and message data are removed each time a
                    // guest token arrives, before the new identity connects.
                    AppConfig.RONG_SESSION.remove(context);
                    AppConfig.RONG_CONVERSATION.remove(context);
                    AppConfig.RONG_MESSAGE_CACHE.remove(context);

                    // The guest path has no API token, hence the empty string.
                    doConCode(tokenInfo.getToken(), tokenInfo.getUserCode(), "");
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onFailure(String error) {
                // Up to five retries at 3 s plus 1 s per attempt (4 s to 8 s). The counter is
                // shared with refreshRongToken, so failures on both paths draw on the same budget.
                if (retryCount < maxRetries) {
                    retryCount++;
                    long baseDelay = 3000; // 基础延迟 3 秒
                    long retryDelay = retryCount * 1000L; // 随重试次数递增的延迟

                    disposables.add(
                            Observable.just(1)
                                    .delay(baseDelay + retryDelay, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(value -> {
                                        onRetry(value);
                                    })
                    );
                }
            }

            private void onRetry(Integer value) throws Throwable {
                // A retry repeats the guest request directly rather than going back through
                // refreshRongToken.
                fetchRongToken();
            }
        });
    }

    /** 获取融云token */
    public void refreshRongToken() {
        // Without a stored user id the guest path is used instead of the authenticated request.
        if(TextUtils.isEmpty(AppConfig.USER_ID.get(context))){
            fetchRongToken();
            return;
        }
        ApiService apiService = ApiClient.getInstance().getService();
        apiService.getRongYunToken(buildUrl(context, context.getString(com.alpha.book.R.string.api_host)), RequestHeaders.authHeaders(context) )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<TokenResponse>(context, false, false) {

                    @Override
                    public void onSuccess(TokenResponse tokenResponse) {
                        retryCount = 0;
                        if (tokenResponse != null) {
                            // The signed-in path passes the stored user code and API token.
                            doConCode(tokenResponse.getToken(), AppConfig.USER_CODE.get(context), AppConfig.API_TOKEN.get(context));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (retryCount < maxRetries) {
                            retryCount++;
                            // Writes the field; for example, the third failure gives 3000 + 3 ×
                            // 1000 = 6000 ms.
                            retryDelay = 3000 + retryCount * 1000;
                            disposables.add(
                                    Observable.just(1)
                                            .delay(retryDelay, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(value -> onRetry(value))
                            );
                        }
                    }

                    private void onRetry(Integer value) throws Throwable {
                        refreshRongToken();
                    }
                });
    }

    private void loadBetPage(int current, int size) {
        // Set before the request so tryLoadPage cannot start a second load; failures are ignored
        // and the flag stays set.
        pageLoading = true;
        BetListRequest request = new BetListRequest();
        request.setType("03");
        request.setCurrent(current);
        request.setSize(size);
        ApiService apiService = ApiClient.getInstance().getService();
        apiService.queryAnnounceEssayList(buildUrl(context, context.getString(com.alpha.book.R.string.api_host)), RequestHeaders.headers(context), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BetListPage>(context, false, false) {
                    @Override
                    public void onSuccess(BetListPage page) {
                        // A null page, null list or empty list shows nothing.
                        if (page == null || page.getList() == null || page.getList().size() <= 0) {
                            return;
                        }
                        // view is read once so the null check and the call use the same reference.
                        ChatView currentView = view;
                        if (currentView != null) {
                            currentView.showLotteryList(page.getList());
                        }
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onFailure(String error) {}

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Compares the installed version code with the server build number. With installed 12 and
     * build "15" it sets updateRequired, raises HAS_NEW_VERSION and passes the force flag ("1"
     * means forced), version, URL and description to view.showRoomInfo. A build of "12" or lower,
     * or an empty build, clears updateRequired. A non-numeric build is logged and leaves
     * updateRequired as it was, so tryLoadPage keeps waiting if it was true.
     */
    private void checkAppVersion(AppVersionInfo appVersionInfo) {
        int versionCode = AppInfoUtil.getVersionCode(context);
        if (!TextUtils.isEmpty(appVersionInfo.getBuild())) {
            try {
                if (versionCode < Integer.parseInt(appVersionInfo.getBuild())) {
                    updateRequired = true;
                    AppConfig.HAS_NEW_VERSION.set(true, context);
                    view.showRoomInfo("1".equals(appVersionInfo.getUpdateForce()), appVersionInfo.getVersion(), appVersionInfo.getSoftUrl(), appVersionInfo.getVersionDesc());
                } else {
                    updateRequired = false;
                }
            } catch (Exception e) {
                AppLogger.log(e.getMessage());
            }
        } else {
            updateRequired = false;
        }
    }

    /**
     * Requests the chat-room list from the chat API host through getServiceFor(context), sending
     * an empty room number and, for a guest, an empty user id. A null result or missing invited
     * list shows an empty list, and hideLoading runs after both success and failure so the loading
     * state always ends.
     */
    public void loadInvitedUsers(int page, int pageSize, boolean isRefresh) {
        InvitedRequest invitedRequest = new InvitedRequest();
        invitedRequest.setRoomNo("");
        invitedRequest.setCurrent(page);
        invitedRequest.setSize(pageSize);
        if (!TextUtils.isEmpty(AppConfig.USER_ID.get(context))) {
            invitedRequest.setUserId(AppConfig.USER_ID.get(context));
        } else {
            invitedRequest.setUserId("");
        }
        ApiService api = ApiClient.getInstance().getServiceFor(context);
        api.queryChatRooms(buildUrl(context, context.getString(com.alpha.book.R.string.chat_api_host)), RequestHeaders.headers(context), invitedRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ChatRoomList>(context, false, true) {
                    @Override
                    public void onSuccess(ChatRoomList invitedList) {
                        if (invitedList != null && invitedList.getMyInvited() != null) {
                            view.showBettingRecords(invitedList.getMyInvited());
                        } else {
                            view.showBettingRecords(new ArrayList<>());
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFailure(String error) {
                        // An empty error message falls back to the string resource.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtils.showRes(com.alpha.book.R.string.invite_load_failed, context);
                        } else {
                            ToastUtils.show(error, context);
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    public void loadChargeInfo() {
        // applyRemoteConfig clears this value on channels other than the main one, which skips the
        // request.
        if (!TextUtils.isEmpty(AppConfig.EXCHANGE_CONFIG.get(context))){
            ChargeRequest chargeRequest = new ChargeRequest() ;
            ApiService apiService = ApiClient.getInstance().getService();
            apiService.queryCurrencyExchangeInfo(buildUrl(context, context.getString(com.alpha.book.R.string.api_host)), RequestHeaders.headers(context), chargeRequest)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<ChargeInfo>(context, false, false) {
                        @Override
                        public void onSuccess(ChargeInfo chargeInfo) {
                            if (chargeInfo != null) {
                                view.showChargeInfo(chargeInfo);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onFailure(String error) {
                            if (TextUtils.isEmpty(error)) {
                                ToastUtils.showRes(com.alpha.book.R.string.charge_load_failed, context);
                            } else {
                                ToastUtils.show(error, context);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }
                    });
        }
    }

    public void fetchAppVersion() {
        // Cleared before the request so a flag from an earlier check does not survive a check that
        // finds no update or fails.
        AppConfig.HAS_NEW_VERSION.set(false, context);
        VersionRequest versionRequest = new VersionRequest();
        versionRequest.setPackName(context.getString(com.alpha.book.R.string.package_name));
        ApiService api = ApiClient.getInstance().getService();
        api.getLatestVersion(buildUrl(context, context.getString(com.alpha.book.R.string.api_host)), RequestHeaders.headers(context),versionRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<AppVersionInfo>(context, false, false) {
                    @Override
                    public void onSuccess(AppVersionInfo appVersionInfo) {
                        if (appVersionInfo != null) {
                            checkAppVersion(appVersionInfo);
                        } else {
                            // A null response is treated as no update, which lets the announcement
                            // load go ahead.
                            updateRequired = false;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Checks the announcement gate again now that the version result has set
                        // updateRequired.
                        tryLoadPage();
                    }

                    @Override
                    public void onFailure(String error) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }


                });
    }

    @Override
    public void onDestroy() {
        // clear() disposes every held request and timer but keeps the container usable, so later
        // calls on this presenter can still add to it.
        disposables.clear();
        // Callbacks that check view then skip their UI work.
        view = null;
    }

    /**
     * loadConfig sets this to false on each successful load so that joinChatRoom may join again.
     */
    public void setRoomEntered(boolean roomEntered) {
        this.roomEntered = roomEntered;
    }
}
