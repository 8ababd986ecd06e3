/*
 * Callbacks a banker screen implements to show its own rank, a period countdown, rank lists and
 * loading.
 */
package app.lottery.view

import com.alpha.origin.entity.banker.BankerRank

interface BankerView {
    fun showMyRank(bankerCode: String?, bankerIcon: String?, rank: String?, income: String?)
    fun showCountdown(periodNo: String, time: Long, animateUnlock: Boolean)
    fun showRanks(ranks: List<BankerRank>)
    fun hideLoading()
}
