/*
 * Sends the two share requests used by LotteryOrderShareDialog and reports success back through
 * its ChargeView. Both calls take the comma-separated room id string, build the URL from
 * api_base_url with the common headers, run on the io scheduler and deliver on the main thread. A
 * success calls onShareSuccess. A failure only shows a toast, with the server message or the
 * generic request_failed text, and leaves the dialog open.
 */
package app.lottery.order;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;

import core.ApiCallback;

import core.BasePresenter2;

import response.BaseResponse;

import request.ShareBettingRecordRequest;
import request.ShareRoomRequest;

import util.ToastUtils;

import com.alpha.origin.network.ApiClient;

import util.RequestHeaders;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ShareOrderPresenter extends BasePresenter2 implements ChargePresenter {

    private final Context context;
    private ChargeView view;
    /**
     * Collects the subscription of each request as it starts.
     */
    private final CompositeDisposable disposables;

    public ShareOrderPresenter(Context context, ChargeView view) {
        this.context = context;
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void shareToRoom(String roomIds) {
        ShareRoomRequest request = new ShareRoomRequest();
        request.setRyRoomId(roomIds);
        ApiClient.getInstance()
                .getService()
                .shareTodayBetWin(
                        buildUrl(context, context.getString(R.string.api_base_url)),
                        RequestHeaders.of(context),
                        request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResponse>(false, context) {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Delivered on the main thread, so the view can dismiss its dialog
                        // directly.
                        view.onShareSuccess();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String message) {
                        // An empty message falls back to the request_failed string.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.show(message, context);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    @Override
    public void shareBettingRecord(String bettingRecordId, String roomIds) {
        ShareBettingRecordRequest request = new ShareBettingRecordRequest();
        request.setUserBettingRecordId(bettingRecordId);
        request.setRyRoomId(roomIds);
        ApiClient.getInstance()
                .getService()
                .shareRecord(
                        buildUrl(context, context.getString(R.string.api_base_url)),
                        RequestHeaders.of(context),
                        request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResponse>(false, context) {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        view.onShareSuccess();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showRes(R.string.request_failed, context);
                        } else {
                            ToastUtils.show(message, context);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }
}
