/*
 * Resets a forgotten login password in two chained calls. submit checks the form and sends the
 * account with the phone's last four digits. Only when that answer succeeds does resetPassword
 * send the account, the target id from that answer and the encoded new password. A failure in
 * either call shows the server's message and leaves the screen open for another try; only the
 * second call's success ends it.
 */
package com.alpha.common.ui.activity.forgetPassword;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityVerifyUserBinding;
import com.alpha.origin.network.ApiClient;

import app.base.BaseActivity;
import app.request.LaterFourQuery;
import app.request.ResetPasswordRequest;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import base.BaseData;
import util.PasswordEncoder;
import util.RequestHeaders;
import util.ToastUtils;
import verify.UserCodeResult;

/**
 * Forgot password: the account and the last four digits of its bound phone prove the owner
 * (passWordUserCode); the new password is then set (resetLoginPwd) and the screen ends with
 * RESULT_OK, back at the login screen.
 */
public class VerifyUserActivity extends BaseActivity {

    private ActivityVerifyUserBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVerifyUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnSubmit.setOnClickListener(v -> submit());
    }

    /**
     * Both calls take the appId string as their first argument.
     */
    private String basePath() {
        return getString(R.string.appId);
    }

    private void submit() {
        String userCode = binding.etUserCode.getText().toString().trim();
        String lastFour = binding.etPhoneLastFour.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are part of it.
        String password = binding.etNewPassword.getText().toString();
        // Blocks the request unless the account is non-empty, the trimmed digits are exactly four
        // characters ("12" or "12345" fail) and a password is entered. Only the length is checked,
        // not that the characters are digits.
        if (TextUtils.isEmpty(userCode) || lastFour.length() != 4 || TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.verify_user_incomplete, this);
            return;
        }
        LaterFourQuery query = new LaterFourQuery();
        query.setUserCode(userCode);
        query.setLaterFourNum(lastFour);
        ApiClient.getInstance().getService().passWordUserCode(basePath(), RequestHeaders.buildBasic(this), query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<UserCodeResult>(this) {
                    @Override
                    public void onSuccess(UserCodeResult result) {
                        // A null answer still goes on to the reset, with a null target id.
                        resetPassword(userCode, result == null ? null : result.getTargetId(), password);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(msg, VerifyUserActivity.this);
                    }
                });
    }

    private void resetPassword(String userCode, String targetId, String password) {
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setUserCode(userCode);
        request.setTargetId(targetId);
        // Only the encoded form of the password leaves the device.
        request.setPassword(PasswordEncoder.encode(password));
        ApiClient.getInstance().getService().resetLoginPwd(basePath(), RequestHeaders.buildBasic(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(this) {
                    @Override
                    public void onSuccess(BaseData data) {
                        ToastUtils.show(R.string.verify_user_done, VerifyUserActivity.this);
                        // RESULT_OK tells the calling screen that the password was changed.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(msg, VerifyUserActivity.this);
                    }
                });
    }
}
