/*
 * Runs the screen of a grab-the-banker lottery room. It loads the room's identity from saved state
 * or the launching intent into a BankerRoomPresenter, then asks that presenter to load lottery and
 * banker data. The presenter reports back through the HomeView callbacks here, which fill in the
 * draw results, the countdown, the banker card and the continue or quit dialogs. Chat runs in a
 * BankerConversationFragment that openConversation rebuilds after each room info update, IM
 * reconnect or admin event, and the bet panel is a ChargePresenterImpl fragment that is added the
 * first time it is opened. EventBus events and lifecycle callbacks are passed on to the presenter
 * or to these fragments.
 */
package com.alpha.common.ui.activity.banker

import com.alpha.book.R
import popup.PopupDialog
import im.ImManager
import adapter.BetMenuAdapter
import app.adapter.DrawDateAdapter
import app.adapter.LotteryBallAdapter
import adapter.PlayerListAdapter
import app.adapter.TrendTextAdapter
import app.base.BaseActivity
import app.captcha.ImageLoader
import helper.ListUtils
import app.captcha.AppUtils as ScreenUtils
import app.captcha.StatusBarUtils
import app.captcha.ViewUtils
import com.alpha.book.databinding.GrabBankerBetBinding
import com.alpha.book.databinding.GrabBankerRoomBinding
import com.alpha.book.databinding.PlayerListBinding
import com.alpha.book.databinding.RefreshBinding
import android.annotation.SuppressLint
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alpha.common.ui.fragment.banker.BankerConversationFragment
import com.alpha.common.ui.fragment.banker.BetDialog
import com.alpha.common.ui.fragment.banker.ChargePresenterImpl
import com.alpha.common.ui.fragment.banker.QuickTalkFragment
import com.alpha.common.ui.fragment.banker.QuitDialog
import com.alpha.origin.entity.banker.BankerInfo
import com.alpha.origin.entity.banker.BankerStatus
import com.alpha.origin.entity.banker.RoomInfo
import com.alpha.origin.entity.homepage.CheckableItem
import core.AppConfig
import io.rong.imkit.RongIM
import io.rong.imkit.utilities.ExtensionHistoryUtil
import io.rong.imlib.common.DeviceUtils
import io.rong.imlib.model.Conversation
import java.util.Locale
import java.util.concurrent.TimeUnit
import event.AdminEvent
import event.BalanceChangeEvent
import event.RefreshSignal
import event.RongConnectedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.lottery.view.BankerRoomPresenter
import app.lottery.view.HomeView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.jakewharton.rxbinding4.view.clicks
import util.MoneyUtils
import util.ToastUtils

/**
 * Acts as the presenter's view and as the click, conversation and quit-dialog listener, so the
 * presenter and these fragments call back into this one instance.
 */
