/*
 * Builds a text box and a send button in code. A tap trims the text and refuses it when empty;
 * otherwise it posts the text as a feedback request on an IO thread and handles the answer on the
 * main thread. Success toasts and closes the screen, and failure toasts and keeps it open. Each
 * request's disposable goes into one composite that onDestroy clears.
 */
package com.alpha.common.ui.activity.personalCenter.opinion;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alpha.book.R;
import com.alpha.origin.network.ApiClient;

import app.base.BaseActivity;
import app.request.FeedbackRequest;
import base.BaseData;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/** Feedback: the user types an opinion and sends it (addCustomerFeedback). */
public class OpinionFeedbackActivity extends BaseActivity {
    /**
     * Holds the disposable of every submit request; a second tap adds another entry beside the
     * first instead of replacing it.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.feedback_title);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        contentEdit = new EditText(this);
        contentEdit.setHint(R.string.feedback_hint);
        contentEdit.setMinLines(4);
        Button submit = new Button(this);
        submit.setText(R.string.feedback_submit);
        submit.setOnClickListener(v -> submit());
        content.addView(contentEdit);
        content.addView(submit);
        setContentView(content);
    }

    private void submit() {
        // Trimming means input made only of spaces or line breaks counts as empty and is never
        // sent.
        String text = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(R.string.feedback_empty, this);
            return;
        }
        FeedbackRequest request = new FeedbackRequest();
        request.setContent(text);
        // The base path comes from the base class's buildUrl applied to the app code resource, and
        // the headers come from RequestHeaders for this context.
        ApiClient.getInstance().getService().addCustomerFeedback(buildUrl(this, getString(R.string.appCode)), RequestHeaders.build(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(this) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        // Each request is registered here so onDestroy can dispose of it.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(BaseData data) {
                        ToastUtils.show(R.string.feedback_done, OpinionFeedbackActivity.this);
                        // Closing only on success keeps the typed text on screen after a failure,
                        // so the user can send it again.
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        // An empty server message falls back to the generic request-failed text;
                        // otherwise the server's own words are shown.
                        if (TextUtils.isEmpty(message))
                            ToastUtils.show(R.string.requestFailed, OpinionFeedbackActivity.this);
                        else
                            ToastUtils.showText(message, OpinionFeedbackActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clearing before super disposes of any submit still running, so its callbacks are not
        // left to toast or finish a screen that is being destroyed.
        disposable.clear();
        super.onDestroy();
    }
}
