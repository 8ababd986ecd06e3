/*
 * Screen for binding a phone number to the account, or for showing the masked number once one is
 * stored. The user enters a number, optionally passes a captcha, requests an SMS code through
 * PhonePresenter, then submits that code. The presenter reports back through the PhoneBindView
 * callbacks onCodeSent and onBindSuccess. The steps share state in fields: captchaFlag and
 * antiCheatFlag come from loadPersonalConfig, captchaPassed and productNumber come from the
 * captcha result, and lastPhoneNumber records which number the code was requested for.
 * International builds add an area-code picker filled from stored config and replace the exact
 * 11-character rule with a 6-character minimum when sending.
 */
package com.alpha.common.ui.activity.personalCenter.personalInfo;

import app.captcha.AppUtils;
import app.captcha.ViewUtils;
import app.captcha.CaptchaHelper;

import com.alpha.book.R;

import app.base.BaseActivity;

import com.alpha.book.databinding.PhoneNumberBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alpha.origin.entity.homepage.CodeItem;
import com.alpha.origin.entity.homepage.AreaCodeInfo;
import com.alpha.origin.entity.personal.PersonalConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nis.captcha.CaptchaListener;

import core.AppConfig;
import core.SettingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import util.DeviceUtils2;
import util.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MyPhoneNumberActivity extends BaseActivity implements PhoneBindView, View.OnClickListener {

    private PhoneNumberBinding binding;
    private PhonePresenter presenter;

    /**
     * True when the stored config requires the captcha; send-button styling and submit then both
     * depend on captchaPassed.
     */
    private boolean captchaFlag;

    /**
     * Read from the launching Intent's "type" extra. When true, a successful bind returns
     * RESULT_OK and closes the screen instead of switching to the bound layout.
     */
    private boolean isForResult;
    /**
     * When true, submit first requests an anti-cheat token through CaptchaHelper and binds only
     * from that callback.
     */
    private boolean antiCheatFlag;
    private String captchaId; // captchaId 作为验证码凭证标识
    /**
     * Validate string from the last successful captcha, passed to bindPhoneNumber in its
     * productNumber slot.
     */
    private String productNumber;
    private boolean captchaPassed = false;
    private OptionsPickerView<CodeItem> pickerView;

    /**
     * Number the last SMS code was requested for; submit refuses when the input now differs, so a
     * code sent to one number is not submitted with another.
     */
    private String lastPhoneNumber;

    /**
     * Picker rows; filled only on international builds, so the list stays empty otherwise.
     */
    private final List<CodeItem> areaCodes = new ArrayList<>();


    /**
     * Runs on a throttled send-button click and repeats the checks itself, because
     * updateSendButton only changes the button's background and never disables it.
     */
    private void onSendCodeClicked(Object event) throws Exception {
        if (TextUtils.isEmpty(binding.phoneInput.getText())) {
            ToastUtils.show(R.string.phoneEmpty, this);
            return;
        }
        // Domestic numbers must be exactly 11 characters, international ones at least 6; e.g. a
        // 5-character international entry is rejected here.
        if (!DeviceUtils2.isInternational(this)) {
            if (binding.phoneInput.getText().length() != 11) {
                ToastUtils.show(R.string.phoneFormatError, this);
                return;
            }
        } else {
            if (binding.phoneInput.getText().length() < 6) {
                ToastUtils.show(R.string.phoneFormatError, this);
                return;
            }
        }
        if (captchaFlag && !captchaPassed) {
            ToastUtils.showNotice(R.string.captchaRequired, this);
            return;
        }
        presenter.sendSmsCode(binding.phoneInput.getText().toString(), binding.areaCode.getText().toString());
        // Set as soon as the request is issued, whatever its outcome, so onSubmitClicked compares
        // against the number most recently sent.
        lastPhoneNumber = binding.phoneInput.getText().toString();
    }

    private void onCaptchaClicked(Object event) throws Exception {
        showCaptcha();
    }

    /**
     * If canSubmit fails, the tap is ignored with no message. Otherwise the number must match
     * lastPhoneNumber, and with anti-cheat on, the bind happens later in bindPhone once a token
     * arrives.
     */
    private void onSubmitClicked(Object x) throws Exception {
        if (canSubmit()) {
            if (!TextUtils.isEmpty(lastPhoneNumber)) {
                if (lastPhoneNumber.equals(binding.phoneInput.getText().toString())) {
                    if (antiCheatFlag) {
                        CaptchaHelper.requestAntiCheatToken(this, getSupportFragmentManager(), this::bindPhone);
                    } else {
                        // No anti-cheat token on this path, so null fills the validateResult slot.
                        presenter.bindPhoneNumber(binding.phoneInput.getText().toString(), binding.smsCode.getText().toString(), captchaFlag, antiCheatFlag, productNumber, null, binding.areaCode.getText().toString());
                    }
                } else {
                    ToastUtils.showText(this.getString(R.string.phoneChanged), this);
                }
            } else {
                ToastUtils.showText(this.getString(R.string.codeNotSent), this);
            }
        }

    }

    /**
     * Callback for requestAntiCheatToken. It reads the inputs again at callback time, so the
     * values present when the token arrives are the ones bound.
     */
    private void bindPhone(String token) {
        presenter.bindPhoneNumber(binding.phoneInput.getText().toString(), binding.smsCode.getText().toString(), captchaFlag, antiCheatFlag, productNumber, token, binding.areaCode.getText().toString());
    }

    /**
     * Only the first column is used because the picker has one level; the size check keeps an
     * out-of-range index from throwing.
     */
    private void onAreaCodeSelected(int option1, int option2, int option3, View view) {
        if (areaCodes != null && areaCodes.size() > option1 && areaCodes.get(option1).getCode() != null) {
            this.binding.areaCode.setText(areaCodes.get(option1).getCode());
        }
    }

    /**
     * Parses the JSON stored under AppConfig.userConfig. With no stored string or no bindPhone
     * section, captchaId, antiCheatFlag and captchaFlag keep their null/false defaults. onCreate
     * calls this before it sets captchaRow visibility from captchaFlag.
     */
    public void loadPersonalConfig() {
        SettingItem<String> setting = AppConfig.userConfig;
        if (!TextUtils.isEmpty(setting.get(this))) {
            PersonalConfig personalConfig = new Gson().fromJson(setting.get(this), new TypeToken<PersonalConfig>() {
            }.getType());
            if (personalConfig != null) {
                if (personalConfig.getBindPhone() != null) {
                    captchaId = personalConfig.getBindPhone().getCaptchaId();
                    antiCheatFlag = personalConfig.getBindPhone().isAntiCheatFlag();
                    captchaFlag = personalConfig.getBindPhone().isCaptchaFlag();
                    if (antiCheatFlag) {
                        // Initialised only when anti-cheat is on, using the product number from
                        // the same config.
                        CaptchaHelper.initAntiCheat(this, personalConfig.getProductNumber());
                    }
                }

            }
        }
    }

    /**
     * Builds a new picker on each open with a custom title layout. styleTitleBar wires that
     * layout's buttons, and a confirmed row reaches onAreaCodeSelected.
     */
    public void showAreaPicker() {
        pickerView = new OptionsPickerBuilder(MyPhoneNumberActivity.this, (options1, option2, options3, v) -> onAreaCodeSelected(options1, option2, options3, v)).setLayoutRes(R.layout.alpha_common_ui_include_pickerview_title, this::styleTitleBar)
                .setTitleColor(ContextCompat.getColor(this, R.color.pickerPrimary)).setDividerColor(ContextCompat.getColor(this, R.color.pickerSecondary)).setTextColorCenter(ContextCompat.getColor(this, R.color.pickerPrimary)).setTitleBgColor(ContextCompat.getColor(this, R.color.pickerSecondary))
                .setBgColor(ContextCompat.getColor(this, R.color.pickerBackground)).build();
        pickerView.setPicker(areaCodes);
        pickerView.show();
    }

    private void styleTitleBar(View v) {
        View decorView = v.findViewById(R.id.titleLine);
        decorView.setBackgroundResource(R.color.accent);
        TextView btnCancel = (TextView) v.findViewById(R.id.btnCancel);
        btnCancel.setTextColor(ContextCompat.getColor(this, R.color.titleText));
        TextView btnSubmit = (TextView) v.findViewById(R.id.btnSubmit);
        btnSubmit.setTextColor(ContextCompat.getColor(this, R.color.accent));
        RelativeLayout titleBackground = v.findViewById(R.id.titleLayout);
        titleBackground.setBackgroundResource(R.color.titleBackground);
        TextView titleView = v.findViewById(R.id.tvTitle);
        titleView.setText(R.string.selectAreaCode);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.titleText));
        // Cancel only dismisses; confirm goes through onPickerConfirm so the selection is
        // delivered first.
        btnCancel.setOnClickListener(v1 -> onPickerCancel(v1));
        btnSubmit.setOnClickListener(v12 -> onPickerConfirm(v12));
    }

    private void onPickerConfirm(View v1) {
        // returnData passes the current selection to the listener given to the builder, so it runs
        // before dismiss.
        pickerView.returnData();
        pickerView.dismiss();
    }

    private void onPickerCancel(View v1) {
        pickerView.dismiss();
    }

    /**
     * Every listener outcome ends in a call to verifyCaptcha, and only a non-empty validate marks
     * the captcha as passed. Failure, error, close and cancel all set captchaPassed to false, so
     * an earlier pass does not carry over to a new attempt.
     */
    private void showCaptcha() {
        CaptchaListener captchaListener = new CaptchaListener() {
            // Last outcome string, passed on to verifyCaptcha; nothing outside the listener reads
            // it.
            String result = "";

            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String result, String validate, String message) {
                // On success, the first call stores validate and sets captchaPassed. The call
                // after the if/else then repeats the "success" status with an empty validate.
                if (!TextUtils.isEmpty(validate)) {
                    this.result = "success";
                    verifyCaptcha("success", validate);
                } else {
                    captchaPassed = false;
                    this.result = "fail";
                }
                MyPhoneNumberActivity.this.verifyCaptcha(this.result, "");
            }

            @Override
            public void onError(int code, String message) {
                captchaPassed = false;
                this.result = "not_pass";
                MyPhoneNumberActivity.this.verifyCaptcha("not_pass", "");
            }

            @Override
            public void onClose() {
                captchaPassed = false;
                this.result = "not_pass";
                MyPhoneNumberActivity.this.verifyCaptcha("not_pass", "");
            }

            @Override
            public void onCancel() {
                captchaPassed = false;
                this.result = "not_pass";
                MyPhoneNumberActivity.this.verifyCaptcha("not_pass", "");
            }
        };
        CaptchaHelper.showCaptcha(this, captchaId, captchaListener);
    }

    /**
     * Passes the result through a single-value stream observed on AndroidSchedulers.mainThread() before touching
     * views. updateSubmitButton must run after applyProductNumber, because it reads the
     * captchaPassed value set there. An empty validate changes only the status view.
     */
    @SuppressLint("CheckResult")
    public void verifyCaptcha(String result, String validate) {
        Observable.<String>create(emitter -> emitter.onNext(result))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    updateCaptchaStatus(value);
                    applyProductNumber(validate);
                    updateSubmitButton();
                });
    }

    /**
     * An empty validate does nothing, so failures never clear productNumber; they reset
     * captchaPassed directly in the listener instead.
     */
    private void applyProductNumber(String validate) {
        if (!TextUtils.isEmpty(validate)) {
            productNumber = validate;
            captchaPassed = true;
            updateSendButton();
            updateSubmitButton();
        }
    }

    /**
     * Maps the outcome string to the button, icon, arrow and text styling. Any value other than
     * "fail", "not_pass" or "success", such as the "" that onCreate passes, shows the unverified
     * prompt.
     */
    public void updateCaptchaStatus(String value) {
        switch (value) {
            default:
                binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.five_online_debug_shape_key_v2));
                binding.captchaIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.seven_value_display_unverified_v1));
                binding.captchaArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.twenty_one_core_objective_check_key_v2));
                binding.captchaStatus.setText(R.string.captchaPrompt);
                binding.captchaStatus.setTextColor(ContextCompat.getColor(this, R.color.captchaDefaultText));
                break;
            case "fail":
                binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.five_online_debug_shape_otherv2));
                binding.captchaIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eight_value_display_failv1));
                binding.captchaArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.seven_value_display_fail_retryv1));
                binding.captchaStatus.setText(R.string.captchaFail);
                binding.captchaStatus.setTextColor(ContextCompat.getColor(this, R.color.captchaFailText));
                break;
            case "not_pass":
                binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.five_online_debug_shape_otherv2));
                binding.captchaIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eight_value_display_unverify_failv1));
                binding.captchaArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.seven_value_display_fail_retryv1));
                binding.captchaStatus.setText(R.string.captchaNotPassed);
                binding.captchaStatus.setTextColor(ContextCompat.getColor(this, R.color.captchaFailText));
                break;
            case "success":
                binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.five_online_debug_shape_valuev1));
                binding.captchaIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.seven_value_display_verified_successv1));
                binding.captchaArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.seven_value_display_verified_succ_retryv1));
                binding.captchaStatus.setText(R.string.captchaSuccess);
                binding.captchaStatus.setTextColor(ContextCompat.getColor(this, R.color.captchaSuccessText));
                break;
        }
    }

    /**
     * Resend lockout of 5 * 60 * 1000 = 300000 ms, ticking every 1000 ms. E.g. a tick with 299500
     * ms left shows 299 followed by the secondsLater text, since the division truncates.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(5 * 60 * 1000, 1000) {

        @Override
        public void onTick(long l) {
            long second = l / 1000;
            binding.sendCode.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d%s", second, getString(R.string.secondsLater)));
        }

        @Override
        public void onFinish() {
            // Restores the label and both the enabled and clickable flags that onCodeSent turned
            // off.
            binding.sendCode.setText(R.string.getCode);
            binding.sendCode.setEnabled(true);
            binding.sendCode.setClickable(true);
        }
    };


    /**
     * codeSentTo is a format string that receives the entered number. The method then starts the
     * lockout and disables the send button until onFinish.
     */
    @Override
    public void onCodeSent() {
        ToastUtils.showText(String.format(Locale.SIMPLIFIED_CHINESE, this.getString(R.string.codeSentTo), binding.phoneInput.getText().toString()), this);
        countDownTimer.start();
        binding.sendCode.setEnabled(false);
        binding.sendCode.setClickable(false);
    }

    /**
     * Saves the number and area code, so the next onCreate takes the bound branch. It then either
     * returns to the caller or switches this screen to the bound layout.
     */
    @Override
    public void onBindSuccess() {
        AppUtils.hideSoftInput(this, binding.smsCode);
        AppConfig.phoneNumber.put((binding.phoneInput.getText().toString()), this);
        AppConfig.areaCode.put(binding.areaCode.getText().toString(), this);
        if (isForResult) {
            setResult(RESULT_OK);
            finish();
        } else {
            ViewUtils.setVisible(binding.unboundLayout, false);
            ViewUtils.setVisible(binding.bindForm, false);
            ViewUtils.setVisible(binding.boundLayout, true);
            String temp = binding.phoneInput.getText().toString();
            // Masks the middle of the number: 13812345678 becomes 138****5678. Math.min keeps the
            // tail's start inside the string for numbers shorter than 7 characters.
            String phoneNumber = String.format(Locale.SIMPLIFIED_CHINESE, "%s****%s", temp.substring(0, 3), temp.substring(Math.min(7, temp.length())));
            binding.boundPhone.setText(phoneNumber);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PhoneNumberBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Area codes come from the JSON in AppConfig.areaCodeConfig, and each string becomes one
        // CodeItem row for the picker.
        if (DeviceUtils2.isInternational(this)) {
            AreaCodeInfo areaCodeInfo = new Gson().fromJson(AppConfig.areaCodeConfig.get(this), new TypeToken<AreaCodeInfo>() {
            }.getType());
            for (int i = 0; i < areaCodeInfo.getAreaCode().size(); i++) {
                CodeItem item = new CodeItem();
                item.setCode(areaCodeInfo.getAreaCode().get(i));
                areaCodes.add(item);
            }
        }
        // The first configured code is the default; with none configured, the previously saved
        // area code is shown.
        if (areaCodes != null && areaCodes.size() > 0) {
            binding.areaCode.setText(areaCodes.get(0).getCode());
        } else {
            binding.areaCode.setText(AppConfig.areaCode.get(this));
        }

        ViewUtils.setShown(binding.areaCode, DeviceUtils2.isInternational(this));
        ViewUtils.setShown(binding.defaultPrefix, !DeviceUtils2.isInternational(this));
        binding.areaCode.setOnClickListener(this);
        binding.back.setOnClickListener(this);

        loadPersonalConfig(); // 加载防刷配置
        presenter = new PhoneBindPresenter(this, this);
        presenter.onCreate(savedInstanceState);
        isForResult = getIntent().getBooleanExtra("type", false);
        updateCaptchaStatus("");
        SettingItem<String> setting = AppConfig.phoneNumber;
        // A stored number means the account is already bound, so the screen shows the masked
        // number and hides the form.
        if (!TextUtils.isEmpty(setting.get(this))) {
            ViewUtils.setVisible(binding.unboundLayout, false);
            ViewUtils.setVisible(binding.bindForm, false);
            ViewUtils.setVisible(binding.boundLayout, true);
            String temp = setting.get(this);
            String phoneNumber = String.format(Locale.SIMPLIFIED_CHINESE, "%s****%s", temp.substring(0, 3), temp.substring(Math.min(7, temp.length())));
            binding.boundPhone.setText(phoneNumber);
        } else {
            ViewUtils.setVisible(binding.unboundLayout, true);
            ViewUtils.setVisible(binding.bindForm, true);
            ViewUtils.setVisible(binding.boundLayout, false);
        }
        // Placed after loadPersonalConfig so captchaFlag is already set; without the captcha
        // requirement the row stays hidden.
        ViewUtils.setVisible(binding.captchaRow, captchaFlag);
        binding.phoneInput.addTextChangedListener(new InputWatcher());
        binding.smsCode.addTextChangedListener(new InputWatcher());

        // throttleFirst drops taps that come within 1000 ms of the last accepted one, so a double
        // tap sends one request.
        RxView.clicks(binding.sendCode).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onSendCodeClicked);
        RxView.clicks(binding.captchaButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onCaptchaClicked);
        RxView.clicks(binding.submit).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onSubmitClicked);
    }

    /**
     * Cancels the timer first so no onTick writes to the binding after the screen is gone. The
     * presenter then cleans up before the captcha helper is released.
     */
    @Override
    public void onDestroy() {
        countDownTimer.cancel();
        presenter.onDestroy();
        super.onDestroy();
        CaptchaHelper.release();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.back.getId()) {
            finish();
        } else if (v.getId() == binding.areaCode.getId()) {
            showAreaPicker();
        }
    }

    /**
     * Both input fields get an instance. After any edit it re-evaluates the submit and send button
     * styling.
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
            updateSubmitButton();
            updateSendButton();
        }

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

    /**
     * Drives only the send button's background. The length checks are applied in
     * onSendCodeClicked.
     */
    private boolean canSendCode() {
        if (TextUtils.isEmpty(binding.phoneInput.getText())) {
            return false;
        }
        if (captchaFlag) {
            return captchaPassed;
        }

        return true;
    }

    /**
     * Gates both the submit styling and onSubmitClicked. It needs a non-empty number, exactly 11
     * characters on domestic builds, a non-empty SMS code, and captchaPassed when captchaFlag is
     * set.
     */
    private boolean canSubmit() {
        if (TextUtils.isEmpty(binding.phoneInput.getText())) {
            return false;
        }
        if (!DeviceUtils2.isInternational(this)) {
            if (binding.phoneInput.getText().length() != 11) {
                return false;
            }
        }
        if (TextUtils.isEmpty(binding.smsCode.getText())) {
            return false;
        }
        if (captchaFlag) {
            return captchaPassed;
        }

        return true;
    }

    private void updateSendButton() {
        if (canSendCode()) {
            binding.sendCode.setBackgroundResource(R.drawable.seven_value_code_full);
        } else {
            binding.sendCode.setBackgroundResource(R.drawable.seven_value_code_default);
        }
    }

    private void updateSubmitButton() {
        if (canSubmit()) {
            binding.submit.setBackgroundResource(R.drawable.six_login_button_full);
        } else {
            binding.submit.setBackgroundResource(R.drawable.six_login_button_default);
        }
    }
}
