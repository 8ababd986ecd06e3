/*
 * Runs a login screen that reads a login filter from stored personal config and, from it, picks
 * how a login is sent. On devices where DeviceChecker allows it, the slider captcha from
 * AliCaptchaHelper runs after the login tap. Otherwise a status-row captcha may have to pass first
 * (captchaFlag), and an anti-cheat token may be fetched just before the request (antiCheatFlag).
 * Each path builds a LoginRequest with the encoded password and hands it to the presenter, which
 * calls back through the LoginView methods. captchaFlag, captchaPassed and neCaptchaValidate are
 * written by captcha callbacks and read by isInputValid and the request builders, so
 * loadLoginFilter must run in onCreate before any of them.
 */
package com.alpha.book.ui.activity.login;

import app.captcha.AliCaptchaHelper;
import app.captcha.AppUtils;
import app.captcha.CaptchaHelper;
import app.captcha.DeviceChecker;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityLoginBinding;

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

import com.alpha.book.R;
import com.alpha.book.ui.activity.MainActivityGold;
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

import event.LoginEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.concurrent.TimeUnit;

import app.request.LoginRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.PasswordEncoder;
import util.ToastUtils;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 登录页面 TokenActivity 版本。
 */
public class LoginTokenActivityGold extends BaseActivity implements LoginView, View.OnClickListener {

    private final int maxAttempts = 2;
    /**
     * Set once in onCreate from DeviceChecker; when true the status row stays hidden and a login
     * tap starts the slider captcha instead of calling presenter.checkLogin.
     */
    private boolean useAliCaptcha = false;
    private AliCaptchaHelper aliCaptchaHelper;
    private final boolean readyFlag = false;
    /**
     * Comes from the stored login filter and is passed to CaptchaHelper.showCaptcha; it stays null
     * when no config or no login filter was stored.
     */
    private String captchaId;
    /**
     * When true, onLoginRequested first fetches a token through CaptchaHelper.requestToken, and
     * loadLoginFilter initialises CaptchaHelper for that purpose.
     */
    private boolean antiCheatFlag;
    /**
     * When true and the slider path is off, the login button only looks enabled after the
     * status-row captcha passes, and each request carries neCaptchaValidate.
     */
    private boolean captchaFlag;
    /**
     * Last validate string from the status-row captcha; onCaptchaReset clears it to an empty
     * string so a later request cannot send a used value.
     */
    private String neCaptchaValidate;

    private ActivityLoginBinding binding;
    private boolean passwordVisible = false;
    private LoginPresenterContract presenter;
    /**
     * Becomes true only through setCaptchaValidate with a non-empty token; the cancel, close,
     * error and failed-validate callbacks and onCaptchaReset set it back to false.
     */
    private boolean captchaPassed = false;

