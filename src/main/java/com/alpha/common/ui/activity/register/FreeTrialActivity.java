/*
 * A single button requests a trial account on an IO thread and handles the answer on the main
 * thread. A non-null answer goes through LoginPresenter.onLoginAnswer, and the screen then
 * finishes with RESULT_OK. A null answer leaves the screen open without any message.
 */
package com.alpha.common.ui.activity.register;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityFreeTrialBinding;
import com.alpha.common.ui.activity.login.LoginPresenter;
import com.alpha.origin.entity.homepage.LoginResult;
import com.alpha.origin.network.ApiClient;

import app.base.BaseActivity;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Play as a guest: the server hands out a free-trial account (when its config allows playing for
 * free), which is logged in as a guest (AppConfig.guestMode) like any login (LoginPresenter).
 */
public class FreeTrialActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFreeTrialBinding binding = ActivityFreeTrialBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnStartTrial.setOnClickListener(v -> startTrial());
    }

    private void startTrial() {
        // Uses the app id resource as the base and RequestHeaders' basic header set, not the build
        // set the other screens send.
        ApiClient.getInstance().getService().getFreeTrialAccount(getString(R.string.appId), RequestHeaders.buildBasic(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LoginResult>(this, true) {
                    @Override
                    public void onSuccess(LoginResult result) {
                        // A null result ends here: nothing is recorded, no toast is shown and the
                        // screen stays open.
                        if (result == null) return;
                        // Passes null, the result's user code and the result, with the final flag
                        // true. This runs before setResult and finish, so the login is recorded by
                        // the time the caller gets RESULT_OK.
                        LoginPresenter.onLoginAnswer(FreeTrialActivity.this, null, result.getUserCode(), result, true);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failures show the message exactly as it comes.
                        ToastUtils.show(msg, FreeTrialActivity.this);
                    }
                });
    }
}
