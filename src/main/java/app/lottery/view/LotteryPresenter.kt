/*
 * Loads the current lottery period and a room's banker queue over the network and forwards both to
 * a BankerView. A period passed to setRecord or onLotteryRecord goes straight to the countdown
 * when more than 1000 remains before its end time. Otherwise loadLotteryRecord fetches page 1 and
 * retries IO failures with growing delays. RecordCallback then either reloads, if the period has
 * closed, or copies the first record into lotteryRecord and starts the countdown. loadRank shows
 * the queue plus the user's own entry. All subscriptions share one CompositeDisposable, which
 * onDestroy clears before detaching the view.
 */
package app.lottery.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.request.LotteryNumRequest
import app.request.RoomRequest
import com.alpha.origin.entity.banker.BankerDetail
import com.alpha.origin.entity.banker.BankerRank
import com.alpha.origin.entity.betting.LotteryRecordEntity
import com.alpha.origin.entity.betting.LotteryRecordResponse
import com.alpha.origin.network.ApiClient
import core.ApiCallback
import core.BasePresenter
import core.BasePresenter2
import util.AppLogger
import util.MoneyUtils
import util.RequestHeaders
import util.ToastUtils
import java.io.IOException
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class LotteryPresenter(context: Context, view: BankerView) : BasePresenter2(), BasePresenter {
    private val appContext = context
    /**
     * Collects the subscriptions from loadRank and RecordCallback so that onDestroy can dispose
     * them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Nullable so onDestroy can detach it; every call goes through ?., so calls are skipped once
     * it is released.
     */
    private var view: BankerView? = view
    private var lotteryId = ""
    /**
     * Shared by every load and reset at the start of each loadLotteryRecord, so each load gets a
     * full budget of maxRetries attempts.
     */
    private var retryCount: Int = 0
    private val maxRetries = 10
    private var retryDelay: Int = 0
    /**
     * Current period; RecordCallback creates it if absent and overwrites its fields in place.
     */
    private var lotteryRecord: LotteryRecordEntity? = null
    override fun onCreate(savedInstanceState: Bundle?) {

    }

    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {
        // Disposing first cancels pending requests and retry delays, so no callback runs against a
        // released view.
        disposables.clear()
        view = null
    }

    /**
     * Must be called before loadLotteryRecord, which copies this value into each request.
     */
    fun setLotteryId(lotteryId: String) {
        this.lotteryId = lotteryId
    }

    /**
     * Takes the period the room screen passed on, its end time already set to the room's countdown.
     */
    fun setRecord(record: com.alpha.origin.entity.betting.BetRecord) {
        val entity = LotteryRecordEntity()
        entity.periodNo = record.periodNo
        entity.prizeTime = record.prizeTime
        entity.endTime = record.endTime.toLong()
        entity.sysDate = record.sysDate
        // Only four fields are copied; lotteryRecordId and beginTime keep the new entity's
        // defaults.
        onLotteryRecord(entity)
    }

    // shows the countdown while the period is still open, otherwise loads the current record
    fun onLotteryRecord(lotteryRecord: LotteryRecordEntity) {
        this.lotteryRecord = lotteryRecord

        // For example, endTime 5000 and sysDate 4200 leave a gap of 800, which is at most 1000, so
        // page 1 is reloaded without a progress bar.
        if ((lotteryRecord.endTime - lotteryRecord.sysDate) <= 1000) {
            loadLotteryRecord(1, false, true)
        } else {
            // showCountdown returns Unit, so the elvis branch runs only when the view is null, and
            // it falls back to a reload.
            view?.showCountdown(
                lotteryRecord.periodNo,
                lotteryRecord.endTime - lotteryRecord.sysDate,
                false
            ) ?: loadLotteryRecord(1, false, true)
        }
    }

    fun loadLotteryRecord(page: Int, isShowProgressBar: Boolean, animateUnlock: Boolean) {
        retryCount = 0
        retryDelay = 0
        val request = LotteryNumRequest()
        request.lotteryId = lotteryId
        request.num = page
        ApiClient.getInstance().apiService
            .queryLotteryRecordList(
                authKey(appContext, appContext.getString(com.alpha.book.R.string.headerKey)),
                RequestHeaders.headers(appContext),
                request
            )
            .retryWhen { completed ->
                completed.flatMap { throwable ->
                    AppLogger.log("$throwable")
                    // network errors are retried up to maxRetries times, waiting longer each time
                    if (throwable is IOException && retryCount < maxRetries)
                    {
                        // The delay is retryCount * 1000 + 1000 ms: 2000 ms on the first retry and
                        // 11000 ms on the tenth, the last one allowed.
                        retryCount++
                        retryDelay = retryCount * 1000 + 1000
                        Observable.just(1).delay(retryDelay.toLong(), TimeUnit.MILLISECONDS)
                    } else {
                        // Non-IO errors, or any error after 10 retries, end the chain and reach
                        // RecordCallback.onError.
                        Observable.error<Any>(throwable)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RecordCallback(
                    isShowProgressBar,
                    this,
                    page,
                    animateUnlock,
                    appContext
                )
            )
    }

    /**
     * Sends roomId as given, even when null, and registers the subscription in disposables.
     */
    fun loadRank(roomId: String?) {
        val request = RoomRequest().apply { this.roomId = roomId }
        ApiClient.getInstance().apiService
            .queryRoomBankerQueue(
                appContext.getString(com.alpha.book.R.string.headerKey),
                RequestHeaders.authHeaders(appContext),
                request
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<BankerDetail>(appContext) {
                override fun onSuccess(t: BankerDetail?) {
                    if (t == null) {
                        // A null body empties the list and skips showMyRank.
                        clearRanks()
                        return
                    }
                    // Missing ranks empty the list, but the user's own rank is still shown.
                    t.ranks?.let { renderRanks(it) } ?: clearRanks()
                    view?.showMyRank(
                        t.userCode,
                        t.icon,
                        t.rank,
                        MoneyUtils.format(2, t.balance)
                    )
                }

                override fun onError(msg: String?) {
                    // A null or empty message falls back to the default error string; the list is
                    // cleared on every error.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(com.alpha.book.R.string.defaultErrorMessage, appContext)
                    } else ToastUtils.showToast(msg, appContext)
                    clearRanks()
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    private fun renderRanks(ranks: List<BankerRank>) {
        view?.showRanks(ranks)
    }

    private fun clearRanks() {
        // Passes an empty list rather than null, since showRanks takes a non-null List.
        view?.showRanks(ArrayList())
    }

    /**
     * Holds the presenter so it can read its private view, context, disposables and lotteryRecord,
     * and passes isShowProgressBar to ApiCallback.
     */
    private class RecordCallback(
        val isShowProgressBar: Boolean,
        private val presenter: LotteryPresenter,
        val pageNo: Int,
        private val animateUnlock: Boolean,
        context: Context
    ) : ApiCallback<LotteryRecordResponse>(context, false, isShowProgressBar) {
        override fun onSuccess(t: LotteryRecordResponse?) {
            // Runs before the body is checked, so loading is hidden even for a null or empty
            // response.
            presenter.view?.hideLoading()

            t?.recordList?.let { list ->
                if (list.size > 0) {
                    // Created on demand when loadLotteryRecord runs before any onLotteryRecord, so
                    // the copies below cannot hit a null record.
                    if (presenter.lotteryRecord == null) {
                        presenter.lotteryRecord =
                            LotteryRecordEntity()
                    }
                    // Only the first record is examined; each reload resets the retry counters and
                    // repeats as long as the server returns a closed period.
                    val tempLottery_record = list[0]
                    // the period has already closed, so the next one is requested again
                    if (tempLottery_record.endTime <= tempLottery_record.sysDate) {
                        // An end time at or before the system date reloads; a larger gap goes to the countdown.
                        presenter.loadLotteryRecord(pageNo, isShowProgressBar, animateUnlock)
                    } else {
                        // Mutates the shared entity, so the object passed earlier to
                        // onLotteryRecord sees the new period too.
                        presenter.lotteryRecord!!.lotteryRecordId =
                            tempLottery_record.lotteryRecordId
                        presenter.lotteryRecord!!.periodNo = tempLottery_record.periodNo
                        presenter.lotteryRecord!!.prizeTime = tempLottery_record.prizeTime
                        presenter.lotteryRecord!!.beginTime = tempLottery_record.beginTime
                        presenter.lotteryRecord!!.endTime = tempLottery_record.endTime
                        presenter.lotteryRecord!!.sysDate = tempLottery_record.sysDate

                        // For example, endTime 10000 and sysDate 4000 give a remaining time of
                        // 6000, shown with the caller's animateUnlock.
                        presenter.view?.showCountdown(
                            presenter.lotteryRecord!!.periodNo,
                            (presenter.lotteryRecord!!.endTime - presenter.lotteryRecord!!.sysDate),
                            animateUnlock
                        )
                    }
                }
            }
        }

        /**
         * Shows the server message, or the default string when it is empty, without changing the
         * view.
         */
        override fun onError(msg: String?) {
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(
                    com.alpha.book.R.string.defaultErrorMessage,
                    presenter.appContext
                )
            } else ToastUtils.showToast(msg, presenter.appContext)
        }

        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
            // Registering here lets onDestroy cancel an in-flight load, including any pending
            // retry delay.
            presenter.disposables.add(d)
        }
    }
}
