/*
 * Presenter for a chat room screen that fetches room state, lottery lists, prize records, red
 * packets, sign-in and withdrawal data through ApiClient and hands each result to the ViewUtils
 * view on the Android main thread. Join notices pass through a backpressured Flowable: each one is
 * shown, hidden 2.2 s later, and the next is held back at least 2 s. Chat messages are shown in
 * batches guarded by the static running flag, and messages that arrive during a batch wait in
 * pendingMessages until the view reports every batch item finished. Period-countdown lookups retry
 * through retryDisposables and roomRetryCount, and prize polling retries through prizeDisposables
 * and prizeRetryCount, so either chain can be cancelled alone. onDestroy clears all disposable
 * sets, completes the join emitter and sets the view to null, which is why several callbacks check
 * the view first.
 */
package app.chatroom;

import app.captcha.AppUtils;
import app.captcha.ChatRoomBinder;
import app.captcha.LotteryHelper;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import com.alpha.book.R;

import im.ImManager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alpha.expansion.iMlib.message.ChatRoomJoinMessage;
import com.alpha.origin.entity.betting.BetRecord;
import com.alpha.origin.entity.betting.BettingRecordPage;
import com.alpha.origin.entity.betting.LotteryPeriodInfo;
import com.alpha.origin.entity.chat.ChatMessage;
import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.chat.RoomUserInfo;
import com.alpha.origin.entity.chat.UnclaimedRedpacketInfo;
import com.alpha.origin.entity.homepage.CheckableItem;
import com.alpha.origin.entity.homepage.QrsAndServicesEntity;
import com.alpha.origin.entity.homepage.QuickConversationResult;
import com.alpha.origin.entity.homepage.UserProfile;
import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.entity.lottery.LotteryInfo;
import com.alpha.origin.entity.lottery.LotteryListEntity;
import com.alpha.origin.entity.banker.BankerCheckResult;
import com.alpha.origin.entity.helpCenter.ExperienceSignInfo;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.request.ChatMemberRequest;
import app.request.ChatRoomRequest;
import app.request.ItemListRequest;
import app.request.LotteryNumRequest;
import request.RedPacketRequest;
import app.request.RoomRequest;

import event.SignInEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import app.chat.storage.ChatRoomRepository;
import app.chat.storage.ChatRoomRepositoryFactory;

import util.AppLogger;
import util.RequestHeaders;
import util.ToastUtils;

public class ChatRoomPresenter extends BasePresenter2 implements ChatRoomContract{

    /**
     * Assigned when the constructor subscribes to the join Flowable; onMessageReceived drops
     * messages while it is null.
     */
    private FlowableEmitter<ChatRoomJoinMessage> messageEmitter;
    /**
     * Set to null in onDestroy, so callbacks that can fire later must check it before use.
     */
    private ViewUtils view;

    private final Context context;
    /**
     * Static, so one flag is shared by every presenter instance; true while a message batch is on
     * screen, and compareAndSet decides which caller starts the next batch.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Replaced by the prize history of each checkLotteryStatus page that is not null;
     * getBettingList turns a null here into an empty list.
     */
    private List<BetRecord> bettingList;
    /**
     * Messages currently handed to the view; batchCounter counts how many of them the view has
     * reported finished through onBatchFinished.
     */
    private List<ChatMessage> batchMessages;
    /**
     * Messages that arrived while a batch was running; addChatMessage stops adding once the size
     * exceeds 20, so it holds at most 21.
     */
    private List<ChatMessage> pendingMessages;
    /**
     * Set through setActive; gates the lottery list load in onCreate, rspMap handling and every
     * period-countdown query.
     */
    private boolean active;
    /**
     * Passed as the lottery id to handleRoomMessage when prize history is shown, so it picks how
     * the numbers are drawn.
     */
    private String lotteryTitle;
    private int batchCounter;
    /**
     * Local room storage, written only by joinRoom here.
     */
    private final ChatRoomRepository repository;
    private final CompositeDisposable disposables;
    private final CompositeDisposable pollDisposables; // 轮询请求独立 disposables
    private final CompositeDisposable joinDisposables; // 进房消息展示独立 disposables
    private final CompositeDisposable prizeDisposables; // 开奖结果轮询请求独立 disposables
    private final CompositeDisposable retryDisposables; // 退避重试请求独立 disposables
    /**
     * Holds the one-shot login prompt timer from onCreate; it is not final, so onCreate, onDestroy
     * and cancelBalanceRequest check it for null.
     */
    private CompositeDisposable balanceDisposables;
    private String userType;
    /**
     * Cached quick-conversation items; refreshQuickList shows these instead of reloading when the
     * list is not empty.
     */
    private List<CheckableItem> itemList;
    /**
     * Upstream subscription of the join-message Flowable, kept so onDestroy can cancel it.
     */
    private Subscription subscription;

    /**
     * Period-countdown retry count used by scheduleLotteryRetry with a literal cap of 10;
     * queryLotteryRecord and a fetch that finds an open period reset it to 0.
     */
    private int roomRetryCount = 0;

