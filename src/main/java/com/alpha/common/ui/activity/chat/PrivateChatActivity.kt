/*
 * Runs a one-to-one chat screen on RongIM. onCreate reads the peer's extras and mounts a
 * RecallMessageChatFragment for a private conversation URI, while initView registers an
 * unread-count observer and a throttled info button. The peer's fields live in the companion
 * object, so other code can read them through the read-only getters while the screen is open.
 * onDestroy clears most of these fields and removes the observer. ChatState is marked closing on
 * back and reset to not closing on resume.
 */
package com.alpha.common.ui.activity.chat

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import com.alpha.book.databinding.ActivityPrivateChatBinding
import com.alpha.common.ui.fragment.chat.RecallMessageChatFragment
import core.AppConfig
import io.rong.imkit.RongIM
import io.rong.imkit.manager.IUnReadMessageObserver
import io.rong.imlib.model.Conversation
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding4.view.clicks
import com.alpha.book.R
import state.ChatState
import app.captcha.ActivityLayoutHelper
import app.captcha.StatusBarUtils
import app.captcha.ViewUtils

class PrivateChatActivity : BaseActivity(), View.OnClickListener {
    /**
     * The fields are shared by all instances: opening a second private chat overwrites them, and
     * onDestroy of either instance clears them.
     */
    companion object {
        private var targetId: String? = null
        private var userName: String? = null
        private var userValue: String? = null
        private var userCode: String? = null
        private var userExtra: String? = null

        val code: String?
            get() = userCode

        val chatTargetId: String?
            get() = targetId

        val chatUserExtra: String?
            get() = userExtra

        val chatUserName: String?
            get() = userName

        val chatUserValue: String?
            get() = userValue
    }

    private lateinit var binding: ActivityPrivateChatBinding
    private var conversationFragment: RecallMessageChatFragment? = null
    private var rates: String? = null

    /**
     * Count 0 or below hides the badge, and a positive count shows it. For example, 42 is shown as
     * "42", while 150 shows the unreadOverflow string.
     */
    private val unreadObserver = IUnReadMessageObserver { count ->
        if (count > 0) {
            binding.apply {
                unreadBadgeText.text = count.toString()
                ViewUtils.setVisible(unreadBadge, true)
                // The number set above is replaced only for counts over 99.
                if (count > 99) {
                    unreadBadgeText.text = getString(R.string.unreadOverflow)
                }
            }
        } else {
            ViewUtils.setVisible(binding.unreadBadge, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarMode(this, true)
        super.onCreate(savedInstanceState)

        binding = ActivityPrivateChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ActivityLayoutHelper.attach(this, findViewById(android.R.id.content))

        // Adjust status bar height
        binding.statusBarView.apply {
            // Sizes the placeholder view to the status bar height, so the content starts below the
            // status bar.
            layoutParams = layoutParams.apply {
                height = StatusBarUtils.getStatusBarHeight(this@PrivateChatActivity)
            }
        }

        // Runs before the intent is read, so the observer and buttons are set up even when no
        // extras arrive.
        initView()

        intent?.let {
            userName = it.getStringExtra("name")
            binding.titleText.text = userName

            targetId = it.getStringExtra("targetId")
            // Without a targetId extra, no conversation fragment is added.
            targetId?.let { id ->
                openConversation(Conversation.ConversationType.PRIVATE, id)
            }

            userValue = it.getStringExtra("")
            userExtra = it.getStringExtra("value")
            userCode = it.getStringExtra("code")
            rates = it.getStringExtra("rates")
        }
    }

    override fun onResume() {
        super.onResume()
        ChatState.setClosing(false)
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        binding.backButton.setOnClickListener(this)
        RongIM.getInstance().addUnReadMessageCountChangedObserver(
            unreadObserver,
            Conversation.ConversationType.PRIVATE
        )
        // Whether the info button is visible depends on the type AppConfig reports for this
        // context.
        if ("" == AppConfig.instance.getType(this)) {
            ViewUtils.setVisible(binding.infoButton, true)
        } else {
            ViewUtils.setVisible(binding.infoButton, false)
        }
        // throttleFirst passes the first click and drops the rest within 1000 ms. For example,
        // taps at 0, 400 and 1200 ms open the info screen at 0 and 1200.
        binding.infoButton.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                openUserInfo(it)
            }
    }

    /**
     * Removes any previously added fragment before adding a new one, so repeated calls leave a
     * single conversation fragment in the container.
     */
    private fun openConversation(type: Conversation.ConversationType, targetId: String) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        conversationFragment?.let {
            if (it.isAdded) {
                fragmentTransaction.remove(it)
            }
        }
        conversationFragment = RecallMessageChatFragment()

        val uri = Uri.parse("rong://" + applicationInfo.packageName).buildUpon()
            .appendPath("conversation")
            .appendPath(type.getName().lowercase(Locale.getDefault()))
            .appendQueryParameter("targetId", targetId)
            .build()

        conversationFragment?.apply {
            setUri(uri)
            fragmentTransaction.add(R.id.conversationContainer, this)
        }
        // Allows the commit even after the activity's state has been saved, though the change can
        // then be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.back_button -> {
                    // Back button clicked
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Marks ChatState as closing before the default back handling; onResume sets it back to false
     * if the screen returns.
     */
    override fun onBackPressed() {
        ChatState.setClosing(true)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared fields; userCode is not reset, so code keeps its last value.
        targetId = null
        userName = null
        userValue = null
        userExtra = null
        // Matches the registration in initView; without it RongIM would keep calling into this
        // activity's binding after destruction.
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unreadObserver)
    }

    /**
     * The click value is not used. The bundle carries the current shared field values, and "type"
     * true and "restrict" "1" are always set.
     */
    private fun openUserInfo(click: Any) {
        val bundle = Bundle().apply {
            putString("", targetId)
            putString("name", userName)
            putString("value", userValue)
            putString("code", userCode)
            putString("", userExtra)
            putBoolean("type", true)
            putString("restrict", "1")
        }
        openActivity(ChatUserInfoActivity::class.java, bundle)
    }
}
