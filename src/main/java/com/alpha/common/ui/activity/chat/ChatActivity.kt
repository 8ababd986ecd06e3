/*
 * Hosts the chat screen. onCreate places a 44dp title bar below the translucent status bar, adds a
 * ChatHomeFragment to chatContainer and registers with EventBus. AdminEvent posts arrive on the
 * main thread and are passed on only when the container holds an added GroupChatFragment. The
 * registration is ended in onDestroy.
 */
package com.alpha.common.ui.activity.chat

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseActivity
import com.alpha.book.databinding.ActivityChatBinding
import com.alpha.common.ui.fragment.chat.ChatHomeFragment
import com.alpha.common.ui.fragment.chat.GroupChatFragment
import event.AdminEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alpha.book.R
import app.captcha.StatusBarUtils
import app.captcha.ViewUtils

class ChatActivity : BaseActivity() {
    private lateinit var binding: ActivityChatBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtils.setTranslucent(this)

        // Adjust layout params to account for status bar height
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ViewUtils.dp2px(44f, this)
        )
        // A top margin equal to the status bar height keeps the title bar from being drawn under
        // the translucent status bar.
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        binding.titleBar.layoutParams = params

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment = ChatHomeFragment()
        fragmentTransaction.add(R.id.chatContainer, fragment)
        fragmentTransaction.commit()
        binding.backButton.setOnClickListener { v ->
            this@ChatActivity.finish()
        }
        // Paired with the unregister in onDestroy; without it the bus would keep a reference to
        // this activity after it is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun IMAdminEvent(imAdminEvent: AdminEvent) {
        // Looks up whichever fragment currently sits in chatContainer; any other fragment type
        // means the event is ignored.
        val fragment = supportFragmentManager.findFragmentById(R.id.chatContainer)
        if (fragment != null && fragment.isAdded && fragment is GroupChatFragment) {
            fragment.refreshAdmin()
        }
    }
}
