/*
 * Runs a login screen that reads login-filter settings from stored config to choose which captcha
 * gate applies. It wires the binding's buttons to navigation and toggles, and routes login through
 * a LoginPresenter that talks back through the LoginView overrides here. On devices that
 * DeviceChecker reports as legacy, the login button runs the Ali captcha and submits directly on
 * success. Otherwise onSubmitRequested builds the request, may first show an anti-cheat dialog,
 * and attaches the NetEase captcha token when captchaFlag is set. A LoginEvent from EventBus ends
 * the screen, first saving or clearing encrypted remembered credentials on tablets.
 */
package com.alpha.book.ui.activity.login;

import com.alpha.book.databinding.LoginTokenBinding;

import app.base.BaseActivity;

import app.captcha.AliCaptchaHelper;
import app.captcha.AppUtils;
import app.captcha.CaptchaHelper;
import app.captcha.DeviceChecker;
import app.captcha.ImageLoader;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import app.request.LoginRequest;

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
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alpha.book.R;
import com.alpha.book.ui.activity.register.RegisterActivityVWhiteBlue;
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
import com.jakewharton.rxbinding4.view.RxView;
import com.netease.nis.captcha.CaptchaListener;

import core.AppConfig;
import core.SettingItem;

import event.LoginEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.CredentialCipher;
import util.CredentialStore;
import util.DeviceUtils2;
import util.PasswordEncoder;
import util.ToastUtils;

/**
 * Acts both as the presenter's LoginView and as the single click listener for the plain buttons;
 * the login and captcha buttons instead use throttled RxView streams subscribed in onCreate.
 */
public class LoginActivityVWhiteBlue extends BaseActivity implements LoginView,View.OnClickListener{




    private LoginTokenBinding binding;
    /**
     * NetEase validate string from a passed captcha; set in sendCaptchaStatus, reset to empty in
     * onCaptchaCancelled, and sent as YdNECaptchaValidate only when captchaFlag is true.
     */
    private String captchaToken;
    /**
     * Holds the remembered account and password, stored as text already encrypted by
     * credentialCipher; both objects are built in onCreate from the application context.
     */
    private CredentialStore accountStorage;
    private CredentialCipher credentialCipher;
    /**
     * False means the password field is masked; flipped by each tap on passwordToggle.
     */
    private boolean passwordVisible = false;
    private LoginPresenterContract presenter;
    /**
     * captchaFlag, antiCheatFlag and captchaId come from the login filter in loadLoginConfig and
     * keep their defaults (false, false, null) when the config is empty or has no filter.
     */
    private boolean captchaFlag;
    private boolean antiCheatFlag;
    private String captchaId;
    /**
     * Only gates isInputValid when captchaFlag is true and the Ali captcha is off.
     */
    private boolean captchaPassed = false;
    private final boolean legacyFlag = false;
    private AliCaptchaHelper aliCaptchaHelper;
    /**
     * Set once in onCreate; when true it replaces the NetEase flow entirely: the captcha container
     * is hidden and isInputValid ignores captchaPassed.
     */
    private boolean aliCaptchaEnabled = false;



     private final int loginType = 2;






