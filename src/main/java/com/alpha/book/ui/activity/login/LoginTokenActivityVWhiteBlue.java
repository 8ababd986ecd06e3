/*
 * Runs a login screen that collects an account and password, puts a captcha step before sending,
 * and passes the request to a LoginPresenter. onCreate calls loadLoginFilter before it decides
 * whether to show the captcha, because that call reads the captchaEnabled, antiCheatEnabled and
 * captchaId settings from config. On devices that support the Ali captcha, a login click runs that
 * captcha and sends its result. On other devices the presenter is asked to verify, and submitLogin
 * sends the request with either the NetEase validate string or an anti-cheat token. Captcha
 * outcomes go through postCaptchaStatus to the main thread, which restyles the status bar and the
 * button alpha. A LoginEvent from EventBus saves or clears the encrypted credentials on white-blue
 * builds and then finishes the login.
 */
package com.alpha.book.ui.activity.login;

import app.base.BaseActivity;

import app.captcha.AliCaptchaHelper;
import app.captcha.AppUtils;
import app.captcha.CaptchaHelper;
import app.captcha.DeviceChecker;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import app.request.LoginRequest;

import com.alpha.book.databinding.LoginTokenBinding;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.jakewharton.rxbinding4.view.RxView;

import event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.CredentialCipher;
import util.CredentialStore;
import util.DeviceUtils2;
import util.PasswordEncoder;
import util.ToastUtils;

import core.AppConfig;
import core.SettingItem;

