/*
 * Builds a recharge order from the values the charge screen passes in, sends it through
 * ApiClient's service on an IO thread, and handles the result on the main thread. On success it
 * shows a toast and calls clearInput on the attached ChargeView. On failure it shows the server
 * message or a generic one. Each subscription goes into a CompositeDisposable, which onDestroy
 * disposes while also dropping the view reference.
 */
package com.alpha.common.ui.activity.personalCenter.charge

import com.alpha.book.R
import core.ApiCallback
import core.BasePresenter
import core.BasePresenter2
import app.request.RechargeOrder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import util.MoneyUtils
import util.RequestHeaders
import util.ToastUtils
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

    /**
     * Disposing cancels any request still in flight. The null view makes a late onSuccess skip
     * clearInput on a destroyed screen.
     */
    override fun onDestroy() {
        disposables.dispose()
        attachedView = null
    }

    fun requestRecharge(amount: Double, rechargeType: String?,channelId:String?,payTypeCode:String?,companyAccountId:String?,bankCode:String?) {
        val request = RechargeOrder()
        // An empty rechargeType selects the companyAccountId form. Any other value, including
        // null, sends channelId and bankCode instead; for example, rechargeType "1" leaves
        // companyAccountId not set here.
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
                buildAuthToken(appContext, appContext.getString(R.string.authKey)),
                RequestHeaders.build(appContext), request
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<ApiResult?>(false, appContext) {
                override fun onError(s: String?) {
                    // A null or empty message falls back to the requestFailed string resource.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showResource(R.string.requestFailed, appContext)
                    } else {
                        ToastUtils.showMessage(s, appContext)
                    }
                }

                override fun onComplete() {}

                // Registering the Disposable here is what lets onDestroy cancel this call.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(data: ApiResult?) {
                    ToastUtils.showResource(R.string.rechargeSuccess, appContext)
                    if (attachedView != null) {
                        attachedView!!.clearInput()
                    }
                }
            })
    }
}
