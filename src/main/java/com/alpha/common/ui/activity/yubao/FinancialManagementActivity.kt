/*
 * Menu screen with a back button and entries that open YuBaoInfoActivity and
 * FinancialStrategyActivity. In onCreate it reads two AppConfig flags with this context. One flag
 * shows or hides infoGroup. The other shows or hides the strategy entry together with its arrow
 * and label, so that row appears or disappears as a whole. onClick routes each tap by comparing
 * the view's id with the binding's views.
 */
package com.alpha.common.ui.activity.yubao

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseActivity
import com.alpha.book.databinding.FinancialManagementBinding
import app.captcha.ActivityLayoutHelper
import app.captcha.StatusBarUtils
import app.captcha.ViewUtils
import core.AppConfig

class FinancialManagementActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: FinancialManagementBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FinancialManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.strategyEntry.setOnClickListener(this)
        binding.yuBaoInfoEntry.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        adjustContentLayout()
        val showInfoGroup = AppConfig.infoGroupEnabled.get(this)
        val showStrategy = AppConfig.financialStrategyEnabled.get(this)
        // Both flags are read on every onCreate, so a changed flag takes effect the next time this
        // screen is created.
        ViewUtils.setVisible(binding.infoGroup, showInfoGroup!!)
        ViewUtils.setVisible(binding.strategyEntry, showStrategy!!)
        ViewUtils.setVisible(binding.strategyArrow, showStrategy)
        ViewUtils.setVisible(binding.strategyLabel, showStrategy)
    }

    override fun onClick(v: View?) {
        if (v != null && binding.yuBaoInfoEntry.id == v.id) {
            openActivity(YuBaoInfoActivity::class.java)
        } else if (v != null && binding.strategyEntry.id == v.id) {
            openActivity(FinancialStrategyActivity::class.java)
        } else if (v != null && binding.ivBack.id == v.id) {
            finish()
        }
    }

    private fun adjustContentLayout() {
        StatusBarUtils.setStatusBarLightMode(this, true)
        ActivityLayoutHelper.attach(this, findViewById(android.R.id.content))
        // The title bar is sized the same way as the other screens here: 44 dp converted to pixels
        // plus the status bar height.
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ViewUtils.dp2px(44f, this) + StatusBarUtils.getStatusBarHeight(this)
        )
        binding.titleBar.layoutParams = layoutParams
    }
}
