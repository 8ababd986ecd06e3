/*
 * Runs a password login screen where the user code and password fields, plus one of two captcha
 * flows, decide when a LoginRequest goes to the presenter, which answers through the LoginView
 * methods to navigate, reset the captcha or ask for submission. onCreate settles which path
 * applies: loadLoginFilter reads captchaFlag, antiCheatFlag and captchaId from the stored product
 * config, and DeviceChecker picks the Ali captcha helper, which then takes over from the NetEase
 * captcha. The NetEase path leaves a validate string and the captchaPassed flag in fields that
 * isLoginEnabled and the request builders read later. Lifecycle calls are passed on to the
 * presenter, and a LoginEvent on the event bus leads to navigateToHome.
 */
package com.alpha.book.ui.activity.login;

import app.captcha.AliCaptchaHelper;
import app.captcha.AppUtils;
import app.captcha.CaptchaHelper;
import app.captcha.DeviceChecker;
import app.captcha.ImageLoader;
import app.captcha.ViewUtils;
import app.request.LoginRequest;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityLoginTokenBinding;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alpha.book.ui.activity.MainActivityDF;
import com.alpha.book.ui.activity.MainActivityV2;
import com.alpha.book.ui.activity.MainActivityVGolden;
import com.alpha.book.ui.activity.MainActivityX;
import com.alpha.book.ui.activity.register.RegisterActivity;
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

