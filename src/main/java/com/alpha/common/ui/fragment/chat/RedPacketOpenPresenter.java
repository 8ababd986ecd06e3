/*
 * Sends one request to receive a red packet and routes the answer to an EnvelopeView. grabEnvelope
 * posts the packet chat id and room id on the io thread and handles the reply on the main thread.
 * Each request subscription is kept in a CompositeDisposable, which onDestroy clears before
 * releasing the view.
 */
package com.alpha.common.ui.fragment.chat;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.chat.RedPacketResult;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.BasePresenter2;

import util.RequestHeaders;
import util.ToastUtils;

import app.request.RedPacketOpenRequest;

import com.alpha.book.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class RedPacketOpenPresenter extends BasePresenter2 implements EnvelopePresenter {

    private EnvelopeView view;
    private final CompositeDisposable disposables;
    private final Context context;

    public RedPacketOpenPresenter(final Context context, final EnvelopeView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void grabEnvelope(String chatId, String roomId) {
        RedPacketOpenRequest params=new RedPacketOpenRequest();
        params.setRedpacketChatId(chatId);
        params.setRoomId(roomId);
        // The request uses the query params built from the request_param_key resource and the
        // plain (non-auth) headers.
        ApiClient.getInstance().getApiService()
                .receiveRedpacket(buildParams(context,context.getString(R.string.request_param_key)),
                        RequestHeaders.getHeaders(context),
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<RedPacketResult>(context,false,false) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(RedPacketResult data) {
                        // A null payload is ignored, so the view gets no callback at all on that
                        // path.
                        if (data != null) {
                            view.onRedPacketOpened(data);
                        }
                    }

                    // All error reporting happens in onError; this override is left empty.
                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Code 179 goes to onRedPacketFinished without a toast. Any other code
                        // shows the server text, or a fallback message when it is empty, and stops
                        // the view's animation.
                        if (179 == code) {
                            view.onRedPacketFinished();
                        } else {
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(R.string.request_failed,context);
                            } else {
                                ToastUtils.showToast(msg,context);
                            }
                            view.stopAnimation();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

    @Override
    public void onDestroy() {
        // Clearing first disposes a pending request, so its callbacks do not reach the nulled
        // view.
        disposables.clear();
        this.view = null;
    }
}
