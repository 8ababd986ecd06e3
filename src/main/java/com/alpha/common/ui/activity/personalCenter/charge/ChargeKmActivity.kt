/*
 * Shows a list of recharge accounts passed in through the launching Intent and lets the user
 * submit a 64-character card input as a recharge. The activity builds its UI from a view binding,
 * hands its lifecycle events to ChargePresenter3, and calls requestRecharge with the first listed
 * account's fields plus the typed text. The presenter reports success back through the ChargeView
 * callback clearInput, which empties the field and resets the submit button's look. Tapping a
 * listed account opens its rechargeCardLink in a browser.
 */
package com.alpha.common.ui.activity.personalCenter.charge

import app.adapter.RechargeCardAdapter
import app.base.BaseActivity
import app.captcha.AppUtils
import com.jakewharton.rxbinding4.view.clicks
import com.alpha.book.databinding.ChargeKmBinding
import com.alpha.book.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.alpha.origin.entity.charge.ChargeAccount

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.concurrent.TimeUnit

class ChargeKmActivity : BaseActivity(), ChargeView, View.OnClickListener {
    private lateinit var binding: ChargeKmBinding
    private lateinit var mPresenter: ChargePresenter3
    private lateinit var mAdapter: RechargeCardAdapter

    @SuppressLint("CheckResult")
    private fun initView() {
        // The watcher refreshes the submit button background after every edit, so its look follows
        // isInputValid.
        binding.cardInput.addTextChangedListener(InputWatcher())
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = RechargeCardAdapter()
        // The bounds check drops out-of-range positions before the item is read, for example
        // position -1, or position 3 in a three-item list.
        mAdapter.setOnCardClickListener { position ->
            if (position > -1 && mAdapter.itemCount > position) {
                val account = mAdapter.getItem(position) as ChargeAccount?
                AppUtils.openInBrowser(this@ChargeKmActivity, account!!.rechargeCardLink)
            }
        }
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider)
                .drawable(R.drawable.item_divider)
                .marginResId(R.dimen.itemSpacing, R.dimen.itemSpacing)
                .build()
        )
        binding.recyclerView.adapter = mAdapter

        val intent = intent
        if (intent != null) {
            // Accounts arrive as a parcelable list under the "data" key. When it is absent the
            // list stays empty, and submit then does nothing because it needs at least one item.
            val accounts = intent.getParcelableArrayListExtra<ChargeAccount?>("data")
            if (accounts != null) {
                mAdapter.setData(accounts)
            }
        }

        // throttleFirst keeps only the first tap in each one-second window: taps at 0 ms and 400
        // ms send one request, and a tap at 1200 ms is accepted again.
        binding.submitButton.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { _: Any? ->
                if (isInputValid && mAdapter.itemCount > 0) {
                    // Only the first account is used. Its onOrOff becomes the rechargeType, and
                    // the typed text is passed as the bankCode argument.
                    mPresenter.requestRecharge(0.0,(mAdapter.getItem(0) as ChargeAccount).onOrOff,(mAdapter.getItem(0) as ChargeAccount).channelId,(mAdapter.getItem(0) as ChargeAccount).payTypeCode,(mAdapter.getItem(0) as ChargeAccount).companyAccountId,binding.cardInput.text.toString())
                }
            }
    }

    private fun updateButtonBackground() {
        if (this.isInputValid) {
            binding.submitButton.setBackgroundResource(R.drawable.submit_enabled)
        } else {
            binding.submitButton.setBackgroundResource(R.drawable.submit_disabled)
        }
    }

    private fun setTitleFromIntent() {
        val intent = getIntent()
        if (intent != null) {
            val title = intent.getStringExtra("title")
            if (title != null) {
                binding.titleText.text = title
            }
        }
    }

    private fun bindClickListener() {
        binding.backButton.setOnClickListener(this)
    }

    // Input is accepted only when it is exactly 64 characters long
    private val isInputValid: Boolean
        get() {
            if (TextUtils.isEmpty(binding.cardInput.text)) {
                return false
            }
            return binding.cardInput.text.length == 64
        }

    /**
     * ChargeView callback, called by ChargePresenter3 after a successful recharge. Emptying the
     * field makes isInputValid false, so the button shows the disabled look and submit is ignored
     * until 64 characters are typed again.
     */
    override fun clearInput() {
        binding.cardInput.setText("")
        this.updateButtonBackground()
    }

    private inner class InputWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            this@ChargeKmActivity.updateButtonBackground()
        }
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.backButton) {
            finish()
        }
    }

    /**
     * The binding must be inflated before any view is touched, and the presenter is created before
     * initView wires up the submit handler that uses it.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.binding = ChargeKmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.mPresenter = ChargePresenter3(this, this)
        this.mPresenter.onCreate(bundle)


        this.bindClickListener()
        this.setTitleFromIntent()
        this.initView()
    }

    /**
     * Presenter teardown runs before super.onDestroy. onPause and onStop use the same before-super
     * order, while onStart and onResume call the presenter after super.
     */
    override fun onDestroy() {
        this.mPresenter.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        this.mPresenter.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        this.mPresenter.onResume()
    }

    override fun onStart() {
        super.onStart()
        this.mPresenter.onStart()
    }

    override fun onStop() {
        this.mPresenter.onStop()
        super.onStop()
    }
}