import util.DeviceUtils2;
import util.PasswordEncoder;
import util.ToastUtils;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class LoginTokenActivity extends BaseActivity
        implements View.OnClickListener, LoginView {
    private ActivityLoginTokenBinding binding;
    private LoginPresenterContract presenter;

    /**
     * Set only by loadLoginFilter. When true and the Ali path is off, the captcha row is shown,
     * login needs captchaPassed, and requests carry neCaptchaValidate.
     */
    private boolean captchaFlag;
    /**
     * When true, onSubmitClick first asks CaptchaHelper for a token and submits through
     * submitLogin instead of building the request directly.
     */
    private boolean antiCheatFlag;
    /**
     * Holds the last non-empty validate string from the NetEase captcha; onResetCaptcha sets it
     * back to "".
     */
    private String neCaptchaValidate;
    private String captchaId;

    /**
     * Created in onCreate, created again in startAliyunCaptcha if it is null, and destroyed and
     * set to null in onDestroy.
     */
    private AliCaptchaHelper aliyunCaptcha;
    private boolean useAliyunCaptcha = false;
    private boolean passwordVisible = false;
    /**
     * Set true only by saveCaptchaValidate when it gets a non-empty validate; error, cancel,
     * close, a failed validate and onResetCaptcha all clear it.
     */
    private boolean captchaPassed = false;

    private final boolean locked = false;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginTokenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(this);
        binding.registerText.setOnClickListener(this);
        binding.freeTrialText.setOnClickListener(this);
        binding.forgetPasswordText.setOnClickListener(this);
        if (isTestBuild()) {
            binding.debugButton.setVisibility(View.VISIBLE);
            binding.debugButton.setOnClickListener(this);
        }
        binding.passwordToggle.setOnClickListener(this);

        // loadLoginFilter must run before the visibility check below, because captchaFlag stays
        // false until the product config is parsed; the empty result then paints the row in its
        // neutral default state.
        loadLoginFilter();
        updateCaptchaStatus(false, "");
        initViews();

        // The presenter takes this activity both as its context and as its LoginView, so it is
        // built only after the bindings exist.
        presenter = new LoginPresenter(this, this);
        presenter.onCreate(savedInstanceState);

        aliyunCaptcha = new AliCaptchaHelper();
        useAliyunCaptcha = DeviceChecker.isAliCaptchaEnabled(this);
        // On the Ali path the captcha row is hidden whatever captchaFlag says, since that flow
        // opens its own challenge from the login button.
        if (useAliyunCaptcha) {
            ViewUtils.setVisible(binding.captchaLayout, false);
        } else {
            ViewUtils.setVisible(binding.captchaLayout, captchaFlag);
        }
        // throttleFirst passes the first tap and drops the ones that follow within one second, so
        // a double tap starts one login or captcha attempt, not two.
        RxView.clicks(binding.loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onLoginClick);
        RxView.clicks(binding.captchaButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onSendCodeClick);
        // Registration comes last and is paired with the unregister at the start of onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Both fields share one watcher, so an edit to either one re-evaluates the login button
     * background. The free-trial hint and link follow the same config flag, and the top image is
     * loaded only when a URL is configured.
     */
    private void initViews() {
        TextChangeListener listener = new TextChangeListener();
        binding.userCodeEdit.addTextChangedListener(listener);
        binding.passwordEdit.addTextChangedListener(listener);
        ViewUtils.setVisible(binding.freeTrialHint, AppConfig.SHOW_FREE_TRIAL.get(this));
        ViewUtils.setVisible(binding.freeTrialText, AppConfig.SHOW_FREE_TRIAL.get(this));
        String url2 = AppConfig.LOGIN_IMAGE_URL.get(this);
        if (!TextUtils.isEmpty(url2)) {
            ImageLoader.load(binding.topImage, url2, this);
        }
    }

    // The debug entry is only offered when the app name carries the test marker.
    private boolean isTestBuild() {
        String appName = getString(2131886280);
        return appName.contains("sh8360");
    }

    /**
     * On the Ali path the challenge opens only once both fields are filled, and its success
     * callback logs in directly; otherwise the presenter's checkLogin decides what follows.
     */
    private void onLoginClick(Object v) throws Exception {
        if (useAliyunCaptcha) {
            if (isLoginEnabled()) {
                startAliyunCaptcha();
            }
        } else {
            presenter.checkLogin();
        }
    }

    private void onSendCodeClick(Object v) throws Exception {
        startNeCaptcha();
    }

    /**
     * Changes only the background; the button still takes taps, and the actual gate is the
     * isLoginEnabled check in onLoginClick or the presenter.
     */
    private void updateLoginButton() {
        if (isLoginEnabled()) {
            binding.loginButton.setBackgroundResource(2131233266);
        } else {
            binding.loginButton.setBackgroundResource(2131233277);
        }
    }

    /**
     * Receives the anti-cheat token from onSubmitClick. The password is passed through
     * PasswordEncoder before it goes into the request, and the NetEase validate is attached only
     * when captchaFlag is set.
     */
    private void submitLogin(String token) {
        LoginRequest request = new LoginRequest();
        request.setUserCode(binding.userCodeEdit.getText().toString());
        request.setPassword(PasswordEncoder.encode(binding.passwordEdit.getText().toString()));
        if (captchaFlag) {
            request.setYdNECaptchaValidate(neCaptchaValidate);
        }
        request.setYdtoken(token);
        presenter.login(request);
    }

    private void startAliyunCaptcha() {
        if (aliyunCaptcha == null) {
            aliyunCaptcha = new AliCaptchaHelper();
        }
        aliyunCaptcha.start(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onReady() {
            }

            // This request carries only the Ali token: no NetEase validate and no anti-cheat token
            // are added on this path.
            @Override
            public void onSuccess(String token) {
                LoginRequest request = new LoginRequest();
                request.setUserCode(binding.userCodeEdit.getText().toString());
                request.setPassword(PasswordEncoder.encode(binding.passwordEdit.getText().toString()));
                request.setAliCaptchaValidate(token);
                presenter.login(request);
            }

            // An error is only shown as a toast; no state changes, so the user can tap login again
            // to retry.
            @Override
            public void onError(String error) {
                ToastUtils.show(error, LoginTokenActivity.this);
            }
        });
    }

    /**
     * The listener's result field belongs to one dialog. Error, cancel and close clear
     * captchaPassed at once and post "not_pass", while a validate posts "success" or "fail";
     * postCaptchaResult then repaints the row.
     */
    private void startNeCaptcha() {
        CaptchaListener listener = new CaptchaListener() {

            private String result = "";

            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String captchaResult, String validate, String message) {
                if (TextUtils.isEmpty(validate)) {
                    captchaPassed = false;
                    result = "fail";
                } else {
                    // A non-empty validate is posted together with "success" so that
                    // saveCaptchaValidate stores it and sets captchaPassed.
                    result = "success";
                    postCaptchaResult(result, validate);
                }
                // This post carries an empty validate, which saveCaptchaValidate ignores, so after
                // a success it only repaints the row with the same result.
                postCaptchaResult(result, "");
            }

            @Override
            public void onError(int code, String message) {
                captchaPassed = false;
                result = "not_pass";
                postCaptchaResult(result, "");
            }

            @Override
            public void onCancel() {
                captchaPassed = false;
                result = "not_pass";
                postCaptchaResult(result, "");
            }

            @Override
            public void onClose() {
                captchaPassed = false;
                result = "not_pass";
                postCaptchaResult(result, "");
            }
        };
        CaptchaHelper.showCaptcha(this, captchaId, listener);
    }

    /**
     * Emits the result on a new thread and handles it on the main thread, so the view updates in
     * handleCaptchaResult run on the UI thread whichever thread the captcha listener calls from.
     */
    @SuppressLint("CheckResult")
    public void postCaptchaResult(String result, String validate) {
        Observable.<String>create(emitter -> sendResult(result, emitter))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> handleCaptchaResult(validate, r));
    }

    private static void sendResult(String result, ObservableEmitter emitter) throws Throwable {
        emitter.onNext(result);
    }

    /**
     * Always paints the settled (not running) look, then stores the validate and refreshes the
     * button. For example, "success" with validate "abc" shows the success icons, sets
     * captchaPassed, and switches the button background if both fields are filled.
     */
    private void handleCaptchaResult(String validate, String r) throws Throwable {
        updateCaptchaStatus(false, r);
        saveCaptchaValidate(validate);
        updateLoginButton();
    }

    /**
     * The result string picks the status icon, arrow icon and label, while running picks between
     * one shared in-progress background and colour and a background and colour for each result.
     * Any other string, including "", falls to the default case.
     */
    private void updateCaptchaStatus(boolean running, String result) {

        switch (result) {
            case "success":
                if (running) {
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, 2131230920));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, 2131101084));
                } else {
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, 2131230919));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, 2131099872));
                }
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));
                binding.captchaArrowIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
                binding.captchaText.setText(2131886507);
                break;
            case "fail":
                if (running) {
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, 2131230920));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, 2131101084));
                } else {
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, 2131230917));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, 2131100959));
                }
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231467));
                binding.captchaArrowIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231468));
                binding.captchaText.setText(2131886505);
                break;
            case "not_pass":
                if (running) {
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, 2131230920));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, 2131101084));
                } else {
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, 2131230917));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, 2131100959));
                }
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231469));
                binding.captchaArrowIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231468));
                binding.captchaText.setText(2131886506);
                break;
            default:
                if (running) {
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, 2131230920));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, 2131101084));
                } else {
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, 2131230918));
                    binding.captchaText.setTextColor(ContextCompat.getColor(this, 2131099730));
                }
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231472));
                binding.captchaArrowIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231473));
                binding.captchaText.setText(2131886508);
                break;
        }
    }

    /**
     * An empty validate does nothing, so the empty post that follows a success cannot wipe the
     * stored value; the failure paths clear captchaPassed themselves instead.
     */
    private void saveCaptchaValidate(String validate) {
        if (!TextUtils.isEmpty(validate)) {
            neCaptchaValidate = validate;
            captchaPassed = true;
            updateLoginButton();
        }
    }

    /**
     * Back does not return to the previous screen; it opens a main activity and finishes this one.
     */
    @Override
    public void onBackPressed() {
        navigateToMain();
    }

    @Override
    public void navigateToMain() {
        if (DeviceUtils2.isXStyle(this)) {
            openActivity(MainActivityX.class);
        } else {
            if (DeviceUtils2.isGoldenStyle(this) || DeviceUtils2.isSecondGoldenStyle(this)) {
                openActivity(MainActivityVGolden.class);
            } else {
                if (DeviceUtils2.isDfStyle(this)) {
                    openActivity(MainActivityDF.class);
                } else {
                    openActivity(MainActivityV2.class);
                }
            }
        }
        finish();
    }

    @Override
    public void navigateToHome() {
        setResult(RESULT_OK);
        if (DeviceUtils2.isXStyle(this)) {
            openActivity(MainActivityX.class);
        } else {
            if (DeviceUtils2.isGoldenStyle(this) || DeviceUtils2.isSecondGoldenStyle(this)) {
                openActivity(MainActivityVGolden.class);
            } else {
                if (DeviceUtils2.isDfStyle(this)) {
                    openActivity(MainActivityDF.class);
                } else {
                    openActivity(MainActivityV2.class);
                }
            }
        }
        finish();
    }

    @Override
    public void navigateToVerify(String msg, String targetId) {
        Bundle bundle = new Bundle();
        bundle.putString("number", msg);
        bundle.putString("targetId", targetId);
        bundle.putString("id", binding.userCodeEdit.getText().toString());
        bundle.putString("value", PasswordEncoder.encode(binding.passwordEdit.getText().toString()));
        openActivityWithExtras(LoginVerifyActivity.class, bundle);
    }

    @Override
    public void showMessage(CodeUrlInfo msg) {
        AppUtils.openUrlFromEntity(this, msg, null);
    }

    @Override
    public void onEmpty() {
    }

    /**
     * Both fields must be non-empty. The Ali path stops there because its challenge runs after the
     * tap; otherwise captchaFlag makes a solved captcha required. For example, with both fields
     * filled, captchaFlag true and no captcha solved, the result is false.
     */
    @Override
    public boolean isLoginEnabled() {
        if (TextUtils.isEmpty(binding.userCodeEdit.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(binding.passwordEdit.getText())) {
            return false;
        }
        if (useAliyunCaptcha) {
            return true;
        }
        if (captchaFlag) {
            return captchaPassed;
        }
        return true;
    }

    /**
     * The anti-cheat branch is asynchronous and continues in submitLogin once a token arrives; the
     * other branch builds the same request at once, without a ydtoken.
     */
    @Override
    public void onSubmitClick() {

        if (antiCheatFlag) {
            CaptchaHelper.requestAntiCheatToken(this, getSupportFragmentManager(), this::submitLogin);
        } else {
            LoginRequest request = new LoginRequest();
            request.setUserCode(binding.userCodeEdit.getText().toString());
            request.setPassword(PasswordEncoder.encode(binding.passwordEdit.getText().toString()));
            if (captchaFlag) {
                request.setYdNECaptchaValidate(neCaptchaValidate);
            }
            presenter.login(request);
        }
    }

    @Override
    public void onResetCaptcha() {
        if (useAliyunCaptcha) {
            if (aliyunCaptcha != null) {
                aliyunCaptcha.reset();
            }
        } else if (captchaFlag) {
            updateCaptchaStatus(false, "");
            neCaptchaValidate = "";
            captchaPassed = false;
            updateLoginButton();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no LoginEvent can reach the activity while it is being torn
        // down; the captcha resources are released after super.onDestroy.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
        CaptchaHelper.release();
        if (aliyunCaptcha != null) {
            aliyunCaptcha.destroy();
            aliyunCaptcha = null;
        }
    }

    @Override
    public void onStop() {
        // The presenter is stopped and paused before super, and started and resumed after super,
        // so it only runs while the activity is in those states.
        presenter.onStop();
        super.onStop();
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
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id. The debug button gets this listener only in test
        // builds, so its branch can fire only there.
        if (v.getId() == binding.backButton.getId()) {
            presenter.onCloseClick();
        } else if (v.getId() == binding.registerText.getId()) {
            Intent intent = new Intent(LoginTokenActivity.this, RegisterActivity.class);
            launchIntent(intent);
        } else if (v.getId() == binding.freeTrialText.getId()) {
            Intent intent = new Intent(LoginTokenActivity.this, FreeTrialActivity.class);
            launchIntent(intent);
        } else if (v.getId() == binding.forgetPasswordText.getId()) {
            launchIntent(new Intent(LoginTokenActivity.this, VerifyUserActivity.class));
        } else if (v.getId() == binding.passwordToggle.getId()) {
            // Swapping the transformation method flips between showing and masking the password,
            // and the toggle icon follows.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                binding.passwordToggle.setImageResource(2131231364);
                binding.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.passwordToggle.setImageResource(2131231363);
                binding.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor back to the end of the text after the transformation is swapped.
            binding.passwordEdit.setSelection(binding.passwordEdit.getText().toString().length());
        } else if (v.getId() == binding.debugButton.getId()) {
            presenter.onDebugClick();
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so navigateToHome can open activities
     * even when the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        navigateToHome();
    }

    /**
     * An empty config leaves both flags false and captchaId unset, which means no captcha and no
     * anti-cheat. The anti-cheat SDK is initialised with the product number only when its flag is
     * set.
     */
    public void loadLoginFilter() {
        String json = AppConfig.PRODUCT_INFO.get(this);
        if (!TextUtils.isEmpty(json)) {
            PersonalConfig productInfo = new Gson().fromJson(json, new TypeToken<PersonalConfig>() {
            }.getType());
            if (productInfo != null && productInfo.getLoginFilter() != null) {
                captchaId = productInfo.getLoginFilter().getCaptchaId();
                antiCheatFlag = productInfo.getLoginFilter().isAntiCheatFlag();
                captchaFlag = productInfo.getLoginFilter().isCaptchaFlag();
                if (antiCheatFlag) {
                    CaptchaHelper.initAntiCheat(this, productInfo.getProductNumber());
                }
            }
        }
    }

    /**
     * Only afterTextChanged acts; it refreshes the login button once the edit has been applied to
     * either field.
     */
    private class TextChangeListener implements TextWatcher {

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
}
