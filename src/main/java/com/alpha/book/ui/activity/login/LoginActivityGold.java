/*
 * Runs the account login screen. It reads login-filter settings from the stored personal config
 * and picks one of two captcha paths: an Aliyun flow when DeviceChecker allows it, otherwise a
 * NetEase gate the user taps. NetEase results are moved to the main thread through
 * postCaptchaResult, kept in captchaValidate and captchaPassed, and read back by isFormValid and
 * the request builders. Each login request carries the account, the encoded password and whichever
 * captcha or anti-cheat token applies, and is handed to the presenter, which reports back through
 * the LoginView methods.
 */
package com.alpha.book.ui.activity.login;

import app.captcha.AliCaptchaHelper;
import app.captcha.AppUtils;
import app.captcha.CaptchaHelper;
import app.captcha.DeviceChecker;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import app.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alpha.book.R;
import com.alpha.book.ui.activity.register.RegisterActivityGold;
import com.alpha.common.ui.activity.forgetPassword.VerifyUserActivity;
import com.alpha.common.ui.activity.login.LoginPresenter;
import com.alpha.common.ui.activity.login.LoginVerifyActivity;
import com.alpha.common.ui.activity.login.LoginPresenterContract;
import com.alpha.common.ui.activity.login.LoginView;
import com.alpha.common.ui.activity.register.FreeTrialActivity;
import com.alpha.origin.entity.homepage.CodeUrlInfo;
import com.alpha.origin.entity.personal.PersonalConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nis.captcha.CaptchaListener;

import core.AppConfig;

import java.util.concurrent.TimeUnit;

import app.request.LoginRequest;

import org.greenrobot.eventbus.ThreadMode;

import util.PasswordEncoder;
import util.ToastUtils;

import com.alpha.book.databinding.ActivityLoginBinding;
import event.LoginEvent;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the LoginView the presenter talks to and as the click listener for the text and icon
 * views; the login button and captcha gate use throttled RxView streams instead.
 */
public class LoginActivityGold extends BaseActivity implements LoginView, View.OnClickListener {

    private ActivityLoginBinding binding;
    private LoginPresenterContract presenter;
    /**
     * Toggled by the eye icon; false means the password field masks its text.
     */
    private boolean passwordVisible = false;

    /**
     * True only after a non-empty NetEase validation string arrives; cleared by onCaptchaReset and
     * by each non-success listener callback, and consulted only when captchaEnabled is on and the
     * Aliyun path is off.
     */
    private boolean captchaPassed = false;
    private final boolean alwaysEnabled = true;
    private String captchaValidate;
    /**
     * These three come from the stored login filter; when the config is empty or has no filter
     * they keep their defaults (null and false), which hides the NetEase gate and skips the
     * anti-cheat token.
     */
    private String captchaId;
    private boolean captchaEnabled;
    private boolean antiCheatEnabled;
    /**
     * Created in onCreate, released and nulled in onDestroy; startAliCaptcha rebuilds it when it
     * is null.
     */
    private AliCaptchaHelper aliCaptchaHelper;
    /**
     * Decided once in onCreate; when true the NetEase area is hidden and isFormValid ignores
     * captcha state.
     */
    private boolean useAliCaptcha = false;
    /**
     * Request code for the forgot-password screen; onActivityResult only passes results to the
     * superclass.
     */
    private final int verifyRequestCode = 2;


