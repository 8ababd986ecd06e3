/*
 * Runs a login screen. It reads a captcha and anti-cheat policy from stored JSON config, picks one
 * of two captcha flows, enables the login button according to the form state, and passes
 * LoginRequest objects to a LoginPresenter; the overridden LoginView methods handle navigation and
 * captcha reset. onCreate must call loadLoginFilter before it decides whether the captcha row is
 * shown, because captchaFlag is only filled there. Captcha outcomes go from listener callbacks
 * through postCaptchaResult to applyStatus and setCaptchaValidate, which share captchaPassed and
 * captchaValidate with isFormValid. A LoginEvent stores or clears encrypted credentials on one
 * channel, then routes to a channel-specific main screen.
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
import com.alpha.book.ui.activity.MainActivityDF;
import com.alpha.book.ui.activity.MainActivityV2;
import com.alpha.book.ui.activity.MainActivityVGolden;
import com.alpha.book.ui.activity.MainActivityX;
import com.alpha.book.ui.activity.register.RegisterActivityVGolden;
import com.alpha.common.ui.activity.forgetPassword.VerifyUserActivity;
import com.alpha.common.ui.activity.login.LoginPresenter;
import com.alpha.common.ui.activity.login.LoginPresenterContract;
import com.alpha.common.ui.activity.login.LoginVerifyActivity;
import com.alpha.common.ui.activity.login.LoginView;
import com.alpha.common.ui.activity.register.FreeTrialActivity;
import com.alpha.origin.entity.homepage.CodeUrlInfo;
import com.alpha.origin.entity.personal.PersonalConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nis.captcha.CaptchaListener;

import core.AppConfig;

import java.util.concurrent.TimeUnit;

import event.LoginEvent;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import util.CredentialCipher;
import util.CredentialStore;
import util.DeviceUtils2;
import util.PasswordEncoder;
import util.ToastUtils;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class LoginTokenActivityVGolden extends BaseActivity implements LoginView, View.OnClickListener {

    private LoginPresenterContract presenter;
    private AliCaptchaHelper aliCaptchaHelper;
    private ActivityLoginBinding2 binding;
    private final boolean initialFlag = false;
    /**
     * Filled only by loadLoginFilter from the stored login filter; while false, isFormValid skips
     * the captcha check and no captcha validate token is attached to requests.
     */
    private boolean captchaFlag;
    /**
     * When true, onLoginRequested shows a verify dialog and logs in with its token instead of
     * building the request directly.
     */
    private boolean antiCheatFlag;
    private boolean passwordVisible = false;
    private String captchaId, captchaValidate;
    private final int retryLimit = 2;
    /**
     * Set true only by setCaptchaValidate with a non-empty token; every failing captcha callback
     * and resetCaptcha set it back to false.
     */
    private boolean captchaPassed = false;
    /**
     * Decided once in onCreate from DeviceChecker; when true it overrides captchaFlag in
     * isFormValid, resetCaptcha and the login button path.
     */
    private boolean useAliCaptcha = false;
    /**
     * Created in onCreate before cipher, because the cipher is built around this store and both
     * are needed to restore saved credentials.
     */
    private CredentialStore accountStore;
    private CredentialCipher cipher;


    /**
     * Maps a status string to the captcha button background, status text colour, two side icons
     * and label. Any string other than "success", "fail" or "not_pass" falls to the default
     * branch, so applyStatus(false, "") shows the progress background, C18628e text and the
     * tap_below prompt. With flag true, every status uses the same "on" background and f3c445 text
     * colour; only the icons and label still change.
     */
    private void applyStatus(boolean flag, String status) {
        switch (status) {
            case "success":
                if (flag) {
                    binding.btnCaptcha.setBackground(ContextCompat.getDrawable(this,
                            R.drawable.bg_login_captcha_on));
                    binding.tvStatus.setTextColor(ContextCompat.getColor(this,
                            R.color.f3c445));
                } else {
                    binding.btnCaptcha.setBackground(ContextCompat.getDrawable(this,
                            R.drawable.bg_login_captcha));
                    binding.tvStatus.setTextColor(ContextCompat.getColor(this,
                            R.color.C3e8d60));
                }
                binding.ivStatusLeft.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_captcha_success_left));
                binding.ivStatusRight.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_captcha_success_right));
                binding.tvStatus.setText(R.string.verified);
                break;
            case "fail":
                if (flag) {
                    binding.btnCaptcha.setBackground(ContextCompat.getDrawable(this,
                            R.drawable.bg_login_captcha_on));
                    binding.tvStatus.setTextColor(ContextCompat.getColor(this,
                            R.color.f3c445));
                } else {
                    binding.btnCaptcha.setBackground(ContextCompat.getDrawable(this,
                            R.drawable.bg_login_captcha_fail));
                    binding.tvStatus.setTextColor(ContextCompat.getColor(this,
                            R.color.Cff3e4f));
                }
                binding.ivStatusLeft.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_captcha_error_left));
                binding.ivStatusRight.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_captcha_hand));
                binding.tvStatus.setText(R.string.error_retry);
                break;
            case "not_pass":
                if (flag) {
                    binding.btnCaptcha.setBackground(ContextCompat.getDrawable(this,
                            R.drawable.bg_login_captcha_on));
                    binding.tvStatus.setTextColor(ContextCompat.getColor(this,
                            R.color.f3c445));
                } else {
                    binding.btnCaptcha.setBackground(ContextCompat.getDrawable(this,
                            R.drawable.bg_login_captcha_fail));
                    binding.tvStatus.setTextColor(ContextCompat.getColor(this,
                            R.color.Cff3e4f));
                }
                binding.ivStatusLeft.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_captcha_warning_left));
                binding.ivStatusRight.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_captcha_hand));
                binding.tvStatus.setText(R.string.not_pass);
                break;
            default:
                if (flag) {
                    binding.btnCaptcha.setBackground(ContextCompat.getDrawable(this,
                            R.drawable.bg_login_captcha_on));
                    binding.tvStatus.setTextColor(ContextCompat.getColor(this,
                            R.color.f3c445));
                } else {
                    binding.btnCaptcha.setBackground(ContextCompat.getDrawable(this,
                            R.drawable.bg_login_captcha_progress));
                    binding.tvStatus.setTextColor(ContextCompat.getColor(this,
                            R.color.C18628e));
                }
                binding.ivStatusLeft.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_captcha_progress_left));
                binding.ivStatusRight.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_captcha_progress_right));
                binding.tvStatus.setText(R.string.tap_below);
                break;
        }
    }

    /**
     * An empty token is ignored, so postCaptchaResult calls with "" can repaint the status without
     * clearing a token stored earlier.
     */
    private void setCaptchaValidate(String captcha) {
        if (!TextUtils.isEmpty(captcha)) {
            captchaValidate = captcha;
            captchaPassed = true;
            updateLoginButton();
        }
    }

    /**
     * Only restyles the button; it does not disable it, so clicks still reach onLoginButtonClick
     * even when the form is incomplete.
     */
    private void updateLoginButton() {
        if (isFormValid()) {
            binding.btnLogin.setTextColor(ContextCompat.getColor(this,
                    R.color.white));
            binding.btnLogin.setBackgroundResource(R.drawable.bg_shadow_button_white_yellow_radius13);
        } else {
            binding.btnLogin.setTextColor(ContextCompat.getColor(this,
                    R.color.f8deab));
            binding.btnLogin.setBackgroundResource(R.drawable.bg_shadow_button_yellow_gray_radius13);
        }
    }

    private void setupViews() {
        // One watcher serves both fields, so editing either one re-runs isFormValid through
        // updateLoginButton.
        final LoginInputWatcher watcher=new LoginInputWatcher();
        binding.etAccount.addTextChangedListener(watcher);
        binding.etPassword.addTextChangedListener(watcher);

        // The same text-config flag controls both the login hint and the free-trial link.
        ViewUtils.setVisible(binding.tvLoginHint, AppConfig.textConfigStore.get(this));
        ViewUtils.setVisible(binding.tvFreeTrial, AppConfig.textConfigStore.get(this));

        String avatarUrl = AppConfig.avatarUrlConfig.get(this);
        // The avatar is shown only for a non-empty string that URLUtil accepts as a URL; anything
        // else hides the image view.
        if (!TextUtils.isEmpty(avatarUrl) && URLUtil.isValidUrl(avatarUrl)) {
            ViewUtils.setVisible(binding.ivAvatar, true);
            ImageLoader.load(binding.ivAvatar, avatarUrl, this);
        } else {
            ViewUtils.setVisible(binding.ivAvatar, false);
        }
    }

    private boolean isTestChannel() {
        return this.getString(R.string.app_channel).contains("sh8360");
    }

    @Override
    public void onClick(View v) {
        // Each branch compares view ids, and the verify-user and forgot-password links share one
        // branch, which opens the verify screen with request code 2 only when the verifyUserSwitch
        // config is on.
        if (v.getId() == binding.tvRegister.getId()) {
            launchIntent(new Intent(this, RegisterActivityVGolden.class));
        } else if (v.getId() == binding.tvFreeTrial.getId()) {
            launchIntent(new Intent(this, FreeTrialActivity.class));
        } else if (v.getId() == binding.tvVerifyUser.getId()
                || v.getId() == binding.tvForgotPassword.getId()) {
            if (AppConfig.verifyUserSwitch.get(this)) {
                launchIntentForResult(new Intent(this, VerifyUserActivity.class),2);
            } else {
                ToastUtils.showToastRes(R.string.error_data, this);
            }
        } else if (v.getId() == binding.ivClose.getId()) {
            finish();
        } else if (v.getId() == binding.ivPasswordToggle.getId()) {
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                binding.ivPasswordToggle.setImageResource(R.drawable.ic_login_visible);
                binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.ivPasswordToggle.setImageResource(R.drawable.ic_login_invisible);
                binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Changing the transformation method resets the cursor, so it is moved back to the end
            // of the text; for "abc" the selection becomes 3.
            binding.etPassword.setSelection(binding.etPassword.getText().toString().length());
        } else if (v.getId() == binding.layoutAgreement.getId()) {
            // Tapping anywhere on the agreement row flips the checkbox, whose checked state later
            // decides whether onLoginEvent keeps credentials.
            binding.cbAgreement.setChecked(!binding.cbAgreement.isChecked());
        } else if (v.getId() == binding.tvRegisterEntry.getId()) {
            launchActivity(RegisterActivityVGolden.class);
        } else if (v.getId() == binding.btnTest.getId()) {
            presenter.onTestClick();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvRegister.setOnClickListener(this);
        binding.tvFreeTrial.setOnClickListener(this);
        binding.tvVerifyUser.setOnClickListener(this);
        binding.tvForgotPassword.setOnClickListener(this);
        binding.ivPasswordToggle.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.cbAgreement.setOnClickListener(this);
        binding.layoutAgreement.setOnClickListener(this);
        binding.tvRegisterEntry.setOnClickListener(this);
        // The test button stays hidden and gets no listener unless the app_channel string contains
        // the test marker, so its onClick branch is only reachable there.
        if (isTestChannel()) {
            binding.btnTest.setVisibility(View.VISIBLE);
            binding.btnTest.setOnClickListener(this);
        }
        accountStore = new CredentialStore(getApplicationContext());
        cipher = new CredentialCipher(getApplicationContext(), accountStore);

        StatusBarUtils.setupStatusBar(this);
        // Replaces the panel's layout params with full width, a height of 44dp converted to
        // pixels, and a single constraint to the parent top.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(44f, this)
        );
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.clLoginPanel.setLayoutParams(params);

        // Has to run before the llCaptcha visibility check below and before any login, because it
        // sets captchaId, captchaFlag and antiCheatFlag.
        loadLoginFilter();
        applyStatus(false, "");
        setupViews();

        // Passes this activity as the view, so the presenter can call back into the LoginView
        // methods such as onLoginRequested and resetCaptcha.
        presenter = new LoginPresenter(this, this);
        presenter.init(savedInstanceState);

        aliCaptchaHelper = new AliCaptchaHelper();
        useAliCaptcha = DeviceChecker.isAliCaptchaSupported(this);

        // When the other captcha flow is supported, the captcha row is hidden whatever captchaFlag
        // says; otherwise it is shown only when the config asks for a captcha.
        if (useAliCaptcha) {
            ViewUtils.setVisible(binding.llCaptcha, false);
        } else {
            ViewUtils.setVisible(binding.llCaptcha, captchaFlag);
        }

        // throttleFirst lets through the first click and drops the others for one second; taps at
        // 0 ms, 400 ms and 1200 ms trigger only at 0 and 1200.
        RxView.clicks(binding.btnLogin)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(o -> onLoginButtonClick(o));

        RxView.clicks(binding.btnCaptcha)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onCaptchaButtonClick(o));

        // Registration pairs with the unregister at the start of onDestroy; onLoginEvent receives
        // LoginEvent posts only while registered.
        EventBus.getDefault().register(this);

        if (DeviceUtils2.isGoldenChannel(this)) {
            ViewUtils.setVisible(binding.llNormalLogin, false);
            ViewUtils.setVisible(binding.llSpecialLogin, true);
            ViewUtils.setVisible(binding.llSpecialExtra, true);
            binding.tvVerifyUser.setTextColor(ContextCompat.getColor(this, R.color.color_954BCD));
            // Saved credentials are restored only when a stored account is non-empty; onLoginEvent
            // writes empty strings when the agreement box is unchecked, which turns this restore
            // off.
            if (!TextUtils.isEmpty(accountStore.getAccount())) {
                binding.etAccount.setText(cipher.decrypt(accountStore.getAccount()));
                binding.etPassword.setText(cipher.decrypt(accountStore.getPassword()));
                binding.cbAgreement.setChecked(true);
            }
        } else {
            ViewUtils.setVisible(binding.llNormalLogin, true);
            ViewUtils.setVisible(binding.llSpecialLogin, false);
        }
    }

    /**
     * With the alternate captcha, nothing happens until the form is valid, and the login request
     * is only built after that captcha succeeds; otherwise the presenter's submitLogin decides the
     * next step.
     */
    private void onLoginButtonClick(Object unused) throws Exception {
        if (useAliCaptcha) {
            if (isFormValid()) {
                startAliCaptcha();
            }
        } else {
            this.presenter.submitLogin();
        }
    }

    private void onCaptchaButtonClick(Object unused) throws Exception {
        startNetEaseCaptcha();
    }

    private class LoginInputWatcher implements TextWatcher {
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
     * Builds the same request as the direct branch of onLoginRequested, adding the token from the
     * verify dialog; the password is encoded while the account is sent as typed.
     */
    private void loginWithToken(String token) {
        LoginRequest request = new LoginRequest();
        request.setUserCode(binding.etAccount.getText().toString());
        request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));
        if (captchaFlag) {
            request.setYdNECaptchaValidate(captchaValidate);
        }
        request.setYdtoken(token);
        this.presenter.login(request);
    }

    private void startAliCaptcha() {
        // onDestroy nulls the helper, so it is rebuilt here if a click arrives after release.
        if (aliCaptchaHelper == null) {
            aliCaptchaHelper = new AliCaptchaHelper();
        }
        aliCaptchaHelper.start(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onSuccess(String str) {
                // The success token goes into the alternate validate field; no captchaValidate or
                // anti-cheat token is attached on this path.
                LoginRequest request = new LoginRequest();
                request.setUserCode(binding.etAccount.getText().toString());
                request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));
                request.setAliCaptchaValidate(str);
                presenter.login(request);
            }

            @Override
            public void onError(String str) {
                ToastUtils.showToast(str, LoginTokenActivityVGolden.this);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void startNetEaseCaptcha() {
        CaptchaListener captchaListener = new CaptchaListener() {
            // Shared by all callbacks of this listener instance to hold the last status posted.
            String captcha = "";

            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String result, String validate, String message) {
                // A non-empty validate counts as a pass and its token is posted with "success".
                // The post that follows carries an empty token, which setCaptchaValidate ignores,
                // so it only repaints the status.
                if (!TextUtils.isEmpty(validate)) {
                    //验证成功
                    captcha = "success";
                    postCaptchaResult("success", validate);
                } else {
                    //验证失败
                    captchaPassed = false;
                    captcha = "fail";
                }
                postCaptchaResult(captcha, "");
            }

            @Override
            public void onError(int code, String message) {
                // Errors, cancel and close all map to "not_pass" and clear captchaPassed, which
                // makes isFormValid fail again while captchaFlag is on.
                captchaPassed = false;
                captcha = "not_pass";
                postCaptchaResult(captcha, "");
            }

            @Override
            public void onCancel() {
                captchaPassed = false;
                captcha = "not_pass";
                postCaptchaResult(captcha, "");
            }

            @Override
            public void onClose() {
                captchaPassed = false;
                captcha = "not_pass";
                postCaptchaResult(captcha, "");
            }
        };

        // captchaId comes from loadLoginFilter and stays null if the stored config was empty or
        // had no login filter.
        CaptchaHelper.startNetEaseCaptcha(this, captchaId, captchaListener);
    }

    @Override
    public void onLoginSuccess() {
        // Reports success to any caller that started this screen for a result, then follows the
        // same channel routing as navigateToHome.
        setResult(RESULT_OK);
        // The channel checks run in order, so a build that matches more than one channel goes to
        // the first matching main screen, and anything unmatched goes to MainActivityV2.
        if (DeviceUtils2.isXChannel(this)) {
            launchActivity(MainActivityX.class);
        } else if (DeviceUtils2.isGoldenChannel(this)) {
            launchActivity(MainActivityVGolden.class);
        } else if (DeviceUtils2.isDfChannel(this)) {
            launchActivity(MainActivityDF.class);
        } else {
            launchActivity(MainActivityV2.class);
        }
        finish();
    }

    @Override
    public void openLoginVerify(String organizationId, String targetId) {
        Bundle bundle = new Bundle();
        bundle.putString("number", organizationId);
        bundle.putString("targetId", targetId);
        bundle.putString("id", binding.etAccount.getText().toString());
        // The verify screen receives the password already encoded, in the same form a normal login
        // request carries.
        bundle.putString("value", PasswordEncoder.encode(binding.etPassword.getText().toString()));
        launchActivityWithBundle(LoginVerifyActivity.class, bundle);
    }

    @Override
    public void onBackPressed() {
        // Back does not just close the login screen; it routes to the channel's main screen and
        // finishes.
        navigateToHome();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks are ordered: an empty account or password always fails, and the alternate captcha
     * flow passes without needing captchaPassed. Otherwise the result equals captchaPassed only
     * when captchaFlag is on; for example, account "a", password "b", captchaFlag true and no
     * verified captcha returns false.
     */
    @Override
    public boolean isFormValid() {
        if (TextUtils.isEmpty(binding.etAccount.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(binding.etPassword.getText())) {
            return false;
        }
        if (useAliCaptcha) {
            return true;
        }
        if (captchaFlag) {
            return captchaPassed;
        }
        return true;
    }

    @Override
    public void onLoginRequested() {
        // With anti-cheat on, the request is only sent from the dialog's token callback through
        // loginWithToken; otherwise it is built and sent right away.
        if (antiCheatFlag) {
            CaptchaHelper.showVerifyDialog(this, getSupportFragmentManager(), token ->
                    loginWithToken(token)
            );
        } else {
            LoginRequest request = new LoginRequest();
            request.setUserCode(binding.etAccount.getText().toString());
            request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));
            if (captchaFlag) {
                request.setYdNECaptchaValidate(captchaValidate);
            }
            presenter.login(request);
        }
    }

    @Override
    public void navigateToHome() {
        if (DeviceUtils2.isXChannel(this)) {
            launchActivity(MainActivityX.class);
        } else if (DeviceUtils2.isGoldenChannel(this)) {
            launchActivity(MainActivityVGolden.class);
        } else if (DeviceUtils2.isDfChannel(this)) {
            launchActivity(MainActivityDF.class);
        } else {
            launchActivity(MainActivityV2.class);
        }
        finish();
    }

    @Override
    public void resetCaptcha() {
        // The alternate flow is reset through its helper, while the captcha flow used when
        // captchaFlag is on returns to the progress visuals with an empty token and a dimmed login
        // button; with neither flow active, nothing changes.
        if (useAliCaptcha) {
            if (aliCaptchaHelper != null) {
                aliCaptchaHelper.reset();
            }
        } else if (captchaFlag) {
            applyStatus(false, "");
            captchaValidate = "";
            captchaPassed = false;
            updateLoginButton();
        }
    }

    @Override
    public void showHomepageEntity(CodeUrlInfo entity) {
        AppUtils.openUrlFromEntity(this, entity, null);
    }

    public void loadLoginFilter() {
        // Reads the config string and parses it with Gson into PersonalConfig; when the string is
        // empty or has no login filter, the three captcha fields keep their defaults of false and
        // null.
        if (!TextUtils.isEmpty(AppConfig.personalConfigItem.get(this))) {
            PersonalConfig config = new Gson().fromJson(
                    AppConfig.personalConfigItem.get(this),
                    new TypeToken<PersonalConfig>() {
                    }.getType()
            );
            if (config != null && config.getLoginFilter() != null) {
                captchaId = config.getLoginFilter().getCaptchaId();
                antiCheatFlag = config.getLoginFilter().isAntiCheatFlag();
                captchaFlag = config.getLoginFilter().isCaptchaFlag();
                // The anti-cheat helper is prefetched with the product number so that the verify
                // dialog shown by onLoginRequested can use it later.
                if (antiCheatFlag) {
                    CaptchaHelper.prefetch(this, config.getProductNumber());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no LoginEvent can reach this activity while it is being torn down.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
        CaptchaHelper.release();
        // The helper is released and nulled; startAliCaptcha checks for null and rebuilds it if it
        // is needed again.
        if (aliCaptchaHelper != null) {
            aliCaptchaHelper.release();
            aliCaptchaHelper = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is notified after super on start and resume, and before super on pause and
        // stop.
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

    @Override
    public void onCancelled() {

    }

    // Emits the captcha status and applies it on the main thread
    @SuppressLint("CheckResult")
    public void postCaptchaResult(String captcha, String validate) {
        // The status is emitted on a new thread and observed on the main thread, so applyStatus
        // and the button updates touch views on the main thread whichever thread calls this.
        Observable.<String>create(emitter -> emitter.onNext(captcha))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    applyStatus(false, status);
                    setCaptchaValidate(validate);
                    updateLoginButton();
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Only this channel remembers credentials: with the agreement box checked, account and
        // password are encrypted and stored; otherwise both are cleared. Routing through
        // onLoginSuccess follows in every case.
        if (DeviceUtils2.isGoldenChannel(this)) {
            if (binding.cbAgreement.isChecked()) {
                accountStore.setAccount(cipher.encrypt(binding.etAccount.getText().toString()));
                accountStore.setPassword(cipher.encrypt(binding.etPassword.getText().toString()));
            } else {
                accountStore.setAccount("");
                accountStore.setPassword("");
            }
        }
        onLoginSuccess();
    }
}