    /**
     * Cap for networkRetryCount, which both the retryWhen path and the onFailure re-request in
     * fetchChatRoomState increment, so they share one budget of 5.
     */
    private final int maxRetryCount = 5;
    private int networkRetryCount = 0;
    /**
     * Cap for lotteryRetryCount in loadLotteryList's onFailure; retryLotteryError uses the literal
     * 3 against the same counter.
     */
    private final int maxNetworkRetries = 3;
    private int lotteryRetryCount = 0;

    /**
     * Cap for prizeRetryCount, which retryPrizeError and schedulePollRetry both increment, so IO
     * retries and poll retries share one budget of 10.
     */
    private final int maxPrizeRetries = 10;
    private int prizeRetryCount = 0;
    /**
     * Last computed prize retry delay in ms, prizeRetryCount * 1000 + 1000; for the third retry
     * this is 4000 ms.
     */
    private int prizeDelay = 0;

    /**
     * Creates every disposable set and the repository, then subscribes the join pipeline so
     * messageEmitter is already set when the constructor returns.
     */
    public ChatRoomPresenter(Context context, ViewUtils view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
        pollDisposables = new CompositeDisposable();
        joinDisposables = new CompositeDisposable();
        prizeDisposables = new CompositeDisposable();
        retryDisposables = new CompositeDisposable();
        balanceDisposables = new CompositeDisposable();
        this.repository = ChatRoomRepositoryFactory.create(context);
        // Flowable.create runs setMessageEmitter as soon as the chain below subscribes. If the
        // computation-thread consumer falls far enough behind that observeOn stops requesting,
        // LATEST keeps only the newest undelivered join message and drops older ones.
        Flowable.<ChatRoomJoinMessage>create(e -> setMessageEmitter(e), BackpressureStrategy.LATEST)
                .observeOn(Schedulers.computation())
                .subscribe(new Subscriber<ChatRoomJoinMessage>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription = s;
                        // Unbounded demand is fine here because the pacing comes from the sleep in
                        // onNext, not from request counts.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ChatRoomJoinMessage message) {
                        // subscribeJoinMessage clears the previous notice's timers before posting
                        // this one, so the new notice replaces any notice still on screen.
                        subscribeJoinMessage(message);

                        // 每条进房消息处理后至少间隔 2 秒
                        try {
                            // Blocks this computation worker so the next join message is delivered
                            // no sooner than 2 s later; because the hide timer runs 2.2 s,
                            // back-to-back notices replace each other instead of hiding in
                            // between.
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                            // An interrupt ends the wait early and is only logged.
                            e.printStackTrace();
                        }
                    }

                    // Errors and completion need no handling; completion comes from onDestroy
                    // calling onComplete on the emitter.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Static accessor used by MessageCallback; it returns null once onDestroy has run.
     */
    static ViewUtils getView(ChatRoomPresenter presenter) {
        return presenter.view;
    }

    /**
     * Static accessor used by MessageCallback to build its error toast.
     */
    static Context getContext(ChatRoomPresenter presenter) {
        return presenter.context;
    }

    /**
     * Runs synchronously inside Flowable.create when the constructor subscribes.
     */
    private void setMessageEmitter(FlowableEmitter<ChatRoomJoinMessage> emitter) throws Throwable {
        this.messageEmitter = emitter;
    }

    /**
     * Called by the view once per displayed message. When batchCounter reaches the batch size the
     * batch ends, running is released, and any queued messages become the next batch in a single
     * showMessageBatch call. Example: a one-message batch with 3 queued gives batchCounter 1 ≥ 1,
     * so the view is told the batch is done and the 3 queued messages are shown together with
     * batchCounter back at 0.
     */
    @Override
    public void onBatchFinished() {
        // Lazily created so a call before any addChatMessage still goes through the size checks
        // below.
        if (batchMessages == null) {
            batchMessages = new ArrayList<>();
        }

        batchCounter++;

        // An empty batch means nothing is on screen, so the flag is simply released and the view
        // told the batch is done.
        if (batchMessages.size() > 0) {
            if (batchCounter >= batchMessages.size()) {
                view.onMessageBatchDone();
                // Released first so the compareAndSet below can claim it again for the queued
                // messages.
                running.set(false);
                if (pendingMessages != null && pendingMessages.size() > 0) {
                    if (running.compareAndSet(false, true)) {
                        // batchMessages is refilled from the queue and shown before the queue is
                        // cleared, so no queued message is lost between the two lists.
                        batchMessages.clear();
                        batchMessages.addAll(pendingMessages);
                        batchCounter = 0;
                        view.showMessageBatch(batchMessages);
                        pendingMessages.clear();
                    }
                }
            }
        } else {
            running.set(false);
            view.onMessageBatchDone();
        }
    }

    /**
     * Forwards join notices into the Flowable; after onDestroy the emitter has completed, so
     * RxJava ignores further onNext calls.
     */
    @Override
    public void onMessageReceived(ChatRoomJoinMessage message) {
        if (messageEmitter != null) {
            messageEmitter.onNext(message);
        }
    }

    /**
     * Shows the message at once as a one-message batch when no batch is running; otherwise queues
     * it for onBatchFinished.
     */
    @Override
    public void addChatMessage(ChatMessage chatMessage) {
        if (pendingMessages == null) {
            pendingMessages = new ArrayList<>();
        }

        // Claiming the flag here makes the later onBatchFinished calls the only path that releases
        // it.
        if (running.compareAndSet(false, true)) {
            if (batchMessages == null) {
                batchMessages = new ArrayList<>();
            } else {
                batchMessages.clear();
            }

            // This is the same list object as batchMessages, so the view receives the list that
            // onBatchFinished later clears and refills.
            List<ChatMessage> copy = batchMessages;
            copy.add(chatMessage);
            batchCounter = 0;
            view.showMessageBatch(copy);
        } else {
            // Example: with 21 messages already queued, the new message is discarded.
            if (pendingMessages.size() > 20) {
                return;
            }
            pendingMessages.add(chatMessage);
        }
    }

    @Override
    public boolean isRunning() {
        return running.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (active) {
            loadLotteryList();
        }
        if (balanceDisposables == null) {
            return;
        }
        String userId = AppConfig.userIdPref.get(context);
        if (userId.isEmpty()) {
            final Observable<Integer> requestObservable = Observable
                    .just(1)
                    .delay(context.getString(R.string.str_site_special).contains("site0001") ? 20L : 30L, TimeUnit.SECONDS);
            // The timer fires on the main thread and calls onBalanceTick; cancelBalanceRequest
            // clears it before it fires.
            balanceDisposables.add(requestObservable.subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(e -> this.onBalanceTick(e)));
        }

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        disposables.clear();
        pollDisposables.clear();
        joinDisposables.clear();
        prizeDisposables.clear();
        retryDisposables.clear();
        // running is static, so resetting it here also frees the flag for any other presenter
        // instance.
        running.set(false);
        if (balanceDisposables != null) {
            balanceDisposables.clear();
        }
        // Completing the emitter and then cancelling the subscription ends the join pipeline,
        // including a notice waiting out the 2 s sleep.
        if (messageEmitter != null) {
            messageEmitter.onComplete();
        }
        if (subscription != null) {
            subscription.cancel();
        }
        // Done last so callbacks already queued on the main thread find a null view and return.
        view = null;
    }

    @Override
    public void cancelBalanceRequest() {
        if (balanceDisposables != null) {
            balanceDisposables.clear();
        }
    }

    /**
     * Fetches the QUICK_CONVERSATION_LIST dictionary, caches its items in itemList and shows them;
     * a null result shows a data-error toast and a failure shows the server message or a
     * network-error toast.
     */
    private void loadQuickConversations() {
        ItemListRequest request = new ItemListRequest();
        request.setDictName("QUICK_CONVERSATION_LIST");
        ApiClient.getInstance().getService().getDictItems(buildSiteKey(context, context.getString(R.string.str_site_id)), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<QuickConversationResult>(context) {
                    @Override
                    public void onDisposable(Disposable d) {
                        // Each request's disposable goes into disposables so onDestroy cancels it
                        // if it is still running.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(QuickConversationResult result) {
                        if (result != null) {
                            itemList = result.getItemList();
                            view.showQuickConversations(itemList);
                        } else {
                            ToastUtils.showRes(R.string.str_request_data_exception, context);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.str_error_network, context);
                        } else {
                            ToastUtils.showText(msg, context);
                        }
                    }
                });
    }

