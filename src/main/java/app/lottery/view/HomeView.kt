/*
 * Declares what a home screen must render: chat messages from the user or an admin, system
 * messages with time and unread state, banners, prompts and a title, a transfer entry, and
 * loading, empty and failure states. It also declares input enabling, dialog dismissal, refresh,
 * and opening a conversation of a given Conversation type.
 */
package app.lottery.view

import android.text.SpannableStringBuilder
import com.alpha.origin.entity.homepage.CheckableItem
import io.rong.imlib.model.Conversation

interface HomeView {
    fun clearMessages()
    fun showMessage(fromSelf: Boolean, isAdmin: Boolean, userCode: String, icon: List<String>?, id: Long, title: SpannableStringBuilder)
    fun showEmpty()
    fun showLoading()
    fun showBanners(banners: List<CheckableItem>)
    fun showSystemMessage(systemMessage: SpannableStringBuilder, time: String, messageId: Long, unread: Boolean)
    fun openConversation(kind: Conversation.ConversationType, conversationId: String, mute: Boolean)
    fun showPrompt(showed: Boolean, message: String?)
    fun setInputEnabled(enabled: Boolean)
    fun onLoadFailed()
    fun dismissDialog()
    fun onRefresh()
    fun showTitle(msg: String)
    /**
     * Currency, icons and balance are all nullable, so implementations must cope with a missing
     * balance.
     */
    fun showTransfer(currencyId: String?, icon: String?, iconText: String?, balanceRmb: Double?)
}
