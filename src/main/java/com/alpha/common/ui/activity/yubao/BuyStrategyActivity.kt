/*
 * Shows one strategy, loaded by the id passed in the launching intent, and lets the user buy into
 * it with an entered amount. onCreate hands the id to the presenter, which calls showStrategyInfo
 * back. That call stores the entity the buy button later needs. A buy click is checked by
 * validateAmount and sent as a StrategyRequest. onBuySuccess posts a RefreshEvent so listening
 * screens reload, then closes this one.
 */
package com.alpha.common.ui.activity.yubao

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseActivity
import com.alpha.book.databinding.BuyStrategyBinding
import app.captcha.ActivityLayoutHelper
import app.captcha.StatusBarUtils
import app.captcha.ViewUtils
import app.dialog.PasswordRules
import app.entity.StrategyEntity
import event.RefreshEvent
import org.greenrobot.eventbus.EventBus
import presenter.BuyStrategyPresenter
import presenter.BuyStrategyPresenterImpl
import presenter.BuyStrategyView
import app.request.StrategyRequest
import com.alpha.book.R
import util.MoneyUtils as AmountFormatter
import util.ToastUtils
import java.util.Locale

class BuyStrategyActivity : BaseActivity(), BuyStrategyView, View.OnClickListener {

    private lateinit var binding: BuyStrategyBinding
    private lateinit var presenter: BuyStrategyPresenter
    /**
     * Set only by showStrategyInfo, so every later read must handle the case where the presenter
     * has not answered yet.
     */
    private lateinit var strategyEntity: StrategyEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BuyStrategyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter = BuyStrategyPresenterImpl(this, this)
        binding.btnBuy.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        adjustContentLayout()
        intent?.let {
            presenter.loadStrategy(it.getStringExtra("id")!!)
        }
    }

    override fun showStrategyInfo(info: StrategyEntity) {
        strategyEntity = info
        binding.tvCycleRate.text = String.format(
            Locale.SIMPLIFIED_CHINESE,
            getString(R.string.strategyCycleRate),
            info.strategyCycle.toString(),
            info.cycleRate?.let { AmountFormatter.format(it) }
        )
        // The template is chosen by PasswordRules.isEnabled, and either one receives only the
        // cycle as text.
        binding.tvCycleNotice.text = String.format(
            Locale.SIMPLIFIED_CHINESE,
            getString(if (PasswordRules.isEnabled(this)) R.string.strategyCycleNotice else R.string.strategyCycleNoticeDefault),
            info.strategyCycle.toString()
        )
    }

    override fun onBuySuccess() {
        // FinancialStrategyActivity subscribes to this event and reloads its summary and both
        // lists.
        EventBus.getDefault().post(RefreshEvent())
        finish()
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == binding.btnBuy.id) {
            if (validateAmount()) {
                presenter.buyStrategy(
                    StrategyRequest(
                        strategyEntity.id,
                        binding.etAmount.text.toString().toDouble()
                    )
                )
            }
        } else if (viewId == binding.ivBack.id) {
            finish()
        }
    }

    private fun validateAmount(): Boolean {
        // A click that arrives before the strategy is loaded returns false without showing a
        // toast.
        if (!::strategyEntity.isInitialized) return false
        try {
            if (TextUtils.isEmpty(binding.etAmount.text.toString()) ||
                binding.etAmount.text.toString().toDouble() < strategyEntity.minAmount
            ) {
                ToastUtils.show("输入金额至少须为${strategyEntity.minAmount}", this)
                return false
            }
        } catch (e: Exception) {
            ToastUtils.show("请输入不小于${strategyEntity.minAmount}元的正确金额", this)
            return false
        }
        return true
    }

    private fun adjustContentLayout() {
        StatusBarUtils.setStatusBarLightMode(this, true)
        ActivityLayoutHelper.attach(this, findViewById(android.R.id.content))
        // The height is 44 dp converted to pixels plus the status bar height. For example, 132 px
        // from dp2px plus a 72 px status bar gives 204 px.
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ViewUtils.dp2px(44f, this) + StatusBarUtils.getStatusBarHeight(this)
        )
        binding.titleBar.layoutParams = layoutParams
    }
}