    // 根据验证状态更新验证区域的背景、文字颜色、图标和提示文字
    private void showStatus(boolean simple, @NonNull String status) {

        // The simple flag gives every status the same background and primary text color, so in
        // simple mode only the icons and text show the outcome, and every call here passes true.
        // Any other string, including the empty string used for reset, takes the default branch.
        switch (status) {

            case "success" -> {
                if (simple) {
                    binding.captchaGate.setBackground(
                            ContextCompat.getDrawable(this, R.drawable.simple_bg_check_success));
                    binding.tvCheckStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.common_primary));
                } else {
                    binding.captchaGate.setBackground(
                            ContextCompat.getDrawable(this, R.drawable.ic_bg_check_success));
                    binding.tvCheckStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.login_select_reader_text));
                }
                binding.ivCheckIcon.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_check_success_file));
                binding.ivCheckLogo.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_kdun_success_logo));
                binding.tvCheckStatus.setText(R.string.core_login_verification_completed);
            }

            case "fail" -> {
                if (simple) {
                    binding.captchaGate.setBackground(
                            ContextCompat.getDrawable(this, R.drawable.simple_bg_check_success));
                    binding.tvCheckStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.common_primary));
                } else {
                    binding.captchaGate.setBackground(
                            ContextCompat.getDrawable(this, R.drawable.icon_bg_check_error));
                    binding.tvCheckStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.core_error_color));
                }
                binding.ivCheckIcon.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_check_cuo_file));
                binding.ivCheckLogo.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_kdun_error_logo));
                binding.tvCheckStatus.setText(R.string.core_login_verification_failed);
            }

            case "not_pass" -> {
                if (simple) {
                    binding.captchaGate.setBackground(
                            ContextCompat.getDrawable(this, R.drawable.simple_bg_check_success));
                    binding.tvCheckStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.common_primary));
                } else {
                    binding.captchaGate.setBackground(
                            ContextCompat.getDrawable(this, R.drawable.icon_bg_check_error));
                    binding.tvCheckStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.core_error_color));
                }
                binding.ivCheckIcon.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_check_jinggao_file));
                binding.ivCheckLogo.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_kdun_error_logo));
                binding.tvCheckStatus.setText(R.string.core_login_verification_not_passed);
            }

            default -> {
                if (simple) {
                    binding.captchaGate.setBackground(
                            ContextCompat.getDrawable(this, R.drawable.simple_bg_check_success));
                    binding.tvCheckStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.common_primary));
                } else {
                    binding.captchaGate.setBackground(
                            ContextCompat.getDrawable(this, R.drawable.icon_bg_check_def));
                    binding.tvCheckStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.core_desc_color));
                }
                binding.ivCheckIcon.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_default_file));
                binding.ivCheckLogo.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_kdun_default));
                binding.tvCheckStatus.setText(R.string.core_login_verification_tip);
            }
        }
    }

    private void onCaptchaValidated(String validate) {
        // An empty value is ignored, so fail, close, cancel and error results, which all post an
        // empty string, never mark the captcha passed.
        if (!TextUtils.isEmpty(validate)) {
            captchaValidate = validate;
            captchaPassed   = true;
            updateLoginButton();
        }
    }

    private void updateLoginButton() {
        // Only restyles the button; clicks still reach the throttled stream from onCreate whatever
        // the form state.
        if (isFormValid()) {
            binding.btnLogin.setTextColor(
                    ContextCompat.getColor(this, R.color.common_white));
            binding.btnLogin.setBackgroundResource(2131233266);
        } else {
            binding.btnLogin.setTextColor(
                    ContextCompat.getColor(this, R.color.common_gray_text));
            binding.btnLogin.setBackgroundResource(2131233264);
        }
    }

    /**
     * Only afterTextChanged does work, so the button look is rechecked after each edit of either
     * field.
     */
    private class InputWatcher implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}
        @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) {}
        @Override public void afterTextChanged(Editable e) { updateLoginButton(); }
    }

    private void initTextWatchers() {
        InputWatcher watcher = new InputWatcher();
        binding.etAccount.addTextChangedListener(watcher);
        binding.etPassword.addTextChangedListener(watcher);

        // Both free-trial views follow the same stored flag.
        ViewUtils.setVisible(binding.tvFreeTrialTip, AppConfig.SHOW_FREE_TRIAL.get(this));
        ViewUtils.setVisible(binding.tvFreeTrial,    AppConfig.SHOW_FREE_TRIAL.get(this));
    }

    private boolean isTestEnvironment() {
        // Treats the build as a test environment when the configured base URL contains a fixed
        // marker; that decides whether the debug login entry is shown.
        return getString(R.string.base_url).contains("sh8360");
    }

    @SuppressLint("CheckResult")
    public void postCaptchaResult(String status, String value) {
        // The status is emitted on a new thread and consumed on the main thread, so the NetEase
        // callbacks can call this from any thread while view updates stay on the UI thread. The
        // stream emits once and never completes.
        Observable.<String>create(emitter -> {
                    emitter.onNext(status);
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onCaptchaResult(value, s));
    }

    /**
     * Declared to throw Throwable so it fits the RxJava consumer lambda. The status is drawn
     * first, then the value is stored; updateLoginButton runs here even when onCaptchaValidated
     * already ran it.
     */
    private void onCaptchaResult(String value, String s) throws Throwable {
        showStatus(true, s);
        onCaptchaValidated(value);
        updateLoginButton();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.tvRegister.getId()) {
            navigate(new Intent(this, RegisterActivityGold.class));
        } else if (view.getId() == binding.tvFreeTrial.getId()) {
            navigate(new Intent(this, FreeTrialActivity.class));
        } else if (view.getId() == binding.tvForgetPassword.getId()) {
            // The verification screen opens only when the stored flag allows it; otherwise a toast
            // says the feature is not open.
            if (AppConfig.VERIFY_USER_ENABLED.get(this)) {
                navigateForResult(new Intent(this, VerifyUserActivity.class), verifyRequestCode);
            } else {
                ToastUtils.show(R.string.verify_not_open, this);
            }
        } else if (view.getId() == binding.ivBack.getId()) {
            finish();
        } else if (view.getId() == binding.ivPasswordToggle.getId()) {
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                binding.ivPasswordToggle.setImageResource(
                        R.drawable.psw_show_img); // 图标更新为睁眼
                binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.ivPasswordToggle.setImageResource(
                        R.drawable.psw_hide_img); // 图标更新为闭眼
                binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the current text.
            binding.etPassword.setSelection(binding.etPassword.getText().toString().length());
        } else if (view.getId() == binding.tvDebugLogin.getId()) {
            // Reachable only in a test environment, since only then is the listener attached to
            // this view.
            presenter.debugLogin();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.tvRegister.setOnClickListener(this);
        binding.tvFreeTrial.setOnClickListener(this);
        binding.tvForgetPassword.setOnClickListener(this);
        binding.clickArea.setOnClickListener(this);
        binding.ivPasswordToggle.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);

        if (isTestEnvironment()) {
            binding.tvDebugLogin.setVisibility(View.VISIBLE);
            binding.tvDebugLogin.setOnClickListener(this);
        }

        StatusBarUtils.init(this);
        // Gives the title bar a full-width, 44dp-high layout pinned to the parent top, replacing
        // its existing params after the status bar is set up.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dp2px(44, this)
        );
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.titleBar.setLayoutParams(params);

        // loadLoginFilter must run before the visibility check below reads captchaEnabled, and
        // before any NetEase dialog needs captchaId.
        loadLoginFilter();
        showStatus(true, "");
        initTextWatchers();

        presenter = new LoginPresenter(this, this);
        presenter.onCreate(savedInstanceState);

        aliCaptchaHelper = new AliCaptchaHelper();

        // Set after the text watchers are attached; they read it only when later edits fire them.
        useAliCaptcha = DeviceChecker.check(this);

        if (useAliCaptcha) {
            ViewUtils.setVisible(binding.layoutCaptcha, false);
        } else {
            // Without Aliyun, the NetEase area is shown only when the filter enabled it.
            ViewUtils.setVisible(binding.layoutCaptcha, captchaEnabled);
        }

        // 登录按钮: 阿里云模式下表单有效时发起阿里云验证, 否则交给 presenter 处理
        RxView.clicks(binding.btnLogin)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // In Aliyun mode an incomplete form is ignored without feedback, and the
                    // request is sent from the Aliyun success callback rather than from here.
                    if (useAliCaptcha) {
                        if (isFormValid()) {
                            startAliCaptcha();
                        }
                    } else {
                        // In NetEase mode the presenter handles the click; no form check is made
                        // here.
                        presenter.login();
                    }
                });

        // 点击验证区域弹出网易易盾验证框
        RxView.clicks(binding.captchaGate)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> startNeteaseCaptcha());

        // Registered last in onCreate and unregistered first in onDestroy; any LoginEvent received
        // while registered closes the screen as a successful login.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean isFormValid() {
        boolean hasAccount = !TextUtils.isEmpty(binding.etAccount.getText());
        boolean hasPass = !TextUtils.isEmpty(binding.etPassword.getText());

        // Example: account "a" with an empty password gives false whatever the captcha state; with
        // both filled it gives true in Aliyun mode, captchaPassed when NetEase is enabled, and
        // true otherwise.
        if (!hasAccount || !hasPass) {
            return false;
        }

        if (useAliCaptcha) {
            return true;
        }

        if (captchaEnabled) {
            return captchaPassed;
        }

        return true;
    }

    @Override
    public void onCaptchaReset() {

        // In Aliyun mode only the helper is reset and stored NetEase state is left as it is; with
        // neither captcha enabled nothing changes.
        if (useAliCaptcha) {
            if (aliCaptchaHelper != null) {
                aliCaptchaHelper.reset();
            }
            return;
        }

        if (captchaEnabled) {
            showStatus(true, "");
            captchaValidate = "";
            captchaPassed = false;
            updateLoginButton();
        }
    }

    /**
     * Used only on the anti-cheat path: the token from CaptchaHelper goes in the yd token field,
     * next to the NetEase validate when that captcha is enabled.
     */
    private void submitLogin(String token) {
        LoginRequest request = new LoginRequest();
        request.setUserCode(binding.etAccount.getText().toString());
        request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));

        if (captchaEnabled) {
            request.setYdNECaptchaValidate(captchaValidate);
        }

        request.setYdtoken(token);
        presenter.requestLogin(request);
    }

    private void startAliCaptcha() {
        // onDestroy nulls the helper, so it is rebuilt here when needed.
        if (aliCaptchaHelper == null) {
            aliCaptchaHelper = new AliCaptchaHelper();
        }

        // Cancel does nothing and failure only shows the helper's message, leaving the form as
        // typed.
        aliCaptchaHelper.verify(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(String aliToken) {
                // The Aliyun request carries only the account, the encoded password and the Aliyun
                // token; no NetEase validate or anti-cheat token is added.
                LoginRequest request = new LoginRequest();
                request.setUserCode(binding.etAccount.getText().toString());
                request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));
                request.setAliCaptchaValidate(aliToken);
                presenter.requestLogin(request);
            }

            @Override
            public void onFail(String msgAli) {
                ToastUtils.showMessage(msgAli, LoginActivityGold.this);
            }
        });
    }

    private void startNeteaseCaptcha() {
        CaptchaListener captchaListener = new CaptchaListener() {
            // Holds the last status of this listener; each tap on the gate builds a fresh
            // listener, so it starts empty.
            String status = "";

            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String result, String validate, String message) {
                if (!TextUtils.isEmpty(validate)) {
                    status = "success";
                    postCaptchaResult(status, validate);
                } else {
                    // A missing validation string clears the pass flag and leads to a fail result
                    // posted with an empty value.
                    captchaPassed = false;
                    status = "fail";
                }
                postCaptchaResult(status, "");
            }

            @Override
            public void onClose() {
                // Closing, cancelling and errors all count as not passed; the error code and
                // message are not shown.
                captchaPassed = false;
                status = "not_pass";
                postCaptchaResult(status, "");
            }

            @Override
            public void onCancel() {
                captchaPassed = false;
                status = "not_pass";
                postCaptchaResult(status, "");
            }

            @Override
            public void onError(int errorCode, String s) {
                captchaPassed = false;
                status = "not_pass";
                postCaptchaResult(status, "");
            }
        };
        // Opens the NetEase dialog with the captcha id from the login filter, which stays null
        // when no filter was stored.
        CaptchaHelper.showCaptcha(this, captchaId, captchaListener);
    }
    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess() {
        // RESULT_OK tells the calling screen that login completed before this one closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void navigateToVerify(String number, String targetId) {
        // Passes the account and the encoded password to LoginVerifyActivity under the keys id and
        // value, together with the number and target id supplied by the caller.
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        bundle.putString("targetId", targetId);
        bundle.putString("id", binding.etAccount.getText().toString());
        bundle.putString("value", PasswordEncoder.encode(binding.etPassword.getText().toString()));
        navigateWithBundle(LoginVerifyActivity.class, bundle);
    }

    @Override
    public void onHomepageData(CodeUrlInfo codeUrlInfo) {
        AppUtils.handleCodeUrl(this, codeUrlInfo, null);
    }

    @Override
    public void onEmptyCallback() {

    }

    @Override
    public void onLoginRequested() {
        // With anti-cheat on, the request waits until CaptchaHelper delivers a token, and
        // submitLogin then builds it; otherwise the same fields are sent at once without a token.
        if (antiCheatEnabled) {
            CaptchaHelper.requestAntiCheatToken(this, getSupportFragmentManager(), token -> submitLogin(token));
        } else {
            LoginRequest request = new LoginRequest();
            request.setUserCode(binding.etAccount.getText().toString());
            request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));
            if (captchaEnabled) {
                request.setYdNECaptchaValidate(captchaValidate);
            }
            presenter.requestLogin(request);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onPause() {
        // Presenter calls follow the lifecycle: it is started and resumed after the superclass
        // call, and paused and stopped before it.
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered and the presenter destroyed before super; captcha helpers are
        // released after, and nulling aliCaptchaHelper makes a later onCaptchaReset skip it.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();

        CaptchaHelper.release();
        if (aliCaptchaHelper != null) {
            aliCaptchaHelper.release();
            aliCaptchaHelper = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Any LoginEvent ends this screen as a success, whichever component posted it.
        onLoginSuccess();
    }

    public void loadLoginFilter() {
        // The config is stored as a JSON string; an empty one skips parsing, so captcha settings
        // keep their defaults.
        if (!TextUtils.isEmpty(AppConfig.PERSONAL_CONFIG.get(this))) {
            PersonalConfig data = new Gson().fromJson(AppConfig.PERSONAL_CONFIG.get(this), new TypeToken<PersonalConfig>() {
            }.getType());
            if (data != null && data.getLoginFilter() != null) {
                captchaId = data.getLoginFilter().getCaptchaId();
                antiCheatEnabled = data.getLoginFilter().isAntiCheatFlag();
                captchaEnabled = data.getLoginFilter().isCaptchaFlag();
                // Anti-cheat is set up with the config's product number only when the flag is on,
                // before any login can ask for a token.
                if (antiCheatEnabled) {
                    CaptchaHelper.initAntiCheat(this, data.getProductNumber());
                }
            }
        }
    }

}
