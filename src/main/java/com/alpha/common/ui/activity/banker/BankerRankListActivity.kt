/*
 * Displays a banker queue ranking, the user's own rank and a round countdown, acting as the
 * BankerView that a LotteryPresenter drives. onCreate builds the presenter before parseIntent
 * pushes intent extras into it, then sets up the views and asks for the first rank load. The
 * presenter answers through showRanks, showMyRank, showCountdown and hideLoading. The loading flag
 * keeps pull-to-refresh from overlapping requests, and each lifecycle callback is forwarded to the
 * presenter.
 */
package com.alpha.common.ui.activity.banker

import adapter.BankerRankAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.alpha.book.databinding.ActivityBankerRankListBinding
import com.alpha.origin.entity.banker.QueueRankEntity
import com.alpha.origin.entity.betting.BetRecord
import app.lottery.view.BankerView
import app.lottery.view.LotteryPresenter
import com.alpha.book.R
import app.captcha.ImageLoader
import app.captcha.StatusBarUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

open class BankerRankListActivity : BaseActivity(), BankerView, View.OnClickListener {

    private lateinit var binding: ActivityBankerRankListBinding
    private lateinit var mPresenter: LotteryPresenter
    private lateinit var mAdapter: BankerRankAdapter
    private var sessionId: String? = null
    /**
     * Set by requestRankList and cleared only in showRanks, so refresh requests are dropped until
     * a list arrives.
     */
    private var loading = false
    /**
     * Set once hideLoading has been called; onResume combines it with a finished countdown to
     * decide on a record reload.
     */
    private var needsRefresh = false

    /**
     * Returns at once while a request is outstanding, so at most one rank load runs through this
     * path.
     */
    private fun requestRankList() {
        if (loading) return
        loading = true
        mPresenter.loadRank(sessionId)
    }

    private fun parseIntent() {
        intent?.let {
            sessionId = it.getStringExtra("")
            // Each extra reaches the presenter only when it is present in the intent.
            it.getStringExtra("targetId")?.let { lotteryId ->
                mPresenter.setLotteryId(lotteryId)
            }
            it.getParcelableExtra<BetRecord>("record")?.let { record ->
                mPresenter.setRecord(record)
            }
        }
    }

    private fun initView() {
        // 设置下拉刷新
        binding.apply {
            // If a load is already running, nothing is requested and the spinner keeps turning
            // until showRanks stops it.
            swipeRefresh.setOnRefreshListener {
                if (!loading) {
                    requestRankList()
                }
            }
            recyclerView.setHasFixedSize(true)
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.layoutManager = LinearLayoutManager(this@BankerRankListActivity)

            mAdapter = BankerRankAdapter()
            recyclerView.adapter = mAdapter
            recyclerView.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@BankerRankListActivity)
                    .colorResId(R.color.dividerColor)
                    .sizeResId(R.dimen.dividerHeight)
                    .marginResId(R.dimen.dividerMargin, R.dimen.dividerMargin)
                    .build()
            )

            // When the countdown reaches zero, the first page of lottery records is requested with
            // the same arguments onResume uses.
            countdownView.setOnCountdownEndListener {
                mPresenter.loadLotteryRecord(1, false, true)
            }
        }
    }

    private fun bindClickListeners() {
        binding.backButton.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarMode(this, true)
        super.onCreate(savedInstanceState)
        binding = ActivityBankerRankListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The presenter must exist before parseIntent, which calls it directly.
        mPresenter = LotteryPresenter(this, this)
        mPresenter.create(savedInstanceState)

        bindClickListeners()
        parseIntent()
        initView()
        // Calls the presenter directly instead of requestRankList, so the loading flag is not set
        // for this first load.
        mPresenter.loadRank(sessionId)
    }

    override fun onStart() {
        super.onStart()
        mPresenter.onStart()
    }

    override fun onStop() {
        mPresenter.stop()
        super.onStop()
    }

    override fun onPause() {
        mPresenter.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Example: if hideLoading has run and the countdown ended while the screen was away,
        // remainTime is 0 and the records reload on return; before any hideLoading call, nothing
        // reloads.
        if (binding.countdownView.remainTime == 0L && needsRefresh) {
            mPresenter.loadLotteryRecord(1, false, true)
        }
        mPresenter.onResume()
    }

    override fun onDestroy() {
        mPresenter.onDestroy()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.back_button -> finish()
            }
        }
    }

    override fun showMyRank(nickname: String?, avatarUrl: String?, rankText: String?, scoreText: String?) {
        binding.apply {
            this@BankerRankListActivity.binding.nicknameText.text = nickname
            ImageLoader.load(binding.avatarImage, avatarUrl, R.color.avatarPlaceholder, this@BankerRankListActivity)
            this@BankerRankListActivity.binding.rankText.text = rankText
            this@BankerRankListActivity.binding.scoreText.text = scoreText
        }
    }

    /**
     * Clears loading and stops the refresh spinner before replacing the adapter's items, so the
     * next pull can request again.
     */
    override fun showRanks(queueRankEntityList: List<QueueRankEntity>) {
        loading = false
        binding.swipeRefresh.isRefreshing = false
        mAdapter.setItems(queueRankEntityList)
    }

    /**
     * Only millis is used; periodNo and flag are ignored here.
     */
    override fun showCountdown(periodNo: String, millis: Long, flag: Boolean) {
        binding.countdownView.start(millis)
    }

    /**
     * Only arms needsRefresh; it does not touch the refresh spinner.
     */
    override fun hideLoading() {
        needsRefresh = true
    }
}
