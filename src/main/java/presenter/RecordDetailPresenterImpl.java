/*
 * Two steps, called in order. uploadImage sends the local file and gives the first returned URL to
 * the view through onImagePicked. submitImage then sends that URL with the trade number and calls
 * showImage on success. Both requests show the loading state, run on the io scheduler with results
 * on the main thread, and add their subscription to one CompositeDisposable that onDestroy clears.
 * Any failure, including an upload reply without a usable URL, shows a toast with the server
 * message or the no_net text.
 */
package presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.network.ApiClient;

import java.io.File;
import java.util.List;

import app.request.OrderImage;
import base.BaseData;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import upload.UploadFile;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The voucher of a deposit: the picked image goes to the upload service (qiniuUpload, a multipart
 * body with the file), and its address is then sent with the order number (uploadTxVoucher).
 */
public class RecordDetailPresenterImpl extends BasePresenter2 implements RecordDetailPresenter {

    private final Context context;
    private final RecordDetailView view;
    /**
     * Shared by both requests so that onDestroy cuts off replies from either one.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public RecordDetailPresenterImpl(Context context, RecordDetailView view) {
        this.context = context;
        this.view = view;
    }

    private void showError(String msg) {
        ToastUtils.show(TextUtils.isEmpty(msg) ? context.getString(R.string.no_net) : msg, context);
    }

    @Override
    public void uploadImage(String filePath) {
        // Nothing here checks that the path exists; OkHttp reads the file only when the body is
        // sent.
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("image/*")))
                .build();
        ApiClient.getInstance().getService()
                .qiniuUpload(buildUrl(context, context.getString(R.string.api_host)), RequestHeaders.build(context), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<UploadFile>>(context, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        subscriptions.add(d);
                    }

                    @Override
                    public void onSuccess(List<UploadFile> files) {
                        // Only the first entry is used, and only when its URL is non-empty. An
                        // empty list or a blank first URL goes to the else branch.
                        if (files != null && !files.isEmpty() && !TextUtils.isEmpty(files.get(0).getUrl())) {
                            view.onImagePicked(files.get(0).getUrl());
                        } else {
                            // Passing null makes showError fall back to no_net, since the server
                            // sent no message.
                            showError(null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        showError(msg);
                    }
                });
    }

    @Override
    public void submitImage(String tradeNo, String imagePath) {
        // tradeNo becomes the order id and imagePath becomes the voucher image URL.
        OrderImage request = new OrderImage();
        request.setOrderId(tradeNo);
        request.setTxImgUrl(imagePath);
        ApiClient.getInstance().getService()
                .uploadTxVoucher(buildUrl(context, context.getString(R.string.api_host)), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(context, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        subscriptions.add(d);
                    }

                    @Override
                    public void onSuccess(BaseData data) {
                        // The BaseData reply is not read; success alone tells the view to show the
                        // image.
                        view.showImage();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showError(msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Disposes any pending upload or submit, so no callback reaches the view after this.
        subscriptions.clear();
    }
}