class GrabBankerRoomActivity : BaseActivity(), HomeView, View.OnClickListener,
    BankerConversationFragment.ConversationListener, QuitDialog.Listener {

    /**
     * Created in onCreate before the saved state and intent extras are read, because both of those
     * steps write room values into it.
     */
    private lateinit var presenter: BankerRoomPresenter

    private lateinit var binding: GrabBankerRoomBinding
    private lateinit var betBinding: GrabBankerBetBinding
    /**
     * Set only once the player list popup has been built, so clearMessages has to reach its
     * refresh spinner null-safely.
     */
    private var refreshBinding: RefreshBinding? = null
    /**
     * Lottery id for this room; onReceiveLottery compares it with each RefreshSignal, and it is
     * passed to loadLottery and to the detail screens.
     */
    private var targetId: String? = null

    /**
     * True only between onResume and onPause; showSystemMessage uses it so the new-period toast
     * does not appear while the screen is in the background.
     */
    private var resumed = false
    /**
     * Held only while the player list popup is open; the dismiss listener clears it so onRefresh
     * stops pushing data into a closed list.
     */
    private var playerListAdapter: PlayerListAdapter? = null
    /**
     * Starts from the intent or the saved state and is replaced by roomInfo.speechMode;
     * openConversation passes it to each new conversation fragment.
     */
    private var speakMode: String? = null

    private var conversationFragment: BankerConversationFragment? = null
    private var bankerFragment: ChargePresenterImpl? = null
    /**
     * Stays 0 until the speak bar has been laid out, and is then handed to QuickTalkFragment in
     * showBanners.
     */
    private var quickTalkHeight = 0

    /**
     * Bundle keys shared by onSaveInstanceState and the restore in onCreate; a value only comes
     * back if both sides use the same constant.
     */
    private val keyLotteryId = "lotteryId"
    private val keyChatRoomId = "chatRoomId"
    private val keyCode = "code"
    private val keyTitle = "title"
    private val keyRoomNo = "roomNo"
    private val keyEmpty = ""
    private val keySystemRoom = "systemRoom"
    private val keySpeakMode = "speakMode"

    /**
     * Runs after the saved-state restore in onCreate, so it takes precedence. Lottery id, code,
     * status and room number are always written, with an empty string when the extra is missing,
     * while the type, value and chat room extras apply only when present.
     */
    private fun readIntentExtras() {
        val extra = intent ?: return
        targetId = extra.getStringExtra("")
        extra.getStringExtra("type")?.also { presenter.SetSystemRoom(it) }
        presenter.SetLotteryId(targetId ?: "")
        presenter.SetLotteryCode(extra.getStringExtra("code") ?: "")
        presenter.SetLotteryStatus(extra.getStringExtra("status") ?: "")
        binding.tvTitle.setText(extra.getStringExtra("title"))
        presenter.SetRoomNo(extra.getStringExtra("number") ?: "")
        extra.getStringExtra("value")?.also { presenter.SetRoomId(it) }
        // A chat room extra is both stored and connected to. Without one the chat room id becomes
        // empty, and onRoomInfoUpdate then returns early and never opens a conversation.
        extra.getStringExtra("targetId")?.also {
            presenter.SetChatRoomId(it)
            presenter.ConnectChatRoom(it)
        } ?: presenter.SetChatRoomId("")
        speakMode = extra.getStringExtra("speakMode")
    }

    private fun bindClickListeners() {
        binding.btnBack.setOnClickListener(this)
        binding.ivMenu.setOnClickListener(this)
        binding.btnCloseConversation.setOnClickListener(this)
        // When the countdown reaches zero, the presenter reconnects to the room to fetch the next
        // period.
        binding.countdownView.setOnCountdownEndListener { presenter.ConnectRoom() }
    }

    /**
     * Opens the banker detail screen, passing the banker room id from the presenter along with
     * this room's lottery id.
     */
    private fun openBankerDetail() {
        val bundle = Bundle()
        bundle.putString("", presenter.GetBkRoomId())
        bundle.putString("targetId", targetId)
        openActivity(BankerDetailActivity::class.java, bundle)
    }

    /**
     * Shows the bet panel and first collapses the chat input panel. An existing charge fragment is
     * refreshed and shown again; otherwise one is created and kept in bankerFragment, so the
     * balance, lottery and banker-head updates keep reaching the same instance.
     */
    private fun showConversation() {
        ViewUtils.setVisible(binding.layoutConversation, true)
        collapseConversationPanel()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.panel_enter, R.anim.panel_exit)
        val entry = bankerFragment
        if (entry != null) {
            entry.refresh()
            if (transaction.show(entry) != null) {
                transaction.commitAllowingStateLoss()
                return
            }
        }
        // The arguments are the presenter values at creation time. Later changes reach the
        // fragment only through refresh, onBalanceChange, onLotteryUpdate and setBankerHead.
        val charge = ChargePresenterImpl.newInstance(
            targetId,
            presenter.GetLotteryCode(),
            presenter.GetBkRoomId(),
            presenter.GetBkUserId(),
            presenter.GetChatRoomId(),
            1,
            presenter.GetLotteryStatus()
        )
        bankerFragment = charge
        transaction.add(R.id.chargeContainer, charge)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Does nothing until the presenter has a player list. Each call inflates a new popup with a
     * new adapter.
     */
    private fun showPlayerList() {
        if (presenter.getPlayerList() == null) return
        val listBinding = RefreshBinding.inflate(layoutInflater, null, false)
        refreshBinding = listBinding
        val contentView = listBinding.root

        // Pull-to-refresh sends a fresh RefreshSignal straight into the presenter; the spinner is
        // stopped later by clearMessages, which onRefresh calls.
        listBinding.swipeRefresh.setOnRefreshListener {
            presenter.onLotteryUpdate(RefreshSignal())
        }
        listBinding.recyclerView.setHasFixedSize(true)
        listBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = PlayerListAdapter()
        playerListAdapter = adapter
        adapter.setLotteryCode(presenter.GetLotteryCode())
        adapter.setData(presenter.getPlayerList())
        listBinding.recyclerView.adapter = adapter

        val close = 12f
        // The popup is the screen width minus 12dp. For example, a 1080px screen at density 3
        // gives 1080 - 36 = 1044px, and the height is fixed at 200dp.
        val playerWidth = ScreenUtils.getScreenWidth(this) - ViewUtils.dp2px(close, this)
        val playerHeight = ViewUtils.dp2px(200f, this)
        val popupDialog = PopupDialog.Builder.create(this, contentView)
            .setSize(playerWidth, playerHeight)
            .build()
        popupDialog?.setOnDismissListener { playerListAdapter = null }
        popupDialog?.showAt(binding.btnPlayerList, 2, 0, 0, ViewUtils.dp2px(6f, this))
    }

    private fun showBetMenu() {
        // Reads the menu icons as resource ids from a typed array, which has to be recycled once
        // it has been read.
        val iconArray = resources.obtainTypedArray(R.array.roomMenuIcons)
        val items = ArrayList<Int>()
        for (index in 0 until iconArray.length()) {
            items.add(iconArray.getResourceId(index, 0))
        }
        iconArray.recycle()
        val adapter = BetMenuAdapter()
        adapter.setData(items)

        val contentBinding = PlayerListBinding.inflate(layoutInflater, null, false)
        val contentView = contentBinding.root
        contentBinding.recyclerView.setHasFixedSize(true)
        contentBinding.recyclerView.layoutManager = LinearLayoutManager(this)

        val itemDecoration = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.lightGray)
            .sizeResId(R.dimen.dividerSize)
            .build()
        contentBinding.recyclerView.addItemDecoration(itemDecoration)
        contentBinding.recyclerView.adapter = adapter

        val popupDialog = PopupDialog.Builder.create(this, contentView).build()
        // Ignores positions outside the adapter. Position 0 opens the rank list through showEmpty,
        // position 1 opens the banker detail, and any other valid position only dismisses the
        // popup.
        adapter.setOnItemClickListener { position: Int ->
            if (adapter.itemCount <= position || position <= -1) return@setOnItemClickListener
            popupDialog.dismiss()
            if (position == 0) {
                showEmpty()
            } else if (position == 1) {
                openBankerDetail()
            }
        }
        popupDialog.showAt(binding.ivMenu, 2, 0, 0, 0)
    }

    /**
     * Dismisses the quick talk dialog only if it exists, is showing and is not already being
     * removed. If no fragment carries that tag, the presenter is asked to refresh its items
     * instead.
     */
    private fun dismissQuickTalk() {
        val transaction = supportFragmentManager.beginTransaction()
        val tag = "quick_talk_fragment"
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            if (fragment is QuickTalkFragment && fragment.dialog != null) {
                val dismiss = fragment.dialog?.isShowing
                if (dismiss != null && dismiss) {
                    if (!fragment.isRemoving) {
                        fragment.dismissAllowingStateLoss()
                    }
                }
            }
        } else {
            presenter.refreshItems()
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Adds the quit confirmation dialog; its confirm button reaches onConfirm, which finishes the
     * activity.
     */
    private fun showQuitDialog() {
        val fragment = QuitDialog()
        val title = getString(R.string.quitRoomTitle)
        val content = getString(R.string.quitRoomMessage)
        val confirm = getString(R.string.quitRoomConfirm)
        val dialogFragment = fragment.setContent(title, content, confirm)
        dialogFragment.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialogFragment, "banker_quit")
        transaction.commitAllowingStateLoss()
    }

    override fun onConfirm() {
        finish()
    }

    /**
     * Fills the result grid, with the attribute text shown only when it is non-empty.
     */
    private fun showBetList(
        isGrab: Boolean,
        isNorth: Boolean,
        lotteryResult: String?,
        items: List<String>?,
        requireTime: Long
    ) {
        if (!TextUtils.isEmpty(lotteryResult)) {
            ViewUtils.setVisible(binding.tvAttribute, true)
            binding.tvAttribute.setText(lotteryResult)
        } else {
            ViewUtils.setVisible(binding.tvAttribute, false)
        }

        // There is one column per item, so all results sit in a single row. For example, 5 numbers
        // give numColumns = 5.
        val numCols = items?.size ?: 0
        // Grab rooms show dates based on requireTime. Other rooms show plain trend text when the
        // lottery code is empty, and otherwise use ball rendering styled by isNorth and the
        // lottery code.
        if (isGrab) {
            val adapter = DrawDateAdapter(this, true)
            adapter.setDate(requireTime)
            adapter.setItems(items)
            binding.gridResult.numColumns = numCols
            binding.gridResult.adapter = adapter
        } else {
            if (presenter.GetLotteryCode() == "") {
                val adapter = TrendTextAdapter(this, ListUtils.toArrayList(items))
                binding.gridResult.numColumns = numCols
                binding.gridResult.adapter = adapter
            } else {
                val adapter = LotteryBallAdapter(this)
                adapter.setBallMode(isNorth)
                adapter.setLotteryCode(presenter.GetLotteryCode())
                adapter.setItems(items)
                binding.gridResult.numColumns = numCols
                binding.gridResult.adapter = adapter
            }
        }
    }

    /**
     * The returned subscriptions are not kept, which is why the lint check is suppressed.
     * throttleFirst keeps only the first tap in each one-second window.
     */
    @SuppressLint("CheckResult")
    private fun initView() {
        binding.ivGrabBanker.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Checks isEnabled because setInputEnabled can disable the button. The request
                // uses "1" here, while onBackPressed sends "0" to withdraw while grabbing.
                if (binding.ivGrabBanker.isEnabled) presenter.requestBanker("1")
            }

        binding.btnPlayerList.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { showPlayerList() }

        betBinding.btnQuickTalk.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { dismissQuickTalk() }

        betBinding.imageSpeakBet.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { onConversationRequested() }

        // System rooms get the menu icon. Other rooms get the detail icon and start with the grab
        // button disabled and grayed out.
        if (presenter.isSystemRoom()) {
            binding.ivMenu.setImageResource(R.drawable.ic_room_menu)
        } else {
            binding.ivMenu.setImageResource(R.drawable.ic_room_detail)
            setInputEnabled(false)
        }
    }

    /**
     * Returns early when the button already has the requested state, so the color filter is
     * rebuilt only on a real change. Saturation 0 grays the icon, and saturation 1 restores full
     * color.
     */
    override fun setInputEnabled(enabled: Boolean) {
        if (binding.ivGrabBanker.isEnabled == enabled) return
        val matrix = ColorMatrix()
        if (enabled) {
            binding.ivGrabBanker.isEnabled = true
            binding.ivGrabBanker.isClickable = true
            matrix.setSaturation(1f)
        } else {
            binding.ivGrabBanker.isEnabled = false
            binding.ivGrabBanker.isClickable = false
            matrix.setSaturation(0f)
        }
        binding.ivGrabBanker.colorFilter = ColorMatrixColorFilter(matrix)
    }

    private fun collapseConversationPanel() {
        val banker = conversationFragment
        if (banker != null && banker.isAdded) {
            banker.collapseInputPanel()
        }
    }

    /**
     * Same gray-out as setInputEnabled but for any image and without the early return, so the
     * filter is always replaced.
     */
    private fun setGrayscaleEnabled(target: ImageView, enabled: Boolean) {
        val matrix = ColorMatrix()
        if (enabled) {
            target.isEnabled = true
            target.isClickable = true
            matrix.setSaturation(1f)
        } else {
            target.isEnabled = false
            target.isClickable = false
            matrix.setSaturation(0f)
        }
        target.colorFilter = ColorMatrixColorFilter(matrix)
    }

    /**
     * Pushes the latest player list into the popup if it is open, then stops the pull-to-refresh
     * spinner.
     */
    override fun onRefresh() {
        playerListAdapter?.setData(presenter.getPlayerList())
        clearMessages()
    }

    override fun onIdle() {
    }

    /**
     * The grid only displays results and cannot be clicked. Any non-empty item list hides the
     * empty text and fills the grid; an empty or null list shows the no-draw message and clears
     * the attribute text.
     */
    override fun showMessage(
        isGrab: Boolean,
        isNorth: Boolean,
        attribute: String,
        items: List<String>?,
        requireTime: Long,
        periodNo: SpannableStringBuilder
    ) {
        binding.tvLastPeriod.setText(periodNo)
        binding.gridResult.isClickable = false
        binding.gridResult.isPressed = false
        binding.gridResult.isEnabled = false

        if ((items?.size ?: 0) > 0) {
            binding.tvEmptyResult.setText("")
            ViewUtils.setVisible(binding.tvEmptyResult, false)
            ViewUtils.setVisible(binding.gridResult, true)
            showBetList(isGrab, isNorth, attribute, items, requireTime)
            return
        }

        ViewUtils.setVisible(binding.tvEmptyResult, true)
        binding.tvEmptyResult.setText(R.string.noDrawResult)
        ViewUtils.setVisible(binding.gridResult, false)
        binding.tvAttribute.setText("")
    }

    /**
     * Ignores null info, rooms without a chat room id, and info for a different chat room. A match
     * adopts the room's speech mode and rebuilds the conversation with it.
     */
    override fun onRoomInfoUpdate(roomInfo: RoomInfo?) {
        if (roomInfo == null) return
        if (TextUtils.isEmpty(presenter.GetChatRoomId())) return
        if (presenter.GetChatRoomId() == roomInfo.ryRoomId) {
            speakMode = roomInfo.speechMode
            openConversation(
                Conversation.ConversationType.CHATROOM,
                presenter.GetChatRoomId(),
                presenter.viewer()
            )
        }
    }

    override fun clearMessages() {
        refreshBinding?.swipeRefresh?.isRefreshing = false
    }

    /**
     * Set to true by showSystemMessage and never cleared in this class; onResume uses it to tell
     * whether a countdown has ever been started.
     */
    private var countdownRunning = false
    /**
     * Shows the current period and restarts the countdown from sysDate. The new-period toast
     * appears only when refresh is requested and the screen is resumed.
     */
    override fun showSystemMessage(
        periodNo: SpannableStringBuilder,
        period: String,
        sysDate: Long,
        refresh: Boolean
    ) {
        countdownRunning = true
        binding.tvCurrentPeriod.setText(periodNo)
        binding.countdownView.start(sysDate)
        if (resumed && refresh) {
            val format = resources.getString(R.string.newPeriodTip)
            // A fixed locale makes the period format the same whatever the device language.
            val message = String.format(Locale.SIMPLIFIED_CHINESE, format, period)
            ToastUtils.show(message, 1, this)
        }
    }

    /**
     * On an admin event, resets the extension bar for this user and chat room to NORMAL. The key
     * is built from the current user id, the chat room id and the conversation type name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun IMAdminEvent(imAdminEvent: AdminEvent) {
        val tag = RongIM.getInstance().currentUserId
        val type = Conversation.ConversationType.CHATROOM
        val id = DeviceUtils.ShortMD5(0, tag, presenter.GetChatRoomId(), type.getName())
        ExtensionHistoryUtil.setExtensionBarState(
            this,
            id,
            type,
            ExtensionHistoryUtil.ExtensionBarState.NORMAL
        )
        // Rejoin the chat room and reopen the conversation once the IM layer calls back
        ImManager.getInstance().setRejoinListener(presenter.GetChatRoomId()) {
            ImManager.getInstance().joinChatRoom(presenter.GetChatRoomId(), -1) {
                openConversation(
                    Conversation.ConversationType.CHATROOM,
                    presenter.GetChatRoomId(),
                    presenter.viewer()
                )
            }
        }
    }

    /**
     * Adds the quick talk dialog under the same tag that dismissQuickTalk looks up, passing the
     * measured speak bar height.
     */
    override fun showBanners(quickConversationList: List<CheckableItem>) {
        val fragment = QuickTalkFragment.newInstance(
            presenter.GetChatRoomId(),
            ArrayList(quickConversationList),
            quickTalkHeight
        )
        val transaction = supportFragmentManager.beginTransaction()
        val tag = "quick_talk_fragment"
        transaction.add(fragment, tag)
        transaction.commitAllowingStateLoss()
    }

    override fun onTextIgnored(s: String?) {
    }

    /**
     * Passes banker info to the presenter only when it is non-null.
     */
    override fun onBankerInfoLoaded(bankerInfo: BankerInfo?) {
        bankerInfo?.also { presenter.bkInfo(it) }
    }

    override fun onConversationRequested() {
        showConversation()
    }

    /**
     * Opens the rank list when the presenter has a record, and otherwise shows a toast saying
     * there is no bet record.
     */
    override fun showEmpty() {
        val record = presenter.getRecord()
        if (record != null) {
            val bundle = Bundle()
            bundle.putString("", presenter.GetBkRoomId())
            bundle.putString("targetId", targetId)
            val endTime = record.sysDate
            // The end time is sysDate plus the countdown's remaining time minus 1000. For example,
            // sysDate 1,000,000 with 30,000 remaining gives 1,029,000. The record is changed in
            // place before being put in the bundle.
            record.endTime = endTime + binding.countdownView.remainTime - 1000
            bundle.putParcelable("record", presenter.getRecord())
            openActivity(BankerRankListActivity::class.java, bundle)
            return
        }
        val opt = R.string.noBetRecord
        ToastUtils.show(opt, this)
    }

    /**
     * Closes the continue-banker dialog if it is showing and not already being removed.
     */
    override fun onLoadFailed() {
        val transaction = supportFragmentManager.beginTransaction()
        val tag = "banker_continue"
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            if (fragment is BetDialog && fragment.dialog != null) {
                val dismiss = fragment.dialog?.isShowing
                if (dismiss != null && dismiss) {
                    if (!fragment.isRemoving) {
                        fragment.dismissAllowingStateLoss()
                    }
                }
            }
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * After the IM connection comes up, registers the same rejoin-and-reopen listener as the admin
     * event, but without resetting the extension bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connSuccessEvent(connSuccessEvent: RongConnectedEvent) {
        ImManager.getInstance().setRejoinListener(presenter.GetChatRoomId()) {
            ImManager.getInstance().joinChatRoom(presenter.GetChatRoomId(), -1) {
                openConversation(
                    Conversation.ConversationType.CHATROOM,
                    presenter.GetChatRoomId(),
                    presenter.viewer()
                )
            }
        }
    }

    /**
     * Dismisses any continue-banker dialog that is showing, then adds a new one under the same
     * tag, so onLoadFailed can find it.
     */
    override fun showLoading() {
        val transaction = supportFragmentManager.beginTransaction()
        val tag = "banker_continue"
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            if (fragment is BetDialog && fragment.dialog != null) {
                val dismiss = fragment.dialog?.isShowing
                if (dismiss != null && dismiss) {
                    if (!fragment.isRemoving) {
                        fragment.dismissAllowingStateLoss()
                    }
                }
            }
        }

        fragment = BetDialog()
        val message = getString(R.string.continueBankerTitle)
        val title = getString(R.string.continueBankerMessage)
        val confirm = getString(R.string.continueBankerConfirm)
        val dialog = fragment.setContent(message, title, confirm)
        // Confirm continues as banker, and decline stops with false. onResult only closes the
        // dialog when dismissed is true and otherwise stops with true.
        dialog.setListener(object : BetDialog.Listener {
            override fun onConfirm() {
                presenter.continueBanker()
            }

            override fun onDecline() {
                presenter.stopBanker(false)
            }

            override fun onResult(dismissed: Boolean) {
                if (dismissed) {
                    dialog.dismissAllowingStateLoss()
                } else {
                    presenter.stopBanker(true)
                }
            }
        })
        transaction.add(dialog, tag)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Resets the IM manager, decides whether the speak bar is visible, then swaps in a new
     * conversation fragment. The speak bar stays hidden whenever the user id is empty or guest
     * mode is on.
     */
    override fun openConversation(
        mConversationType: Conversation.ConversationType,
        mTargetId: String,
        viewer: Boolean
    ) {
        ImManager.getInstance().reset()
        val userIdSetting = AppConfig.userId
        val guestSetting = AppConfig.guestMode
        if (!TextUtils.isEmpty(userIdSetting.getValue(this)) && !guestSetting.getValue(this)) {
            if ("" == speakMode) {
                val speakLevel = AppConfig.speakLevel.getValue(this)
                if ("" == speakLevel && !AppConfig.speakBanned.getValue(this) && "" != speakMode) {
                    if (!TextUtils.isEmpty(userIdSetting.getValue(this)) && !guestSetting.getValue(this)) {
                        ViewUtils.setVisible(betBinding.layoutSpeakBar, true)
                        ViewUtils.setVisible(betBinding.imageSpeakBet, true)
                        setGrayscaleEnabled(betBinding.imageSpeakBet, viewer)
                        // The height is read in a posted runnable because it is 0 until the bar
                        // has been laid out.
                        betBinding.layoutSpeakBar.post { quickTalkHeight = betBinding.layoutSpeakBar.height }
                    } else {
                        ViewUtils.setVisible(betBinding.layoutSpeakBar, false)
                    }
                } else {
                    ViewUtils.setVisible(betBinding.layoutSpeakBar, false)
                }
            } else {
                ViewUtils.setVisible(betBinding.layoutSpeakBar, false)
            }
        } else {
            ViewUtils.setVisible(betBinding.layoutSpeakBar, false)
        }

        // The old fragment is removed and the new one added in the same transaction, so the
        // container never holds two conversation fragments.
        val transaction = supportFragmentManager.beginTransaction()
        val entry = conversationFragment
        if (entry != null && entry.isAdded) {
            transaction.remove(entry)
        }

        val next = BankerConversationFragment.newInstance(mTargetId, presenter.GetBkRoomId(), 1, viewer, speakMode)
        conversationFragment = next
        if (next != null) {
            next.setListener(this)
            val builder = Uri.parse("rong://" + applicationInfo.packageName).buildUpon()
                .appendPath("conversation")
            next.setUri(
                builder.appendPath(mConversationType.getName().lowercase())
                    .appendQueryParameter("targetId", mTargetId)
                    .build()
            )
            transaction.add(R.id.conversationContainer, next)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Passes banker status to the presenter only when it is non-null.
     */
    override fun onBankerStatus(status: BankerStatus?) {
        status?.also { presenter.onBankerBoundChanged(it) }
    }

    /**
     * Stores the chat room id in the shared companion field and updates the speak permission. The
     * speak icon is regrayed only while it is visible.
     */
    override fun showPrompt(viewer: Boolean, chatRoomId: String?) {
        currentChatRoomId = chatRoomId
        conversationFragment?.setSpeakEnabled(viewer)
        if (ViewUtils.isVisible(betBinding.imageSpeakBet)) {
            setGrayscaleEnabled(betBinding.imageSpeakBet, viewer)
        }
    }

    override fun showTitle(bound: String) {
        binding.tvBankerBound.setText(bound)
    }

    /**
     * Handled in order: an open chat panel is closed first; the current banker must confirm
     * quitting; a user who is grabbing withdraws with "0"; only after that does the default back
     * action run.
     */
    override fun onBackPressed() {
        if (ViewUtils.isVisible(binding.layoutConversation)) {
            conversationFragment?.takeIf { it.isAdded }?.onPanelClosed()
            ViewUtils.setVisible(binding.layoutConversation, false)
            return
        }

        val userId = AppConfig.userId.getValue(this)
        if (userId == presenter.GetBkUserId()) {
            showQuitDialog()
            return
        }

        if (presenter.isGrabbing()) {
            presenter.requestBanker("0")
            return
        }

        super.onBackPressed()
    }

    /**
     * The balance change reaches the charge fragment only while it is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBalanceChange(balanceEvent: BalanceChangeEvent) {
        val charge = bankerFragment
        if (charge != null && charge.isAdded) {
            charge.onBalanceChange(balanceEvent)
        }
    }

    /**
     * Back uses the same path as the system back button. The menu opens the bet menu in system
     * rooms and the banker detail in other rooms. Close notifies the chat fragment before hiding
     * the panel.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        if (id != null && id == R.id.btnBack) {
            onBackPressed()
        } else if (id != null && id == R.id.ivMenu) {
            if (presenter.isSystemRoom()) {
                showBetMenu()
            } else {
                openBankerDetail()
            }
        } else if (id != null && id == R.id.btnCloseConversation) {
            val banker = conversationFragment
            if (banker != null && banker.isAdded) {
                banker.onPanelClosed()
            }
            ViewUtils.setVisible(binding.layoutConversation, false)
        }
    }

    /**
     * The light status bar is set before super. The bindings and presenter must exist before the
     * restore block writes to them, initView needs the system-room flag that the restore and the
     * intent set, and EventBus registers last so that no event arrives before setup is finished.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setLightMode(this, true)
        super.onCreate(savedInstanceState)
        binding = GrabBankerRoomBinding.inflate(layoutInflater)
        betBinding = binding.includeSpeak
        presenter = BankerRoomPresenter(this, this)
        setContentView(binding.root)

        // Restores the same fields that readIntentExtras sets, using the keys written by
        // onSaveInstanceState.
        savedInstanceState?.let {
            targetId = it.getString(keyLotteryId)
            it.getString(keySystemRoom)?.also { value -> presenter.SetSystemRoom(value) }
            presenter.SetLotteryId(targetId ?: "")
            presenter.SetLotteryCode(it.getString(keyCode) ?: "")
            binding.tvTitle.setText(it.getString(keyTitle))
            presenter.SetRoomNo(it.getString(keyRoomNo) ?: "")
            it.getString(keyEmpty)?.also { value -> presenter.SetRoomId(value) }
            it.getString(keyChatRoomId)?.also { value ->
                presenter.SetChatRoomId(value)
                presenter.ConnectChatRoom(value)
            } ?: presenter.SetChatRoomId("")
            speakMode = it.getString(keySpeakMode)
        }

        presenter.initialize(savedInstanceState)
        bindClickListeners()
        readIntentExtras()
        initView()
        presenter.loadLottery(true, targetId, 1, false, false)
        presenter.loadBankerInfo(false)
        EventBus.getDefault().register(this)
    }

    /**
     * Clears the shared chat room id and the rejoin listener, so that no IM callback can call
     * openConversation on a destroyed activity.
     */
    override fun onDestroy() {
        currentChatRoomId = null
        presenter.onDestroy()
        EventBus.getDefault().unregister(this)
        ImManager.getInstance().setRejoinListener(presenter.GetChatRoomId(), null)
        super.onDestroy()
    }

    /**
     * resumed is cleared before super so that no toast is shown while the screen is pausing.
     */
    override fun onPause() {
        presenter.pause()
        resumed = false
        super.onPause()
    }

    /**
     * The presenter only gets signals whose lottery id matches this room, while the charge
     * fragment gets every signal, including null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveLottery(event: RefreshSignal?) {
        if (!TextUtils.isEmpty(event?.getLotteryId())) {
            if (event?.getLotteryId() == targetId) {
                presenter.onLotteryUpdate(event)
            }
        }
        val charge = bankerFragment
        if (charge != null && charge.isAdded) {
            charge.onLotteryUpdate(event)
        }
    }

    /**
     * If the countdown ran out while the screen was away and a period had been started, the
     * lottery is reloaded once.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        presenter.onResume()
        if (binding.countdownView.remainTime == 0L && countdownRunning) {
            presenter.loadLottery(false, targetId, 1, false, true)
        }
    }

    /**
     * Saves the room values that the restore block in onCreate reads back; the title is taken from
     * the text view itself.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putString(keyLotteryId, targetId)
        savedInstanceState.putString(keyChatRoomId, presenter.GetChatRoomId())
        savedInstanceState.putString(keyCode, presenter.GetLotteryCode())
        savedInstanceState.putString(keyTitle, binding.tvTitle.text.toString())
        savedInstanceState.putString(keyRoomNo, presenter.GetRoomNo())
        savedInstanceState.putString(keyEmpty, presenter.GetBkRoomId())
        savedInstanceState.putString(keySystemRoom, presenter.getSystemRoom())
        savedInstanceState.putString(keySpeakMode, speakMode)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        presenter.stop()
        super.onStop()
    }

    /**
     * Shows the banker card when a head portrait is present and the no-banker layout otherwise.
     * The amount is written only when it is non-null, and bankerHead is always passed on to the
     * charge fragment.
     */
    override fun showTransfer(
        bankerHead: String?,
        headPortrait: String?,
        botName: String?,
        amount: Double?
    ) {
        if (headPortrait != null) {
            ViewUtils.setShown(binding.layoutBankerInfo, true)
            ImageLoader.load(binding.ivBankerAvatar, headPortrait, R.color.lightGray, this)
            binding.tvBankerName.setText(botName)
            ViewUtils.setShown(binding.tvBankerBound, true)
            amount?.let { binding.tvBankerBound.setText(MoneyUtils.format(it, 2, 3)) }
            ViewUtils.setShown(binding.layoutNoBanker, false)
        } else {
            ViewUtils.setShown(binding.layoutBankerInfo, false)
            ViewUtils.setShown(binding.tvBankerBound, false)
            ViewUtils.setShown(binding.layoutNoBanker, true)
        }
        bankerFragment?.setBankerHead(bankerHead)
    }

    /**
     * The presenter's dismiss request closes the whole room screen.
     */
    override fun dismissDialog() {
        finish()
    }

    /**
     * currentChatRoomId is shared by all instances; showPrompt sets it and onDestroy clears it.
     */
    companion object {
        @JvmField
        var currentChatRoomId: String? = null
    }
}
