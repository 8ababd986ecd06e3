/*
 * Opens a red packet for a list item: it sends a receive request for the packet and room, and
 * reports the outcome back to the view by the item's list position. The request runs on the io
 * scheduler and its callbacks run on the main thread. Each subscription is kept in disposables so
 * that onDestroy can cancel pending calls before the view is released.
 */
package com.alpha.common.ui.fragment.chat;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.chat.RedPacketResult;
import com.alpha.origin.network.ApiClient;

import com.alpha.book.R;

import core.ApiCallback;
import core.BasePresenter2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.request.RedPacketOpenRequest;

import util.RequestHeaders;
import util.ToastUtils;

public class RedPacketPresenter extends BasePresenter2 implements OpenRedPacketView {
    private final Context context;
    private RedPacketItemListener view;
    private final CompositeDisposable disposables;

    public RedPacketPresenter(Context context, RedPacketItemListener view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void openRedPacketAt(int position, String redPacketId, String roomId) {
        RedPacketOpenRequest request = new RedPacketOpenRequest();
        request.setRedpacketChatId(redPacketId);
        request.setRoomId(roomId);

        ApiClient.getInstance()
                .getApiService()
                .receiveRedpacket(
                        buildRequestParam(context, context.getString(R.string.sendingRedPacket)),
                        RequestHeaders.buildHeaders(context),
                        request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<RedPacketResult>(context) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(RedPacketResult data) {
                        // A successful call with null data leaves the item unchanged.
                        if (data == null) return;
                        view.markItemFinished(position, data);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // An empty server message falls back to the generic network-error text.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(R.string.networkError, context);
                        } else {
                            ToastUtils.showToast(message, context);
                        }

                        // Codes 179 and 307 are matched by their exact values, and any other code
                        // marks only this item as failed.
                        if (179 == errorCode) {
                            view.markItemClaimed(position);
                        } else if (307 == errorCode) {
                            view.resetAllItems();
                        } else {
                            view.markItemFailed(position);
                        }
                    }

                    @Override
                    public void onProgress(String message) {
                    }

                    @Override
                    public void onSubscribed(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Pending requests are disposed before the view is dropped, so no callback is delivered to
        // it afterwards.
        disposables.dispose();
        view = null;
    }
}
