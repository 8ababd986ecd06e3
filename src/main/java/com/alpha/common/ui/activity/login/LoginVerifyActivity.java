/*
 * Runs the SMS step of a login that asked for a phone check. sendCode asks the server for a code
 * tied to the check's target id. confirm rebuilds the login request from the stored account and
 * password plus the entered code, and sends it through its own LoginPresenter. The activity is
 * that presenter's view but overrides no LoginView hook. So a failure, an empty answer or a
 * further check request has no effect beyond the presenter's toast, and success arrives only
 * through the EventBus subscription.
 */
package com.alpha.common.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityLoginVerifyBinding;
import com.alpha.origin.network.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseActivity;
import app.request.LoginRequest;
import app.request.VerifySmsRequest;
import core.ApiCallback;
import event.LoginEvent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import response.BaseResponse;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The second login check: an SMS code goes to the account's phone ("number", masked), and the
 * login is sent again with it. The login screen passes the account ("id"), the password in its
 * encoded form ("value") and the check's id ("targetId"). The login then ends as any other
 * (LoginEvent), which also closes the login screen.
 */
public class LoginVerifyActivity extends BaseActivity implements LoginView {

    private ActivityLoginVerifyBinding binding;
    private LoginPresenter presenter;
    private String targetId;
    private String userCode;
    private String password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginVerifyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Missing extras become an empty bundle, so each field is then null instead of the lookup
        // failing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        targetId = extras.getString("targetId");
        userCode = extras.getString("id");
        password = extras.getString("value");
        // The masked number is only displayed; "number" defaults to an empty string.
        binding.tvPhone.setText(getString(R.string.login_verify_phone, extras.getString("number", "")));
        presenter = new LoginPresenter(this, this);
        binding.btnSendSms.setOnClickListener(v -> sendCode());
        binding.btnConfirm.setOnClickListener(v -> confirm());
        // Registered here and unregistered in onDestroy, so the bus holds the activity only while
        // it exists.
        EventBus.getDefault().register(this);
    }

    private void sendCode() {
        VerifySmsRequest request = new VerifySmsRequest();
        request.setType("login");
        request.setUserId(targetId);
        ApiClient.getInstance().getService().sendLoginSms(getString(R.string.appId), RequestHeaders.buildBasic(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        ToastUtils.show(R.string.sms_code_sent, LoginVerifyActivity.this);
                        // Once a code is sent, the button stays disabled for the rest of this
                        // screen.
                        binding.btnSendSms.setEnabled(false);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(msg, LoginVerifyActivity.this);
                    }
                });
    }

    private void confirm() {
        String code = binding.etSmsCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.login_verify_code_empty, this);
            return;
        }
        LoginRequest request = new LoginRequest();
        request.setUserCode(userCode);
        // The password goes on as received, already in its encoded form, and is not encoded again.
        request.setPassword(password);
        request.setPhoneCode(code);
        presenter.login(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Any LoginEvent on the bus ends this screen, whichever screen's login caused it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }
}