    /**
     * When toBeHidden is true, every state gets the same neutral background and grey text;
     * otherwise the state picks them. Icons and text always follow the state. Any other string,
     * including the empty one used by onCreate and onCaptchaReset, falls to the unchecked default
     * look.
     */
    private void updateStatusView(boolean toBeHidden, String state) {
        switch (state) {
            case "not_pass":
                if (toBeHidden) {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_got_code_pass));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.line_color2));
                } else {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_bg_btn_enable));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.font_bluecolor2));
                }
                binding.ivCaptchaStatus.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_health_card_warning));
                binding.ivCaptchaArrow.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_red));
                binding.tvCaptchaStatus.setText(R.string.health_code_status_not_passed);
                break;
            case "fail":
                if (toBeHidden) {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_got_code_pass));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.line_color2));
                } else {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_bg_btn_enable));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.font_bluecolor2));
                }
                binding.ivCaptchaStatus.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_health_code_red));
                binding.ivCaptchaArrow.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_red));
                binding.tvCaptchaStatus.setText(R.string.health_code_status_uncheck);
                break;
            case "success":
                if (toBeHidden) {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_got_code_pass));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.line_color2));
                } else {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_got_code));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.oceanBlue));
                }
                binding.ivCaptchaStatus.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_health_code_green));
                binding.ivCaptchaArrow.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_green));
                binding.tvCaptchaStatus.setText(R.string.health_code_status_passed);
                break;
            default:
                if (toBeHidden) {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_got_code_pass));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.line_color2));
                } else {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_got_code_off));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.error_color));
                }
                binding.ivCaptchaStatus.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_unDetectedColor));
                binding.ivCaptchaArrow.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_unDetected));
                binding.tvCaptchaStatus.setText(R.string.health_code_status_template);
                break;
        }
    }

    /**
     * A null or empty token changes nothing here, so failure dispatches that carry an empty token
     * rely on the listener callbacks and onCaptchaReset to clear captchaPassed.
     */
    private void setCaptchaValidate(String captchaValidate) {
        if (!TextUtils.isEmpty(captchaValidate)) {
            this.neCaptchaValidate = captchaValidate;
            this.captchaPassed = true;
            updateLoginButton();
        }
    }

    /**
     * Only changes colour and background; the button is not disabled, so the click handler still
     * runs when isInputValid returns false.
     */
    private void updateLoginButton() {
        if (isInputValid()) {
            binding.btnLogin.setTextColor(ContextCompat.getColor(this, R.color.cursor_color));
            binding.btnLogin.setBackgroundResource(R.drawable.common_btn_enable);
        } else {
            binding.btnLogin.setTextColor(ContextCompat.getColor(this, R.color.cursor_disabled));
            binding.btnLogin.setBackgroundResource(R.drawable.common_btn_disable);
        }
    }

    private void initListeners() {
        // One watcher serves both fields, so an edit to either one re-evaluates the button look.
        LoginInputWatcher inputWatcher = new LoginInputWatcher();
        binding.etAccount.addTextChangedListener(inputWatcher);
        binding.etPassword.addTextChangedListener(inputWatcher);
        ViewUtils.setVisible(binding.tvTrialHint, AppConfig.freeTrialEnabled.get(this));
        ViewUtils.setVisible(binding.tvFreeTrial, AppConfig.freeTrialEnabled.get(this));
        AppConfig.loginSetting.get(this);
    }

    /**
     * The host string resource is matched against a fixed substring; a match reveals the
     * host-switch link in onCreate.
     */
    private boolean isDebugHost() {
        return getString(R.string.host).contains("sh8360");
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
        binding.tvOther.setOnClickListener(this);
        binding.ivEye.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        if (isDebugHost()) {
            binding.tvSwitchHost.setVisibility(View.VISIBLE);
            binding.tvSwitchHost.setOnClickListener(this);
        }

        StatusBarUtils.setStatusBar(this);
        // Gives the title bar a full-width row, 44dp tall once converted to pixels, pinned to the
        // top of the parent.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dp2px(44f, this)
        );
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.titleBar.setLayoutParams(layoutParams);

        // This call must come before the captcha visibility check below, because it is the only
        // place that sets captchaFlag, captchaId and antiCheatFlag.
        loadLoginFilter();
        updateStatusView(false, "");
        initListeners();

        // The presenter is built after the filter is loaded, and the lifecycle overrides below
        // forward each callback to it.
        presenter = new LoginPresenter(this, this);
        presenter.onCreate(savedInstanceState);

        aliCaptchaHelper = new AliCaptchaHelper();
        useAliCaptcha = DeviceChecker.isAliCaptchaSupported(this);
        // On the slider path the status row is hidden even when captchaFlag is true, because that
        // captcha runs only after the login tap.
        if (useAliCaptcha) {
            ViewUtils.setVisible(binding.layoutCaptcha, false);
        } else {
            ViewUtils.setVisible(binding.layoutCaptcha, captchaFlag);
        }

        // 点击防抖
        RxView.clicks(binding.btnLogin)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(v -> onLoginButtonClicked(v));

        // throttleFirst lets the first tap through and drops others within one second, so a double
        // tap does not open two captcha dialogs.
        RxView.clicks(binding.layoutCaptchaStatus)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    onCaptchaButtonClicked(v);
                });

        // This register is paired with the unregister at the start of onDestroy; a LoginEvent
        // posted from elsewhere then runs onLoginSuccess on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * On the slider path the fields are checked here and the slider's success callback sends the
     * login itself; on the other path the check is left to presenter.checkLogin.
     */
    private void onLoginButtonClicked(Object unused) throws Exception {
        if (useAliCaptcha) {
            if (isInputValid()) {
                startAliCaptcha();
            }
        } else {
            presenter.checkLogin();
        }
    }

    private void onCaptchaButtonClicked(Object unused) throws Exception {
        startNeCaptcha();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops a late LoginEvent from opening the main screen during
        // teardown; the static CaptchaHelper is released and the slider helper is destroyed and
        // nulled.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
        CaptchaHelper.release();
        if (aliCaptchaHelper != null) {
            aliCaptchaHelper.destroy();
            aliCaptchaHelper = null;
        }
    }

    @Override
    public void onPause() {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        onLoginSuccess();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void showNotice(CodeUrlInfo model) {
        AppUtils.openCodeUrl(this, model, null);
    }

    @Override
    public void onEmptyEvent() {
    }

    @Override
    public void onLoginSuccess() {
        // RESULT_OK informs any caller that started this screen for a result, then the main screen
        // opens and this one closes.
        setResult(RESULT_OK);
        openActivity(MainActivityGold.class);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNeedVerify(String loginName, String mobile) {
        // The verify screen gets the presenter's login name and mobile plus the typed account and
        // encoded password under the keys "number", "targetId", "id" and "value".
        Bundle bundle = new Bundle();
        bundle.putString("number", loginName);
        bundle.putString("targetId", mobile);
        bundle.putString("id", binding.etAccount.getText().toString());
        bundle.putString("value", PasswordEncoder.encode(binding.etPassword.getText().toString()));
        openActivityWithBundle(LoginVerifyActivity.class, bundle);
    }

    @Override
    public void onLoginRequested() {
        // With antiCheatFlag, the request is built in doLogin only once the token callback fires;
        // otherwise it is built and sent at once. Both attach neCaptchaValidate only when
        // captchaFlag is set.
        if (antiCheatFlag) {
            CaptchaHelper.requestToken(this, getSupportFragmentManager(),
                    loginToken -> doLogin(loginToken));
        } else {
            LoginRequest request = new LoginRequest();
            request.setUserCode(binding.etAccount.getText().toString());
            request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));
            if (captchaFlag) {
                request.setYdNECaptchaValidate(neCaptchaValidate);
            }
            presenter.login(request);
        }
    }

    @Override
    public boolean isInputValid() {
        // Checks run in order: empty account or password fails first, the slider path needs
        // nothing more, and captchaFlag then demands captchaPassed. For example, account "a",
        // password "b", captchaFlag true and captchaPassed false give false.
        if (TextUtils.isEmpty(binding.etAccount.getText())) return false;
        if (TextUtils.isEmpty(binding.etPassword.getText())) return false;
        if (useAliCaptcha) return true;
        if (captchaFlag) return captchaPassed;
        return true;
    }

    @Override
    public void onCaptchaReset() {
        // The slider path only resets its helper; the status row is reset only when captchaFlag
        // requires it, which restores the default look and restyles the button as disabled.
        if (useAliCaptcha) {
            if (aliCaptchaHelper != null) aliCaptchaHelper.reset();
        } else {
            if (captchaFlag) {
                updateStatusView(false, "");
                neCaptchaValidate = "";
                captchaPassed = false;
                updateLoginButton();
            }
        }
    }

    /**
     * Builds the same request as the non-token branch of onLoginRequested, plus the anti-cheat
     * token.
     */
    private void doLogin(String token) {
        LoginRequest request = new LoginRequest();
        request.setUserCode(binding.etAccount.getText().toString());
        request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));
        if (captchaFlag) {
            request.setYdNECaptchaValidate(neCaptchaValidate);
        }
        request.setYdtoken(token);
        presenter.login(request);
    }

    @Override
    public void onBackPressed() {
        // Back does not just pop this screen: it opens the main screen and finishes.
        navigateToMain();
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id; tvSwitchHost only has this listener when isDebugHost matched in
        // onCreate.
        if (view.getId() == binding.tvRegister.getId()) {
            launch(new Intent(this, RegisterActivityGold.class));
        } else if (view.getId() == binding.tvFreeTrial.getId()) {
            Intent freeTrialIntent = new Intent(this, FreeTrialActivity.class);
            launch(freeTrialIntent);
        } else if (view.getId() == binding.tvForgetPassword.getId()) {
            launchForResult(new Intent(this, VerifyUserActivity.class), 2);
        } else if (view.getId() == binding.ivBack.getId()) {
            navigateToMain();
        } else if (view.getId() == binding.ivEye.getId()) {
            // Flips the password between plain and masked text with the matching eye icon, then
            // moves the cursor to the end of the text so typing continues after the last
            // character.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                binding.ivEye.setImageResource(R.mipmap.img_eye_s);
                binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.ivEye.setImageResource(R.mipmap.img_eye_l);
                binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            binding.etPassword.setSelection(binding.etPassword.getText().toString().length());
        } else if (view.getId() == binding.tvSwitchHost.getId()) {
            presenter.onHostSwitchClick();
        }
    }

    @Override
    public void navigateToMain() {
        openActivity(MainActivityGold.class);
        finish();
    }

    /**
     * Emits the state once and does not call onComplete.
     */
    private static void emitCaptchaResult(String state, ObservableEmitter<String> emitter) throws Throwable {
        emitter.onNext(state);
    }

    /**
     * 切换到主线程刷新验证码状态
     */
    @SuppressLint("CheckResult")
    public void dispatchCaptchaResult(String state, String token) {
        // Captcha callbacks may arrive off the main thread, so the state is emitted on a new
        // thread and handled on the main thread before views are touched. For example, onCancel
        // dispatches ("not_pass", ""), which shows the not-passed look, skips setCaptchaValidate
        // because the token is empty and leaves the button disabled.
        Observable.<String>create(emitter -> emitCaptchaResult(state, emitter))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleCaptchaResult(token, result));
    }

    /**
     * The status view is updated first, then a non-empty token is stored and captchaPassed set,
     * and the button is restyled last so it reflects the new flag.
     */
    private void handleCaptchaResult(String token, String result) throws Throwable {
        updateStatusView(false, result);
        setCaptchaValidate(token);
        updateLoginButton();
    }

    /**
     * Only afterTextChanged does work, so the button look follows the final text of either field.
     */
    private class LoginInputWatcher implements TextWatcher {
        private LoginInputWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateLoginButton();
        }
    }

    private void startAliCaptcha() {
        // The helper is created again if it is null, since onDestroy nulls it.
        if (aliCaptchaHelper == null) {
            aliCaptchaHelper = new AliCaptchaHelper();
        }
        // Cancel sends nothing and failure only shows the message. Success sends a request
        // carrying the slider token, with no status-row validate or anti-cheat token.
        aliCaptchaHelper.start(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg, LoginTokenActivityGold.this);
            }

            @Override
            public void onSuccess(String token) {
                LoginRequest request = new LoginRequest();
                request.setUserCode(binding.etAccount.getText().toString());
                request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));
                request.setAliCaptchaValidate(token);
                presenter.login(request);
            }
        });
    }

    private void startNeCaptcha() {
        // A new listener is built for each dialog, so lastState starts empty each time. Cancel,
        // close and error all map to "not_pass" and clear captchaPassed.
        CaptchaListener listener = new CaptchaListener() {
            String lastState = "";

            @Override
            public void onCancel() {
                captchaPassed = false;
                lastState = "not_pass";
                dispatchCaptchaResult(lastState, "");
            }

            @Override
            public void onClose() {
                captchaPassed = false;
                lastState = "not_pass";
                dispatchCaptchaResult(lastState, "");
            }

            @Override
            public void onError(int code, String message) {
                captchaPassed = false;
                lastState = "not_pass";
                dispatchCaptchaResult(lastState, "");
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String result, String validate, String message) {
                // A non-empty validate dispatches "success" with that token; an empty one records
                // "fail" and clears captchaPassed.
                if (!TextUtils.isEmpty(validate)) {
                    lastState = "success";
                    dispatchCaptchaResult(lastState, validate);
                } else {
                    captchaPassed = false;
                    lastState = "fail";
                }
                // This second dispatch carries an empty token, so setCaptchaValidate ignores it:
                // it only reapplies the status look for lastState and leaves captchaPassed as it
                // was.
                dispatchCaptchaResult(lastState, "");
            }
        };

        // captchaId is whatever loadLoginFilter stored.
        CaptchaHelper.showCaptcha(this, captchaId, listener);
    }

    public void loadLoginFilter() {
        // An empty stored string skips parsing, and a config without a login filter also leaves
        // the defaults: both flags false and captchaId null.
        if (!TextUtils.isEmpty(AppConfig.personalConfigJson.get(this))) {
            PersonalConfig config = new Gson().fromJson(AppConfig.personalConfigJson.get(this),
                    new TypeToken<PersonalConfig>() {
                    }.getType());
            if (config != null && config.getLoginFilter() != null) {
                captchaId = config.getLoginFilter().getCaptchaId();
                antiCheatFlag = config.getLoginFilter().isAntiCheatFlag();
                captchaFlag = config.getLoginFilter().isCaptchaFlag();
                // CaptchaHelper is initialised with the product number only when anti-cheat is on,
                // which is the only case where onLoginRequested asks it for a token.
                if (antiCheatFlag) {
                    CaptchaHelper.init(this, config.getProductNumber());
                }
            }
        }
    }
}
