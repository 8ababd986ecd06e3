/*
 * Runs a login screen that reads a login-filter config to decide whether a NetEase captcha, an
 * anti-cheat token or an Ali captcha guards the login. It keeps the login button's look in step
 * with the inputs and captcha state, and passes the built LoginRequest to a LoginPresenter. Login
 * clicks pass a one-second throttle, then go either to the Ali captcha or to the presenter. The
 * LoginView methods, such as onLoginAction and resetCaptcha, build and submit the request or clear
 * captcha state. In the golden variant, credentials are restored from CredentialStore at creation
 * and saved or cleared when a LoginEvent arrives on the EventBus.
 */
package com.alpha.book.ui.activity.login;

import app.captcha.AliCaptchaHelper;
import app.captcha.AppUtils;
import app.captcha.CaptchaHelper;
import app.captcha.DeviceChecker;
import app.captcha.ImageLoader;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import app.base.BaseActivity;

import app.request.LoginRequest;

import com.alpha.book.databinding.ActivityLoginBinding2;

import io.reactivex.rxjava3.core.Observable;

import core.AppConfig;

import event.LoginEvent;

import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alpha.book.R;
import com.alpha.book.ui.activity.register.RegisterActivityVGolden;
import com.alpha.book.ui.activity.register.RegisterActivityVWhiteBlue;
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

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import util.CredentialCipher;
import util.CredentialStore;
import util.DeviceUtils2;
import util.PasswordEncoder;
import util.ToastUtils;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

/**
 * Shares captcha mode, captcha results and credential helpers as fields between click handlers,
 * captcha callbacks and the LoginView callbacks. Most of the mode fields are set once in onCreate
 * by loadLoginFilter and DeviceChecker.
 */
public class LoginActivityVGolden extends BaseActivity implements LoginView, View.OnClickListener {
    private ActivityLoginBinding2 binding;
    private boolean passwordVisible = false;
    private LoginPresenterContract presenter;
    /**
     * Set to true only by applyCaptchaResult after a NetEase captcha returns a non-empty validate
     * token; cleared on cancel, close, error, failure and resetCaptcha.
     */
    private boolean captchaPassed = false;
    /**
     * Read from the login filter; when true, login first fetches an anti-cheat session id before
     * the request is sent.
     */
    private boolean antiCheatFlag;
    /**
     * Captcha id from the login filter, passed to CaptchaHelper.showCaptcha; stays null when no
     * filter is configured.
     */
    private String captchaId;
    /**
     * When true, the NetEase captcha must pass before isInputValid returns true, and its validate
     * token is attached to the request.
     */
    private boolean captchaRequired;
    private CredentialStore credentialStore;
    private CredentialCipher credentialCipher;
    private final boolean pendingLogin = false;
    private AliCaptchaHelper aliCaptchaHelper;
    /**
     * NetEase validate token stored on success and sent with the login request; reset to empty by
     * resetCaptcha.
     */
    private String captchaValidate;
    /**
     * Chosen per device in onCreate; when true the NetEase captcha row is hidden and the Ali
     * captcha is shown on each login click instead.
     */
    private boolean aliCaptchaEnabled=false;

