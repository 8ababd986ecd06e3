/*
 * Handles the customer-service lookup started by DiscountTabFragment. It registers its
 * subscription in the fragment's disposable container and opens the returned service entry. When
 * the entry is missing or the request fails, it shows a toast instead.
 */
package com.alpha.common.ui.fragment.discount;

import com.alpha.book.R;

import app.captcha.AppUtils;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.homepage.QrsAndServicesEntity;

import core.ApiCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import util.ToastUtils;

class ServicerCallback extends ApiCallback<QrsAndServicesEntity> {
    final DiscountTabFragment tabFragment;

    ServicerCallback(DiscountTabFragment fragment, Context context) {
        super(context);
        this.tabFragment = fragment;
    }

    @Override
    public void onSubscribed(Disposable d) {
        // Adding it there lets the fragment's onDestroy end a pending request.
        tabFragment.presenter.add(d);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(QrsAndServicesEntity data) {
        // A null body or a null servicer counts as unavailable and is not opened.
        if (data == null || data.getServicer() == null) {
            ToastUtils.showRes(R.string.servicer_unavailable, tabFragment.requireContext());
            return;
        }
        AppUtils.openServicer(tabFragment.requireContext(), data.getServicer(), null);
    }

    @Override
    public void onFailure(String message) {
        // Shows the server message when there is one, otherwise a generic request-failed text.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showRes(R.string.request_failed, tabFragment.requireContext());
        } else {
            ToastUtils.showText(message, tabFragment.requireContext());
        }
    }
}
