/*
 * Shows the user's total amount and estimated profit above a two-tab pager. One tab lists
 * available strategies and the other lists holdings. The presenter loads the summary and calls
 * showAssetSummary, while the two fragments load their own lists. The activity is registered on
 * EventBus from onCreate to onDestroy. While registered, a RefreshEvent, such as the one posted
 * after a purchase, reloads the summary and both lists. fragments and titles are parallel lists
 * indexed by pager position, and the adapter reads them directly.
 */
package com.alpha.common.ui.activity.yubao

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import com.alpha.book.databinding.FinancialStrategyBinding
import app.captcha.ActivityLayoutHelper
import app.captcha.StatusBarUtils
import app.captcha.ViewUtils
import app.entity.StrategyRecordEntity
import event.RefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import payment.MyStrategyFragment
import payment.StrategyListFragment
import presenter.FinancialStrategyPresenter
import presenter.FinancialStrategyPresenterImpl
import presenter.FinancialStrategyView
import com.alpha.book.R
import util.MoneyUtils as AmountFormatter
import java.util.Locale

class FinancialStrategyActivity : BaseActivity(), FinancialStrategyView, View.OnClickListener {

    private lateinit var binding: FinancialStrategyBinding
    private lateinit var presenter: FinancialStrategyPresenter
    /**
     * Position i here pairs with titles[i], and the adapter takes its page count from this list.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()
    private var currentPage = 0
    private lateinit var strategyListFragment: StrategyListFragment
    private lateinit var myStrategyFragment: MyStrategyFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FinancialStrategyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter = FinancialStrategyPresenterImpl(this, this)
        binding.ivBack.setOnClickListener(this)
        adjustContentLayout()
        initTabs()
        initViewPager()
        // The first load passes true, while onRefreshEvent makes the same call with false.
        presenter.loadAssetSummary(true)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregistering before super means no RefreshEvent is delivered to this activity once its
        // destruction starts.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun showAssetSummary(summary: StrategyRecordEntity) {
        binding.tvTotalAmount.text = String.format(
            Locale.SIMPLIFIED_CHINESE,
            getString(R.string.totalAmountFormat),
            AmountFormatter.format(summary.totalAmount)
        )
        binding.tvTotalEstProfit.text = String.format(
            Locale.SIMPLIFIED_CHINESE,
            getString(R.string.totalEstProfitFormat),
            AmountFormatter.format(summary.totalEstProfit)
        )
    }

    override fun onClick(v: View?) {
        if (v != null && binding.ivBack.id == v.id) {
            finish()
        }
    }

    private fun adjustContentLayout() {
        StatusBarUtils.setStatusBarLightMode(this, true)
        ActivityLayoutHelper.attach(this, findViewById(android.R.id.content))
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ViewUtils.dp2px(44f, this) + StatusBarUtils.getStatusBarHeight(this)
        )
        binding.titleBar.layoutParams = layoutParams
    }

    private fun initTabs() {
        titles.add("当前定期策略")
        titles.add("我的持有")
        binding.viewPager.currentItem = currentPage
    }

    private fun initViewPager() {
        fragments.clear()
        // FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
        // id>:<position>". After the activity is recreated, it reuses the restored fragments found
        // by that tag instead of calling getItem. Looking them up the same way keeps these fields
        // pointing at the instances actually on screen, so onRefreshEvent refreshes those rather
        // than detached new ones.
        strategyListFragment = supportFragmentManager.findFragmentByTag(
            "android:switcher:${binding.viewPager.id}:0"
        ) as? StrategyListFragment ?: StrategyListFragment.newInstance()
        myStrategyFragment = supportFragmentManager.findFragmentByTag(
            "android:switcher:${binding.viewPager.id}:1"
        ) as? MyStrategyFragment ?: MyStrategyFragment.newInstance()
        fragments.add(strategyListFragment)
        fragments.add(myStrategyFragment)
        binding.viewPager.adapter = StrategyPagerAdapter(supportFragmentManager)
        // With two pages this keeps both alive, so switching tabs does not recreate either list.
        binding.viewPager.offscreenPageLimit = titles.size
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentPage = position
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        binding.viewPager.currentItem = currentPage
    }

    private inner class StrategyPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
        override fun getCount(): Int {
            return fragments.size
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(refreshEvent: RefreshEvent) {
        presenter.loadAssetSummary(false)
        strategyListFragment.refreshList(false)
        myStrategyFragment.refreshHoldings(false)
    }
}
