/*
 * Every server call goes through call(). It runs the request on the IO scheduler and delivers the
 * result on the main thread. It keeps each subscription in one CompositeDisposable. On error it
 * hides the spinner, tells the view and toasts the message. Room state is written by initState,
 * the setters and bindRoom, and read later by gameRequest and onAccountAdded. handleIntent must
 * run before onGrab so that systemRoom is known, and setOpen gates grabbing in a system room.
 * onDestroy cancels the pending join-tip hide and every request still running.
 */
package presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.expansion.iMlib.message.ChatRoomJoinMessage;
import com.alpha.origin.entity.homepage.CheckableItem;
import com.alpha.origin.entity.homepage.QuickConversationList;
import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.entity.redEnvelope.HbGameInfo;
import com.alpha.origin.entity.redEnvelope.HbUserInfo;
import com.alpha.origin.entity.redEnvelope.RedEnvelopeInfo;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import java.util.List;

import app.request.DictRequest;
import app.request.HbGameRequest;
import app.request.HbRequest;
import base.BaseData;
import core.ApiCallback;
import core.AppConfig;
import event.EnvelopeGrabEvent;
import im.ImManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Joins the war room's IM room and loads its chat, asks for the room's current envelope (a system
 * room counts it down on its cover), grabs it (only while a system room's round is open) and tells
 * the page what was taken, shows who entered the room for 2.2 seconds, loads the quick phrases, and
 * after the fund password asks which withdraw types the account has.
 */
public class RedEnvelopeWarPresenterImpl implements RedEnvelopeWarPresenter {

    /**
     * Delay in milliseconds between the latest join message and the run of hideJoinTip.
     */
    private static final long JOIN_TIP_MILLIS = 2200;

    private final Context context;
    private final RedEnvelopeWarView view;
    /**
     * Holds every subscription that call() starts, so onDestroy can cancel them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Bound to the main looper, so hideJoinTip reaches the view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable instance, so removeCallbacks in onChatMessage and onDestroy can find and
     * cancel the earlier post.
     */
    private final Runnable hideJoinTip;

    private String code;
    /**
     * Room id sent in every game request; it is set by initState, setChatId or bindRoom.
     */
    private String chatId;
    /**
     * bindRoom keeps targetId through speechMode so that onAccountAdded can bind again with the
     * same values. An empty targetId means no room was bound yet.
     */
    private String targetId;
    private String banLevel;
    private String isJoinGroup;
    private String speechMode;
    /**
     * Whether the system room's round is open; it is only set from outside through setOpen and is
     * read in onGrab.
     */
    private boolean open;
    /**
     * True only when the last handled intent's info had systemRoom "1". It is false by default, so
     * a normal room never checks open.
     */
    private boolean systemRoom;
    /**
     * Quick phrases cached after the first successful load, so onQuickTalkMissing does not ask the
     * server again.
     */
    private List<CheckableItem> quickTalkItems;

    public RedEnvelopeWarPresenterImpl(Context context, RedEnvelopeWarView view) {
        this.context = context;
        this.view = view;
        this.hideJoinTip = view::hideJoinMessage;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        // A null bundle is a fresh start and leaves code and chatId as the setters left them.
        if (savedInstanceState != null) {
            code = savedInstanceState.getString("code");
            chatId = savedInstanceState.getString("chatId");
        }
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public void bindRoom(String targetId, String chatId, String banLevel, String isJoinGroup, String speechMode) {
        this.targetId = targetId;
        this.chatId = chatId;
        this.banLevel = banLevel;
        this.isJoinGroup = isJoinGroup;
        this.speechMode = speechMode;
        // The view loads the chat room only from the join callback. It receives this call's
        // arguments, not the fields.
        ImManager.getInstance().joinRoom(targetId,
                () -> view.loadChatRoom(targetId, chatId, banLevel, isJoinGroup, speechMode));
    }

    @Override
    public void handleIntent(RedEnvelopeInfo info, String code) {
        // Without info nothing changes: code and systemRoom keep their previous values.
        if (info == null) {
            return;
        }
        this.code = code;
        // Any systemRoom value other than "1", null included, makes this a normal room and skips
        // the current-game request.
        systemRoom = "1".equals(info.getSystemRoom());
        if (systemRoom) {
            // The spinner goes on before the request; the success branch and call()'s onError both
            // turn it off.
            view.setLoadingVisible(true);
            call(api().hbCurrentGameInfo(basePath(), RequestHeaders.getHeaders(context), gameRequest()),
                    (HbGameInfo game) -> {
                        view.setLoadingVisible(false);
                        // The countdown starts only for a live envelope, meaning an hb id and a
                        // positive timeTick. For example, number 0 passes false and 0, and number
                        // 3 passes true and 3.
                        if (game != null && !TextUtils.isEmpty(game.getHbId()) && game.getTimeTick() > 0) {
                            view.startCountdown(chatId, game.getTimeTick(), game.getGrabCount(),
                                    game.getGrabInfo(), game.getNumber() > 0, game.getNumber());
                        }
                    });
        }
    }

    @Override
    public void onChatMessage(ChatRoomJoinMessage message) {
        // Cancelling the pending hide first gives each new message the full delay. For example,
        // messages at 0 ms and 1000 ms keep the tip up until 3200 ms.
        handler.removeCallbacks(hideJoinTip);
        view.showJoinMessage(message);
        handler.postDelayed(hideJoinTip, JOIN_TIP_MILLIS);
    }

    @Override
    public void onGrab() {
        // An empty login state means not logged in: the login dialog shows and no request is sent.
        if (TextUtils.isEmpty(AppConfig.LoginState.get(context))) {
            view.showLoginDialog();
            return;
        }
        // Only system rooms check open; a normal room goes straight to the request.
        if (systemRoom && !open) {
            ToastUtils.show(R.string.hb_round_over, context);
            return;
        }
        // The grab chains three requests. The current game gives the hb id, receiveRedpackets uses
        // it, then userHbGetInfo uses the same request to get the amount. A failure at any step
        // ends the chain in call()'s onError.
        call(api().hbCurrentGameInfo(basePath(), RequestHeaders.getHeaders(context), gameRequest()),
                (HbGameInfo game) -> {
                    if (game == null || TextUtils.isEmpty(game.getHbId())) {
                        ToastUtils.show(R.string.hb_none_to_grab, context);
                        return;
                    }
                    HbRequest request = new HbRequest();
                    request.setId(game.getHbId());
                    call(api().receiveRedpackets(basePath(), RequestHeaders.getHeaders(context), request),
                            (BaseData ignored) -> call(api().userHbGetInfo(basePath(),
                                    RequestHeaders.getHeaders(context), request), (HbUserInfo mine) -> {
                                // A null user info still toasts and posts the event, with a null
                                // amount.
                                String money = mine == null ? null : mine.getMoney();
                                ToastUtils.show(context.getString(R.string.hb_grabbed_format, money), context);
                                EnvelopeGrabEvent event = new EnvelopeGrabEvent();
                                event.setEnvelopeId(game.getHbId());
                                event.setAmount(money);
                                // Other screens learn of the grab through this EventBus event,
                                // which carries the envelope id and the amount.
                                EventBus.getDefault().post(event);
                            }));
                });
    }

    @Override
    public void onQuickTalkMissing() {
        // A non-empty cache answers at once; an empty or null one leads to the dictionary request.
        if (quickTalkItems != null && !quickTalkItems.isEmpty()) {
            view.showQuickTalk(quickTalkItems);
            return;
        }
        DictRequest request = new DictRequest();
        request.setDictName("QUICK_CONVERSATION_LIST");
        call(api().queryItemList(basePath(), RequestHeaders.getHeaders(context), request),
                (QuickConversationList list) -> {
                    // A null list or item list leaves the cache as it was and shows nothing, so
                    // the next call asks the server again.
                    if (list != null && list.getItemList() != null) {
                        quickTalkItems = list.getItemList();
                        view.showQuickTalk(quickTalkItems);
                    }
                });
    }

    @Override
    public void onFundPasswordVerified() {
        call(api().queryLotUserBankInfo(basePath(), RequestHeaders.getHeaders(context)),
                (WithdrawConfig config) -> {
                    // The four flags go to the view as the server sent them; a null config shows
                    // nothing.
                    if (config != null) {
                        view.onWithdrawTypeSelected(config.getIsDigiccy(), config.getIsWechat(),
                                config.getIsAlipay(), config.getIsBank());
                    }
                });
    }

    @Override
    public void onAccountAdded() {
        // Binding again needs a room bound before; with no targetId this does nothing.
        if (!TextUtils.isEmpty(targetId)) {
            bindRoom(targetId, chatId, banLevel, isJoinGroup, speechMode);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPausePresenter() {
    }

    @Override
    public void onDestroy() {
        // The join-tip hide is cancelled so it cannot reach the view after destruction, then all
        // running requests are dropped. clear() disposes them but leaves the container usable.
        handler.removeCallbacks(hideJoinTip);
        disposables.clear();
    }

    /**
     * A new request for each call, carrying the chatId current at call time.
     */
    private HbGameRequest gameRequest() {
        HbGameRequest request = new HbGameRequest();
        request.setChatId(chatId);
        return request;
    }

    private ApiService api() {
        return ApiClient.getInstance().getApiService();
    }

    /**
     * The first path argument of every request comes from this string resource.
     */
    private String basePath() {
        return context.getString(R.string.request_param_key);
    }

    private interface Success<T> {
        void accept(T data);
    }

    /**
     * Success hands over only the data; every failure takes the one onError path below.
     */
    private <T> void call(Observable<response.ApiResponse<T>> request, Success<T> success) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<T>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        // Added on subscribe, so onDestroy's clear cancels requests that are still
                        // running.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(T data) {
                        success.accept(data);
                    }

                    @Override
                    public void onError(String message) {
                        // The spinner goes off on any failure, since handleIntent may have turned
                        // it on.
                        view.setLoadingVisible(false);
                        view.onLoadError(message);
                        // An empty message still reaches the view but raises no toast.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message, context);
                        }
                    }
                });
    }
}