    @Override
    public void refreshQuickList() {
        if (itemList != null && itemList.size() > 0) {
            view.showQuickConversations(itemList);
        } else {
            loadQuickConversations();
        }
    }

    @Override
    public void loadRoomInfo(String chatId, boolean status, String roomId) {
        fetchChatRoomState(chatId, status, roomId);
    }

    /**
     * Requests the chat room list; a null or empty list counts as a data error and shows a toast
     * instead of updating the view.
     */
    @Override
    public void loadRoomMembers() {
        ChatMemberRequest request = new ChatMemberRequest();
        final String userId = AppConfig.userIdPref.get(context);
        if (!TextUtils.isEmpty(userId)) {
            request.setUserId(userId);
        } else {
            // An empty string is sent rather than leaving the user id unset when none is stored.
            request.setUserId("");
        }
        ApiClient.getInstance().getService().getChatRooms(buildSiteKey(context, context.getString(R.string.str_site_id)), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<ChatRoom>>(context) {
                    @Override
                    public void onDisposable(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<ChatRoom> list) {
                        if (list != null && list.size() > 0) {
                            view.showChatRooms(list);
                        } else {
                            ToastUtils.showRes(R.string.str_request_data_exception, context);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.str_error_network, context);
                        } else {
                            ToastUtils.showText(msg, context);
                        }
                    }
                });
    }

    @Override
    public List<BetRecord> getBettingList() {
        if (bettingList == null) {
            bettingList = new ArrayList<>();
        }
        return bettingList;
    }

    @Override
    public void loadLotteryList() {
        ApiClient.getInstance().getService().getLotteryList(buildSiteKey(context, context.getString(R.string.str_site_id)), RequestHeaders.build(context))
                .retryWhen(this::applyLotteryRetry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LotteryListEntity>(context) {
                    @Override
                    public void onDisposable(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(LotteryListEntity lotteryListEntity) {
                        lotteryRetryCount = 0;
                        if (lotteryListEntity != null && lotteryListEntity.getLotteryList() != null) {
                            view.showLotteryList(lotteryListEntity.getLotteryList());
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        // If the retryWhen path has already raised the count to 3, no further
                        // reload is scheduled.
                        if (lotteryRetryCount < maxNetworkRetries) {
                            lotteryRetryCount++;
                            final Observable<Integer> requestObservable = Observable
                                    .just(1)
                                    .delay(lotteryRetryCount * 1000L, TimeUnit.MILLISECONDS);
                            disposables.add(requestObservable.subscribeOn(Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(integer -> loadLotteryList()));
                        }

                    }
                });
    }

    @Override
    public void handleBankerCheck(int position, String roomId, String lotteryId, String lotteryName) {
        RoomRequest roomRequest = new RoomRequest();
        roomRequest.setRoomId(roomId);
        ApiClient.getInstance().getService().checkBanker(buildSiteKey(context, context.getString(R.string.str_site_id)), RequestHeaders.buildBasic(context), roomRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BankerCheckResult>(context) {
                    @Override
                    public void onDisposable(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BankerCheckResult result) {
                        if (result != null && result.isResult()) {
                            view.onBankerCheckPassed(position, roomId, lotteryId, lotteryName);
                        } else {
                            view.onBankerCheckFailed(position);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.str_error_network, context);
                        } else {
                            ToastUtils.showText(msg, context);
                        }
                    }
                });
    }

    @Override
    public void loadRedPacket(String roomId) {
        RedPacketRequest request = new RedPacketRequest();
        String userId = AppConfig.userIdPref.get(context);
        if (!TextUtils.isEmpty(userId)) {
            request.setUserId(userId);
        }
        request.setRoomId(roomId);
        ApiClient.getInstance().getService().getUnclaimedRedpackets(buildSiteKey(context, context.getString(R.string.str_site_id)), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<UnclaimedRedpacketInfo>(context) {
                    @Override
                    public void onDisposable(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(UnclaimedRedpacketInfo unclaimedRedpacketInfo) {
                        if (unclaimedRedpacketInfo != null && unclaimedRedpacketInfo.getUnclaimedRedpacketRsp() != null && unclaimedRedpacketInfo.getUnclaimedRedpacketRsp().size() > 0) {
                            view.showUnclaimedRedpackets(unclaimedRedpacketInfo.getType(), unclaimedRedpacketInfo.getUnclaimedRedpacketRsp(), unclaimedRedpacketInfo.getConditionDesc());
                        } else {
                            ToastUtils.showRes(R.string.str_no_packets, context);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.str_error_network, context);
                        } else {
                            ToastUtils.showText(msg, context);
                        }
                    }
                });
    }

    @Override
    public void loadSignInfo() {
        ApiClient.getInstance().getService().getSignInfo(buildSiteKey(context, context.getString(R.string.str_site_id)), RequestHeaders.buildBasic(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ExperienceSignInfo>(context) {
                    @Override
                    public void onDisposable(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(ExperienceSignInfo experienceSignInfo) {
                        view.setSignVisible(false);
                        view.onSigned();
                        if (experienceSignInfo != null && experienceSignInfo.getSignDay() > 0) {
                            SignInEvent signInEvent = new SignInEvent();
                            signInEvent.setExperienceValue(experienceSignInfo.getExperienceValue());
                            signInEvent.setExperienceNext(experienceSignInfo.getExperienceNext());
                            signInEvent.setSignDay(experienceSignInfo.getSignDay());
                            EventBus.getDefault().post(signInEvent);
                        } else {
                            ApiClient.getInstance().getService()
                                    .getUserProfile(buildSiteKey(context, context.getString(R.string.str_site_id)),
                                            RequestHeaders.buildBasic(context)
                                    )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ApiCallback<UserProfile>(context, false, false) {
                                        @Override
                                        public void onDisposable(Disposable d) {
                                            disposables.add(d);
                                        }

                                        @Override
                                        public void onSuccess(UserProfile userProfile) {
                                            if (userProfile != null) {
                                                long signFlag = userProfile.getSignFlag();
                                                if (1 == signFlag) {
                                                    SignInEvent signInEvent = new SignInEvent();
                                                    signInEvent.setExperienceValue(userProfile.getExperienceValue());
                                                    signInEvent.setExperienceNext(userProfile.getExperienceNext());
                                                    signInEvent.setSignDay(userProfile.getSignDay());
                                                    EventBus.getDefault().post(signInEvent);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onFailure(String msg) {

                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.str_error_network, context);
                        } else {
                            ToastUtils.showText(msg, context);
                        }
                    }

                    @Override
                    public void onSuccessMessage(ExperienceSignInfo result, String cause) {
                        if (!TextUtils.isEmpty(cause)) {
                            ToastUtils.showTip(cause, context);
                        }
                    }
                });
    }

    @Override
    public void loadCustomerService() {
        ApiClient.getInstance().getService().getServiceInfo(buildSiteKey(context, context.getString(R.string.str_site_id)), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<QrsAndServicesEntity>(context) {
                    @Override
                    public void onDisposable(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(QrsAndServicesEntity qrsAndServicesEntity) {
                        if (qrsAndServicesEntity != null && qrsAndServicesEntity.getServicer() != null) {
                            AppUtils.openServicer(context, qrsAndServicesEntity.getServicer(), null);
                        } else {
                            ToastUtils.showRes(R.string.str_open_service_fail, context);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.str_error_network, context);
                        } else {
                            ToastUtils.showText(msg, context);
                        }
                    }
                });
    }

    @Override
    public void loadBalanceSummary() {
        ApiClient.getInstance().getService().getWithdrawConfig(buildSiteKey(context, context.getString(R.string.str_site_id)), RequestHeaders.buildBasic(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<WithdrawConfig>(context) {
                    @Override
                    public void onDisposable(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(WithdrawConfig withdrawConfig) {
                        if (withdrawConfig != null) {
                            view.showWithdrawChannels(withdrawConfig.getIsDigiccy(), withdrawConfig.getIsWechat(), withdrawConfig.getIsAlipay(), withdrawConfig.getIsBank());
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showRes(R.string.str_error_network, context);
                        } else {
                            ToastUtils.showText(msg, context);
                        }
                    }
                });
    }

    @Override
    public void joinRoom(ChatRoom room) {
        if (room == null || TextUtils.isEmpty(room.getRoomId())) return;
        disposables.add(repository.insertRoom(ChatRoomBinder.toRoomEntity(room))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onEmptyNext(), e -> onEmptyError(e)));
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Runs on the computation thread from onNext. Clearing joinDisposables first cancels the
     * previous notice's pending hide, so it cannot hide the notice shown now.
     */
    private void subscribeJoinMessage(ChatRoomJoinMessage message) {
        joinDisposables.clear();
        // The show step is posted to the main thread immediately.
        joinDisposables.add(Observable
                .just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> dispatchJoinMessage(e)));
        // The hide fires 2.2 s later unless the next join message clears it first.
        joinDisposables.add(Observable
                .just(1)
                .delay(2200L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> onMessageDelayDone(e)));
    }

    @Override
    public void queryLotteryRecord(String lotteryId, int event) {
        if (!ChatRoomBinder.isMarqueeEnabled(context)) {
            return;
        }
        if (!active || TextUtils.isEmpty(lotteryId) || view == null) {
            return;
        }
        // Cancelling pending retries and resetting the count starts a fresh chain, so a new query
        // replaces one still waiting.
        retryDisposables.clear();
        roomRetryCount = 0;
        fetchLotteryRecord(lotteryId, event);
    }

    @Override
    public void startPolling() {
        pollDisposables.clear();
        pollDisposables.add(Observable
                .just(1)
                .delay(120L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> onPollTick(e)));
    }

    /**
     * Requests only the newest period, with num 1. When its end time is after the server time the
     * period is open, and the view gets the period number, end time, server time and local receive
     * time. An ended period goes to scheduleLotteryRetry, while an empty page or a failure clears
     * the countdown with an empty period and zero times.
     */
    private void fetchLotteryRecord(String lotteryId, int event) {
        LotteryNumRequest record = new LotteryNumRequest();
        record.setLotteryId(lotteryId);
        record.setNum(1);
        ApiClient.getInstance().getService().getLotteryRecords(buildSiteKey(context, context.getString(R.string.str_site_id)),
                        RequestHeaders.build(context), record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BettingRecordPage>(context, false, false) {
                    @Override
                    public void onDisposable(Disposable d) { retryDisposables.add(d); }

                    @Override
                    public void onSuccess(BettingRecordPage page) {
                        if (view == null) return;
                        if (page == null || page.getRecordList() == null || page.getRecordList().isEmpty()) {
                            view.updatePeriodCountdown(event, "", 0, 0, System.currentTimeMillis());
                            return;
                        }
                        LotteryPeriodInfo info = page.getRecordList().get(0);
                        if (info.getEndTime() > info.getSysDate()) {
                            // An open period ends the retry chain, so the next ended period starts
                            // again at the shortest delay.
                            roomRetryCount = 0;
                            view.updatePeriodCountdown(event, info.getPeriodNo(), info.getEndTime(),
                                    info.getSysDate(), System.currentTimeMillis());
                        } else {
                            scheduleLotteryRetry(lotteryId, event);
                        }
                    }

                    @Override
                    public void onFinish() {}

                    @Override
                    public void onFailure(String msg) {
                        if (view != null) {
                            view.updatePeriodCountdown(event, "", 0, 0, System.currentTimeMillis());
                        }
                    }
                });
    }

    private void scheduleLotteryRetry(String lotteryId, int event) {
        // Allows 10 retries with delays of 2 s, 3 s and so on up to 11 s, 65 s in total; the
        // eleventh call resets the count and clears the countdown.
        if (roomRetryCount >= 10) {
            roomRetryCount = 0;
            if (view != null) {
                view.updatePeriodCountdown(event, "", 0, 0, System.currentTimeMillis());
            }
            return;
        }
        roomRetryCount++;
        int delay = roomRetryCount * 1000 + 1000;
        retryDisposables.add(Observable
                .just(1)
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> retryLotteryFetch(lotteryId, event)));
    }

    /**
     * Schedules a prize check after a delay taken from the shared prizeRetryCount: 2000 ms for the
     * first retry and 11000 ms for the tenth. At the cap of 10 it returns without scheduling or
     * resetting, so polling stays stopped until a check that finds an open period resets the
     * count.
     */
    private void schedulePollRetry(boolean isViewble, String lotteryId, int event, boolean isUi, boolean isJoinRoom, int eventPage) {
        if (prizeRetryCount >= maxPrizeRetries) return;
        prizeRetryCount++;
        prizeDelay = prizeRetryCount * 1000 + 1000;
        prizeDisposables.add(Observable
                .just(1)
                .delay(prizeDelay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> retryPrizeFetchInternal(isViewble, lotteryId, event, isUi, isJoinRoom, eventPage)));
    }

    /**
     * Runs on the main thread when the login prompt timer from onCreate fires.
     */
    private void onBalanceTick(Integer e) throws Throwable {
        view.showLoginPrompt();
    }

    /**
     * Runs on the main thread when the 120 s timer from startPolling fires.
     */
    private void onPollTick(Integer e) throws Throwable {
        view.onPollElapsed();
    }

    /**
     * Retries only IOException, with delays of 1 s, 2 s and so on up to 5 s; any other error, or
     * the sixth IO error, is passed on to the subscriber.
     */
    private ObservableSource<?> retryNetworkError(Throwable throwable) throws Throwable {
        if (throwable instanceof IOException && networkRetryCount < maxRetryCount) {
            networkRetryCount++;
            return Observable.just(1).delay(networkRetryCount * 1000L, TimeUnit.MILLISECONDS);
        }
        return Observable.error(throwable);
    }

    /**
     * flatMap turns each error into either a delayed signal, which resubscribes, or an error,
     * which ends the chain.
     */
    private ObservableSource<?> applyNetworkRetry(Observable<Throwable> obs) throws Throwable {
        return obs.flatMap(throwable -> retryNetworkError(throwable));
    }

    /**
     * Same scheme as retryNetworkError but capped at 3 and counted in lotteryRetryCount, which
     * loadLotteryList's onFailure also uses.
     */
    private ObservableSource<?> retryLotteryError(Throwable throwable) throws Throwable {
        if (throwable instanceof IOException && lotteryRetryCount < 3) {
            lotteryRetryCount++;
            return Observable.just(1).delay(lotteryRetryCount * 1000L, TimeUnit.MILLISECONDS);
        }
        return Observable.error(throwable);
    }

    private ObservableSource<?> applyLotteryRetry(Observable<Throwable> obs) throws Throwable {
        return obs.flatMap(throwable -> retryLotteryError(throwable));
    }

    /**
     * Fetches the user's flags for this room, stores admin, speak, private-chat and
     * customer-service flags in AppConfig, then joins the IM room. It also sets the sign control's
     * visibility and, when active, hands rspMap to the view.
     */
    private void fetchChatRoomState(String chatId, boolean status, String roomId) {
        ChatRoomRequest chatRoomRequest = new ChatRoomRequest();
        chatRoomRequest.setChatId(chatId);
        chatRoomRequest.setRoomId(roomId);
        final String userId = AppConfig.userIdPref.get(context);
        if (!userId.isEmpty()) {
            chatRoomRequest.setUserId(userId);
        }
        ApiClient.getInstance().getService().getRoomUserInfo(buildSiteKey(context, context.getString(R.string.str_site_id)),
                        RequestHeaders.build(context), chatRoomRequest)
                .retryWhen(this::applyNetworkRetry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<RoomUserInfo>(context, false, status) {
                    @Override
                    public void onDisposable(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(RoomUserInfo roomUserInfo) {
                        // A success resets the shared count, so the next failure starts again at a
                        // 1 s delay.
                        networkRetryCount = 0;
                        if (roomUserInfo != null) {
                            // 更新界面相关的配置
                            AppConfig.adminPref.save(roomUserInfo.getIsAdmin(), context);
                            AppConfig.speakStatusPref.save(roomUserInfo.getSpeakStatus(), context);
                            AppConfig.privateChatPref.save(roomUserInfo.getPrivateChat(), context);
                            AppConfig.customerServicePref.save(roomUserInfo.getIsCustomerService(), context);

                            // chatId, not roomId, is used as the IM room id.
                            joinChatRoom(chatId, roomUserInfo);

                            // 签到ui 判断
                            if (view != null) {
                                // The sign control is shown only when the server's sign flag is
                                // the string "0".
                                view.setSignVisible("0".equals(roomUserInfo.getSignFlag()));
                                if (roomUserInfo.getRspMap() != null && roomUserInfo.getRspMap().size() > 0 && active) {
                                    view.handleRspMap(roomUserInfo.getRspMap());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {}

                    @Override
                    public void onFailure(String msg) {
                        // Re-requests after a growing delay of networkRetryCount seconds, passing
                        // false for status.
                        if (networkRetryCount < maxRetryCount) {
                            networkRetryCount++;
                            final Observable<Integer> requestObservable = Observable
                                    .just(1)
                                    .delay(networkRetryCount * 1000L, TimeUnit.MILLISECONDS);
                            disposables.add(requestObservable.subscribeOn(Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(e -> fetchChatRoomState(chatId, false, roomId)));
                        }
                    }
                });
    }

    private void joinChatRoom(String roomId, RoomUserInfo roomUserInfo) {
        // prepareChatRoom runs the callback when it is ready, and only then is the room joined.
        ImManager.getInstance().prepareChatRoom(roomId, () -> connectRongRoom(roomId, roomUserInfo));
    }

    private void connectRongRoom(String roomId, RoomUserInfo roomUserInfo) {
        // MessageCallback reports the join result back through this presenter's view.
        ImManager.getInstance().joinChatRoom(roomId, -1, new MessageCallback(this, roomUserInfo));
    }

    /**
     * Picks the display form from the lottery type LotteryHelper reports, checked in this order:
     * list, sum, pair, pattern, marked, then plain. Only sum, pair and pattern types get a
     * description string; list and marked types set their own flag.
     */
    private void dispatchChatMessage(String lotteryId, String message, long sendTime) {
        if (view == null) return;
        if (LotteryHelper.isListType(lotteryId)) {
            view.showPrizeResult(true, false, false, "", LotteryHelper.toNumberList(message), sendTime);
        } else if (LotteryHelper.isSumType(lotteryId)) {
            List<String> parts = LotteryHelper.splitNumbers(message);
            view.showPrizeResult(false, true, false, LotteryHelper.sumDescription(context, parts), parts, sendTime);
        } else if (LotteryHelper.isPairType(lotteryId)) {
            List<String> parts = LotteryHelper.splitNumbers(message);
            view.showPrizeResult(false, false, false, LotteryHelper.pairDescription(context, parts), parts, sendTime);
        } else if (LotteryHelper.isPatternType(lotteryId)) {
            List<String> parts = LotteryHelper.splitNumbers(message);
            view.showPrizeResult(false, false, false, LotteryHelper.patternDescription(context, parts), parts, sendTime);
        } else if (LotteryHelper.isMarkedType(lotteryId)) {
            view.showPrizeResult(false, false, true, "", LotteryHelper.splitNumbers(message), sendTime);
        } else {
            view.showPrizeResult(false, false, false, "", LotteryHelper.splitNumbers(message), sendTime);
        }
    }

    /**
     * An empty message still updates the view, with null numbers and the given send time.
     */
    private void handleRoomMessage(String lotteryId, String message, long sendTime) {
        if (!TextUtils.isEmpty(message)) {
            dispatchChatMessage(lotteryId, message, sendTime);
        } else {
            if (view == null) return;
            view.showPrizeResult(false, false, false, "", null, sendTime);
        }
    }

    @Override
    public void prizeListUpdated(String lotteryId, String message, long sendTime, String prizePeriod, boolean isSelf, List<LotteryInfo> lotteryList) {
        if (lotteryList == null) return;
        disposables.add(Observable.<Integer>create(e -> {
                    int pos = 0;
                    for (LotteryInfo item : lotteryList) {
                        if (lotteryId.equals(item.getLotteryId())) {
                            e.onNext(pos);
                            break;
                        }
                        pos++;
                    }
                    e.onComplete();
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    if (view == null) return;
                    // The position came from this list, so the check holds unless the list shrank
                    // between the search and this callback.
                    if (lotteryList.size() > e) {
                        // For the user's own lottery the item is updated in place, and only when
                        // its period matches prizePeriod.
                        if (isSelf) {
                            if (TextUtils.equals(lotteryList.get(e).getPeriodNo(), prizePeriod)) {
                                lotteryList.get(e).setLotteryNumber(message);
                                lotteryList.get(e).setLastPrizeTime(sendTime);
                                view.refreshLotteryItem(e);
                            }
                        } else {
                            // For other lotteries a new LotteryInfo carries over the display
                            // fields and replaces the old item, with the new period, number and
                            // send time.
                            LotteryInfo item1 = lotteryList.get(e);
                            LotteryInfo lotteryItem = new LotteryInfo();
                            lotteryItem.setLotteryId(lotteryId);
                            lotteryItem.setLotteryName(item1.getLotteryName());
                            lotteryItem.setLotteryIcon(item1.getLotteryIcon());
                            lotteryItem.setCode(item1.getCode());
                            lotteryItem.setSelfFlag(item1.getSelfFlag());
                            lotteryItem.setPeriodNo(prizePeriod);
                            lotteryItem.setLotteryNumber(message);
                            lotteryItem.setLastPrizeTime(sendTime);
                            // Marquee countdown fields are copied only when the marquee is
                            // enabled, so the replacement keeps the running countdown.
                            if (ChatRoomBinder.isMarqueeEnabled(context)) {
                                lotteryItem.setMarqueeNextPeriodNo(item1.getMarqueeNextPeriodNo());
                                lotteryItem.setMarqueeEndTime(item1.getMarqueeEndTime());
                                lotteryItem.setMarqueeSysDate(item1.getMarqueeSysDate());
                                lotteryItem.setMarqueeLocalReceiveTime(item1.getMarqueeLocalReceiveTime());
                                lotteryItem.setMarqueeCountdownMillis(item1.getMarqueeCountdownMillis());
                            }
                            view.replaceLotteryItem(e, lotteryItem);
                        }
                        if (active) {
                            if (ChatRoomBinder.isMarqueeEnabled(context)) {
                                // The item's position is passed as the event, so the countdown
                                // update can be matched to that row.
                                queryLotteryRecord(lotteryId, e);
                            }
                        }
                    }
                }));
    }

    @Override
    public void checkLotteryStatus(boolean isViewble, String lotteryId, int eventPosition, boolean isUi, boolean isJoinRoom, int eventPage) {
        LotteryNumRequest record = new LotteryNumRequest();
        record.setLotteryId(lotteryId);
        record.setNum(eventPosition);
        ApiClient.getInstance().getService().getLotteryRecords(buildSiteKey(context, context.getString(R.string.str_site_id)), RequestHeaders.build(context), record)
                .retryWhen(this::applyPrizeRetry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BettingRecordPage>(context, false, isUi) {
                    @Override
                    public void onDisposable(Disposable d) {
                        prizeDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(BettingRecordPage bettingRecordPage) {
                        if (bettingRecordPage != null) {
                            if (bettingRecordPage.getRecordList() != null && bettingRecordPage.getRecordList().size() > 0) {
                                // 当前期未开过奖
                                if (bettingRecordPage.getRecordList().get(0).getEndTime() <= bettingRecordPage.getRecordList().get(0).getSysDate()) {
                                    // Reaching here with an ended period still falls through to
                                    // refreshLotteryListing, so the view shows the latest history
                                    // while the retry waits.
                                    schedulePollRetry(false, lotteryId, eventPosition, isUi, isJoinRoom, eventPage);
                                } else {
                                    prizeRetryCount = 0;
                                    prizeDelay = 0;
                                }
                            } else {
                                // 用户角色
                                "2".equals(userType);
                            }
                            // Runs for every page that is not null, including pages with an empty
                            // record list, which schedule no retry.
                            refreshLotteryListing(bettingRecordPage, eventPage);
                        } else {
                            schedulePollRetry(false, lotteryId, eventPosition, isUi, isJoinRoom, eventPage);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isUi) {
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.showRes(R.string.str_error_network, context);
                            } else {
                                ToastUtils.showText(msg, context);
                            }
                        }
                        schedulePollRetry(false, lotteryId, eventPosition, isUi, isJoinRoom, eventPage);
                    }
                });
    }

    /**
     * Completion handler for joinRoom's insert; the result is not used.
     */
    private static void onEmptyNext() throws Throwable {

    }

    /**
     * Error handler for joinRoom's insert; the error is discarded.
     */
    private static void onEmptyError(Throwable throwable) throws Throwable {

    }

    /**
     * Shows the newest prize-history number and time; an empty number or no history shows an empty
     * result with time 0. It then stores the history as bettingList and tells the view the page is
     * loaded.
     */
    private void refreshLotteryListing(BettingRecordPage bettingRecordPage, int eventPage) {
        if (bettingRecordPage.getPrizeHistoryList() != null && bettingRecordPage.getPrizeHistoryList().size() > 0) {
            if (!TextUtils.isEmpty(bettingRecordPage.getPrizeHistoryList().get(0).getLotteryNumber())) {
                handleRoomMessage(lotteryTitle, bettingRecordPage.getPrizeHistoryList()
                        .get(0).getLotteryNumber(), bettingRecordPage.getPrizeHistoryList().get(0).getPrizeTime());
            } else {
                handleRoomMessage(lotteryTitle, "", 0);
            }
        } else {
            handleRoomMessage(lotteryTitle, "", 0);
        }
        bettingList = bettingRecordPage.getPrizeHistoryList();
        view.onPrizeRecordsLoaded(eventPage);
    }

    /**
     * Logs every error, including non-IO errors that end the chain. IO errors are retried while
     * prizeRetryCount is below 10, sharing prizeDelay with schedulePollRetry.
     */
    private ObservableSource<?> retryPrizeError(Throwable throwable) throws Throwable {
        AppLogger.log(throwable.toString());
        if (throwable instanceof IOException && prizeRetryCount < maxPrizeRetries) {
            prizeRetryCount++;
            prizeDelay = prizeRetryCount * 1000 + 1000;
            return Observable.just(1).delay(prizeDelay, TimeUnit.MILLISECONDS);
        }
        return Observable.error(throwable);
    }

    private ObservableSource<?> applyPrizeRetry(Observable<Throwable> obs) throws Throwable {
        return obs.flatMap(throwable -> retryPrizeError(throwable));
    }

    /**
     * Re-runs checkLotteryStatus with the same arguments, so the new request's disposable also
     * goes into prizeDisposables.
     */
    private void retryPrizeFetchInternal(boolean isViewble, String lotteryId, int eventPosition, boolean isUi, boolean isJoinRoom, int eventPage) throws Throwable {
        checkLotteryStatus(isViewble, lotteryId, eventPosition, isUi, isJoinRoom, eventPage);
    }

    /**
     * Unlike queryLotteryRecord, this keeps roomRetryCount, so each retry waits 1 s longer than
     * the one before.
     */
    private void retryLotteryFetch(String lotteryId, int event) throws Throwable {
        fetchLotteryRecord(lotteryId, event);
    }

    /**
     * Hide step of a join notice; the view check covers a presenter that has already been
     * destroyed.
     */
    private void onMessageDelayDone(Integer e) throws Throwable {
        if (view != null) {
            view.hideJoinMessage();
        }
    }

    /**
     * Show step of a join notice, run on the main thread.
     */
    private void dispatchJoinMessage(ChatRoomJoinMessage e) throws Throwable {
        if (view != null) {
            view.showJoinMessage(e);
        }
    }

}
