/*
 * Drives the home screen: it loads system config, home content, notice and banner pages, language
 * options, shortcut icons and the app version, and hands each result to a HomeDataView; it also
 * manages the chat connection and the choice of API line. For signed-in users, config, home data
 * and notices are first read from a local HomeStore cache and reused only when they match the
 * current channel language and are at most ten seconds old; otherwise they are fetched and,
 * outside guest mode, written back. Settings parsed by applyConfigResult stay in fields that
 * applyHomeUiState and applyHomeDataResult read later. onDestroy clears the two
 * CompositeDisposables that hold all requests and retry timers.
 */
package com.alpha.common.ui.fragment.homePage;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.SingleObserver;

import com.alpha.book.R;

import im.ImManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.captcha.AppInfoUtil;
import app.home.store.HomeIndexEntity;
import app.home.store.HomeStore;
import app.home.store.HomeStoreProvider;
import app.home.store.NoticeEntity;
import app.request.ApiLineRequest;
import app.request.BetListRequest;
import app.request.ChargeRequest;
import app.request.IconRelationRequest;
import app.request.RongTokenRequest;
import app.request.UserRequest;
import app.request.VersionRequest;

import com.alpha.expansion.iMlib.ImClient;
import com.alpha.expansion.util.ChannelUtils;
import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.chat.RongTokenInfo;
import com.alpha.origin.entity.chat.UnclaimedRedpacketInfo;
import com.alpha.origin.entity.chess.ChessGameItem;
import com.alpha.origin.entity.helpCenter.LineInfo;
import com.alpha.origin.entity.helpCenter.LineTimingResponse;
import com.alpha.origin.entity.homepage.AreaCodeInfo;
import com.alpha.origin.entity.homepage.BankOption;
import com.alpha.origin.entity.homepage.BannerDetail;
import com.alpha.origin.entity.homepage.BetListPage;
import com.alpha.origin.entity.homepage.CoinInfo;
import com.alpha.origin.entity.homepage.CornerIcon;
import com.alpha.origin.entity.homepage.HomeBannerEntity;
import com.alpha.origin.entity.homepage.ItemKeyInfo;
import com.alpha.origin.entity.homepage.CurrencyInfo;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.ApiCallback;
import core.AppConfig;
import core.AppConfigStore;
import core.BasePresenter2;
import core.SettingItem;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import event.ShareTabChangedEvent;

import repository.DataRepository;
import repository.RepositoryFactory;

import io.rong.imkit.RongIM;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import response.ApiResponse;
import response.TokenResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import util.AppLogger;
import util.DeviceUtils2;
import util.EntityConverter;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The overridden methods are the entry points the screen calls, and each starts one request chain.
 * For example, showProgress starts the whole first load and showToast queries the unclaimed red
 * packets of a room.
 */
public class HomePagePresenter extends BasePresenter2 implements HomePageView {

    protected final Context context;
    /**
     * Holds the subscriptions of every request, cache read and retry timer except the API line
     * lookup. onDestroy clears it, which also cancels pending retries.
     */
    private final CompositeDisposable disposables;
    /**
     * Holds only the API line lookup, its URL-set save and its retry timers. requestApiLines and
     * selectApiLine clear it before starting, so a new lookup cancels the previous one and its
     * pending retries.
     */
    private final CompositeDisposable lineDisposables;
    /**
     * Local cache for the home index, notice pages keyed by type code, and system config items.
     * Its reads feed the ten-second freshness checks below, and its writes are fire-and-forget.
     */
    private final HomeStore dataStore;
    /**
     * Store that setTabVisible clears and refills with the language option list.
     */
    private final DataRepository gameStore;
    /**
     * Receives all results. onDestroy sets it to null, and callbacks that check for null then skip
     * their view updates.
     */
    private HomeDataView view;
    private String chatRoomId;
    private String messageChatRoomId;
    private String lotCcGameTypeConfig;
    private String h5Url;
    private String activityImage;
    private String activityTitle;
    private String activityRuleUrl;
    private String gamePanelPosition;
    /**
     * Corner icon passed to showBannerDetail. It starts as an empty BannerDetail and is replaced
     * by the icon of a LOWER_RIGHT_CORNER entry in the config.
     */
    private BannerDetail cornerIcon;
    /**
     * These flags are set by applyConfigResult (bannerEnabled from RED_PACKET_SWITCH, the others
     * from their own keys) and read by applyHomeUiState and applyHomeDataResult. They stay false
     * until config is applied.
     */
    private boolean bannerEnabled;
    private boolean redPacketGameOpen;
    private boolean lotteryRoomOpen;
    private boolean chatSwitch;
    private boolean liveStatus;
    private boolean lowerRightCornerEnabled;
    private boolean yebEnabled;
    private boolean jiebeiEnabled;
    /**
     * Shortcut tab description built by the two requests in loadShortcutConfig. The field is final
     * and never replaced, so values from an earlier call remain until they are overwritten.
     */
    private final HomeBannerEntity shortcutInfo;
    /**
     * Retry count shared by refreshList and loginAndFetchToken. Both reset it to 0 on success, so
     * failures of either count toward the same limit of five.
     */
    private int retryCount;
    /**
     * Number of config fetch retries, at most three. applyHomeUiState resets it to 0.
     */
    private int fetchRetryCount;
    /**
     * Number of line lookup retries in requestApiLines, at most three before it falls back to
     * selectApiLine.
     */
    private int lineRetryCount;
    /**
     * Delay in milliseconds of the latest refreshList retry: 1000 times the retry count, plus
     * 3000.
     */
    private int retryDelay;
    /**
     * Counts selectApiLine rounds that passed its size check. Once it reaches the size of the
     * saved line set, selectApiLine starts no further lookup.
     */
    private int urlRetryCount;
    /**
     * Position of the current server URL in apiLines, or -1 when unknown. It is reset to -1 before
     * each search.
     */
    private int selectedLineIndex;
    private final int maxRetryCount = 5;
    private final int maxRetryTimes = 3;
    private final int maxFetchRetry = 3;
    private boolean appOpenPopup = false;
    /**
     * Starts true, so no banner request runs until the version check has found no newer build.
     */
    private boolean needUpdate = true;
    /**
     * Set once initRongImIfReady has initialised RongIM with the app key, so that step runs only
     * once per presenter.
     */
    protected boolean rongInitialized;
    /**
     * Latest IM token from refreshList or loginAndFetchToken. connectRongIm compares new tokens
     * against it, and initRongImIfReady logs in with it.
     */
    private String rongToken;
    private String rongAppKey;
    /**
     * False while loadCachedHomeData runs; true once applyHomeDataResult has shown content.
     */
    protected boolean homeDataLoaded;
    /**
     * Only ever set to true, by loadBannerList. This lets the banner page load at most once per
     * presenter, even though requestBannerIfNeeded is called from two places.
     */
    private boolean bannerRequested = false;
    /**
     * True once the chat room was joined, or when the screen reports it through setHeaderVisible.
     * While true, the join calls in applyHomeUiState and connectChatIfNeeded are skipped.
     */
    private boolean chatInitialized;
    /**
     * Lines from the last successful lookup, held in a new list; null until a lookup succeeds.
     */
    private ArrayList<LineInfo> apiLines;
    private final ArrayList<ChessGameItem> chessItems = new ArrayList<>();

    /**
     * Only stores the context and view and creates the two stores. No request starts until the
     * screen calls an entry method such as showProgress.
     */
    public HomePagePresenter(Context context, HomeDataView view) {
        this.shortcutInfo = new HomeBannerEntity();
        this.retryCount = 0;
        this.fetchRetryCount = 0;
        this.lineRetryCount = 0;
        this.retryDelay = 0;
        this.urlRetryCount = 0;
        this.gamePanelPosition = "1";
        this.chatSwitch = false;
        this.liveStatus = false;
        this.lotteryRoomOpen = false;
        this.chatInitialized = false;
        this.redPacketGameOpen = false;
        this.cornerIcon = new BannerDetail();
        this.selectedLineIndex = -1;
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
        this.lineDisposables = new CompositeDisposable();
        this.dataStore = HomeStoreProvider.create(context);
        this.gameStore = RepositoryFactory.create(context);
    }

    @Override
    public void showProgress() {
        // These loads are subscribed in this order but run concurrently, so their results can
        // arrive in any order; banner loading is therefore gated by needUpdate and
        // bannerRequested. Passing false, false means the config request shows no loading and
        // applyHomeUiState skips the chat notice step.
        setEnabledState(false, false);
        loadItemKeys();
        loadCachedHomeData();
        showEmptyState();
        setTabVisible(false);
        // Logged-out users get charge info here; logged-in users get it after a successful config
        // fetch. loadChargeInfo does nothing without a stored currency code.
        if (!DeviceUtils2.isLoggedIn(context)) {
            loadChargeInfo();
        }
        // Only agent or tester accounts load the shortcut tab configuration.
        if (DeviceUtils2.isAgentUser(context) || DeviceUtils2.isTesterUser(context)) {
            loadShortcutConfig();
        }
    }

