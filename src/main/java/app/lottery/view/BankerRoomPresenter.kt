/*
 * Drives the grab-banker lottery room screen: it loads the current period and prize history,
 * tracks who holds the bank, joins the room's IM chat and sends banker queue requests, then pushes
 * the results to a HomeView that onDestroy detaches. onCreate must run first, since it opens the
 * throttled stream that onBankerRoomChanged feeds; enterRoom then loads records, starts a banker
 * poll and clears the banker until fetchBankerRoom or that stream supplies one. Each network call
 * subscribes on the io scheduler and delivers its callbacks on the main thread. Lottery result
 * events either patch recordList directly or trigger a by-period query for the periods still
 * lacking numbers. Every subscription is added to one of five CompositeDisposables that onDestroy
 * clears, and the capitalised and short names at the end forward to the methods above.
 */
package app.lottery.view

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import core.ApiCallback
import core.AppConfig
import core.BasePresenter
import core.BasePresenter2
import app.captcha.LotteryHelper
import app.captcha.SpanBuilder
import app.event.LotteryResultEvent
import app.model.EmptyResult
import span.SpanItem
import app.request.ChatMemberRequest
import app.request.DictRequest
import app.request.JoinQueueRequest
import app.request.LotteryNumRequest
import app.request.PeriodQuery
import app.request.RoomIdRequest
import app.request.RoomRecordRef
import app.request.RoomRecordRequest
import util.AppLogger
import util.DeviceUtils2
import util.MoneyUtils
import util.RequestHeaders
import util.ToastUtils
import com.alpha.book.R
import com.alpha.origin.entity.banker.BankerActionResult
import com.alpha.origin.entity.banker.BankerBoundChangedEntity
import com.alpha.origin.entity.banker.BankerRoomEntity
import com.alpha.origin.entity.betting.BetRecord
import com.alpha.origin.entity.betting.BetRecordDetail
import com.alpha.origin.entity.betting.BetRecordList
import com.alpha.origin.entity.chat.ChatMemberInfo
import com.alpha.origin.entity.homepage.CheckableItem
import com.alpha.origin.entity.homepage.QuickConversationList
import com.alpha.origin.network.ApiClient
import im.ImManager
import io.rong.imlib.model.Conversation
import java.io.IOException
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Of the lifecycle hooks, only onCreate and onDestroy do any work, so setup happens in onCreate
 * and enterRoom and teardown in onDestroy.
 */
class BankerRoomPresenter(context: Context, view: HomeView) : BasePresenter2(), BasePresenter {

    /**
     * chatRetryCount is shared by enterChatRoom's network retries and its failure retries, and is
     * reset only on success.
     */
    private var chatRetryCount: Int = 0
    /**
     * Limits fetchBankerRoom's network retries and is reset when a banker response arrives.
     */
    private var bankerRetryCount: Int = 0
    /**
     * Counts banker poll ticks since the poll started; stopPolling sets it back to zero.
     */
    private var recordRetryCount: Int = 0
    private val appContext: Context = context
    /**
     * Set only when the stream built in onCreate is subscribed, so onBankerRoomChanged drops
     * events until onCreate has run.
     */
    private var bankerEmitter: ObservableEmitter<BankerRoomEntity>? = null
    private val view: HomeView = view


    /**
     * Null means no banker is known for the current record. applyBankerInfo is the only writer,
     * and the throttled stream and onBankerRoomChanged act only while it is null.
     */
    private var bankerUserId: String? = null
    private val context: Context = context
    /**
     * Callbacks use this nullable reference, and onDestroy sets it to null, so responses that
     * arrive after teardown no longer reach the view.
     */
    private var attachedView: HomeView? = view

    /**
     * Holds the throttled banker stream, the lottery-result work, and the leave, cancel, status,
     * queue and quick-conversation requests.
     */
    private val bankerDisposables = CompositeDisposable()
    /**
     * Holds the chat-member requests and their retry timers, the loadRecords requests and their
     * scheduleGameRetry timers, and the by-period result queries.
     */
    private val chatDisposables = CompositeDisposable()
    /**
     * Holds only the periodic banker poll, so stopPolling can end it without touching other work.
     */
    private val pollDisposables = CompositeDisposable()
    /**
     * Holds the single fetchBankerRoom request in flight; each new fetch clears it first.
     */
    private val enterDisposables = CompositeDisposable()
    /**
     * Holds the delayed timer in enterRoom that enables chat input; leaveRoom, refreshRoomInfo and
     * a non-quiet applyBankerInfo clear it.
     */
    private val timeoutDisposables = CompositeDisposable()

    /**
     * The first record of the last successful loadRecords, or an empty BetRecordDetail when none
     * came back. enterRoom sets it back to null until the next load succeeds.
     */
    private var currentRecord: BetRecordDetail? = null

