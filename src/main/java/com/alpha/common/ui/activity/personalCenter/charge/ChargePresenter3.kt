package com.alpha.common.ui.activity.personalCenter.charge

import AppIds.StringRes
import base.ApiCallback
import base.BasePresenter
import base.BasePresenter2
import app.request.RechargeOrder
import disposable.CompositeDisposable
import disposable.Disposable
import schedulers.IoScheduler
import mainthread.MainScheduler
import utils.MoneyUtils
import utils.RequestHeaders
import utils.ToastUtils
import com.alpha.origin.entity.homepage.ApiResult
import com.alpha.origin.network.ApiClient

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

class ChargePresenter3(private val context: Context, private val view: ChargeView) :
    BasePresenter2(), BasePresenter {
    private val appContext: Context = context
    private var attachedView: ChargeView? = view
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate(bundle: Bundle?) {}

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {
        disposables.dispose()
        attachedView = null
    }

    fun requestRecharge(amount: Double, rechargeType: String?,channelId:String?,payTypeCode:String?,companyAccountId:String?,bankCode:String?) {
        val request = RechargeOrder()
        if("" == rechargeType){
            request.totalFee = MoneyUtils.toCents(amount)
            request.rechargeType = rechargeType
            request.companyAccountId = companyAccountId
        }else{
            request.totalFee = MoneyUtils.toCents(amount)
            request.rechargeType = rechargeType
            request.channelId = channelId
            request.bankCode = bankCode
        }
        ApiClient.getInstance().getService()
            .recharge(
                buildAuthToken(appContext, appContext.getString(StringRes.authKey)),
                RequestHeaders.build(appContext), request
            )
            .subscribeOn(IoScheduler.get())
            .observeOn(MainScheduler.get())
            .subscribe(object : ApiCallback<ApiResult?>(false, appContext) {
                override fun onError(s: String?) {
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showResource(StringRes.requestFailed, appContext)
                    } else {
                        ToastUtils.showMessage(s, appContext)
                    }
                }

                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(data: ApiResult?) {
                    ToastUtils.showResource(StringRes.rechargeSuccess, appContext)
                    if (attachedView != null) {
                        attachedView!!.clearInput()
                    }
                }
            })
    }
}
