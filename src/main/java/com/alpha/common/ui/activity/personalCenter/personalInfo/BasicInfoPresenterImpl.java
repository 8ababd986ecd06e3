/*
 * Fetches the user's withdrawal account setup from the API and hands one account to a BankInfoView
 * for display. loadBankInfo runs the request on an IO thread and delivers the result on the main
 * thread. It then shows the first entry of the first non-empty list, checking the LotUserBank,
 * LotUserDigiccy, LotUserAlipay and LotUserWechat lists in that order. Each subscription goes into
 * a shared CompositeDisposable. onDestroy clears it and then drops the view, so loadBankInfo is
 * not meant to run after onDestroy.
 */
package com.alpha.common.ui.activity.personalCenter.personalInfo;

import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.homepage.BankAccount;
import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import core.ApiCallback;
import core.BasePresenter2;

import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class BasicInfoPresenterImpl extends BasePresenter2 implements BasicInfoPresenter {

    /**
     * Collects each request subscription so onDestroy can cancel pending calls in one step.
     */
    private final CompositeDisposable disposable;
    private final Context context;
    /**
     * Not final, because onDestroy sets it to null; renderBank and renderEmpty assume the
     * presenter is still alive.
     */
    private BankInfoView view;

    public BasicInfoPresenterImpl(Context context, @NonNull BankInfoView view) {
        this.context = context;
        this.view = view;
        disposable = new CompositeDisposable();
    }

    @Override
    public void loadBankInfo() {
        ApiService client = ApiClient.getInstance().getService();
        client.queryLotUserBankInfo(buildParams(context, context.getString(R.string.userBankInfo)), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<WithdrawConfig>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        // Registered here so the clear() in onDestroy disposes an in-flight
                        // request.
                        disposable.add(d);
                    }

                    @Override
                    public void onResult(WithdrawConfig result) {
                        if (result != null) {
                            // Starts as an empty BankAccount rather than null. A successful
                            // response with all four lists empty therefore still goes through
                            // renderBank, unlike the null that renderEmpty sends.
                            BankAccount bankAccount = new BankAccount();
                            // Only item 0 of the first non-empty list is used; e.g. with no bank
                            // entries but two Digiccy entries, Digiccy entry 0 is shown.
                            if (result.getLotUserBankList() != null && result.getLotUserBankList().size() > 0) {
                                bankAccount = result.getLotUserBankList().get(0);
                            } else if (result.getLotUserDigiccyList() != null && result.getLotUserDigiccyList().size() > 0) {
                                bankAccount = result.getLotUserDigiccyList().get(0);
                            } else if (result.getLotUserAlipayList() != null && result.getLotUserAlipayList().size() > 0) {
                                bankAccount = result.getLotUserAlipayList().get(0);
                            } else if (result.getLotUserWechatList() != null && result.getLotUserWechatList().size() > 0) {
                                bankAccount = result.getLotUserWechatList().get(0);
                            }
                            renderBank(bankAccount);
                        } else {
                            ToastUtils.show(R.string.noData, context);
                            renderEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Resets the view to its empty state before the toast, which falls back to
                        // a generic message when the server gives none.
                        renderEmpty();
                        if (TextUtils.isEmpty(message))
                            ToastUtils.show(R.string.requestFailed, context);
                        else
                            ToastUtils.showText(message, context);
                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    private void renderBank(BankAccount bankAccount) {
        view.showMaskedBankNo(bankAccount);
    }

    private void renderEmpty() {
        view.showMaskedBankNo(null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }


    @Override
    public void onDestroy() {
        // Disposes any pending request while leaving the container reusable; nulling the view
        // afterwards drops the reference to it.
        disposable.clear();
        this.view = null;
    }
}
