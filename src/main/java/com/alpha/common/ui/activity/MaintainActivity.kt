/*
 * Shows a maintenance notice. onCreate reads a MaintainInfo parcelable from the "data" extra,
 * copies its text fields into the layout and wires the contact button to open the info's contact
 * link. If the extra is missing, the views keep their layout text and the button gets no listener.
 */
package com.alpha.common.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alpha.book.databinding.ActivityMaintainBinding
import com.alpha.origin.entity.homepage.MaintainInfo
import util.DeviceUtils2
import com.alpha.book.R
import app.captcha.AppUtils
import app.captcha.StatusBarUtils

/**
 * 系统维护页面
 */
class MaintainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMaintainBinding
    /**
     * Stays null until onCreate finds the "data" extra, and all view binding below depends on it
     * being set.
     */
    private var maintainInfo: MaintainInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaintainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtils.setTranslucent(this)
        intent?.getParcelableExtra<MaintainInfo>("data")?.let {
            maintainInfo = it
        }

        maintainInfo?.let { info ->
            binding.apply {
                // Null fields become empty text, so the layout's placeholder text is always
                // replaced once info exists.
                contentText.text = info.maintainContent ?: ""
                timeText.text = info.maintainTime ?: ""
                noticeText.text = info.maintainNotice ?: ""
                // On localized devices the label comes from string resources chosen by matching
                // maintainType, and an unmatched value gives an empty label; otherwise the raw
                // maintainType is shown.
                typeText.text = when (DeviceUtils2.isLocalized(this@MaintainActivity)) {
                    true -> {
                        when(info.maintainType) {
                            "" -> getString(R.string.maintainTypeLabel)
                            "" -> getString(R.string.maintainTypeAltLabel)
                            else -> ""
                        }
                    }
                    false -> info.maintainType
                }
                titleText.text = info.maintainTitle ?: ""
                contactButton.setOnClickListener { contactMaintainer(info) }
            }
        }
    }

    /**
     * Hands maintainContact to AppUtils.openUrl, with this activity as the context.
     */
    private fun contactMaintainer(info: MaintainInfo) {
        AppUtils.openUrl(this@MaintainActivity, info.maintainContact)
    }
}