    private var lotteryId: String = ""
    private var lotteryCode: String = ""
    private var imRoomId: String = ""
    private var roomId: String = ""
    private var roomNo: String = ""
    private var status: String = ""
    private var systemRoom: String = ""
    /**
     * Recomputed by applyBankerInfo as false only when the signed-in user is the banker;
     * enterChatRoom passes it when opening the conversation.
     */
    private var isViewer: Boolean = true

    /**
     * With maxDelayCount 10, scheduleGameRetry waits 2 s, 3 s and so on up to 11 s between record
     * reloads.
     */
    private val maxDelayCount = 10
    /**
     * enterChatRoom network retries wait 1000 + n*1000 ms, so five of them wait 2, 3, 4, 5 and 6
     * s.
     */
    private val maxChatRetry = 5
    /**
     * Two banker network retries, which wait 2 s and then 3 s.
     */
    private val maxBankerRetry = 2
    /**
     * The poll fetches on three ticks, at 15, 25 and 35 s, and stops on the tick at 45 s.
     */
    private val maxRecordRetry = 3
    private val pollInitialDelay = 15L
    private val pollPeriod = 10L

    /**
     * The prize history from loadRecords. Index 0 is treated as the newest period, the one
     * updatePrize and fetchRecentResults show.
     */
    private var recordList: List<BetRecord>? = null
    private var itemList: List<CheckableItem>? = null
    /**
     * The last known queue outcome: set from queryBankerStatus (any result other than 0) or from a
     * successful queue action (result 1).
     */
    private var resultSuccess: Boolean = false
    /**
     * delayCount and delayMillis drive the loadRecords retry backoff; a successful load resets
     * both to zero.
     */
    private var delayCount: Int = 0
    private var delayMillis: Int = 0


    override fun onStop() {}

    override fun onPause() {}