    /**
     * One instance is shared by both inputs; only the after-change hook acts, re-evaluating the
     * login button's alpha on every edit.
     */
    private class InputWatcher implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override public void afterTextChanged(Editable s) {
            updateLoginButtonAlpha();
        }
    }


    /**
     * Order matters here: loadLoginConfig must run before captchaFlag drives the captcha
     * container's visibility, and the presenter must exist before the throttled login click can
     * call it.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setup(this);

        binding = LoginTokenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

         binding.registerButton.setOnClickListener(this);
        binding.freeTrialButton.setOnClickListener(this);
        binding.forgetPasswordButton.setOnClickListener(this);
        binding.loginHelpButton.setOnClickListener(this);
        binding.passwordToggle.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
        binding.rememberCheckBox.setOnClickListener(this);
        binding.rememberLayout.setOnClickListener(this);

        binding.registerLink.setOnClickListener(this);

        // The other-login entry is made visible and clickable only when the server_url resource
        // contains one of two markers, one of them checked through isSandboxServer; otherwise it
        // keeps its layout's visibility and gets no listener.
        if (isSandboxServer() || getString(R.string.server_url).contains("lg8361")) {
            binding.otherLoginEntry.setVisibility(View.VISIBLE);
            binding.otherLoginEntry.setOnClickListener(this);
        }

        accountStorage = new CredentialStore(getApplicationContext());
        // The cipher is given the store and must exist before the tablet branch below decrypts
        // saved values.
        credentialCipher = new CredentialCipher(getApplicationContext(), accountStorage);

        StatusBarUtils.setup(this);
        // Replaces loginCardLayout's params with full width, a height of 44dp converted to pixels,
        // and the top pinned to the parent's top.
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams = new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
                androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx((float) 44, this));
        layoutParams.topToTop = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
        binding.loginCardLayout.setLayoutParams(layoutParams);

        loadLoginConfig();

        // An empty message falls to the default case of updateStatusView, showing the verifying
        // text with gray, non-highlighted styling.
        updateStatusView(false,"");

        setupViews();
        presenter = new LoginPresenter(this,this);
        presenter.init(savedInstanceState);
        aliCaptchaHelper = new AliCaptchaHelper();

        // Example: on a legacy device the container is hidden even if captchaFlag is true; on
        // other devices it is shown exactly when captchaFlag is true.
        aliCaptchaEnabled = DeviceChecker.isLegacyDevice(this);
        if(aliCaptchaEnabled){
            ViewUtils.setVisible(binding.captchaContainer, false);
        }else {
            ViewUtils.setVisible(binding.captchaContainer, captchaFlag);
        }

        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap cannot start two captchas or two logins. The Ali path checks the inputs here because
        // it bypasses presenter.onLoginClick.
        RxView.clicks(binding.loginButton).throttleFirst(1,TimeUnit.SECONDS).subscribe(v -> {

            if (aliCaptchaEnabled) {
                if (isInputValid()) {
                    startAliCaptcha();
                }
            } else {
                presenter.onLoginClick();
            }
        });
        // Same one-second throttle as the login button, so repeated taps open the NetEase captcha
        // once.
        RxView.clicks(binding.captchaButton).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(v -> startNeteaseCaptcha());


        // Needed for onLoginEvent to receive events; balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);


        // On tablets, saved credentials are decrypted and prefilled only when the saved account is
        // non-empty, and the checkbox is checked so the next successful login saves them again.
        if (DeviceUtils2.isTablet(this)) {
            ViewUtils.setVisible(binding.defaultLoginGroup, false);
            ViewUtils.setVisible(binding.tabletLoginGroup, true);
            ViewUtils.setVisible(binding.tabletExtraGroup, true);
            binding.forgetPasswordButton.setTextColor(ContextCompat.getColor(this, R.color.red_famous));
            if (!TextUtils.isEmpty(accountStorage.getSavedAccount())) {
                binding.accountInput.setText(credentialCipher.decrypt(accountStorage.getSavedAccount()));
                binding.passwordInput.setText(credentialCipher.decrypt(accountStorage.getSavedPassword()));
                binding.rememberCheckBox.setChecked(true);
            }
        } else {
            ViewUtils.setVisible(binding.defaultLoginGroup, true);
            ViewUtils.setVisible(binding.tabletLoginGroup, false);
        }




    }


    /**
     * Welcome text and the free-trial button both follow FREE_TRIAL_ENABLED. The captcha image is
     * shown and loaded only when its configured URL is non-empty and URLUtil accepts it; otherwise
     * it is hidden.
     */
    private void setupViews() {
        InputWatcher inputWatcher = new InputWatcher();
        binding.accountInput.addTextChangedListener(inputWatcher);
        binding.passwordInput.addTextChangedListener(inputWatcher);

        TextView tvFreeTrial = binding.freeTrialButton;
        TextView tvWelcome = binding.welcomeText;

        ViewUtils.setVisible(tvWelcome, AppConfig.FREE_TRIAL_ENABLED.read(this));
        ViewUtils.setVisible(tvFreeTrial, AppConfig.FREE_TRIAL_ENABLED.read(this));

        String captchaImageUrl = AppConfig.CAPTCHA_IMAGE_URL.read(this);
        if (!TextUtils.isEmpty(captchaImageUrl) && URLUtil.isValidUrl(captchaImageUrl)) {
            ViewUtils.setVisible(binding.captchaImage, true);
            ImageLoader.load(binding.captchaImage, captchaImageUrl, this);
        } else {
            ViewUtils.setVisible(binding.captchaImage, false);
        }
    }

    private boolean isSandboxServer() {
        return getString(R.string.server_url).contains("sh8360");
    }

    /**
     * Alpha is only a visual cue: at 0.5 the button is not disabled, and clicks still reach the
     * throttled handler in onCreate.
     */
    private void updateLoginButtonAlpha() {
        if (isInputValid()) {
            binding.loginButton.setAlpha(1.0f);
        } else {
            binding.loginButton.setAlpha(0.5f);
        }
    }



    /**
     * Emits the message on the io scheduler and observes it on the main thread, so the views are
     * always touched on the UI thread whatever thread the captcha callback uses. Example:
     * ("success", "abc") shows the success style, sets captchaToken to "abc" and captchaPassed to
     * true; ("fail", "") shows the fail style and leaves the token untouched.
     */
    @SuppressLint("CheckResult")
    public void sendCaptchaStatus(String message,String  yDNECaptchaValidate) {
        // 创建一个可以发送数据的 Observable
        Observable.create((ObservableOnSubscribe<String>) emitter ->
                        {
                            // 发送事件
                            emitter.onNext(message);

                        })
                // 指定被观察者所在线程，也就是指定耗时任务执行的线程
                .subscribeOn(Schedulers.io())
                // 指定观察者所在线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((String text) -> {
                    updateStatusView(false,text);
                    if (!TextUtils.isEmpty(yDNECaptchaValidate)) {
                        captchaToken =yDNECaptchaValidate;
                        captchaPassed = true;
                        updateLoginButtonAlpha();
                    }
                    updateLoginButtonAlpha();
                });
    }



    /**
     * The message picks one of four styles, and captchaSuccess only chooses between the highlight
     * background with white text and each state's own colors. Any message other than the three
     * literals, including empty, uses the default style. The message must not be null, since
     * switching on a null String throws NullPointerException.
     */
    private void updateStatusView(boolean captchaSuccess,String  message) {
        switch (message) {
            case "success":
                // 成功状态样式
                if (captchaSuccess){
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_login_captcha_button_highlight));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.white));
                }else {
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_login_captcha_button_success));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.green));
                }
                binding.captchaStatusIconLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_captcha_shield_default));
                binding.captchaStatusIconRight.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_captcha_check_green));
                binding.captchaStatusText.setText(R.string.login_captcha_status_success);
                break;

            case "fail":
                // 验证失败状态样式
                if (captchaSuccess){
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_login_captcha_button_highlight));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.white));
                }else {
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_login_captcha_button_not_pass));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.red_b2));
                }
                binding.captchaStatusIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231467));
                binding.captchaStatusIconRight.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_captcha__refresh));
                binding.captchaStatusText.setText(R.string.login_captcha_status_failed);
                break;

            case "not_pass":
                // 未通过状态样式
                if (captchaSuccess){
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_login_captcha_button_highlight));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.white));
                }else {
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_login_captcha_button_not_pass));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.red_b2));
                }
                binding.captchaStatusIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231469));
                binding.captchaStatusIconRight.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_captcha__refresh));
                binding.captchaStatusText.setText(R.string.login_captcha_status_unavailable);
                break;

            default:
                // 默认样式
                if (captchaSuccess){
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_login_captcha_button_highlight));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.white));
                }else {
                    binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_login_captcha_button_default));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.gray_7d));
                }
                binding.captchaStatusIconLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_captcha_shield_gray));
                binding.captchaStatusIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231473));
                binding.captchaStatusText.setText(R.string.login_captcha_status_verifying);
                break;
        }
    }



    // 阿里验证码，通过后直接提交登录
    private void startAliCaptcha() {
        // The helper can be null only after onDestroy has released it and cleared the field.
        if (aliCaptchaHelper == null) {
            aliCaptchaHelper = new AliCaptchaHelper();
        }
        aliCaptchaHelper.startVerify(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onSuccess(String verifyParam) {
                // The request reads the field text at the moment the captcha succeeds and encodes
                // the password with PasswordEncoder; no NetEase token or ydtoken is attached on
                // this path.
                LoginRequest requestDto = new LoginRequest();
                requestDto.setUserCode(binding.accountInput.getText().toString());
                requestDto.setPassword(PasswordEncoder.encode(binding.passwordInput.getText().toString()));
                requestDto.setAliCaptchaValidate(verifyParam);
                presenter.login(requestDto);


            }
            @Override
            public void onFailure(String message) {
                // Failure only shows the message; onCancel does nothing, so the user can simply
                // press login again.
                ToastUtils.showToast(message, LoginActivityVWhiteBlue.this);
            }
            @Override
            public void onCancel() {
            }
        });
    }



    //网易防刷验证码
    private void startNeteaseCaptcha() {
        // TAG keeps the last status sent; every outcome other than a non-empty validate clears
        // captchaPassed, and onReady does nothing.
        CaptchaListener captchaListener = new CaptchaListener() {
            String TAG = "";
            //验证码加载完成
            @Override
            public void onReady() {

            }
            //验证结果回调，validate 非空为通过
            @Override
            public void onValidate(String message, String yDNECaptchaValidate, String s2) {
                if (!TextUtils.isEmpty(yDNECaptchaValidate)) {

                    TAG ="success";
                    sendCaptchaStatus("success",yDNECaptchaValidate);
                } else {
                    captchaPassed = false;
                    TAG ="fail";
                }
                // On a pass this second call carries an empty validate, which sendCaptchaStatus
                // ignores for the token, so the token and captchaPassed set by the first call stay
                // in place.
                sendCaptchaStatus(TAG,"");
            }
            //验证码关闭回调
            @Override
            public void onClose() {
                captchaPassed = false;
                TAG ="not_pass";
                sendCaptchaStatus(TAG,"");
            }
            //错误信息回调
            @Override
            public void onError(int i, String s) {
                captchaPassed = false;
                TAG ="not_pass";
                sendCaptchaStatus(TAG,"");
            }
            //验证码取消回调
            @Override
            public void onCancel() {
                captchaPassed = false;
                TAG ="not_pass";
                sendCaptchaStatus(TAG,"");
            }
        };

        // captchaId comes from loadLoginConfig and stays null when the config has no login filter.
        CaptchaHelper.startNeteaseVerify(this, captchaId, captchaListener);

    }




    /**
     * Example: account "a", password "b", captchaFlag true and captchaPassed false gives false;
     * the same input on an Ali-captcha device gives true, because that captcha runs after the
     * click.
     */
    @Override
    public boolean isInputValid() {
        if (TextUtils.isEmpty(binding.accountInput.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(binding.passwordInput.getText())) {
            return false;
        }
        if (aliCaptchaEnabled) {
            return true;
        }
        if (captchaFlag) {
            return captchaPassed;
        }
        return true;
    }

    @Override
    public void onDismissed() {
    }

    /**
     * On the NetEase path the status view, token and pass flag are all reset so a new captcha must
     * be passed; when captchaFlag is false nothing changes.
     */
    @Override
    public void onCaptchaCancelled() {
        if (aliCaptchaEnabled) {
            if (aliCaptchaHelper != null) {
                aliCaptchaHelper.cancel();
            }
        } else if (captchaFlag) {
            updateStatusView(false,"");
            captchaToken = "";
            captchaPassed = false;
            updateLoginButtonAlpha();
        }
    }

    /**
     * With antiCheatFlag the request is built inside the dialog callback, so it uses the field
     * text at the time the dialog returns its token, and the token is sent as ydtoken. Both
     * branches attach captchaToken only when captchaFlag is true.
     */
    @Override
    public void onSubmitRequested() {
        if(antiCheatFlag){
            CaptchaHelper.showCaptchaDialog(this, getSupportFragmentManager(), token -> {
                LoginRequest requestDto = new LoginRequest();
                requestDto.setUserCode(binding.accountInput.getText().toString());
                requestDto.setPassword(PasswordEncoder.encode(binding.passwordInput.getText().toString()));
                if(captchaFlag){
                    requestDto.setYdNECaptchaValidate(captchaToken);
                }

                requestDto.setYdtoken(token);
                presenter.login(requestDto);

            });
        } else {
            LoginRequest requestDto = new LoginRequest();

            requestDto.setUserCode(binding.accountInput.getText().toString());
            requestDto.setPassword(PasswordEncoder.encode(binding.passwordInput.getText().toString()));
            if(captchaFlag){
                requestDto.setYdNECaptchaValidate(captchaToken);
            }
            presenter.login(requestDto);

        }
    }

    @Override
    public void onLoginSucceeded() {
            setResult(RESULT_OK);   // 登录成功，把 RESULT_OK 设置为结果
            finish();
    }

    /**
     * Passes the given number and targetId, plus the account text under "id" and the
     * PasswordEncoder-encoded password under "value", to LoginVerifyActivity.
     */
    @Override
    public void navigateToLoginVerify(String number, String targetId) {
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        bundle.putString("targetId", targetId);
        bundle.putString("id", binding.accountInput.getText().toString());
        bundle.putString("value", PasswordEncoder.encode(binding.passwordInput.getText().toString()));
        navigateWithBundle(LoginVerifyActivity.class, bundle);
    }


    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showHomeNotice(CodeUrlInfo codeUrlInfo) {
        AppUtils.openUrlFromEntity(this, codeUrlInfo, null);
    }

    @Override
    public void onClick(View v) {


        // Dispatches by comparing view ids against the bound views; a click on any other view
        // matches no branch and does nothing.
        if (v.getId() == binding.registerButton.getId()) {
            navigateTo(new Intent(this, RegisterActivityVWhiteBlue.class));

        } else if (v.getId() == binding.freeTrialButton.getId()) {
            navigateTo(new Intent(this, FreeTrialActivity.class));

        } else if (v.getId() == binding.forgetPasswordButton.getId()) {
            if (AppConfig.VERIFY_USER_ENABLED.read(this)) {
                // Starts the verify-user screen with request code 2; onActivityResult below only
                // delegates to super.
                navigateForResult(new Intent(this, VerifyUserActivity.class), 2);
            } else {
                ToastUtils.showToastById(R.string.toast_verify_user_unavailable, this);
            }

        }else if (v.getId() == binding.closeButton.getId()) {
            finish();

        }else if (v.getId() == binding.passwordToggle.getId()) {

            // Swaps both the icon and the transformation method so the field and the toggle always
            // agree.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                binding.passwordToggle.setImageResource(R.drawable.ic_login_pwd_show);
                binding.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.passwordToggle.setImageResource(R.drawable.ic_login_pwd_hide);
                binding.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor after the last character so typing continues at the end after the
            // switch.
            binding.passwordInput.setSelection(binding.passwordInput.getText().toString().length());


        }else if (v.getId() == binding.rememberLayout.getId()) {

           // Tapping anywhere on the remember row flips the checkbox.
           CompoundButton checkBox =  binding.rememberCheckBox ;
            checkBox.setChecked(!checkBox.isChecked());



        }else if (v.getId() == binding.registerLink.getId()) {
            navigateToClass(RegisterActivityVWhiteBlue.class);
        }else if (v.getId() == binding.otherLoginEntry.getId()) {
            presenter.onOtherLoginClick();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Delivered on the main thread. On tablets a checked box saves the encrypted account and
     * password; an unchecked box stores empty strings, which onCreate's TextUtils.isEmpty check
     * treats as nothing saved. Every event then finishes with RESULT_OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent){

        if (DeviceUtils2.isTablet(this)) {
            if (binding.rememberCheckBox.isChecked()) {
                accountStorage.saveAccount(credentialCipher.encrypt(binding.accountInput.getText().toString()));
                accountStorage.savePassword(credentialCipher.encrypt(binding.passwordInput.getText().toString()));
            } else {
                accountStorage.saveAccount("");
                accountStorage.savePassword("");
            }
        }

        onLoginSucceeded();
    }




    /**
     * Parses the stored personal config JSON with Gson. If the string is empty, the parse yields
     * null, or there is no login filter, the captcha fields keep their defaults. When
     * antiCheatFlag is true, the smart captcha is prepared early with the config's product number.
     */
    public void loadLoginConfig() {
        SettingItem settingItem = AppConfig.PERSONAL_CONFIG_ITEM;
        if (!TextUtils.isEmpty(settingItem.read(this))) {
            String homeMessage = settingItem.read(this);
            PersonalConfig personalConfig = new Gson().fromJson(homeMessage, new TypeToken<PersonalConfig>() {
            }.getType());

            if (personalConfig != null && personalConfig.getLoginFilter() != null) {
                captchaId = personalConfig.getLoginFilter().getCaptchaId();
                antiCheatFlag = personalConfig.getLoginFilter().isAntiCheatFlag();
                captchaFlag = personalConfig.getLoginFilter().isCaptchaFlag();
                if (antiCheatFlag) {
                    // 智能验证码提前预加载
                    CaptchaHelper.prepareCaptcha(this, personalConfig.getProductNumber());
                }
            }
        }
    }




    @Override
    public void onDestroy() {
        // Unregistering first means no LoginEvent is delivered while the screen is being torn
        // down.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
        CaptchaHelper.release();
        // The Ali helper is released and cleared, which is why startAliCaptcha re-creates it when
        // it is null.
        if (aliCaptchaHelper != null) {
            aliCaptchaHelper.release();
            aliCaptchaHelper = null;
        }
    }
    @Override
    public void onPause() {
        // Presenter pause and stop run before the superclass call, and resume and start run after
        // it, so the presenter only works between a finished start or resume and the next pause or
        // stop.
        presenter.pause();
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
        presenter.stop();
        super.onStop();
    }
}
