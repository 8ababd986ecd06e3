package com.alpha.common.ui.activity.personalCenter.loginPassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alpha.book.R;
import com.alpha.book.databinding.LoginPwdModifyBinding;
import com.alpha.origin.network.ApiClient;

import app.base.BaseActivity;
import app.request.ModifyPasswordRequest;
import base.BaseData;
import core.ApiCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.PasswordEncoder;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Changes the login password: the old one and the new one typed twice. Empty fields and two
 * different new passwords are refused here; the server checks the old one. Both travel encoded.
 */
public class LoginPwdModifyActivity extends BaseActivity implements View.OnClickListener {

    private LoginPwdModifyBinding binding;
    private final CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginPwdModifyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.backButton.getId()) {
            finish();
        } else if (v.getId() == binding.submitButton.getId()) {
            submit();
        }
    }

    private void submit() {
        String oldPassword = binding.oldPasswordInput.getText().toString();
        String newPassword = binding.newPasswordInput.getText().toString();
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtils.show(R.string.password_empty, this);
            return;
        }
        if (!newPassword.equals(binding.confirmPasswordInput.getText().toString())) {
            ToastUtils.show(R.string.passwordMismatch, this);
            return;
        }
        ModifyPasswordRequest request = new ModifyPasswordRequest();
        request.setOldPassword(PasswordEncoder.encode(oldPassword));
        request.setNewPassword(PasswordEncoder.encode(newPassword));
        ApiClient.getInstance().getService().modifyPassword(buildUrl(this, getString(R.string.appCode)), RequestHeaders.build(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(this) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccessMessage(BaseData data, String msg) {
                        ToastUtils.show(R.string.modify_success, LoginPwdModifyActivity.this);
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        if (TextUtils.isEmpty(message))
                            ToastUtils.show(R.string.requestFailed, LoginPwdModifyActivity.this);
                        else
                            ToastUtils.showText(message, LoginPwdModifyActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        disposable.clear();
        super.onDestroy();
    }
}