    override fun onCreate(bundle: Bundle?) {
        // The emitter is captured when this Observable is subscribed, which happens right here, so
        // onBankerRoomChanged can push into it from then on.
        bankerDisposables.add(
            Observable.create<BankerRoomEntity> {
                bankerEmitter = it
            }.throttleLast(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Checked again on delivery because a banker may have been set during the
                    // throttle window.
                    if (bankerUserId == null) {
                        applyBankerInfo(it, false)
                    }
                }
        )
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    /**
     * clear disposes the current subscriptions but keeps each composite usable. Nulling
     * attachedView makes any later callback skip its view updates.
     */
    override fun onDestroy() {
        bankerDisposables.clear()
        chatDisposables.clear()
        pollDisposables.clear()
        enterDisposables.clear()
        timeoutDisposables.clear()
        attachedView = null
    }

    // ---------- Public API ----------

    fun enterRoom() {
        // Dropping the record makes applyBankerInfo at the end see a mismatch, so the banker is
        // cleared until a new record and banker response arrive.
        currentRecord = null
        // Compared before applyBankerInfo clears bankerUserId below, so this and the timeout check
        // use the banker from before re-entry.
        if (AppConfig.userId.get(context) == bankerUserId) {
            attachedView?.showLoading()
        }

        // Preload recent prizes
        loadRecords(pollBanker = false, lotteryId = lotteryId, num = 1, showErrors = false, countdown = true)
        // Poll banker info periodically
        pollDisposables.add(
            Observable.interval(pollInitialDelay, pollPeriod, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Ticks that arrive before loadRecords has set currentRecord still use up an
                    // attempt, because the counter goes up before the null check.
                    if (recordRetryCount < maxRecordRetry) {
                        recordRetryCount++
                        currentRecord?.let {
                            fetchBankerRoom(it.lotteryRecordId, false)
                        }
                    } else {
                        // Also reached early when applyBankerInfo sees a banker with both icon and
                        // name.
                        stopPolling()
                    }
                }
        )

        // Only a non-system room with someone else as banker gets the timer; after 10 s it
        // re-enables input unless one of the clearing paths cancels it first.
        if (!isSystemRoom() && AppConfig.userId.get(context) != bankerUserId && bankerUserId != null) {
            timeoutDisposables.add(
                Observable.just(1)
                    .delay(10000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        attachedView?.setInputEnabled(true)
                    }
            )
        }

        // Quiet: the banker and viewer state are reset, but the input state and the timer just
        // scheduled are left alone.
        applyBankerInfo(null, quiet = true)
    }

    fun leaveRoom() {
        // A cancel needs the current period's record id; without a loaded record, only a toast is
        // shown.
        val record = currentRecord
        if (record != null) {
            val request = RoomRecordRequest()
            request.roomId = roomId
            request.lotteryRecordId = record.lotteryRecordId
            ApiClient.getInstance()
                .getApiService()
                .cancelBanker(context.getString(R.string.ea), RequestHeaders.getAuthHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiCallback<EmptyResult>(context) {
                    override fun onSuccess(t: EmptyResult?) {
                        ToastUtils.showRes(R.string.U0, context)
                        // In a non-system room, the pending enable timer is cancelled so it cannot
                        // turn input back on after it is disabled here.
                        if (!isSystemRoom()) {
                            timeoutDisposables.clear()
                            attachedView?.setInputEnabled(false)
                        }
                        attachedView?.onLoadFailed()
                    }

                    override fun onFailure(message: String?) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.G7, context)
                        } else {
                            ToastUtils.showText(message, context)
                        }
                    }

                    override fun onFinished() {
                    }

                    override fun onSubscribed(d: Disposable) {
                        bankerDisposables.add(d)
                    }
                })
        } else {
            ToastUtils.showRes(R.string.b1, context)
        }
    }

    /**
     * Despite the name, this sends the leave-banker request for roomId. onSuccess does nothing;
     * the view updates are made in onFinished.
     */
    fun refreshRoomInfo(withOverlay: Boolean) {
        val params = RoomIdRequest()
        params.roomId = roomId
        ApiClient.getInstance()
            .getApiService()
            .leaveBanker(context.getString(R.string.ea), RequestHeaders.getAuthHeader(context), params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<EmptyResult>(context) {
                override fun onSuccess(result: EmptyResult?) {}

                override fun onFinished() {
                    // Cancels the pending timer and enables input directly, the opposite of
                    // leaveRoom's disabling.
                    if (!isSystemRoom()) {
                        timeoutDisposables.clear()
                        attachedView?.setInputEnabled(true)
                    }
                    if (withOverlay) {
                        attachedView?.onLoadFailed()
                    }
                }

                override fun onFailure(message: String?) {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.showRes(R.string.G7, context)
                    } else {
                        ToastUtils.showText(message, context)
                    }
                }

                override fun onSubscribed(d: Disposable) {
                    bankerDisposables.add(d)
                }
            })
    }

    fun handleRoomAction(type: String?) {
        if (type == "") {
            // Without a current record id there is no period to act on, so the dialog is simply
            // dismissed.
            if (TextUtils.isEmpty(currentRecord?.lotteryRecordId)) {
                attachedView?.dismissDialog()
            } else {
                sendRoomAction(type)
            }
        } else if (type == "") {
            if (AppConfig.userId.get(context) == bankerUserId) {
                if (isSystemRoom()) {
                    attachedView?.showEmpty()
                }
            } else {
                if (isSystemRoom()) {
                    queryBankerStatus(true)
                } else {
                    sendRoomAction(type)
                }
            }
        }
    }

    /**
     * Null with a toast means no prize history has loaded yet; callers must handle null.
     */
    fun getRecords(): List<BetRecord>? {
        return recordList ?: run {
            ToastUtils.showRes(R.string.z1, context)
            null
        }
    }

    /**
     * Shows the cached quick-conversation items when there are some and a view is attached;
     * otherwise it reloads them. For example, a non-empty cache with no view falls through the let
     * and reaches the reload below.
     */
    fun refreshItems() {
        val items = itemList
        if (items != null) {
            if (items.isNotEmpty()) {
                attachedView?.let {
                    it.showBanners(items)
                    return
                }
            } else {
                loadQuickConversations()
                return
            }
        }
        loadQuickConversations()
    }

    fun onLotteryResult(event: LotteryResultEvent?) {
        // Events are ignored until a prize history exists, because both paths below patch
        // recordList.
        val count = recordList?.size ?: 0
        if (event != null && count > 0) {
            // A complete event carries its number and time, so it is applied without scanning for
            // gaps.
            if (event.isComplete) {
                updatePrize(event.periodNo, event.lotteryNumber, event.prizeTime)
            } else {
                bankerDisposables.add(
                    Observable.create<List<String>> { collectMissingPeriods(it) }
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { periods ->
                            val size = periods.size
                            // A typical case: periods [P] where the event is for P with a number
                            // and a positive time, so it is applied locally. Two missing periods,
                            // or one the event does not answer, go to the server.
                            if (size > 0) {
                                // A single missing period that this event already answers is applied directly
                                if (size == 1 && !TextUtils.isEmpty(event.periodNo) && periods.contains(event.periodNo)
                                    && !TextUtils.isEmpty(event.lotteryNumber) && event.prizeTime > 0L
                                ) {
                                    updatePrize(event.periodNo, event.lotteryNumber, event.prizeTime)
                                } else {
                                    fetchRecentResults(lotteryId, periods)
                                }
                            } else {
                                // No period lacks a number, so there is nothing to update.
                                attachedView?.clearMessages()
                            }
                        }
                )
            }
        }
    }

    fun onBankerRoomChanged(bankerRoomEntity: BankerRoomEntity) {
        if (bankerUserId == null) {
            // Goes through the throttled stream from onCreate rather than straight to
            // applyBankerInfo, so bursts collapse to one update.
            bankerEmitter?.onNext(bankerRoomEntity)
        }
    }

    fun onBankerBoundChanged(bankerBoundChangedEntity: BankerBoundChangedEntity) {
        // A bond change is shown only if it belongs to the known banker and to the current
        // period's record; anything else is dropped.
        if (bankerUserId != null && bankerUserId == bankerBoundChangedEntity.userId) {
            val record = currentRecord
            if (record != null && !TextUtils.isEmpty(record.lotteryRecordId)
                && record.lotteryRecordId == bankerBoundChangedEntity.lotteryRecordId
            ) {
                attachedView?.showTitle(MoneyUtils.formatWithDigits(bankerBoundChangedEntity.bond, 2, 3))
            }
        }
    }

    /**
     * Fetches the user's member info for this room, stores its admin, speak and private-chat flags
     * in AppConfig, then joins the IM chat room and opens its conversation.
     */
    fun enterChatRoom(chatRoomId: String?) {
        val params = ChatMemberRequest()
        params.chatId = chatRoomId
        params.userId = AppConfig.userId.get(context)
        params.roomId = roomId
        ApiClient.getInstance()
            .getApiService()
            .queryChatMemberInfo(
                buildUrl(context, context.getString(R.string.ea)),
                RequestHeaders.getHeader(context),
                params
            )
            // Retry network failures with a growing delay
            .retryWhen { errors ->
                errors.flatMap { throwable: Throwable ->
                    AppLogger.log(throwable.toString())
                    // Only IOExceptions are retried here; other errors go straight to onFailure.
                    // Both paths spend the same counter, so at most five retries happen in total
                    // between successes.
                    if (throwable is IOException && chatRetryCount < maxChatRetry) {
                        chatRetryCount++
                        Observable.just(1)
                            .delay(1000L + chatRetryCount * 1000L, TimeUnit.MILLISECONDS)
                    } else {
                        Observable.error<Int>(throwable)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<ChatMemberInfo>(context, false, false) {
                override fun onSuccess(info: ChatMemberInfo?) {
                    // Resetting here gives a later enterChatRoom call the full retry budget again.
                    chatRetryCount = 0
                    info?.let {
                        AppConfig.isAdmin.set(it.isAdmin, context)
                        AppConfig.speakStatus.set(it.speakStatus, context)
                        AppConfig.privateChat.set(it.privateChat, context)
                    }
                    // The room is joined before its conversation opens, as the chat rooms do: the IM takes a chat
                    // room's messages only from its members.
                    ImManager.getInstance().joinChatRoom(imRoomId, -1) {
                        attachedView?.openConversation(Conversation.ConversationType.CHATROOM, imRoomId, isViewer)
                    }
                }

                override fun onFailure(message: String?) {
                    // Waits chatRetryCount seconds before calling again; if two network retries
                    // already ran, the next failure waits 3 s, and only two more are allowed after
                    // that.
                    if (chatRetryCount < maxChatRetry) {
                        chatRetryCount++
                        chatDisposables.add(
                            Observable.just(1)
                                .delay(chatRetryCount * 1000L, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    enterChatRoom(chatRoomId)
                                }
                        )
                    }
                }

                override fun onFinished() {
                }

                override fun onSubscribed(d: Disposable) {
                    chatDisposables.add(d)
                }
            })
    }

    /**
     * With checkBanker false, it only refreshes resultSuccess and stays silent on errors; with
     * true, it also acts on the outcome.
     */
    fun queryBankerStatus(checkBanker: Boolean) {
        val params = RoomIdRequest()
        params.roomId = roomId
        ApiClient.getInstance()
            .getApiService()
            .queryBankerQueueStatus(context.getString(R.string.ea), RequestHeaders.getAuthHeader(context), params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<BankerActionResult>(context, false, checkBanker) {
                override fun onSuccess(data: BankerActionResult?) {
                    if (data != null) {
                        // result 0 counts as not in the queue; any other value counts as in it.
                        resultSuccess = data.result != 0
                        if (checkBanker) {
                            // Already queued, so the empty state is shown; otherwise a queue
                            // request of type "1" is sent.
                            if (resultSuccess) {
                                attachedView?.showEmpty()
                            } else {
                                sendRoomAction("1")
                            }
                        }
                    }
                }

                override fun onFailure(message: String?) {
                    if (checkBanker) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.G7, context)
                        } else {
                            ToastUtils.showText(message, context)
                        }
                    }
                }

                override fun onFinished() {
                }

                override fun onSubscribed(d: Disposable) {
                    bankerDisposables.add(d)
                }
            })
    }

    // ---------- Setters / Getters ----------

    fun setLotteryId(id: String) {
        lotteryId = id
    }

    fun getLotteryCode(): String {
        return lotteryCode
    }

    fun setLotteryCode(code: String) {
        lotteryCode = code
    }

    fun getImRoomId(): String {
        return imRoomId
    }

    fun setImRoomId(id: String) {
        imRoomId = id
    }

    fun getRoomId(): String {
        return roomId
    }

    fun setRoomId(id: String) {
        roomId = id
    }

    fun getRoomNo(): String {
        return roomNo
    }

    fun setRoomNo(no: String) {
        roomNo = no
    }

    fun getStatus(): String {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun getSystemRoom(): String {
        return systemRoom
    }

    fun setSystemRoom(flag: String) {
        this.systemRoom = flag
    }

    fun isViewer(): Boolean {
        return isViewer
    }

    fun isSystemRoom(): Boolean {
        return "" == systemRoom
    }

    fun getBankerUserId(): String? {
        return bankerUserId
    }

    fun stopPolling() {
        recordRetryCount = 0
        pollDisposables.clear()
    }

    fun isResultSuccess(): Boolean {
        return resultSuccess
    }

    fun getCurrentRecord(): BetRecordDetail? {
        return currentRecord
    }

    // ---------- Internal API ----------

    private fun sendRoomAction(type: String?) {
        // The request carries the room, the action type, the current record id (null if none is
        // loaded) and the raw systemRoom flag.
        val params = JoinQueueRequest()
        params.roomId = roomId
        params.type = type
        params.lotteryRecordId = currentRecord?.lotteryRecordId
        params.systemRoom = systemRoom

        ApiClient.getInstance()
            .getApiService()
            .joinOrQuitBankerQueue(context.getString(R.string.ea), RequestHeaders.getAuthHeader(context), params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<BankerActionResult>(context) {
                override fun onSuccess(data: BankerActionResult?) {
                    if (type == "") {
                        if (data != null) {
                            // Only result 1 counts as success; any other result disables input in
                            // a non-system room and shows the failure toast.
                            if (data.result == 1) {
                                resultSuccess = true
                                ToastUtils.showRes(R.string.W0, context)
                                attachedView?.showEmpty()
                            } else {
                                if (!isSystemRoom()) {
                                    attachedView?.setInputEnabled(false)
                                }
                                ToastUtils.showRes(R.string.X0, context)
                            }
                        }
                    } else if (type == "") {
                        attachedView?.dismissDialog()
                    }
                }

                override fun onFailure(message: String?) {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.showRes(R.string.G7, context)
                    } else {
                        ToastUtils.showText(message, context)
                    }
                    if ("" == type) {
                        attachedView?.dismissDialog()
                    }
                }

                override fun onFinished() {
                }

                override fun onSubscribed(d: Disposable) {
                    bankerDisposables.add(d)
                }
            })
    }

    /**
     * Loads the latest num records for a lottery and updates the period header, the newest prize
     * line and recordList. Only when pollBanker is set does it go on to fetch the banker.
     */
    fun loadRecords(pollBanker: Boolean, lotteryId: String?, num: Int, showErrors: Boolean, countdown: Boolean) {
        val params = LotteryNumRequest()
        params.lotteryId = lotteryId
        params.num = num
        ApiClient.getInstance()
            .getApiService()
            .queryLotteryRecords(buildUrl(context, context.getString(R.string.ea)), RequestHeaders.getHeader(context), params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<BetRecordList>(context, false, showErrors) {
                override fun onSuccess(data: BetRecordList?) {
                    delayCount = 0
                    delayMillis = 0
                    data?.let { result ->
                        val recordCount = result.recordList?.size ?: 0
                        // An empty BetRecordDetail stands in when nothing comes back, so the
                        // non-null assertions below and later id comparisons still have an object.
                        currentRecord = if (recordCount > 0) {
                            result.recordList?.get(0)
                        } else {
                            BetRecordDetail()
                        }

                        attachedView?.let { v ->
                            val title = buildRichText(currentRecord!!.periodNo, 1)
                            // The countdown passed is endTime - sysDate, both taken from the
                            // server, so the device clock does not enter into it.
                            v.showSystemMessage(
                                title,
                                currentRecord!!.periodNo,
                                currentRecord!!.endTime - currentRecord!!.sysDate,
                                countdown
                            )
                        }

                        val historyCount = result.prizeHistoryList?.size ?: 0
                        // A drawn number in the newest history entry is shown; failing that, the
                        // current record's period is shown with an empty number, which
                        // showPrizeResult renders without balls.
                        if (historyCount > 0 && !TextUtils.isEmpty(result.prizeHistoryList[0].lotteryNumber)) {
                            val code = lotteryCode
                            val period = result.prizeHistoryList[0].periodNo
                            val numberOrTime = result.prizeHistoryList[0].lotteryNumber
                            showPrizeResult(
                                code,
                                period,
                                numberOrTime,
                                result.prizeHistoryList[0].prizeTime
                            )
                        } else if (recordCount > 0 && !TextUtils.isEmpty(result.recordList[0].periodNo)) {
                            val code = lotteryCode
                            val period = result.recordList[0].periodNo
                            showPrizeResult(code, period, "", 0L)
                        }

                        // recordList takes the prize history, not the current-period records.
                        recordList = result.prizeHistoryList

                        if (pollBanker) {
                            fetchBankerRoom(currentRecord?.lotteryRecordId, pollBanker)
                        }
                    }
                }

                override fun onFailure(message: String?) {
                    if (showErrors) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.G7, context)
                        } else {
                            ToastUtils.showText(message, context)
                        }
                    }
                    // The retry always reloads with pollBanker false, whatever this call passed,
                    // and keeps the other arguments.
                    scheduleGameRetry(false, lotteryId, num, showErrors, countdown)
                }

                override fun onFinished() {
                }

                override fun onSubscribed(d: Disposable) {
                    chatDisposables.add(d)
                }
            })
    }

    /**
     * Asks the server for numbers of the given periods, copies any drawn ones into the matching
     * recordList entries, then refreshes the view from recordList's first entry.
     */
    private fun fetchRecentResults(lotteryId: String, periodNoList: List<String>) {
        var hasPrize = false
        val params = PeriodQuery()
        params.lotteryId = lotteryId
        params.periodNo = periodNoList
        ApiClient.getInstance()
            .getApiService()
            .queryLotteryNumberByPeriod(buildUrl(context, context.getString(R.string.ea)), RequestHeaders.getHeader(context), params)
            .subscribeOn(Schedulers.io())
            .doOnNext {
                val count = it.data?.size ?: 0
                recordList?.let { list ->
                    it.data?.let { newItems ->
                        if (count > 0) {
                            for (newItem in newItems) {
                                if (!TextUtils.isEmpty(newItem.lotteryNumber)) {
                                    hasPrize = true
                                    list.forEach { item ->
                                        if (newItem.periodNo == item.periodNo) {
                                            item.lotteryNumber = newItem.lotteryNumber
                                            item.prizeTime = newItem.prizeTime
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<List<BetRecord>>(context, false, false) {
                override fun onSuccess(result: List<BetRecord>?) {}

                override fun onFailure(message: String?) {}

                override fun onFinished() {
                    // The parameter shadows the field, so this compares the current lotteryId with
                    // the one requested; a response for a lottery switched away from meanwhile is
                    // dropped.
                    if (this@BankerRoomPresenter.lotteryId == lotteryId) {
                        // Refreshes only if some returned period had a number; otherwise the
                        // pending messages are cleared.
                        if ((recordList?.size ?: 0) > 0 && hasPrize) {
                            val number = recordList?.get(0)?.lotteryNumber
                            if (!TextUtils.isEmpty(number)) {
                                showRecentResult(
                                    lotteryCode,
                                    recordList?.get(0)?.periodNo!!,
                                    recordList?.get(0)?.lotteryNumber!!,
                                    recordList?.get(0)?.prizeTime!!
                                )
                            }
                            attachedView?.onRefresh()
                        } else {
                            attachedView?.clearMessages()
                        }
                    }
                }

                override fun onSubscribed(d: Disposable) {
                    chatDisposables.add(d)
                }
            })
    }

    private fun scheduleGameRetry(
        pollBanker: Boolean,
        lotteryId: String?,
        num: Int,
        showErrors: Boolean,
        countdown: Boolean
    ) {
        // After ten scheduled retries nothing more is tried until a success resets delayCount.
        if (delayCount < maxDelayCount) {
            delayCount++
            delayMillis = delayCount * 1000 + 1000
            chatDisposables.add(
                Observable.just(1)
                    .delay(delayMillis.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        loadRecords(pollBanker, lotteryId, num, showErrors, countdown)
                    }
            )
        }
    }

    private fun tailDigits(value: String): String {
        // Keeps the last four characters: "123456" becomes "3456", while "12" stays "12".
        return if (value.length > 4) value.substring(value.length - 4) else value
    }

    /**
     * Emits the periods whose lotteryNumber is empty, in recordList order, as a single list, then
     * completes. onLotteryResult has already checked that recordList is non-empty, which the !!
     * relies on.
     */
    private fun collectMissingPeriods(emitter: ObservableEmitter<List<String>>) {
        val missingPeriods = mutableListOf<String>()
        recordList!!.forEach {
            if (TextUtils.isEmpty(it.lotteryNumber)) {
                missingPeriods.add(it.periodNo)
            }
        }
        emitter.onNext(missingPeriods)
        emitter.onComplete()
    }

    private fun updatePrize(periodNo: String, numberOrTime: String, prizeTime: Long) {
        if ((recordList?.size ?: 0) > 0 && !TextUtils.isEmpty(periodNo)) {
            // Only the newest period updates the shown result; an older period is patched
            // silently.
            if (periodNo == recordList?.get(0)?.periodNo) {
                showRecentResult(lotteryCode, periodNo, numberOrTime, prizeTime)
            }
            // Stops at the first record with that period, so a duplicate period further down keeps
            // its old values.
            for (record in recordList!!) {
                if (periodNo == record.periodNo) {
                    record.lotteryNumber = numberOrTime
                    record.prizeTime = prizeTime
                    break
                }
            }
            attachedView?.onRefresh()
        }
    }

    private fun showRecentResult(code: String, periodNo: String, numberOrTime: String, prizeTime: Long) {
        // Matching ignores case, so "SSC" takes the ssc branch. The "6hc" branch alone splits with
        // splitSumExpression and passes true as the first flag. The ssc, ksan and pcdd branches
        // each build a summary line with their own helper, and any other code shows numbers with
        // no summary.
        when (code.lowercase()) {
            "6hc" -> {
                attachedView?.showMessage(
                    true, false, "", LotteryHelper.splitSumExpression(numberOrTime), prizeTime, buildRichText(periodNo, 2)
                )
            }
            "ssc" -> {
                val numbers = LotteryHelper.splitCommaList(numberOrTime)
                attachedView?.let {
                    val recent = LotteryHelper.formatFullSumSummary(context, numbers)
                    it.showMessage(false, false, recent, numbers, prizeTime, buildRichText(periodNo, 2))
                }
            }
            "ksan" -> {
                val numbers = LotteryHelper.splitCommaList(numberOrTime)
                attachedView?.let {
                    val recent = LotteryHelper.formatSumPadded(context, numbers)
                    it.showMessage(false, false, recent, numbers, prizeTime, buildRichText(periodNo, 2))
                }
            }
            "pcdd" -> {
                val numbers = LotteryHelper.splitCommaList(numberOrTime)
                attachedView?.let {
                    val recent = LotteryHelper.formatSumSummary(context, numbers)
                    it.showMessage(false, false, recent, numbers, prizeTime, buildRichText(periodNo, 2))
                }
            }
            else -> {
                attachedView?.showMessage(
                    false, false, "", LotteryHelper.splitCommaList(numberOrTime), prizeTime, buildRichText(periodNo, 2)
                )
            }
        }
    }

    /**
     * Builds a three-part period label with the last four characters of periodNo in the middle.
     * Type 1 is the header used by loadRecords; any other type is the result label, shorter in
     * compact mode, where its third part is empty.
     */
    private fun buildRichText(periodNo: String, type: Int): SpannableStringBuilder {
        val parts: Array<String>
        if (type == 1) {
            parts = arrayOf(
                context.getString(R.string.w2),
                tailDigits(periodNo),
                context.getString(R.string.x2)
            )
        } else {
            parts = if (DeviceUtils2.isCompactMode(context)) {
                arrayOf(context.getString(R.string.Nc), tailDigits(periodNo), "")
            } else {
                arrayOf(
                    context.getString(R.string.Oc),
                    tailDigits(periodNo),
                    context.getString(R.string.Mc)
                )
            }
        }

        // Indexed in step with parts, so both must keep three entries; the middle part, the period
        // digits, gets the contrasting colour.
        val colorIds = intArrayOf(
            R.color.X2,
            R.color.F3,
            R.color.X2
        )
        val spans = ArrayList<SpanItem>()
        for (index in parts.indices) {
            val spanItem = SpanItem()
            spanItem.str = parts[index]
            spanItem.textColorId = colorIds[index]
            spans.add(spanItem)
        }
        return SpanBuilder.richText2String(spans, context)
    }

    private fun showPrizeResult(code: String, periodNo: String, numberOrTime: String, prizeTime: Long) {
        // With no number yet, the period label is shown with a null number list.
        if (!TextUtils.isEmpty(numberOrTime)) {
            showRecentResult(code, periodNo, numberOrTime, prizeTime)
        } else {
            attachedView?.showMessage(false, false, "", null, prizeTime, buildRichText(periodNo, 2))
        }
    }

    private fun applyBankerInfo(body: BankerRoomEntity?, quiet: Boolean) {
        // A response for another record than currentRecord counts as no banker, so a late answer
        // for an old period cannot set the banker.
        if (body == null ||
            body.lotteryRecordId == null ||
            body.lotteryRecordId != currentRecord?.lotteryRecordId
        ) {
            attachedView?.showTransfer(null, null, "", 0.0)
            bankerUserId = null
        } else {
            attachedView?.showTransfer(body.userId, body.userIcon, body.userName, body.money)
            // A banker with both icon and name is complete, so polling for it stops; a partial one
            // leaves the poll running.
            if (!TextUtils.isEmpty(body.userIcon) && !TextUtils.isEmpty(body.userName)) {
                stopPolling()
            }
            bankerUserId = body.userId
        }

        // Also runs when bankerUserId was just cleared, so the prompt and viewer flag always
        // follow the latest banker state.
        if (AppConfig.userId.get(context) == bankerUserId) {
            isViewer = false
            attachedView?.showPrompt(false, bankerUserId)
        } else {
            isViewer = true
            attachedView?.showPrompt(true, bankerUserId)
        }

        if (isSystemRoom()) return

        // A non-quiet call cancels the enterRoom timer and decides input at once: disabled while a
        // banker is known and a view is attached, enabled otherwise.
        if (!quiet) {
            timeoutDisposables.clear()
            if (bankerUserId != null && attachedView != null) {
                attachedView?.setInputEnabled(false)
            } else {
                attachedView?.setInputEnabled(true)
            }
        }
    }

    private fun fetchBankerRoom(lotteryRecordId: String?, showErrors: Boolean) {
        // Clearing first cancels any earlier banker request still running, so only the newest
        // response reaches applyBankerInfo.
        enterDisposables.clear()
        val params = RoomRecordRef()
        params.roomNo = roomNo
        params.lotteryRecordId = lotteryRecordId
        ApiClient.getInstance()
            .getApiService()
            .queryLotteryRoomBankerInfo(context.getString(R.string.ea), RequestHeaders.getAuthHeader(context), params)
            // Retry network failures with a growing delay
            .retryWhen { errors ->
                errors.flatMap { throwable: Throwable ->
                    AppLogger.log(throwable.toString())
                    if (throwable is IOException && bankerRetryCount < maxBankerRetry) {
                        bankerRetryCount++
                        Observable.just(1)
                            .delay(1000L + bankerRetryCount * 1000L, TimeUnit.MILLISECONDS)
                    } else {
                        Observable.error<Int>(throwable)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<BankerRoomEntity>(context, false, showErrors) {
                override fun onSuccess(data: BankerRoomEntity?) {
                    bankerRetryCount = 0
                    applyBankerInfo(data, false)
                }

                override fun onFailure(message: String?) {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.showRes(R.string.G7, context)
                    } else {
                        ToastUtils.showText(message, context)
                    }
                    // A failed fetch clears the banker, the same as an empty answer.
                    applyBankerInfo(null, false)
                }

                override fun onFinished() {
                }

                override fun onSubscribed(d: Disposable) {
                    enterDisposables.add(d)
                }
            })
    }

    private fun loadQuickConversations() {
        val params = DictRequest()
        params.dictName = "QUICK_CONVERSATION_LIST"
        ApiClient.getInstance()
            .getApiService()
            .queryItemList(buildUrl(context, context.getString(R.string.ea)), RequestHeaders.getHeader(context), params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<QuickConversationList>(context) {
                override fun onSuccess(data: QuickConversationList?) {
                    if (data != null) {
                        itemList = data.itemList
                        attachedView?.let {
                            // Each successful load replaces the cached items; an empty list is
                            // cached too, but refreshItems then reloads.
                            it.showBanners(data.itemList)
                            return
                        }
                    }
                    // Reached when the data is null or no view is attached.
                    ToastUtils.showRes(R.string.T7, context)
                }

                override fun onFailure(message: String?) {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.showRes(R.string.G7, context)
                    } else {
                        ToastUtils.showText(message, context)
                    }
                }

                override fun onFinished() {
                }

                override fun onSubscribed(d: Disposable) {
                    bankerDisposables.add(d)
                }
            })
    }

    // ---------- Names the grab-banker room screen calls ----------

    fun initialize(bundle: Bundle?) = onCreate(bundle)

    /**
     * These names forward to the methods above unchanged, apart from continueBanker, which fixes
     * its flag to false.
     */
    fun SetSystemRoom(flag: String) = setSystemRoom(flag)

    fun SetLotteryId(id: String) = setLotteryId(id)

    fun SetLotteryCode(code: String) = setLotteryCode(code)

    fun GetLotteryCode(): String = getLotteryCode()

    fun SetLotteryStatus(status: String) = setStatus(status)

    fun GetLotteryStatus(): String = getStatus()

    fun SetRoomNo(no: String) = setRoomNo(no)

    fun GetRoomNo(): String = getRoomNo()

    fun SetRoomId(id: String) = setRoomId(id)

    fun GetBkRoomId(): String = getRoomId()

    fun SetChatRoomId(id: String) = setImRoomId(id)

    fun GetChatRoomId(): String = getImRoomId()

    fun GetBkUserId(): String? = getBankerUserId()

    fun ConnectChatRoom(chatRoomId: String?) = enterChatRoom(chatRoomId)

    /** A new period: the room is entered again for it. */
    fun ConnectRoom() = enterRoom()

    fun loadLottery(pollBanker: Boolean, lotteryId: String?, num: Int, showErrors: Boolean, countdown: Boolean) =
        loadRecords(pollBanker, lotteryId, num, showErrors, countdown)

    fun loadBankerInfo(checkBanker: Boolean) = queryBankerStatus(checkBanker)

    fun getPlayerList(): List<BetRecord>? = getRecords()

    fun getRecord(): BetRecordDetail? = getCurrentRecord()

    fun onLotteryUpdate(event: LotteryResultEvent?) = onLotteryResult(event)

    fun requestBanker(type: String?) = handleRoomAction(type)

    fun viewer(): Boolean = isViewer()

    fun bkInfo(bankerRoomEntity: BankerRoomEntity) = onBankerRoomChanged(bankerRoomEntity)

    /** In the queue (the last queue status or join said so). */
    fun isGrabbing(): Boolean = isResultSuccess()

    /** The banker stays: the queue status is read again. */
    fun continueBanker() = queryBankerStatus(false)

    /** The banker leaves the room's bank; withOverlay also closes the open banker dialog. */
    fun stopBanker(withOverlay: Boolean) = refreshRoomInfo(withOverlay)
}
