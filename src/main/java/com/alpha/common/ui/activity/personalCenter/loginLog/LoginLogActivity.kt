/*
 * Lists login log entries. The activity sets up a RecyclerView with LoginLogAdapter, asks
 * LoginLogPresenterImpl to load the logs, and receives them through the LoginLogView callback
 * showLoginLogs. Lifecycle events are forwarded to the presenter, before super on the way down and
 * after super on the way up.
 */
package com.alpha.common.ui.activity.personalCenter.loginLog

import app.adapter.LoginLogAdapter
import app.base.BaseActivity
import loginlog.LoginLogPresenter
import loginlog.LoginLogPresenterImpl
import loginlog.LoginLogView
import com.alpha.book.databinding.LoginLogBinding
import com.alpha.origin.entity.personal.LoginLogEntry

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

class LoginLogActivity : BaseActivity(), LoginLogView {
    private lateinit var binding: LoginLogBinding
    private lateinit var mPresenter: LoginLogPresenter
    private lateinit var mAdapter: LoginLogAdapter

    private fun initView() {
        this.mAdapter = LoginLogAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = this.mAdapter
        // Loading starts only after the adapter is attached to the list.
        this.mPresenter.loadLoginLogs()
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener { view -> this@LoginLogActivity.onBackClicked(view) }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.binding = LoginLogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The presenter must be assigned before initView, which calls loadLoginLogs on it.
        // Reversing the order throws UninitializedPropertyAccessException for the lateinit field.
        this.mPresenter = LoginLogPresenterImpl(this, this)
        this.mPresenter.onCreate(bundle)
        this.initView()
        this.setupListeners()
    }

    private fun onBackClicked(view: View?) {
        this.finish()
    }

    override fun showLoginLogs(data: List<LoginLogEntry>?) {
        // A null result is ignored, and the adapter keeps whatever it already shows.
        if (data != null) {
            this.mAdapter.setData(data)
        }
    }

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