import com.alpha.book.R;
import com.alpha.book.ui.activity.MainActivityVGolden;
import com.alpha.book.ui.activity.register.RegisterActivityVGolden;
import com.alpha.book.ui.activity.register.RegisterActivityVWhiteBlue;
import com.alpha.common.ui.activity.forgetPassword.VerifyUserActivity;
import com.alpha.common.ui.activity.login.LoginPresenter;
import com.alpha.common.ui.activity.login.LoginPresenterContract;
import com.alpha.common.ui.activity.login.LoginVerifyActivity;
import com.alpha.common.ui.activity.login.LoginView;
import com.alpha.common.ui.activity.register.FreeTrialActivity;
import com.alpha.origin.entity.homepage.CodeUrlInfo;
import com.alpha.origin.entity.personal.PersonalConfig;
import com.netease.nis.captcha.CaptchaListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class LoginTokenActivityVWhiteBlue extends BaseActivity implements LoginView, View.OnClickListener {

    /**
     * Holds the remembered account and password. Every non-empty value written here is first
     * encrypted by userCipher, and onCreate decrypts it when restoring.
     */
    private CredentialStore userStore;
    private CredentialCipher userCipher;

    private AliCaptchaHelper aliCaptchaHelper;

    /**
     * Flipped by passwordToggle. When false, the password field masks its text.
     */
    private boolean passwordVisible = false;
    /**
     * Becomes true only after a non-empty NetEase validate string reaches the main thread. Close,
     * cancel, error, a failed validation and resetCaptcha all set it back to false. isInputValid
     * reads it only when captchaEnabled is true.
     */
    private boolean captchaPassed = false;
    /**
     * NetEase captcha id taken from the login filter setting. It stays null if that setting is
     * empty or has no login filter.
     */
    private String captchaId;
    private final boolean quickLoginAllowed = false;
    /**
     * Set once in onCreate from DeviceChecker. When true, the Ali flow replaces the NetEase
     * captcha bar and isInputValid ignores captchaPassed.
     */
    private boolean aliCaptchaAvailable = false;
    private final int verifyMode = 2;
    /**
     * This flag and captchaEnabled default to false and are set only by loadLoginFilter.
     */
    private boolean antiCheatEnabled;
    private boolean captchaEnabled;
    /**
     * Last non-empty validate string, sent with the login request when captchaEnabled is true.
     * resetCaptcha clears it to empty.
     */
    private String captchaValidate;

    private LoginPresenterContract presenter;
    private LoginTokenBinding binding;

    /**
     * Restyles the captcha bar for a state string: "success", "fail", "not_pass", or anything else
     * (including empty), which shows the neutral prompt. With needStatus true, every state uses
     * the same pass background and white text, and only the icons and label change. With
     * needStatus false, each state has its own background and text color. Every current caller
     * passes false.
     */
    private void updateStatusView(boolean needStatus, String state) {
        switch (state) {
            case "success":
                if (needStatus) {
                    binding.captchaBar.setBackground(ContextCompat.getDrawable(this, R.drawable.captcha_pass_bg));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    binding.captchaBar.setBackground(ContextCompat.getDrawable(this, R.drawable.captcha_success_bg));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, R.color.black_990019));
                }

                binding.captchaIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_success));
                binding.captchaRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_success_right));
                binding.captchaText.setText(R.string.verify_success);
                break;
            case "fail":
                if (needStatus) {
                    binding.captchaBar.setBackground(ContextCompat.getDrawable(this, R.drawable.captcha_pass_bg));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    binding.captchaBar.setBackground(ContextCompat.getDrawable(this, R.drawable.captcha_pass_fail_bg));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, R.color.red_FFF7F7));
                }

                binding.captchaIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_fail));
                binding.captchaRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_fail_right));
                binding.captchaText.setText(R.string.verify_fail);
                break;
            case "not_pass":
                if (needStatus) {
                    binding.captchaBar.setBackground(ContextCompat.getDrawable(this, R.drawable.captcha_pass_bg));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    binding.captchaBar.setBackground(ContextCompat.getDrawable(this, R.drawable.captcha_pass_fail_bg));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, R.color.red_FFF7F7));
                }

                binding.captchaIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_error));
                binding.captchaRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_fail_right));
                binding.captchaText.setText(R.string.not_verify);
                break;
            default:
                if (needStatus) {
                    binding.captchaBar.setBackground(ContextCompat.getDrawable(this, R.drawable.captcha_pass_bg));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    binding.captchaBar.setBackground(ContextCompat.getDrawable(this, R.drawable.captcha_bg));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, R.color.gray_CCCCCC));
                }

                binding.captchaIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_default));
                binding.captchaRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_not_pass));
                binding.captchaText.setText(R.string.verify);
                break;
        }
    }

    /**
     * Ignores null or empty input, so a status post with an empty validate never erases a value
     * already stored. A non-empty value marks the captcha as passed and refreshes the button.
     */
    private void applyCaptchaValidate(String validate) {
        if (!TextUtils.isEmpty(validate)) {
            captchaValidate = validate;
            captchaPassed = true;
            refreshSubmitAlpha();
        }
    }

    /**
     * Sets the login button to half opacity while isInputValid is false; for example, a filled
     * account with an empty password gives 0.5. Only the alpha changes, so clicks still go
     * through.
     */
    private void refreshSubmitAlpha() {
        if (isInputValid()) {
            binding.loginButton.setAlpha(1.0f);
        } else {
            binding.loginButton.setAlpha(0.5f);
        }
    }

    /**
     * One watcher instance is shared by both inputs. Only afterTextChanged does anything: it
     * recomputes the button alpha after each edit.
     */
    private class LoginInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable edt) {
            refreshSubmitAlpha();
        }
    }

    private void bindInputWatchers() {
        LoginInputWatcher watcher = new LoginInputWatcher();
        binding.accountInput.addTextChangedListener(watcher);
        binding.passwordInput.addTextChangedListener(watcher);

        // The free-trial label and button are shown or hidden together, both following the same
        // app config flag.
        ViewUtils.setVisible(binding.freeTrialLabel, AppConfig.appConfigStore.isEnabled(this));
        ViewUtils.setVisible(binding.freeTrialButton, AppConfig.appConfigStore.isEnabled(this));
    }

    /**
     * True when the app_code string resource contains this marker. onCreate checks it together
     * with a second marker to decide whether to show the debug button.
     */
    private boolean isSh8360Build() {
        return getString(R.string.app_code).contains("sh8360");
    }

    /**
     * Emits the single status value that the observer in postCaptchaStatus turns into a UI update.
     */
    private static void emitCaptchaResult(String status, ObservableEmitter<String> emitter) throws Throwable {
        emitter.onNext(status);
    }

    /**
     * Runs on the main thread through postCaptchaStatus. The state chooses the bar style, and the
     * validate only takes effect when it is non-empty.
     */
    private void onCaptchaResult(String validate, String state) throws Throwable {
        updateStatusView(false, state);
        applyCaptchaValidate(validate);
        refreshSubmitAlpha();
    }

    /**
     * On Ali devices, a click does nothing until both fields are filled, because isInputValid
     * returns true there as soon as they are. Without Ali, the presenter is asked to verify even
     * while the button is dimmed.
     */
    private void onLoginClick(Object click) throws Exception {
        if (aliCaptchaAvailable) {
            if (isInputValid()) {
                startAliCaptcha();
            }
        } else {
            presenter.verifyLoginWithoutCaptcha();
        }
    }

    /**
     * Every tap on the captcha bar starts the NetEase flow; on Ali devices the bar's container is
     * hidden.
     */
    private void onCaptchaClick(Object click) throws Exception {
        startNeCaptcha();
    }

    /**
     * Called back by the anti-cheat dialog. Builds the same request as the direct path in
     * submitLogin and adds the token the dialog returned.
     */
    private void submitWithYdToken(String token) {
        LoginRequest param = new LoginRequest();
        param.setUserCode(binding.accountInput.getText().toString());
        param.setPassword(PasswordEncoder.encode(binding.passwordInput.getText().toString()));
        if (captchaEnabled) {
            param.setYdNECaptchaValidate(captchaValidate);
        }
        param.setYdtoken(token);
        presenter.login(param);
    }

    /**
     * Creates the helper again if onDestroy has set it to null. On success, the Ali result is sent
     * together with the account and the encoded password, without a NetEase validate. An error
     * only shows a toast.
     */
    private void startAliCaptcha() {
        if (aliCaptchaHelper == null) {
            aliCaptchaHelper = new AliCaptchaHelper();
        }
        aliCaptchaHelper.verify(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onReady() {
            }

            @Override
            public void onSuccess(String verifyParam) {
                LoginRequest param = new LoginRequest();
                param.setUserCode(binding.accountInput.getText().toString());
                param.setPassword(PasswordEncoder.encode(binding.passwordInput.getText().toString()));
                param.setAliCaptchaValidate(verifyParam);
                presenter.login(param);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message, LoginTokenActivityVWhiteBlue.this);
            }
        });
    }

    /**
     * The listener's state field records the last outcome. When validation returns a non-empty
     * validate, "success" is posted twice: first with the validate, then with an empty one that
     * applyCaptchaValidate ignores. An empty validate posts "fail". Close, error and cancel each
     * clear captchaPassed at once and post "not_pass", whereas a pass is only recorded later on
     * the main thread.
     */
    private void startNeCaptcha() {
        CaptchaListener captchaListener = new CaptchaListener() {
            String state = "";

            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String result, String validate, String message) {
                if (!TextUtils.isEmpty(validate)) {
                    state = "success";
                    postCaptchaStatus("success", validate);
                } else {
                    captchaPassed = false;
                    state = "fail";
                }
                postCaptchaStatus(state, "");
            }

            @Override
            public void onClose() {
                captchaPassed = false;
                state = "not_pass";
                postCaptchaStatus("not_pass", "");
            }

            @Override
            public void onError(int errorCode, String message) {
                captchaPassed = false;
                state = "not_pass";
                postCaptchaStatus("not_pass", "");
            }

            @Override
            public void onCancel() {
                captchaPassed = false;
                state = "not_pass";
                postCaptchaStatus("not_pass", "");
            }
        };
        CaptchaHelper.startValidate(this, captchaId, captchaListener);
    }

    /**
     * Sets RESULT_OK for the caller, then opens the main screen and closes this one.
     * onLoginComplete does the same steps but sets no result.
     */
    @Override
    public void onLoginSuccess() {
        setResult(RESULT_OK);
        openActivity(MainActivityVGolden.class);
        finish();
    }

    /**
     * Passes the phone, the target id, the typed account and the encoded password to the
     * verification screen, under the keys number, targetId, id and value.
     */
    @Override
    public void openLoginVerify(String phone, String targetId) {
        Bundle bundle = new Bundle();
        bundle.putString("number", phone);
        bundle.putString("targetId", targetId);
        bundle.putString("id", binding.accountInput.getText().toString());
        bundle.putString("value", PasswordEncoder.encode(binding.passwordInput.getText().toString()));
        openActivity(LoginVerifyActivity.class, bundle);
    }

    @Override
    public void onHomepageData(CodeUrlInfo info) {
        AppUtils.openUrlFromEntity(this, info, null);
    }

    @Override
    public void onDismiss() {}

    /**
     * Has two send paths. With anti-cheat on, a dialog supplies a token and submitWithYdToken
     * sends the request; otherwise the request goes out at once. On both paths the NetEase
     * validate is attached only when captchaEnabled is true.
     */
    @Override
    public void submitLogin() {
        if (antiCheatEnabled) {
            CaptchaHelper.showCaptchaDialog(this, getSupportFragmentManager(), token -> LoginTokenActivityVWhiteBlue.this.submitWithYdToken(token));
        } else {
            LoginRequest param = new LoginRequest();
            param.setUserCode(binding.accountInput.getText().toString());
            param.setPassword(PasswordEncoder.encode(binding.passwordInput.getText().toString()));
            if (captchaEnabled) {
                param.setYdNECaptchaValidate(captchaValidate);
            }
            presenter.login(param);
        }
    }

    @Override
    public void onLoginComplete() {
        openActivity(MainActivityVGolden.class);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Register opens the white-blue or the golden register screen, depending on the build; a
        // build that is neither opens nothing.
        if (v.getId() == binding.registerButton.getId()) {
            if (DeviceUtils2.isWhiteBlueBuild(this)) {
                openIntent(new Intent(this, RegisterActivityVWhiteBlue.class));
            } else if (DeviceUtils2.isGoldenBuild(this)) {
                openIntent(new Intent(this, RegisterActivityVGolden.class));
            }
        } else if (v.getId() == binding.freeTrialButton.getId()) {
            openIntent(new Intent(this, FreeTrialActivity.class));
        } else if (v.getId() == binding.forgetPasswordButton.getId()) {
            // Forgot-password opens VerifyUserActivity with request code 2 only when the config
            // gate allows it; otherwise it shows a toast saying the feature is disabled.
            if (AppConfig.verifyUserGate.isAllowed(this)) {
                openActivityForResult(new Intent(this, VerifyUserActivity.class), 2);
            } else {
                ToastUtils.showToast(R.string.verify_api_disabled, this);
            }
        } else if (v.getId() == binding.backButton.getId()) {
            finish();
        } else if (v.getId() == binding.passwordToggle.getId()) {
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                binding.passwordToggle.setImageResource(R.drawable.icon_pwd_show);
                binding.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.passwordToggle.setImageResource(R.drawable.icon_pwd_hide);
                binding.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the transformation method changes.
            binding.passwordInput.setSelection(binding.passwordInput.getText().toString().length());
        } else if (v.getId() == binding.rememberRow.getId()) {
            // Tapping anywhere on the row flips the remember checkbox.
            binding.rememberCheck.setChecked(!binding.rememberCheck.isChecked());
        } else if (v.getId() == binding.goldenRegisterButton.getId()) {
            openActivity(RegisterActivityVGolden.class);
        } else if (v.getId() == binding.debugButton.getId()) {
            presenter.onDebugClick();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyStatusBar(this);
        binding = LoginTokenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.registerButton.setOnClickListener(this);
        binding.freeTrialButton.setOnClickListener(this);
        binding.forgetPasswordButton.setOnClickListener(this);
        binding.extraButton.setOnClickListener(this);
        binding.passwordToggle.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.rememberCheck.setOnClickListener(this);
        binding.rememberRow.setOnClickListener(this);
        binding.goldenRegisterButton.setOnClickListener(this);
        // The debug button is made visible and given a listener only when app_code contains one of
        // the two markers; otherwise it is left as the layout defines it.
        if (isSh8360Build() || getString(R.string.app_code).contains("lg8361")) {
            binding.debugButton.setVisibility(View.VISIBLE);
            binding.debugButton.setOnClickListener(this);
        }
        // The store and cipher must exist before the white-blue prefill below and before
        // onLoginEvent saves credentials.
        userStore = new CredentialStore(getApplicationContext());
        userCipher = new CredentialCipher(getApplicationContext(), userStore);

        StatusBarUtils.applyStatusBar(this);
        // Gives the title bar full width and a fixed height of 44 dp converted to pixels, and pins
        // it to the parent's top.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(44.0F, this)
        );
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.titleBar.setLayoutParams(params);

        // Must run before the captcha visibility check below, which reads captchaEnabled. An empty
        // state passed to updateStatusView shows the neutral prompt.
        loadLoginFilter();
        updateStatusView(false, "");

        bindInputWatchers();

        presenter = new LoginPresenter(this, this);
        presenter.initialize(savedInstanceState);

        // On Ali-capable devices the NetEase captcha container is always hidden; on other devices
        // it shows only when the login filter enabled captcha.
        aliCaptchaHelper = new AliCaptchaHelper();
        aliCaptchaAvailable = DeviceChecker.isSupported(this);
        if (aliCaptchaAvailable) {
            ViewUtils.setVisible(binding.captchaContainer, false);
        } else {
            ViewUtils.setVisible(binding.captchaContainer, captchaEnabled);
        }

        // Both click streams drop repeat taps within one second (1 s and 1000 ms), so a double tap
        // starts only one login or captcha.
        RxView.clicks(binding.loginButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(click -> onLoginClick(click));
        RxView.clicks(binding.captchaBar).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(click -> onCaptchaClick(click));

        // Registered here and unregistered in onDestroy, so onLoginEvent is delivered only while
        // the activity is alive.
        EventBus.getDefault().register(this);
        if (DeviceUtils2.isWhiteBlueBuild(this)) {
            ViewUtils.setVisible(binding.defaultPanel, false);
            ViewUtils.setVisible(binding.whiteBluePanel, true);
            ViewUtils.setVisible(binding.whiteBlueExtraPanel, true);
            binding.forgetPasswordButton.setTextColor(ContextCompat.getColor(this, R.color.theme_blue_0049A9));
            // Only white-blue builds restore remembered credentials. An empty stored account means
            // nothing was saved; when something was saved, the fields are filled and the checkbox
            // starts checked.
            if (!TextUtils.isEmpty(userStore.getAccount())) {
                binding.accountInput.setText(userCipher.decrypt(userStore.getAccount()));
                binding.passwordInput.setText(userCipher.decrypt(userStore.getPassword()));
                binding.rememberCheck.setChecked(true);
            }
        } else {
            ViewUtils.setVisible(binding.defaultPanel, true);
            ViewUtils.setVisible(binding.whiteBluePanel, false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus before tearing down the presenter and the captcha helpers. The
        // Ali helper is set to null, so a later startAliCaptcha would create a new one.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
        CaptchaHelper.release();
        if (aliCaptchaHelper != null) {
            aliCaptchaHelper.release();
            aliCaptchaHelper = null;
        }
    }

    /**
     * Delivered on the main thread. On white-blue builds, a checked remember box saves the
     * encrypted account and password. An unchecked box saves empty strings, so the next onCreate
     * restores nothing. Other builds store nothing. After that, the method continues as a
     * successful login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (DeviceUtils2.isWhiteBlueBuild(this)) {
            if (binding.rememberCheck.isChecked()) {
                userStore.saveAccount(userCipher.encrypt(binding.accountInput.getText().toString()));
                userStore.savePassword(userCipher.encrypt(binding.passwordInput.getText().toString()));
            } else {
                userStore.saveAccount("");
                userStore.savePassword("");
            }
        }
        onLoginSuccess();
    }

    @Override
    public void onPause() {
        // The presenter is notified before super on pause and stop, and after super on start and
        // resume.
        presenter.onPause();
        super.onPause();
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
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    /**
     * Moves to an IO thread and then back to the main thread before touching views, so views are
     * only changed on the main thread whichever thread calls this. Example: onClose posts
     * ("not_pass", ""), and the main thread shows the failure style while leaving captchaValidate
     * unchanged.
     */
    @SuppressLint("CheckResult")
    public void postCaptchaStatus(String state, String validate) {
        Observable.create((ObservableEmitter<String> emitter) -> emitCaptchaResult(state, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onCaptchaResult(validate, result));
    }

    /**
     * Both fields must be non-empty. Ali-capable devices then pass, because their captcha runs
     * after the click. Otherwise, when captchaEnabled is true the NetEase pass is required: for
     * example, both fields filled but captchaPassed false returns false.
     */
    @Override
    public boolean isInputValid() {
        if (TextUtils.isEmpty(binding.accountInput.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(binding.passwordInput.getText())) {
            return false;
        }
        if (aliCaptchaAvailable) {
            return true;
        }
        if (captchaEnabled) {
            return captchaPassed;
        }
        return true;
    }

    /**
     * On Ali devices this resets the helper. In NetEase mode it restores the neutral bar and
     * clears the pass, which dims the button. If neither applies, nothing happens.
     */
    @Override
    public void resetCaptcha() {
        if (aliCaptchaAvailable) {
            if (aliCaptchaHelper != null) {
                aliCaptchaHelper.reset();
            }
        } else if (captchaEnabled) {
            updateStatusView(false, "");
            captchaValidate = "";
            captchaPassed = false;
            refreshSubmitAlpha();
        }
    }

    /**
     * Parses the login filter JSON setting with Gson. An empty setting, a null parse result or a
     * missing login filter leaves captchaId and both flags at their defaults. The anti-cheat
     * captcha is preloaded with the config's product number only when that flag is on.
     */
    public void loadLoginFilter() {
        SettingItem setting = AppConfig.loginFilterSetting;
        if (!TextUtils.isEmpty(setting.getValue(this))) {
            com.google.gson.reflect.TypeToken<PersonalConfig> typeToken = new com.google.gson.reflect.TypeToken<PersonalConfig>() {};
            PersonalConfig config = new com.google.gson.Gson().fromJson(setting.getValue(this), typeToken.getType());
            if (config != null && config.getLoginFilter() != null) {
                captchaId = config.getLoginFilter().getCaptchaId();
                antiCheatEnabled = config.getLoginFilter().isAntiCheatFlag();
                captchaEnabled = config.getLoginFilter().isCaptchaFlag();
                if (antiCheatEnabled) {
                    CaptchaHelper.preloadCaptcha(this, config.getProductNumber());
                }
            }
        }
    }
}