    /**
     * Re-evaluates the login button style after every edit of either the user code or the password
     * field; the other two callbacks do nothing.
     */
    private class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    }
    /**
     * Request code passed with the forget-password screen so its result can be told apart in
     * onActivityResult.
     */
    private final int verifyRequestCode = 2;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; a view registered here but matched by no branch
        // does nothing.
        if (v.getId() == binding.registerText.getId()) {
            // Picks the register screen by device variant; if neither variant check passes, the
            // click has no effect.
            if( DeviceUtils2.isWhiteBlue(this)){
                Intent intent = new Intent(LoginActivityVGolden.this, RegisterActivityVWhiteBlue.class);
                navigateTo(intent);
            }else if(DeviceUtils2.isGolden(this)){
                Intent intent = new Intent(LoginActivityVGolden.this, RegisterActivityVGolden.class);
                navigateTo(intent);
            }

        } else if (v.getId() == binding.freeTrialText.getId()) {
            Intent intent = new Intent(LoginActivityVGolden.this, FreeTrialActivity.class);
            navigateTo(intent);
        } else if (v.getId() == binding.forgetPasswordText.getId()) {
            // Forget-password opens only when the config flag allows it; otherwise a toast tells
            // the user to contact the administrator.
            if (AppConfig.FORGET_PASSWORD_ENABLED.get(this)) {
                Intent intent = new Intent(LoginActivityVGolden.this, VerifyUserActivity.class);
                navigateForResult(intent, verifyRequestCode);
            } else {
                ToastUtils.showTextRes(R.string.please_contact_administrator, LoginActivityVGolden.this);
            }
        } else if (v.getId() == binding.backButton.getId()) {
            finish();
        } else if (v.getId() == binding.passwordEye.getId()) {
            // The eye toggles between showing plain text and masking the password, and swaps the
            // icon to match.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                binding.passwordEye.setImageResource(R.drawable.psw_eyeclose_unpress);
                binding.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.passwordEye.setImageResource(R.drawable.psw_eyeclose_press);
                binding.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            binding.passwordEdit.setSelection(binding.passwordEdit.getText().toString().length());     //将光标定位到末尾
        } else if (v.getId() == binding.rememberLayout.getId()) {
            // Lets a tap anywhere on the remember row toggle the checkbox.
            binding.rememberCheckBox.setChecked(!binding.rememberCheckBox.isChecked());
        } else if (v.getId() == binding.signUpText.getId()) {
            openActivity(RegisterActivityVGolden.class);
        }else if (v.getId() == binding.debugButton.getId()) {
            presenter.onDebugClick();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.registerText.setOnClickListener(this);
        binding.freeTrialText.setOnClickListener(this);
        binding.forgetPasswordText.setOnClickListener(this);
        binding.helpText.setOnClickListener(this);
        binding.passwordEye.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.rememberCheckBox.setOnClickListener(this);
        binding.rememberLayout.setOnClickListener(this);
        binding.signUpText.setOnClickListener(this);
        if(isTestEnvironment()){
            binding.debugButton.setVisibility(View.VISIBLE);
            // The debug button is visible and clickable only when isTestEnvironment finds the
            // marker in the build type.
            binding.debugButton.setOnClickListener(this);
        }
        credentialStore=new CredentialStore(getApplicationContext());
        credentialCipher=new CredentialCipher(getApplicationContext(),credentialStore);
        StatusBarUtils.init(this);
        // Gives the navigation bar full width and a fixed 44dp height, pinned to the parent's top.
        ConstraintLayout.LayoutParams NavigationBar = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44.0F, this));
        NavigationBar.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.navigationBar.setLayoutParams(NavigationBar);
        // Must run before the captcha container visibility below, since it sets captchaRequired,
        // captchaId and antiCheatFlag.
        loadLoginFilter();
        // An empty state falls to the default branch, showing the neutral "not yet verified" look.
        updateStatusView(false,"");
        setupContent();
        presenter = new LoginPresenter(this, this);
        presenter.onCreate(savedInstanceState);

        aliCaptchaHelper = new AliCaptchaHelper();
        aliCaptchaEnabled = DeviceChecker.shouldUseAliCaptcha(this);
        if (aliCaptchaEnabled) {
            ViewUtils.setVisible(binding.captchaContainer, false);
        } else {
            ViewUtils.setVisible(binding.captchaContainer, captchaRequired);
        }
        // throttleFirst passes only the first click in each one-second window; for example, a
        // double tap 300 ms apart starts a single login. The button is only restyled by
        // updateLoginButton, never disabled, so these checks are what guard the login.
        RxView.clicks(binding.loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(it -> {
                    if (aliCaptchaEnabled) {
                        // In Ali mode the captcha opens only once both fields are filled; the Ali
                        // success callback then sends the request itself.
                        if (isInputValid()) {
                            startAliCaptcha();
                        }
                    } else {
                        presenter.onLoginClick();
                    }
                });
        // The NetEase captcha row uses the same 1000 ms throttle, so rapid taps open one captcha
        // dialog.
        RxView.clicks(binding.captchaLayout)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(it -> startNetEaseCaptcha());

        // Registers for LoginEvent; it is unregistered first thing in onDestroy.
        EventBus.getDefault().register(this);
        if(DeviceUtils2.isGolden(this)) {
            ViewUtils.setVisible(binding.defaultFooter, false);
            ViewUtils.setVisible(binding.goldenFooter, true);
            ViewUtils.setVisible(binding.goldenHeader, true);
            binding.forgetPasswordText.setTextColor(ContextCompat.getColor(this,R.color.blue_007AFE));
            // An empty stored user code means no remembered login. Setting the text here fires
            // InputWatcher, so the button style is refreshed for the restored values.
            if(!TextUtils.isEmpty(credentialStore.getUserCode())) {
                binding.userCodeEdit.setText(credentialCipher.decrypt(credentialStore.getUserCode()));
                binding.passwordEdit.setText(credentialCipher.decrypt(credentialStore.getPassword()));
                binding.rememberCheckBox.setChecked(true);
            }
        }else{
            ViewUtils.setVisible(binding.defaultFooter, true);
            ViewUtils.setVisible(binding.goldenFooter, false);
        }
    }

    /**
     * The state string picks the icon, circle and status text ("success", "fail", "not_pass",
     * anything else such as "" gives the default). The success flag picks a neutral white border
     * and dark text over the state's own border and text color. Every call shown passes false.
     */
    private void updateStatusView(boolean success,String state) {
        switch (state) {
            case "success":
                if (success) {
                    binding.captchaLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tv_square_white_border_white_all));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.black_1A1A1A));
                } else {
                    binding.captchaLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tv_square_white_border_gray_all));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.color3CD386));

                }
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.correctpng));
                binding.captchaCircleIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.circle_green));
                binding.captchaStatusText.setText(R.string.auth_status_success);
                break;
            case "fail":
                    if (success) {
                        binding.captchaLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tv_square_white_border_white_all));
                        binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.black_1A1A1A));
                    } else {
                        binding.captchaLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tv_square_white_border_error_all));
                        binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.colorError));
                    }
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.correctpng_error));
                binding.captchaCircleIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.circle_red));
                binding.captchaStatusText.setText(R.string.auth_status_failed);
                break;
            case "not_pass":
                    if (success) {
                        binding.captchaLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tv_square_white_border_white_all));
                        binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.black_1A1A1A));
                    } else {
                        binding.captchaLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tv_square_white_border_error_all));
                        binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.colorError));
                    }
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.correctpng_grey));
                binding.captchaCircleIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.circle_red));
                binding.captchaStatusText.setText(R.string.auth_status_not_pass);
                break;
            default:
                if (success) {
                    binding.captchaLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tv_square_white_border_white_all));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.black_1A1A1A));
                } else {
                    binding.captchaLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tv_square_white_border_verify));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.gray_c7c7c7));
                }
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.correctpng_next));
                binding.captchaCircleIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.circle_gray));
                binding.captchaStatusText.setText(R.string.auth_status_default);
        }
    }

    @SuppressLint("CheckResult")
    public void postCaptchaStatus(String status,String aliValidate) {
        Observable.<String>create(emitter -> emitStatus(status, emitter))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onCaptchaResult(aliValidate, result));
    }

    private static void emitStatus(String status, ObservableEmitter emitter) throws Throwable {
        emitter.onNext(status);
    }

    /**
     * Updates the row's look first, then records a token if present. The last call restyles the
     * button even when no token was given.
     */
    private void onCaptchaResult(String aliValidate, String result) throws Throwable {
        updateStatusView(false,result);
        applyCaptchaResult(aliValidate);
        updateLoginButton();
    }

    /**
     * An empty token leaves captchaPassed and captchaValidate unchanged; a failure state is
     * cleared by the callers, not here.
     */
    private void applyCaptchaResult(String aliValidate) {
        if (!TextUtils.isEmpty(aliValidate)) {
            captchaValidate = aliValidate;
            captchaPassed = true;
            updateLoginButton();
        }
    }

    /**
     * Recreates the helper if onDestroy or an earlier call left it null.
     */
    private void startAliCaptcha() {
        if (aliCaptchaHelper == null) {
            aliCaptchaHelper = new AliCaptchaHelper();
        }
        aliCaptchaHelper.show(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onReady() {
            }

            @Override
            public void onSuccess(String aliValidate) {
                // Reads the fields at the moment the captcha succeeds, not when the button was
                // clicked, and sends the encoded password with the Ali token.
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setUserCode(binding.userCodeEdit.getText().toString());
                loginRequest.setPassword(PasswordEncoder.encode(binding.passwordEdit.getText().toString()));
                loginRequest.setAliCaptchaValidate(aliValidate);
                presenter.login(loginRequest);
            }

            @Override
            public void onFailure(String message) {
                // The failure message from the helper is shown as-is; no captcha state is changed.
                ToastUtils.showText(message, LoginActivityVGolden.this);
            }
        });
    }

    private void startNetEaseCaptcha() {
        CaptchaListener listener = new CaptchaListener() {
            // Holds the last status string posted by this listener; a new listener is built for
            // each captcha display.
            String isOk = "";

            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String result, String aliValidate, String msg) {
                // A non-empty token means success: the status and token are posted together. The
                // post after the branch then repeats the current status with an empty token, so on
                // success the view is updated twice and only the first post records the token.
                if (!TextUtils.isEmpty(aliValidate)) {
                    isOk = "success";
                    postCaptchaStatus(isOk,aliValidate);
                } else {
                    captchaPassed = false;
                    isOk = "fail";
                }
                postCaptchaStatus(isOk,"");
            }

            @Override
            public void onCancel() {
                // Cancel, error and close all clear captchaPassed and show "not_pass", so the user
                // must run the captcha again.
                captchaPassed = false;
                isOk = "not_pass";
                postCaptchaStatus(isOk,"");
            }

            @Override
            public void onError(int code, String msg) {
                captchaPassed = false;
                isOk = "not_pass";
               postCaptchaStatus(isOk,"");
            }

            @Override
            public void onClose() {
                captchaPassed = false;
                isOk = "not_pass";
                postCaptchaStatus(isOk,"");
            }
        };
        CaptchaHelper.showCaptcha(this, captchaId, listener);
    }
    @Override
    public boolean isInputValid() {
        if (TextUtils.isEmpty(binding.userCodeEdit.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(binding.passwordEdit.getText())) {
            return false;
        }
        if (aliCaptchaEnabled) {
            return true;
        }
        if (!captchaRequired) {
            return true;
        }
        return captchaPassed;
    }

    @Override
    public void onLoginSuccess() {
        // Reports RESULT_OK to the caller before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void resetCaptcha() {
        // Ali mode resets its own helper. The NetEase row is cleared only when a captcha is
        // required, which restores the default look, drops the token and restyles the button.
        if (aliCaptchaEnabled) {
            if (aliCaptchaHelper != null) {
                aliCaptchaHelper.reset();
            }
        } else if (captchaRequired) {
            updateStatusView(false,"");
            captchaValidate = "";
            captchaPassed = false;
            updateLoginButton();
        }
    }

    @Override
    public void openLoginVerify(String number, String targetId) {
        //打开登录验证码界面
        Bundle bundle = new Bundle();
        // Passes the verification number and target together with the entered user code and
        // encoded password, so the verify screen can log in without asking again.
        bundle.putString("number", number);
        bundle.putString("targetId", targetId);
        bundle.putString("id", binding.userCodeEdit.getText().toString());
        bundle.putString("value", PasswordEncoder.encode(binding.passwordEdit.getText().toString()));
        openActivityWithBundle(LoginVerifyActivity.class, bundle);
    }

    @Override
    public void showMessage(CodeUrlInfo codeUrlBean) {
        // Delegates handling of the server's code/URL payload to AppUtils with this activity as
        // context.
        AppUtils.handleCodeUrl(this,codeUrlBean,null);
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onLoginAction() {
        // With anti-cheat on, the request is sent only after the token callback delivers a session
        // id; see submitLogin.
        if (antiCheatFlag) {
            CaptchaHelper.requestAntiCheatToken(this, getSupportFragmentManager(), sessionId -> submitLogin(sessionId));
        } else {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUserCode(binding.userCodeEdit.getText().toString());
            loginRequest.setPassword(PasswordEncoder.encode(binding.passwordEdit.getText().toString()));
            // The NetEase token is attached only when the captcha is required; otherwise the field
            // is left unset.
            if(captchaRequired){
                loginRequest.setYdNECaptchaValidate(captchaValidate);
            }
            presenter. login(loginRequest);
        }

    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onDestroy() {
        // Unregisters first so no LoginEvent reaches the activity while the presenter and captcha
        // helpers are being torn down.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
        CaptchaHelper.release();
        if (aliCaptchaHelper != null) {
            aliCaptchaHelper.destroy();
            // Cleared so a later startAliCaptcha would build a fresh helper instead of using a
            // destroyed one.
            aliCaptchaHelper = null;
        }
    }

    private void setupContent() {
        // One shared watcher serves both fields, since either edit changes isInputValid.
        InputWatcher inputWatcher = new InputWatcher();
        binding.userCodeEdit.addTextChangedListener(inputWatcher);
        binding.passwordEdit.addTextChangedListener(inputWatcher);
        // The free-trial hint and link are shown or hidden together by the same config flag.
        ViewUtils.setVisible(binding.freeTrialHint,AppConfig.FREE_TRIAL_ENABLED.get(this));
        ViewUtils.setVisible(binding.freeTrialText,AppConfig.FREE_TRIAL_ENABLED.get(this));
        String backgroundUrl=AppConfig.LOGIN_BACKGROUND_URL.get(this);
        // The background image is shown only for a non-empty, well-formed URL; any other value
        // hides the image view.
        if (!TextUtils.isEmpty(backgroundUrl) && URLUtil.isValidUrl(backgroundUrl)) {
            ViewUtils.setVisible(binding.backgroundImage,true);
            ImageLoader.load(binding.backgroundImage,backgroundUrl,this);
        } else {
            ViewUtils.setVisible(binding.backgroundImage,false);
        }
    }

    private boolean isTestEnvironment() {
        // Test builds are recognised by a marker substring in the build-type string resource.
        String buildType = getString(R.string.BuildType);
        boolean isTest = buildType.contains("sh8360");
        return isTest;
    }

    private void updateLoginButton() {
        // Only the colors and background change; the view stays clickable in both states.
        if (isInputValid()) {
            binding.loginButton.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A));
            binding.loginButton.setBackgroundResource(R.drawable.login_btn_bg_highlight);
        } else {
            binding.loginButton.setTextColor(ContextCompat.getColor(this, R.color.color_8c8c8c));
            binding.loginButton.setBackgroundResource(R.drawable.shape_button_bg_disabled);
        }
    }

    @Override
    public void onStart() {
        // super runs first on start and resume, and last on pause and stop, so the presenter works
        // inside the activity's active window.
        super.onStart();
        presenter.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();

    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();

    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if(DeviceUtils2.isGolden(this)) {
            // Only the golden variant remembers credentials. Both are encrypted when checked; when
            // unchecked, both are set to empty strings so onCreate restores nothing.
            if (binding.rememberCheckBox.isChecked()) {
                credentialStore.saveUserCode(credentialCipher.encrypt(binding.userCodeEdit.getText().toString()));
                credentialStore.savePassword(credentialCipher.encrypt(binding.passwordEdit.getText().toString()));
            } else {
                credentialStore.saveUserCode("");
                credentialStore.savePassword("");
            }
        }
        onLoginSuccess();
    }

    /**
     * Same request as the direct path in onLoginAction, plus the anti-cheat session id.
     */
    private void submitLogin(String sessionId) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserCode(binding.userCodeEdit.getText().toString());
        loginRequest.setPassword(PasswordEncoder.encode(binding.passwordEdit.getText().toString()));
        if(captchaRequired){
            loginRequest.setYdNECaptchaValidate(captchaValidate);
        }
        loginRequest.setYdtoken(sessionId);
        presenter.login(loginRequest);
    }
    public void loadLoginFilter() {
        // An empty config, a null parse result or a missing login filter leaves the defaults:
        // captchaRequired and antiCheatFlag false, captchaId null.
        String json = AppConfig.PERSONAL_CONFIG.get(this);
        if(!TextUtils.isEmpty(json)) {
            PersonalConfig personalConfig = new Gson().fromJson(json, new TypeToken<PersonalConfig>() {
            }.getType());
            if (personalConfig != null && personalConfig.getLoginFilter() != null) {
                captchaId = personalConfig.getLoginFilter().getCaptchaId();
                antiCheatFlag = personalConfig.getLoginFilter().isAntiCheatFlag();
                captchaRequired = personalConfig.getLoginFilter().isCaptchaFlag();
                // Anti-cheat is set up with the configured product number here, before any login
                // can request a token.
                if (antiCheatFlag) {
                    CaptchaHelper.initAntiCheat(this, personalConfig.getProductNumber());
                }
            }
        }
    }
}