    /**
     * Builds one shortcut tab description from two icon queries. Type 9 supplies the title and the
     * two tab images; type 8 supplies the content picture, the content type, and an optional
     * target URL and content. Each completion saves the combined result as JSON and posts
     * ShareTabChangedEvent only when the required fields are present, so normally the request that
     * completes second does the save.
     */
    public void loadShortcutConfig() {
        // The stored shortcut is removed first, so none is stored unless one of this round's
        // completion checks passes.
        AppConfig.homeShortcutInfo.clear(context);
        IconRelationRequest request = new IconRelationRequest();
        request.setFrontType("phone");
        request.setType("9");
        ApiClient.getInstance().getService().queryIconRelations(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getHeaders(context), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<com.alpha.origin.entity.homepage.ShortcutEntity>>(context) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(List<com.alpha.origin.entity.homepage.ShortcutEntity> data) {
                // An empty or null list leaves shortcutInfo as it was.
                if (data != null && !data.isEmpty()) {
                    for (com.alpha.origin.entity.homepage.ShortcutEntity item : data) {
                        // Order 0 supplies the title and the unselected image, and order 1 the
                        // selected image. Other orders are skipped, and a later item with the same
                        // order overwrites an earlier one.
                        if (item.getOrderNum() == 0) {
                            shortcutInfo.setTitle(item.getName());
                            shortcutInfo.setUnSelected(item.getNetUrl());
                        } else if (item.getOrderNum() == 1) {
                            shortcutInfo.setSelected(item.getNetUrl());
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {
                // Saves and announces only when the title, both images and the content picture are
                // all non-empty.
                if (!TextUtils.isEmpty(shortcutInfo.getSelected()) && !TextUtils.isEmpty(shortcutInfo.getUnSelected()) && !TextUtils.isEmpty(shortcutInfo.getTitle()) && !TextUtils.isEmpty(String.valueOf(shortcutInfo.getContentType())) && !TextUtils.isEmpty(shortcutInfo.getContextPicUrl())) {
                    AppConfig.homeShortcutInfo.set(new Gson().toJson(shortcutInfo), context);
                    EventBus.getDefault().post(new ShareTabChangedEvent());
                }
            }
        });

        IconRelationRequest request1 = new IconRelationRequest();
        request1.setFrontType("phone");
        request1.setType("8");
        ApiClient.getInstance().getService().queryIconRelations(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getHeaders(context), request1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<com.alpha.origin.entity.homepage.ShortcutEntity>>(context) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(List<com.alpha.origin.entity.homepage.ShortcutEntity> data) {
                if (data != null && !data.isEmpty()) {
                    // Only the first type 8 entry is read. Its target URL and content replace
                    // earlier values only when they are non-empty.
                    shortcutInfo.setContextPicUrl(data.get(0).getNetUrl());
                    shortcutInfo.setContentType(data.get(0).getContentType());
                    if (!TextUtils.isEmpty(data.get(0).getTargetUrl())) {
                        shortcutInfo.setTargetUrl(data.get(0).getTargetUrl());
                    }
                    if (!TextUtils.isEmpty(data.get(0).getContent())) {
                        shortcutInfo.setContent(data.get(0).getContent());
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {
                // Same check as the type 9 completion, so whichever request completes with all
                // fields present stores the result.
                if (!TextUtils.isEmpty(shortcutInfo.getSelected())
                        && !TextUtils.isEmpty(shortcutInfo.getUnSelected()) &&
                        !TextUtils.isEmpty(shortcutInfo.getTitle()) &&
                        !TextUtils.isEmpty(String.valueOf(shortcutInfo.getContentType())) &&
                        !TextUtils.isEmpty(shortcutInfo.getContextPicUrl())) {
                    AppConfig.homeShortcutInfo.set(new Gson().toJson(shortcutInfo), context);
                    EventBus.getDefault().post(new ShareTabChangedEvent());
                }
            }
        });
    }

    /**
     * Asks the server for the latest build of this package; on completion it tries to start the
     * banner load.
     */
    @Override
    public void showEmptyState() {
        // Cleared before the request, so the flag is true only when this check shows the update
        // dialog.
        AppConfig.updateDialogShown.set(false, context);
        VersionRequest request = new VersionRequest();
        request.setPackName(context.getString(R.string.packName));
        ApiClient.getInstance().getService().getLatestVersion(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getHeaders(context), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<com.alpha.origin.entity.homepage.AppVersionInfo>(context, false, false) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(com.alpha.origin.entity.homepage.AppVersionInfo data) {
                // A response with no version data counts as up to date, which lets the banner load
                // proceed.
                if (data != null) {
                    handleVersionUpdate(data);
                } else {
                    needUpdate = false;
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {
                // On completion, the banner starts only if needUpdate is false by then.
                requestBannerIfNeeded();
            }
        });
    }

    /**
     * Chooses the URL the line lookup starts from. The four flags are passed on in order as
     * refreshAll, refreshCode, forcePrune and forceRefresh of selectApiLine.
     */
    @Override
    public void updateFilters(boolean apiPhoneOpen, boolean loading, boolean showError, boolean randomBet) {
        // For a package name containing "yanli", logged-in users always start from the fixed
        // staging line. Everyone else starts from the stored server URL, or from the default in
        // resources when none is stored.
        if (context.getString(R.string.packName).contains("yanli")) {
            if (DeviceUtils2.isLoggedIn(context)) {
                selectApiLine("https://line-staging.example:5869", apiPhoneOpen, loading, showError, randomBet);
            } else {
                final SettingItem url = AppConfig.serverUrl;
                if (!TextUtils.isEmpty(url.get(context))) {
                    selectApiLine(url.get(context), apiPhoneOpen, loading, showError, randomBet);
                } else {
                    selectApiLine(context.getString(R.string.defaultServerUrl), apiPhoneOpen, loading, showError, randomBet);
                }
            }
        } else {
            final SettingItem url = AppConfig.serverUrl;
            if (!TextUtils.isEmpty(url.get(context))) {
                selectApiLine(url.get(context), apiPhoneOpen, loading, showError, randomBet);
            } else {
                selectApiLine(context.getString(R.string.defaultServerUrl), apiPhoneOpen, loading, showError, randomBet);
            }
        }
    }

    /**
     * Gets an IM token and connects. With no stored user id, it registers a device-based IM
     * account through loginAndFetchToken instead.
     */
    @Override
    public void refreshList() {
        if (TextUtils.isEmpty(AppConfig.userId.get(context))) {
            loginAndFetchToken();
            return;
        }
        ApiClient.getInstance().getService().getRongYunToken(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getLoginHeaders(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<TokenResponse>(context, false, false) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(TokenResponse data) {
                // Clears the retry count shared with loginAndFetchToken.
                retryCount = 0;
                if (data != null) {
                    connectRongIm(data.getToken(), AppConfig.imUserCode.get(context), AppConfig.rongUserName.get(context));
                }
            }

            @Override
            public void onError(String msg) {
                // Retries up to five times with growing delays: retries 1 to 5 wait 4000, 5000,
                // 6000, 7000 and 8000 ms. The timer sits in disposables, so onDestroy stops a
                // pending retry.
                if (retryCount < 5) {
                    retryCount = retryCount + 1;
                    retryDelay = retryCount * 1000 + 3000;
                    disposables.add(Observable.just(1).delay(retryDelay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(i -> refreshList()));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Queries the unclaimed red packets of the room given by platformCode and shows them, or shows
     * a toast when there are none.
     */
    @Override
    public void showToast(String platformCode) {
        UserRequest request = new UserRequest();
        final SettingItem userId = AppConfig.userId;
        // The user id is sent only when one is stored; otherwise the request carries just the room
        // id.
        if (!TextUtils.isEmpty(userId.get(context))) {
            request.setUserId(userId.get(context));
        }
        request.setRoomId(platformCode);
        ApiClient.getInstance().getService().queryUnclaimedRedpacket(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getHeaders(context), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<UnclaimedRedpacketInfo>(context) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(UnclaimedRedpacketInfo data) {
                // A result counts only when its list is non-null and non-empty; otherwise the
                // no-red-packet toast shows.
                if (data != null && data.getUnclaimedRedpacketRsp() != null && !data.getUnclaimedRedpacketRsp().isEmpty()) {
                    view.showChatHistory(data.getType(), data.getUnclaimedRedpacketRsp(), data.getConditionDesc());
                } else {
                    ToastUtils.showToast(R.string.noRedpacketMessage, context);
                }
            }

            @Override
            public void onError(String msg) {
                // Falls back to the generic failure text when the server gives no message.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(R.string.requestFailedMessage, context);
                } else {
                    ToastUtils.showToast(msg, context);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * With lines already known, it resets their timings and shows them again with only the first
     * line marked loading; for three lines the loading flags become true, false, false. Without
     * lines, it starts a full lookup with refreshAll, refreshCode and forcePrune set, and
     * forceRefresh taken from expanded.
     */
    @Override
    public void setRefreshing(boolean expanded) {
        if (apiLines != null && !apiLines.isEmpty()) {
            int i = 0;
            for (LineInfo lineInfo : apiLines) {
                lineInfo.setDelayMillis(0L);
                lineInfo.setBest(false);
                lineInfo.setLoading(i == 0);
                i++;
            }
            view.showHelpItems(apiLines, selectedLineIndex);
        } else {
            updateFilters(true, true, true, expanded);
        }
    }

    /**
     * Loads the language option list, replaces the stored copy and shows the list through
     * applyGameTabsResult.
     */
    @Override
    public void setTabVisible(boolean showLoading) {
        ApiClient.getInstance().getService().getLanguageConfig(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getHeaders(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<BankOption>>(context) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(List<BankOption> data) {
                if (data != null) {
                    // The clear and save run as separate fire-and-forget calls whose results are
                    // ignored. The view update below does not wait for them.
                    gameStore.clear().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HomePagePresenter::onClearDone, HomePagePresenter::onClearError);
                    gameStore.save(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HomePagePresenter::onSaveDone, HomePagePresenter::onSaveError);
                    applyGameTabsResult(data, showLoading);
                }
            }

            @Override
            public void onError(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(R.string.requestFailedMessage, context);
                } else {
                    ToastUtils.showToast(msg, context);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Loads system config. Logged-in users try the cached items first; everyone else goes to the
     * network. requestPersonalConfigNetwork receives showError as its showLoading and firstLoad as
     * its applyState.
     */
    @Override
    public void setEnabledState(boolean firstLoad, boolean showError) {
        String userId = AppConfig.userId.get(context);
        if (!TextUtils.isEmpty(userId)) {
            dataStore.selectSystemConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<com.alpha.origin.entity.personal.ConfigItem>>() {

                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed cache read falls back to the network.
                    requestPersonalConfigNetwork(showError, firstLoad);
                }

                @Override
                public void onSuccess(List<com.alpha.origin.entity.personal.ConfigItem> response) {
                    // The cache is used only when it is non-empty, its first item's language
                    // matches the current channel, and at most 10000 ms have passed since
                    // personalConfigTime. For example, a stored 1,000,000 and a current 1,009,000
                    // give 9000 ms, so the cache is applied; at 1,010,001 the config is fetched
                    // again.
                    if (!response.isEmpty()) {
                        if (response.get(0).getLanguage().equals(ChannelUtils.getChannel(context))) {
                            String time = AppConfig.personalConfigTime.get(context);
                            // personalConfigTime holds a millisecond count, written at the start
                            // of every network fetch.
                            long timeLong = Long.parseLong(time);
                            long currentTime = System.currentTimeMillis();
                            if (currentTime > timeLong + 10000) {
                                requestPersonalConfigNetwork(showError, firstLoad);
                            } else {
                                // The cached path applies config before the UI state, the same
                                // order as the network path, where doOnNext applies it first.
                                applyConfigResult(response);
                                applyHomeUiState(firstLoad);
                            }
                        } else {
                            requestPersonalConfigNetwork(showError, firstLoad);
                        }
                    } else {
                        requestPersonalConfigNetwork(showError, firstLoad);
                    }
                }
            });
        } else {
            // 未登录：直接请求配置接口
            requestPersonalConfigNetwork(showError, firstLoad);
        }
    }

    public void onSystemNotice(String content) {

    }

    /**
     * Searches the known lines for the current server URL off the main thread. When showLoading
     * and show are both true and a match exists, it times that line. Without lines, it starts a
     * quiet lookup with refreshAll, refreshCode and forcePrune false, and forceRefresh taken from
     * showLoading.
     */
    @Override
    public void setButtonsVisible(boolean showLoading, boolean show) {
        // Reset first, so a URL missing from the list leaves -1 and no timing runs.
        selectedLineIndex = -1;
        if (apiLines != null && !apiLines.isEmpty()) {
            disposables.add(Observable.create(emitter -> {
                String url = AppConfig.serverUrl.get(context);
                // An empty stored URL means the default from resources, the same rule
                // findLineIndex uses.
                if (TextUtils.isEmpty(url)) {
                    url = context.getString(R.string.defaultServerUrl);
                }
                int index = 0;
                for (LineInfo line : apiLines) {
                    if (url.equals(line.getLineUrl())) {
                        selectedLineIndex = index;
                        break;
                    }
                    index++;
                }
                emitter.onNext(selectedLineIndex);
                emitter.onComplete();
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(idx -> {
                // The size check keeps the index inside apiLines even if a later lookup has
                // replaced the list.
                if (showLoading && selectedLineIndex > -1 && apiLines.size() > selectedLineIndex && show) {
                    reportLineTiming(apiLines.get(selectedLineIndex).getLineName(), apiLines.get(selectedLineIndex).getLineUrl());
                }
            }));
        } else {
            updateFilters(false, false, false, showLoading);
        }
    }

    /**
     * Clearing disposes every tracked request and retry timer. The view is dropped last, so
     * callbacks that still arrive skip their updates wherever they check for null.
     */
    @Override
    public void onDestroy() {
        disposables.clear();
        lineDisposables.clear();
        view = null;
    }

    /**
     * Shows the login prompt only when both a token and a user id are stored; otherwise scrolls to
     * the top.
     */
    @Override
    public void dismissLoading() {
        String token = AppConfig.token.get(context);
        String userId = AppConfig.userId.get(context);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
            view.showLoginPrompt();
        } else {
            view.scrollToTop();
        }
    }

    /**
     * Lets the screen mark the chat room as joined or not. This decides whether applyHomeUiState
     * and connectChatIfNeeded join again.
     */
    @Override
    public void setHeaderVisible(boolean visible) {
        chatInitialized = visible;
    }

    @Override
    public void showMessage(String selectedVersion, ChatRoom data) {

    }

    @Override
    public String getActivityRuleUrl() {
        return activityRuleUrl;
    }

    /**
     * Name of the selected line, or an empty string while no line is selected or the index is
     * outside the list.
     */
    @Override
    public String getGameName() {
        if (apiLines != null && selectedLineIndex > -1 && apiLines.size() > selectedLineIndex) {
            return apiLines.get(selectedLineIndex).getLineName();
        }
        return "";
    }

    /**
     * Returns the h5Url config value, which is null until config is applied.
     */
    @Override
    public String getDescription() {
        return h5Url;
    }

    @Override
    public String getActivityTitle() {
        return activityTitle;
    }

    /**
     * Joins the stored currency icon and currency unit; for example, icon "$" and unit "USD" give
     * "$USD".
     */
    @Override
    public String getUserName() {
        return AppConfig.currencyIcon.get(context) + AppConfig.currencyUnit.get(context);
    }

    /**
     * Returns the activityH5Img config value, which is null until config is applied.
     */
    @Override
    public String getStatusText() {
        return activityImage;
    }

    /**
     * Loads the logo list. A non-empty list only leads to clearing the view's badges.
     */
    public void loadItemKeys() {
        ApiClient.getInstance().getService().getLogos(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getHeaders(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<ItemKeyInfo>>(context) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(List<ItemKeyInfo> data) {
                if (data != null && !data.isEmpty()) {
                    for (ItemKeyInfo item : data) {
                        // Every entry must carry an item key; a null key makes requireNonNull
                        // throw before clearBadges runs.
                        Objects.requireNonNull(item.getItemKey());
                    }
                    view.clearBadges();
                }
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Loads exchange info for the stored currency and shows it; with no currency code stored, it
     * sends nothing. It is reached from showProgress, after a successful config fetch, and when
     * API_COIN_LIST picks a first currency.
     */
    public void loadChargeInfo() {
        if (!TextUtils.isEmpty(AppConfig.currencyCode.get(context))) {
            ChargeRequest request = new ChargeRequest();
            ApiClient.getInstance().getService().queryCurrencyExchangeInfo(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getHeaders(context), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<com.alpha.origin.entity.charge.ChargeInfo>(context, false, false) {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onSuccess(com.alpha.origin.entity.charge.ChargeInfo data) {
                    if (data != null) {
                        view.showChargeResult(data);
                    }
                }

                @Override
                public void onError(String msg) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(R.string.requestFailedMessage, context);
                    } else {
                        ToastUtils.showToast(msg, context);
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Shows cached home content when it is fresh and otherwise fetches it. Logged-out users always
     * fetch.
     */
    private void loadCachedHomeData() {
        // Marks home content as not yet shown until applyHomeDataResult runs.
        this.homeDataLoaded = false;
        String userId = AppConfig.userId.get(context);
        if (!TextUtils.isEmpty(userId)) {
            dataStore.selectHomeIndex().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<HomeIndexEntity>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onError(Throwable e) {
                    requestHomeDataNetwork();
                }

                @Override
                public void onSuccess(HomeIndexEntity response) {
                    // Fresh means the cached entity was written for the current channel language
                    // at most 10000 ms ago, judged by its own stored time.
                    if (response.getLanguage().equals(ChannelUtils.getChannel(context))) {
                        String time = String.valueOf(response.getTime());
                        long timeLong = Long.parseLong(time);
                        long currentTime = System.currentTimeMillis();
                        if (currentTime > timeLong + 10000) {
                            requestHomeDataNetwork();
                        } else {
                            applyHomeDataResult(EntityConverter.toHomeData(response));
                        }
                    } else {
                        requestHomeDataNetwork();
                    }
                }
            });
        } else {
            requestHomeDataNetwork();
        }
    }

    /**
     * Drops the cached home index, fetches a new one and shows it. For a logged-in user outside
     * guest mode, it stores the result with the current time and channel language, so
     * loadCachedHomeData can reuse it for ten seconds.
     */
    @SuppressLint("CheckResult")
    private void requestHomeDataNetwork() {
        dataStore.clearHomeIndex().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HomePagePresenter::onLineCacheLoaded, HomePagePresenter::onLineCacheError);
        ApiClient.getInstance().getService().queryHomeIndex(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getHeaders(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<com.alpha.origin.entity.homepage.HomeDataResponse>(context) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(com.alpha.origin.entity.homepage.HomeDataResponse data) {
                if (data != null) {
                    applyHomeDataResult(data);

                    String userId = AppConfig.userId.get(context);
                    if (!TextUtils.isEmpty(userId) && !AppConfig.guestMode.get(context)) {
                        HomeIndexEntity entity = EntityConverter.toHomeIndexEntity(data);
                        entity.setTime(System.currentTimeMillis());
                        entity.setLanguage(ChannelUtils.getChannel(context));
                        dataStore.insertHomeIndex(entity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HomePagePresenter::onInsertDone, HomePagePresenter::onInsertError);
                    }
                }
            }

            // On failure, the view gets its network error state, a balance refresh and a hidden
            // loading indicator. With no network, only the error state is shown.
            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showNetworkError();
                    view.refreshBalance();
                    view.hideLoading();
                }
            }

            @Override
            public void onNoNetwork() {
                if (view != null) {
                    view.showNetworkError();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Shows home content with the config fields as they are at this moment. If config has not been
     * applied yet, the flags are still false, gamePanelPosition is "1" and lotCcGameTypeConfig is
     * null. It then loads the first page of type "02" notices, 100 per page.
     */
    private void applyHomeDataResult(com.alpha.origin.entity.homepage.HomeDataResponse data) {
        if (view != null) {
            homeDataLoaded = true;
            view.showNetworkError();
            view.refreshBalance();
            view.showHomeContent(data.getBannerList(), data.getLotteryList(), chatSwitch, liveStatus, lotteryRoomOpen, gamePanelPosition, null, lotCcGameTypeConfig, redPacketGameOpen);
            loadCachedData("02", 1, 100);
        }
    }

    /**
     * Finds the index of the stored selected code. An empty stored code starts as matched, so the
     * index stays 0; an unknown code also gives 0. For codes a, b, c and a stored b, the index is
     * 1, and only the first match counts.
     */
    private void applyGameTabsResult(List<BankOption> data, boolean showLoading) {
        final SettingItem code = AppConfig.selectedBankCode;
        String selectedCode = code.get(context);
        boolean matched = TextUtils.isEmpty(selectedCode);
        int selectIndex = 0;
        for (int i = 0; i < data.size(); i++) {
            BankOption bank = data.get(i);
            if (!matched && selectedCode.equals(bank.getCode())) {
                selectIndex = i;
                matched = true;
            }
        }
        // The list is shown only when showLoading is true, but the error state is hidden either
        // way.
        if (showLoading) {
            view.showRecommendList(data, selectIndex);
        }
        view.hideNetworkError();
    }

    /**
     * Drops the cached page of the given notice type, then fetches and shows it. Only a non-empty
     * list is shown and cached, so an empty page leaves the view unchanged and the cache empty.
     */
    @SuppressLint("CheckResult")
    private void requestGameList(String betType, int page, int pageSize) {
        dataStore.deleteNoticeById(betType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HomePagePresenter::onCacheWritten, HomePagePresenter::logCacheError);
        BetListRequest request = new BetListRequest();
        request.setType(betType);
        request.setCurrent(page);
        request.setSize(pageSize);
        ApiClient.getInstance().getService().queryAnnounceEssayList(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getHeaders(context), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<BetListPage>(context, false, false) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(BetListPage data) {
                if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                    applyGameList(data);
                    String userId = AppConfig.userId.get(context);
                    if (!TextUtils.isEmpty(userId) && !AppConfig.guestMode.get(context)) {
                        // The cache row is keyed by betType and stamped with the time and channel
                        // language for loadCachedData's freshness check.
                        NoticeEntity entity = EntityConverter.toNoticeEntity(data, betType);
                        entity.setTime(System.currentTimeMillis());
                        entity.setLanguage(ChannelUtils.getChannel(context));
                        dataStore.insertNotice(entity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HomePagePresenter::onInsertDone, HomePagePresenter::onInsertError);
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onComplete() {
            }

        });
    }

    private void applyGameList(BetListPage data) {
        if (view != null) {
            view.showHomeTabs(data.getList());
        }
    }

    /**
     * Uses the cached notice page of type flagNo when it has items, matches the channel and is at
     * most 10000 ms old. In every other case, including a failed read, it fetches from the
     * network.
     */
    private void loadCachedData(String flagNo, int page, int pageSize) {
        String userId = AppConfig.userId.get(context);
        if (!TextUtils.isEmpty(userId)) {
            dataStore.selectNoticeById(flagNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<NoticeEntity>() {

                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onError(Throwable e) {
                    requestGameList(flagNo, page, pageSize);
                }

                @Override
                public void onSuccess(NoticeEntity response) {
                    if (response.getItems() != null) {
                        if (response.getLanguage().equals(ChannelUtils.getChannel(context))) {
                            String time = String.valueOf(response.getTime());
                            long timeLong = Long.parseLong(time);
                            long currentTime = System.currentTimeMillis();
                            if (currentTime > timeLong + 10000) {
                                requestGameList(flagNo, page, pageSize);
                            } else {
                                applyGameList(EntityConverter.toBetListPage(response));
                            }
                        } else {
                            requestGameList(flagNo, page, pageSize);
                        }
                    } else {
                        requestGameList(flagNo, page, pageSize);
                    }
                }
            });
        } else {
            requestGameList(flagNo, page, pageSize);
        }
    }

    /**
     * Loads the type "03" page that is shown as the side menu, from the cache when fresh, by the
     * same rules as loadCachedData.
     */
    private void loadBannerList(int page, int pageSize) {
        // Set before anything else, so a second requestBannerIfNeeded call cannot start another
        // load.
        bannerRequested = true;
        String userId = AppConfig.userId.get(context);
        if (!TextUtils.isEmpty(userId)) {
            dataStore.selectNoticeById("03").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<NoticeEntity>() {

                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onError(Throwable e) {
                    requestBannerNetwork(page, pageSize);
                }

                @Override
                public void onSuccess(NoticeEntity response) {
                    if (response.getItems() != null) {
                        if (response.getLanguage().equals(ChannelUtils.getChannel(context))) {
                            String time = String.valueOf(response.getTime());
                            long timeLong = Long.parseLong(time);
                            long currentTime = System.currentTimeMillis();
                            if (currentTime > timeLong + 10000) {
                                requestBannerNetwork(page, pageSize);
                            } else {
                                applyBannerResult(EntityConverter.toBetListPage(response));
                            }
                        } else {
                            requestBannerNetwork(page, pageSize);

                        }
                    } else {
                        requestBannerNetwork(page, pageSize);
                    }
                }
            });
        } else {
            requestBannerNetwork(page, pageSize);
        }
    }

    /**
     * Same flow as requestGameList, with the type fixed to "03" and the list sent to
     * applyBannerResult.
     */
    @SuppressLint("CheckResult")
    private void requestBannerNetwork(int page, int pageSize) {
        dataStore.deleteNoticeById("03").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HomePagePresenter::onBannerCacheLoaded, HomePagePresenter::onBannerCacheError);
        BetListRequest request = new BetListRequest();
        request.setType("03");
        request.setCurrent(page);
        request.setSize(pageSize);
        ApiClient.getInstance().getService().queryAnnounceEssayList(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getHeaders(context), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<BetListPage>(context, false, false) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(BetListPage data) {
                if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                    applyBannerResult(data);
                    String userId = AppConfig.userId.get(context);
                    if (!TextUtils.isEmpty(userId) && !AppConfig.guestMode.get(context)) {
                        NoticeEntity entity = EntityConverter.toNoticeEntity(data, "03");
                        entity.setTime(System.currentTimeMillis());
                        entity.setLanguage(ChannelUtils.getChannel(context));
                        dataStore.insertNotice(entity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HomePagePresenter::onInsertDone, HomePagePresenter::onInsertError);
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onComplete() {
            }

        });
    }

    /**
     * Shows the side menu only for a non-empty list and a live view. The cached path reaches here
     * without the network path's list check.
     */
    private void applyBannerResult(BetListPage data) {
        if (data != null && data.getList() != null && !data.getList().isEmpty() && view != null) {
            view.showSideMenu(data.getList());
        }
    }

    /**
     * Fetches system config. The time stamp is written before the request, so the ten-second cache
     * window in setEnabledState counts from when the fetch started.
     */
    @SuppressLint("CheckResult")
    private void requestPersonalConfigNetwork(boolean showLoading, boolean applyState) {
        AppConfig.personalConfigTime.set(String.valueOf(System.currentTimeMillis()), context);
        // The old cached items are dropped now and written again one by one on success.
        dataStore.clearSystemConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HomePagePresenter::onSettingsCacheLoaded, HomePagePresenter::onSettingsCacheError);
        // doOnNext applies the config on the io thread before delivery, so the fields are already
        // set when onSuccess calls applyHomeUiState on the main thread.
        ApiClient.getInstance().getService().querySystemConfig(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getHeaders(context)).subscribeOn(Schedulers.io()).doOnNext(response -> onConfigResponse(response)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<com.alpha.origin.entity.personal.ConfigItem>>(context, false, showLoading) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(List<com.alpha.origin.entity.personal.ConfigItem> data) {
                // applyState decides whether applyHomeUiState runs its chat notice step.
                applyHomeUiState(applyState);
                String userId = AppConfig.userId.get(context);
                // Each item is cached with the channel language, which setEnabledState compares on
                // the first item.
                if (!TextUtils.isEmpty(userId) && !AppConfig.guestMode.get(context) && data != null && !data.isEmpty()) {
                    for (com.alpha.origin.entity.personal.ConfigItem item : data) {
                        item.setLanguage(ChannelUtils.getChannel(context));
                        dataStore.insertSystemConfig(item).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HomePagePresenter::onInsertDone, HomePagePresenter::onInsertError);
                    }
                }
                // Reloads charge info, since the config may have set a currency code.
                loadChargeInfo();
            }

            @Override
            public void onError(String message) {
                // Up to three retries, after 4000, 5000 and 6000 ms, each going back through
                // setEnabledState so a fresh cache can still be used. That call passes
                // (applyState, showLoading) as (firstLoad, showError), which setEnabledState turns
                // back into (showLoading, applyState), so both flags keep their meaning.
                if (fetchRetryCount < 3) {
                    fetchRetryCount = fetchRetryCount + 1;
                    disposables.add(Observable.just(1).delay(fetchRetryCount * 1000L + 3000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(i -> setEnabledState(applyState, showLoading)));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Unwraps the response for applyConfigResult. A null body or null data leaves all config
     * unchanged.
     */
    private void onConfigResponse(ApiResponse<List<com.alpha.origin.entity.personal.ConfigItem>> response) throws Throwable {
        if (response != null && response.getData() != null) {
            applyConfigResult(response.getData());
        }
    }

    /**
     * Writes each config item either to a field read by applyHomeUiState and applyHomeDataResult
     * or to a stored setting. Flags are on only for "1", except RED_PACKET_SWITCH, which is on for
     * anything but "0", and APP_BETTING_MODEL, which is on for "2". Unknown keys are ignored.
     */
    private void applyConfigResult(List<com.alpha.origin.entity.personal.ConfigItem> data) {
        // Logged-out users lose any stored currency code and coin icon before the items are read,
        // and API_COIN_LIST does not set them again while logged out.
        if (!DeviceUtils2.isLoggedIn(context)) {
            AppConfig.currencyCode.clear(context);
            AppConfig.coinIcon.clear(context);
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        for (com.alpha.origin.entity.personal.ConfigItem item : data) {
            boolean enabled;
            // A null key would make this String switch throw a NullPointerException.
            switch (item.getKey()) {
                case "activityH5Img":
                    activityImage = item.getValue();
                    break;
                case "activityRuleDetailUrl":
                    activityRuleUrl = item.getValue();
                    break;
                case "OPEN_INSTALL_APP_KEY":
                    if (!TextUtils.isEmpty(item.getValue())) {
                    }
                    break;
                case "ryAppKey":
                    rongAppKey = item.getValue();
                    break;
                case "messageChatRoomId":
                    messageChatRoomId = item.getValue();
                    break;
                case "chatRoomId":
                    chatRoomId = item.getValue();
                    // Kept both in the field used to join the chat room and in a stored setting.
                    AppConfig.chatRoomIdConfig.set(item.getValue(), context);
                    break;
                case "lotCcGameTypeConfig":
                    lotCcGameTypeConfig = item.getValue();
                    AppConfig.lotCcGameTypeSetting.set(item.getValue(), context);
                    break;
                case "lotteryMoney":
                    AppConfig.lotteryMoney.set(item.getValue(), context);
                    break;
                case "activityTitle":
                    activityTitle = item.getValue();
                    break;
                case "h5Url":
                    h5Url = item.getValue();
                    break;
                case "LOBY_TYPE":
                    AppConfig.lobyType.set(item.getValue(), context);
                    break;
                case "CURRENCY":
                    // The value is JSON. A currency of "CNY" or "CNY2" is stored as a null name,
                    // while its icon is still stored.
                    CurrencyInfo info = new Gson().fromJson(item.getValue(), new TypeToken<CurrencyInfo>() {
                    }.getType());
                    if (info.getCurrency() != null && (info.getCurrency().equals("CNY") || info.getCurrency().equals("CNY2"))) {
                        info.setCurrency(null);
                    }
                    AppConfig.currencyName.set(info.getCurrency(), context);
                    AppConfig.currencyIcon.set(info.getCurrencyIcon(), context);
                    break;
                case "API_COIN_LIST":
                    // Logged-in users only: stores the coin list and, when no currency is chosen
                    // or the default one is, adopts the first coin's code and icon and reloads
                    // charge info. A user already on another currency keeps it. The list needs at
                    // least one entry, because get(0) is read.
                    if (DeviceUtils2.isLoggedIn(context)) {
                        AppConfig.apiCoinList.set(item.getValue(), context);
                        Gson gson = new Gson();
                        List<CoinInfo> currencyList = gson.fromJson(item.getValue(), new TypeToken<List<CoinInfo>>() {
                        }.getType());
                        final SettingItem currency = AppConfig.currencyCode;
                        if (TextUtils.isEmpty(currency.get(context)) || currency.get(context).equals(context.getString(R.string.defaultCurrency))) {
                            currency.set(currencyList.get(0).getCur(), context);
                            AppConfig.coinIcon.set(currencyList.get(0).getIcon(), context);
                            loadChargeInfo();
                        }
                    }
                    break;
                case "AREA_CODE":
                    AppConfig.areaCodeConfig.set(item.getValue(), context);
                    // The first area code in the parsed JSON becomes the default, so the list must
                    // not be empty.
                    AreaCodeInfo areaCodeInfo = new Gson().fromJson(item.getValue(), new TypeToken<AreaCodeInfo>() {
                    }.getType());
                    AppConfig.defaultAreaCode.set(areaCodeInfo.getAreaCode().get(0), context);
                    break;
                case "REGIST_LOGIN_HEAD_IMG":
                    AppConfig.registLoginHeadImg.set(item.getValue(), context);
                    break;
                case "PROXY_REGISTER_COLUMN":
                    AppConfig.proxyRegisterColumn.set(item.getValue(), context);
                    break;
                case "ALIYUN_CAPTCHA_CONFIG":
                    AppConfig.aliyunCaptchaConfig.set(item.getValue(), context);
                    break;
                case "YI_DUN_VAILD_CONFIG":
                    AppConfig.yiDunValidConfig.set(item.getValue(), context);
                    break;
                case "STRATEGY_STATUS":
                    enabled = "1".equals(item.getValue());
                    AppConfig.strategyStatus.set(enabled, context);
                    break;
                case "PLATFORM_MAIN":
                    AppConfig.platformMain.set(item.getValue(), context);
                    break;
                case "PLATFORM_FLAG":
                    AppConfig.platformFlag.set(item.getValue(), context);
                    break;
                case "REGIST_LOGIN_NEW_GIFT_IMG":
                    AppConfig.registLoginNewGiftImg.set(item.getValue(), context);
                    break;
                case "REGIST_LOGIN_NEW_GIFT_WINDOWS_IMG":
                    AppConfig.registLoginNewGiftWindowsImg.set(item.getValue(), context);
                    break;
                case "APP_OPEN_POP_UPS":
                    appOpenPopup = "1".equals(item.getValue());
                    break;
                case "JIEBEI_STATUS":
                    // JIEBEI_STATUS and YEB_STATUS go both to stored settings and to the fields
                    // that setRedDotVisible receives.
                    AppConfig.jiebeiStatus.set("1".equals(item.getValue()), context);
                    jiebeiEnabled = "1".equals(item.getValue());
                    break;
                case "YEB_STATUS":
                    AppConfig.yebStatus.set("1".equals(item.getValue()), context);
                    yebEnabled = "1".equals(item.getValue());
                    break;
                case "ONLY_SHOW_ANNUAL":
                    AppConfig.onlyShowAnnual.set("1".equals(item.getValue()), context);
                    break;
                case "USER_BANNED_SWITCH":
                    AppConfig.userBannedSwitch.set("1".equals(item.getValue()), context);
                    break;
                case "PREDICT_BET_MOBILE":
                    AppConfig.predictBetMobile.set("1".equals(item.getValue()), context);
                    break;
                case "TEST_PLAY_MONEY":
                    AppConfig.testPlayMoney.set(item.getValue(), context);
                    break;
                case "RANDOM_BET_MOBILE":
                    AppConfig.randomBetMobile.set("1".equals(item.getValue()), context);
                    break;
                case "GAME_ACCOUNT_AUTO_TRANSFORM":
                    AppConfig.gameAccountAutoTransform.set("1".equals(item.getValue()), context);
                    break;
                case "CHAT_ROOM_PLAN":
                    AppConfig.chatRoomPlan.set("1".equals(item.getValue()), context);
                    break;
                case "FOLLOW_ENTERAMOUNT":
                    AppConfig.followEnterAmount.set("1".equals(item.getValue()), context);
                    break;
                case "LIVESTATUS":
                    // LIVESTATUS, LOTTERY_ROOM_STATUS, CHAT_SWITCH and HB_GAME_STATUS feed both
                    // updateTabState and showHomeContent through their fields.
                    enabled = "1".equals(item.getValue());
                    liveStatus = enabled;
                    break;
                case "LOTTERY_ROOM_STATUS":
                    enabled = "1".equals(item.getValue());
                    AppConfig.lotteryRoomStatus.set(enabled, context);
                    lotteryRoomOpen = enabled;
                    break;
                case "CHAT_SWITCH":
                    enabled = "1".equals(item.getValue());
                    chatSwitch = enabled;
                    AppConfig.chatSwitchConfig.set(chatSwitch, context);
                    break;
                case "CHAT_TAB":
                    AppConfig.chatTab.set("1".equals(item.getValue()), context);
                    break;
                case "dragon":
                    AppConfig.dragonEnabled.set("1".equals(item.getValue()), context);
                    break;
                case "HB_GAME_STATUS":
                    redPacketGameOpen = "1".equals(item.getValue());
                    break;
                case "CHAT_ROOM_CUSTOMER_TYPE":
                    AppConfig.chatRoomCustomerType.set("1".equals(item.getValue()), context);
                    break;
                case "CHAT_TUTORIAL_SHOW":
                    AppConfig.chatTutorialShow.set("1".equals(item.getValue()), context);
                    break;
                case "ACTIVITY_VIEW":
                    AppConfig.activityView.set(item.getValue(), context);
                    break;
                case "INDEX_CAROUSEL":
                    AppConfig.indexCarousel.set(item.getValue(), context);
                    break;
                case "EXPAND_BONUS_GROUP_VALUE":
                    AppConfig.expandBonusGroupValue.set(item.getValue(), context);
                    break;
                case "EXPAND_BONUS_GROUP_STATUE":
                    AppConfig.expandBonusGroupStatus.set("1".equals(item.getValue()), context);
                    break;
                case "USER_EXPAND_MULTIPLE":
                    AppConfig.userExpandMultiple.set("1".equals(item.getValue()), context);
                    break;
                case "FORBIT_USER_CANCEL_BET":
                    AppConfig.forbidUserCancelBet.set("1".equals(item.getValue()), context);
                    break;
                case "FORBID_SEND_REDPACKED":
                    AppConfig.forbidSendRedpacket.set("1".equals(item.getValue()), context);
                    break;
                // Applied only while the appBettingModel setting is false. bettingModel then
                // becomes true for "2" and false otherwise, and is written only when its value
                // changes.
                case "APP_BETTING_MODEL":
                    if (!AppConfig.appBettingModel.get(context)) {
                        enabled = "2".equals(item.getValue());
                        final AppConfigStore model = AppConfig.bettingModel;
                        if (enabled) {
                            if (!model.get(context)) {
                                model.set(true, context);
                            }
                        } else if (model.get(context)) {
                            model.set(false, context);
                        }
                    }
                    break;
                case "EXPAND_STICK_BONUSGROUP":
                    // An empty or null value is stored as an empty string.
                    if (TextUtils.isEmpty(item.getValue())) {
                        AppConfig.expandStickBonusGroup.set("", context);
                    } else {
                        AppConfig.expandStickBonusGroup.set(item.getValue(), context);
                    }
                    break;
                case "LOWER_RIGHT_CORNER_ICON": {
                    Gson gson = new Gson();
                    // A JSON list of icons. The last entry named LOWER_RIGHT_CORNER supplies
                    // cornerIcon, while the first entry alone decides the stored icon text and
                    // whether the corner is enabled, so the list needs at least one entry.
                    ArrayList<CornerIcon> equipmentList = gson.fromJson(item.getValue(), new TypeToken<List<CornerIcon>>() {
                    }.getType());
                    for (CornerIcon icon : equipmentList) {
                        if (icon.getName().equals("LOWER_RIGHT_CORNER")) {
                            cornerIcon = icon.getIcon();
                        }
                    }
                    AppConfig.lowerRightCornerIcon.set(equipmentList.get(0).toString(), context);
                    lowerRightCornerEnabled = "1".equals(equipmentList.get(0).getStauts());
                    break;
                }
                case "AGENT_CENTER":
                    // Stored upper-cased, using String.toUpperCase() with the default locale.
                    AppConfig.agentCenter.set(item.getValue().toUpperCase(), context);
                    break;
                case "AGENT_LEVEL_SWITCH":
                    AppConfig.agentLevelSwitch.set("1".equals(item.getValue()), context);
                    break;
                case "RED_PACKET_SWITCH":
                    AppConfig.redPacketSwitch.set(item.getValue(), context);
                    // Any value other than "0" turns this on, including an empty or null one. The
                    // flag decides whether applyHomeUiState shows the activity alert.
                    enabled = !"0".equals(item.getValue());
                    bannerEnabled = enabled;
                    break;
                case "SMS_TYPE_REGISTER_BIND_PHONE":
                    AppConfig.smsTypeRegisterBindPhone.set(item.getValue(), context);
                    break;
                case "API_PHONE_OPEN":
                    AppConfig.apiPhoneOpen.set("1".equals(item.getValue()), context);
                    break;
                case "ALLOW_PLAY_FOR_FREE":
                    AppConfig.allowPlayForFree.set("1".equals(item.getValue()), context);
                    break;
                case "USER_BANK_MAXNUM":
                    AppConfig.userBankMaxNum.set(item.getValue(), context);
                    break;
                case "BET_TOTAL_NOTE_LIMIT":
                    AppConfig.betTotalNoteLimit.set(item.getValue(), context);
                    break;
                case "SHOW_ODDS_WHEN_NOT_LOGIN":
                    AppConfig.showOddsWhenNotLogin.set("1".equals(item.getValue()), context);
                    break;
                case "SHARE_TAB":
                    AppConfig.shareTab.set("1".equals(item.getValue()), context);
                    break;
                case "CONFIG_WEB_SITE_URL":
                    AppConfig.webSiteUrl.set(item.getValue(), context);
                    break;
                case "GAME_PANEL_POSITION":
                    // Passed to showHomeContent; it stays "1" until set here.
                    gamePanelPosition = item.getValue();
                    break;
                case "YUEBAO_WIDTHDRAW":
                    AppConfig.yuebaoWithdraw.set("1".equals(item.getValue()), context);
                    break;
                case "HANDSFEE_RECHARGE_OPEN":
                    AppConfig.handsfeeRechargeOpen.set("1".equals(item.getValue()), context);
                    break;
                default:
            }
        }
    }

    /**
     * Pushes the config fields to the view, then handles the banner, chat room and IM start-up.
     * All of this needs a live view except the closing initRongImIfReady call, which runs either
     * way.
     */
    private void applyHomeUiState(boolean showLoading) {
        // A successful config resets the retry budget for the next failure.
        fetchRetryCount = 0;
        if (view != null) {
            view.setHeaderVisible(lotCcGameTypeConfig);
            view.setSearchEnabled(bannerEnabled);
            view.setChargeVisible(lowerRightCornerEnabled);
            view.setRedDotVisible(yebEnabled, jiebeiEnabled);
            view.updateTabState(chatSwitch, liveStatus, lotteryRoomOpen, redPacketGameOpen);
            view.clearBadges();
            if (bannerEnabled) {
                // The activity alert shows only while RED_PACKET_SWITCH is on, using the activity
                // image and h5Url.
                view.showAlert(activityImage, h5Url);
            }
            if (lowerRightCornerEnabled) {
                view.showBannerDetail(cornerIcon);
            }
            // Second trigger for the banner load besides the version check; needUpdate and
            // bannerRequested let only one of them start it.
            requestBannerIfNeeded();
            // The notice step runs only on the applyState path, and only when a message chat room
            // id is configured.
            if (showLoading && !TextUtils.isEmpty(messageChatRoomId)) {
                onSystemNotice(messageChatRoomId);
            }
            if (!chatInitialized) {
                // Joins with no completion callback, so this path does not set chatInitialized;
                // the join in connectChatIfNeeded does.
                ImClient.getInstance().joinRoom(chatRoomId, -1, null);
            }
            // Starts RongIM and the IM managers when an app key is known and the client is not
            // connected. This path leaves rongInitialized unchanged, and initRongImIfReady checks
            // that flag next.
            if (!TextUtils.isEmpty(rongAppKey) && !ImClient.getInstance().isConnected()) {
                RongIM.init(context, rongAppKey);
                ImClient.getInstance().initClient();
                ImManager.getInstance().start();
            }
        }
        // Runs even without a view, so a known token can still log in.
        initRongImIfReady();
    }

    /**
     * 比较本地版本号与服务器版本号，决定是否显示更新弹窗
     */
    private void handleVersionUpdate(com.alpha.origin.entity.homepage.AppVersionInfo data) {
        // For example, a local build of 12 and a server build of "15" set needUpdate and the
        // dialog flag and show the notice, forced when updateForce is "1". A server build of "12"
        // or lower clears needUpdate.
        int currentBuild = AppInfoUtil.getVersionCode(context);
        if (!TextUtils.isEmpty(data.getBuild())) {
            try {
                int serverBuild = Integer.parseInt(data.getBuild());
                if (currentBuild < serverBuild) {
                    needUpdate = true;
                    AppConfig.updateDialogShown.set(true, context);
                    view.showNotice("1".equals(data.getUpdateForce()), data.getVersion(), data.getSoftUrl(), data.getVersionDesc());
                } else {
                    needUpdate = false;
                }
            } catch (Exception e) {
                // A non-numeric build is only logged and needUpdate keeps its value; while it is
                // still true, the banner load keeps waiting.
                AppLogger.log(e.getMessage());
            }
        } else {
            needUpdate = false;
        }
    }

    /**
     * Starts the banner only when needUpdate and bannerRequested are both false, for example after
     * the version check found no newer build and no earlier call has started it.
     */
    private void requestBannerIfNeeded() {
        if (!needUpdate && !bannerRequested) {
            loadBannerList(1, 100);
        }
    }

    /**
     * Initialises RongIM once per presenter when an app key is known, then logs in with the stored
     * token if the client is not connected. A successful login callback joins the chat room.
     */
    private void initRongImIfReady() {
        if (!TextUtils.isEmpty(rongAppKey) && !rongInitialized) {
            RongIM.init(context, rongAppKey);
            ImClient.getInstance().initClient();
            ImManager.getInstance().start();
            rongInitialized = true;
        }
        // Without a token nothing logs in here; connectRongIm calls this again once a token
        // arrives.
        if (!ImClient.getInstance().isConnected() && !TextUtils.isEmpty(rongToken)) {
            ImManager.getInstance().login(rongToken, this::connectChatIfNeeded);
        }
    }

    /**
     * Joins only when a room id is configured and no earlier join happened; onChatInitDone then
     * marks the room as joined.
     */
    private void connectChatIfNeeded() {
        if (!TextUtils.isEmpty(chatRoomId) && !chatInitialized) {
            ImManager.getInstance().joinRoom(chatRoomId, -1, this::onChatInitDone);
        }
    }

    private void connectRongIm(String token, String platformId, String platformName) {
        // A token other than the one kept (signed in or out) ends the last user's connection, so
        // initRongImIfReady connects the new one.
        if (rongToken != null && !rongToken.equals(token)) {
            ImManager.getInstance().disconnect();
        }
        // Stored before initRongImIfReady runs, because that method reads it for the login.
        rongToken = token;
        ImManager.getInstance().init(
                context,
                platformId,
                AppConfig.imPlatformKey.get(context),
                platformName
        );
        ImManager.getInstance().connect();
        initRongImIfReady();
    }

    /**
     * Fetches the line list from the given server and keeps it in apiLines. The request code is
     * the stored platform flag, or the environment name from resources when no flag is stored.
     */
    private void requestApiLines(String serverUrl, boolean refreshAll, boolean refreshCode, boolean forcePrune, boolean forceRefresh) {
        final String serverAddress = ApiClient.buildBaseUrl(serverUrl, context);
        // Reset so that findLineIndex, which runs on the io thread before onSuccess, either sets
        // it anew or leaves it at -1.
        selectedLineIndex = -1;

        ApiLineRequest request = new ApiLineRequest();
        final SettingItem platformFlag = AppConfig.platformFlag;
        if (!TextUtils.isEmpty(platformFlag.get(context))) {
            request.setCode(platformFlag.get(context));
        } else {
            request.setCode(context.getString(R.string.envName));
        }
        // Cancels an earlier lookup and its pending retries before the new one subscribes.
        lineDisposables.clear();
        ApiService service = ApiClient.getInstance().getService();
        service.queryHelpCenterList(RequestHeaders.getHeaders(context), request, serverAddress + "/lottery-opencode/api/app/getApiLine")
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> findLineIndex(response)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<LineInfo>>(context, false, refreshCode) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        lineDisposables.add(d);
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(List<LineInfo> data) {
                        // Success resets the retry budget, even when the list is empty.
                        lineRetryCount = 0;
                        if (data != null && !data.isEmpty()) {
                            // The set of served URLs is built on a computation thread and then
                            // stored, replacing the saved lines that selectApiLine reads.
                            // Duplicate URLs collapse into one.
                            lineDisposables.add(Observable.<Set<String>>create(emitter -> {
                                Set<String> urlSet = new HashSet<>();
                                for (LineInfo line : data) {
                                    urlSet.add(line.getLineUrl());
                                }
                                emitter.onNext(urlSet);
                                emitter.onComplete();
                            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(urls -> AppConfig.apiLineUrls.set(urls, context)));
                            // The first line is flagged loading before the copy, so the shown list
                            // starts with that line loading.
                            data.get(0).setLoading(true);
                            // A new list holds the same LineInfo objects, so setRefreshing's
                            // resets change the entries that data also holds.
                            apiLines = new ArrayList<>(data);
                            if (refreshAll) {
                                view.showHelpItems(apiLines, selectedLineIndex);
                            }
                            // With forceRefresh, the line matched by findLineIndex is timed right
                            // away.
                            if (forceRefresh && selectedLineIndex > -1 && data.size() > selectedLineIndex) {
                                reportLineTiming(data.get(selectedLineIndex).getLineName(), data.get(selectedLineIndex).getLineUrl());
                            }
                        } else if (refreshAll) {
                            // An empty list shows a toast only when refreshAll is set.
                            ToastUtils.showToast(R.string.noApiLineMessage, context);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // With forcePrune the failure is shown to the user; the retry below runs
                        // either way.
                        if (forcePrune) {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtils.showToast(R.string.lineRequestFailedMessage, context);
                            } else {
                                ToastUtils.showToast(message, context);
                            }
                        }
                        // Three retries on the same address, after 1000, 2000 and 3000 ms. A
                        // fourth failure resets the count and asks selectApiLine for the next
                        // saved line.
                        if (lineRetryCount < 3) {
                            lineRetryCount = lineRetryCount + 1;
                            lineDisposables.add(Observable.just(1).delay(lineRetryCount * 1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(i -> requestApiLines(serverAddress, refreshAll, refreshCode, forcePrune, forceRefresh)));
                        } else {
                            lineRetryCount = 0;
                            selectApiLine(serverAddress, refreshAll, refreshCode, forcePrune, forceRefresh);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Picks the saved line that follows serverUrl and looks it up. Before that, it adds a fixed
     * line for the environment and points the client's base URL at that fixed line.
     */
    private void selectApiLine(String serverUrl, boolean refreshAll, boolean refreshCode, boolean forcePrune, boolean forceRefresh) {
        lineDisposables.clear();
        // 先获取已保存的线路列表
        Set<String> apiLineSet = AppConfig.apiLineUrls.get(context);
        // test 环境自动添加测试线路
        if (context.getString(R.string.envName).contains("test")) {
            // In a test environment, the fixed test line becomes both the stored server URL and
            // the client's base URL, with ApiCallback.resetRequests() called between the two.
            apiLineSet.add("https://line-test.example:5869");
            AppConfig.serverUrl.set("https://line-test.example:5869", context);
            ApiCallback.resetRequests();
            ApiClient.getInstance().setBaseUrl(context, "https://line-test.example:5869");
        } else {
            // Outside a test environment, the fixed main line joins the candidates and becomes the
            // client's base URL.
            apiLineSet.add("https://line-main.example:5869");
            // The current line is the one every request reaches (ApiClient): the stored line when the server gave it, else the API host; so it is found and timed among the served lines.
            AppConfig.serverUrl.set(ApiClient.buildBaseUrl(null, context), context);
            ApiCallback.resetRequests();
            ApiClient.getInstance().setBaseUrl(context, "https://line-main.example:5869");
        }
        // 使用 apiLineSet（已保存线路），urlRetryCount < apiLineSet.size() 才继续
        if (!apiLineSet.isEmpty() && urlRetryCount < apiLineSet.size()) {
            // Walks the set in its iteration order. For lines A, B, C, a serverUrl of B gives hit
            // index 1 and requests C; C is last, so it wraps to A; an unmatched or empty serverUrl
            // requests A.
            Iterator<String> iterator = apiLineSet.iterator();
            if (!TextUtils.isEmpty(serverUrl)) {
                int hitIndex = -1;
                int index = -1;
                boolean matched = false;
                // 遍历 apiLineSet 找匹配 serverUrl 的项，记录索引
                while (iterator.hasNext()) {
                    index++;
                    if (serverUrl.equals(iterator.next())) {
                        hitIndex = index;
                        matched = true;
                        break;
                    }
                }
                if (matched) {
                    if (hitIndex == apiLineSet.size() - 1) {
                        // 当前是最后一个线路，重新从第一个开始
                        iterator = apiLineSet.iterator();
                        if (iterator.hasNext()) {
                            requestApiLines(iterator.next(), refreshAll, refreshCode, forcePrune, forceRefresh);
                        }
                    } else {
                        // 请求 index+1 位置的线路
                        iterator = apiLineSet.iterator();
                        // Advances to the hit position and requests the element right after it.
                        int randomIndex = 0;
                        while (iterator.hasNext()) {
                            iterator.next();
                            if (randomIndex == hitIndex) {
                                if (iterator.hasNext()) {
                                    requestApiLines(iterator.next(), refreshAll, refreshCode, forcePrune, forceRefresh);
                                }
                                break;
                            }
                            randomIndex++;
                        }
                    }
                } else {
                    // 未找到匹配，默认请求 apiLineSet 的第一个
                    iterator = apiLineSet.iterator();
                    if (iterator.hasNext()) {
                        requestApiLines(iterator.next(), refreshAll, refreshCode, forcePrune, forceRefresh);
                    }
                }
            } else if (iterator.hasNext()) {
                // serverUrl 为空，请求第一个
                requestApiLines(iterator.next(), refreshAll, refreshCode, forcePrune, forceRefresh);
            }
            // Counts every round that passed the size check; with three saved lines, a fourth
            // round finds the count at 3 and starts no lookup.
            urlRetryCount++;
        }
    }

    /**
     * Registers an IM account for this device id and connects with the returned token and an empty
     * display name.
     */
    private void loginAndFetchToken() {
        RongTokenRequest request = new RongTokenRequest();
        request.setRongYunUserId(DeviceUtils2.getDeviceId(context));
        ApiClient.getInstance().getService().registerRongYunAccount(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.getHeaders(context), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<RongTokenInfo>(context, false, false) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(RongTokenInfo data) {
                retryCount = 0;
                if (data != null) {
                    AppConfig.rongUserId.set(data.getRongYunUserId(), context);
                    AppConfig.userCode.set(data.getUserCode(), context);
                    // The session, profile and wallet caches are cleared once the new IM user id
                    // and user code are stored.
                    AppConfig.sessionCache.clear(context);
                    AppConfig.profileCache.clear(context);
                    AppConfig.walletCache.clear(context);
                    connectRongIm(data.getToken(), data.getUserCode(), "");
                }
            }

            @Override
            public void onError(String message) {
                // Same five retries as refreshList, with delays from 4000 to 8000 ms, sharing
                // retryCount with it.
                if (retryCount < 5) {
                    retryCount = retryCount + 1;
                    disposables.add(Observable.just(1).delay(retryCount * 1000L + 3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(i -> loginAndFetchToken()));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Times a round trip to the timing endpoint on the given line and reports it scaled by
     * response size. The divisor is content length times 2, divided by 1000 in integer math, and
     * at least 1. For
     * example, 5000 characters give a divisor of 10, so a 2500 ms round trip is shown as 250.
     */
    private void reportLineTiming(String gameName, String serverUrl) {
        long startTime = System.currentTimeMillis();
        String baseUrl = ApiClient.buildBaseUrl(serverUrl, context);
        String path = context.getString(R.string.appId);
        // The path joins the line's base URL with the app code from getAppCode.
        String endpoint = baseUrl + "/" + getAppCode(context, path) + "/api/v2/app/getApiLineRspTime";
        ApiClient.getInstance().getService().queryHelpCenterDetail(RequestHeaders.getHeaders(context), endpoint).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<LineTimingResponse>(context, false, false) {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(LineTimingResponse data) {
                if (view != null) {
                    // The round trip runs from before the request until delivery on the main
                    // thread. Content under 500 characters still gives a divisor of 1; for
                    // example, 400 characters give 800 / 1000 = 0, raised to 1, so the raw
                    // milliseconds are shown.
                    long roundTrip = System.currentTimeMillis() - startTime;
                    view.showCountdown(gameName, roundTrip / Math.max(1L, data.getContent().length() * 2L / 1000L));
                }
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Runs on the io thread before onSuccess. It stops at the first line whose URL equals the
     * stored server URL (or the default one when none is stored) and leaves the index untouched
     * when no line matches.
     */
    private void findLineIndex(ApiResponse<List<LineInfo>> data) throws Throwable {
        if (data != null && data.getData() != null && !data.getData().isEmpty()) {
            String url = AppConfig.serverUrl.get(context);
            if (TextUtils.isEmpty(url)) {
                url = context.getString(R.string.defaultServerUrl);
            }
            int index = 0;
            for (LineInfo line : data.getData()) {
                if (url.equals(line.getLineUrl())) {
                    selectedLineIndex = index;
                    return;
                }
                index++;
            }
        }
    }

    /**
     * Completion callback of the join in connectChatIfNeeded.
     */
    private void onChatInitDone() {
        chatInitialized = true;
    }

    /**
     * Empty callbacks for the fire-and-forget cache clears, saves and inserts; their completions
     * and errors end here.
     */
    private static void onSettingsCacheLoaded() throws Throwable {
    }

    private static void onSettingsCacheError(Throwable throwable) throws Throwable {
    }

    private static void onLineCacheLoaded() throws Throwable {
    }

    private static void onLineCacheError(Throwable throwable) throws Throwable {
    }

    private static void onBannerCacheLoaded() throws Throwable {
    }

    private static void onBannerCacheError(Throwable throwable) throws Throwable {
    }

    private static void onCacheWritten() throws Throwable {
    }

    private static void logCacheError(Throwable throwable) throws Throwable {
    }

    private static void onClearDone() throws Throwable {
    }

    private static void onClearError(Throwable throwable) throws Throwable {
    }

    private static void onSaveDone() throws Throwable {
    }

    private static void onSaveError(Throwable throwable) throws Throwable {
    }

    private static void onInsertDone() throws Throwable {
    }

    private static void onInsertError(Throwable throwable) throws Throwable {
    }
}
