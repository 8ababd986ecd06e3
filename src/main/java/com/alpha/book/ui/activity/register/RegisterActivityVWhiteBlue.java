/*
 * Runs a registration screen whose form fields, required flags and captcha mode come from stored
 * settings and from config that the presenter loads. Each text or checkbox change re-runs
 * isFormValid, which only dims or brightens the submit button. A throttled submit click validates
 * again and then takes one of three paths: AliCaptchaHelper on restricted devices, CaptchaHelper
 * anti-cheat, or a direct request. Each path builds a RegisterRequest for RegisterPresenter. The
 * same captcha listener serves both registration and SMS sending, and the smsCaptchaPending flag
 * decides which one a result goes to. An invite code can come from a stored setting, clipboard
 * paste data, the presenter or install data, and the code that wins is locked into the expand-code
 * field.
 */
package com.alpha.book.ui.activity.register;

import app.base.BaseActivity;

import app.captcha.AliCaptchaHelper;
import app.captcha.AppInfoUtil;
import app.captcha.AppUtils;
import helper.CaptchaCache;
import app.captcha.CaptchaHelper;
import app.captcha.CharacterFilter;
import app.captcha.DeviceChecker;
import app.captcha.EditTextWatcher;
import app.captcha.ImageLoader;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import app.dialog.PasswordRules;

import com.bigkoo.pickerview.view.OptionsPickerView;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import presenter.RegisterPagePresenter;
import presenter.RegisterPresenter;
import presenter.RegisterView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.register.AgreementActivity;
import com.alpha.common.ui.activity.register.FreeTrialActivity;
import com.alpha.expansion.util.ChannelUtils;
import com.alpha.origin.entity.homepage.AreaCodeInfo;
import com.alpha.origin.entity.homepage.CodeItem;
import com.alpha.origin.entity.homepage.UserInfo;
import com.alpha.origin.entity.personal.ConfigItem;
import com.alpha.origin.entity.personal.FieldConfig;
import com.alpha.origin.entity.personal.PersonalConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nis.captcha.CaptchaListener;

import core.AppConfig;
import core.SettingItem;

import com.alpha.book.databinding.ActivityRegisterBinding;

import install.ImInitializer;

import callback.InstallListener;

import data.InstallData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.request.RegisterRequest;

import event.LoginEvent;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.jakewharton.rxbinding4.view.RxView;

import util.DeviceUtils2;
import util.PasswordEncoder;
import util.ToastUtils;
import utils.UserInfoStore;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import io.reactivex.rxjava3.core.Observable;
import org.greenrobot.eventbus.EventBus;

/**
 * 注册页 V 配置·白蓝主题主界面。
 */
public class RegisterActivityVWhiteBlue extends BaseActivity implements RegisterView, EditTextWatcher.Listener, View.OnClickListener {

    /**
     * Assigned in onCreate before any listener is attached, so every handler and presenter
     * callback reads views through it.
     */
    private ActivityRegisterBinding binding;
    private RegisterPresenter presenter;
    /**
     * Holds the latest SMS countdown so onDestroy can cancel it and stop ticks from reaching
     * destroyed views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Rebuilt on every showAreaCodePicker call; kept as a field so the picker's own finish and
     * cancel buttons can reach it.
     */
    private OptionsPickerView<CodeItem> areaPicker;
    /**
     * Filled once in initViews from the area-code setting. It stays empty when that setting equals
     * the ali_pay string.
     */
    private final List<CodeItem> areaCodes = new ArrayList<>();
    private AliCaptchaHelper aliCaptchaHelper;
    private boolean passwordVisible = false;
    private boolean confirmPasswordVisible = false;
    /**
     * These required flags default to false and are set only by applyRegisterColumns. isFormValid
     * reads each one only while the matching view is visible.
     */
    private boolean realNameRequired = false;
    private boolean idCardRequired = false;
    private boolean phoneRequired = false;
    private boolean wechatRequired = false;
    private boolean emailRequired = false;
    private boolean qqRequired = false;
    /**
     * Starts as true, so a visible expand-code field counts as required unless the REGISTER_COLUMN
     * config sets need to false.
     */
    private boolean expandCodeRequired = true;
    /**
     * Both flags come from loadPersonalConfig. antiCheatEnabled adds the CaptchaHelper step at
     * submit. captchaEnabled makes isFormValid require captchaPassed instead of the local image
     * code.
     */
    private boolean antiCheatEnabled;
    private boolean captchaEnabled;
    /**
     * Captcha identifier from the register section of the personal config, handed to
     * CaptchaHelper.start.
     */
    private String captchaId;
    /**
     * Expected text of the image captcha now on screen. It is replaced together with the bitmap in
     * refreshCaptchaImage.
     */
    private String captchaCode;
    private PersonalConfig personalConfig;
    /**
     * Validate token from the last successful CaptchaListener result; doRegister sends it only
     * when captchaEnabled is true.
     */
    private String neCaptchaValidate;
    /**
     * Becomes true only in setNeCaptchaValidate with a non-empty token. Failure, error, close,
     * cancel, onCaptchaReset and onCaptchaRefreshed all set it back to false.
     */
    private boolean captchaPassed = false;
    /**
     * Dial code for the phone number. initViews sets it to the first parsed code or to the ali_pay
     * string, and the picker replaces it.
     */
    private String areaCode;
    /**
     * Set when the EXPAND_HIDE config is "1". It lets the register builders send inviteCode even
     * though the expand-code field is hidden.
     */
    boolean expandCodeHidden;

    // ==================== 验证规则 ====================

    /**
     * 检查表单是否有效
     */
    private boolean isFormValid() {
        // Checks run in a fixed order and the method returns false at the first failure without
        // showing any message. Its only callers are updateSubmitButton and the first gate in
        // submit.
        if (TextUtils.isEmpty(binding.userCodeInput.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(binding.passwordInput.getText())) {
            return false;
        }
        // The minimum length comes from PasswordRules at each call, so a changed rule applies on
        // the next keystroke.
        if (binding.passwordInput.getText().length() < PasswordRules.getMinLength(RegisterActivityVWhiteBlue.this)) {
            return false;
        }
        if (ViewUtils.isVisible(binding.realNameInput) && realNameRequired) {
            if (TextUtils.isEmpty(binding.realNameInput.getText())) {
                return false;
            }
        }
        // The ID-card threshold is 6 characters when assumeIOS is true and 18 otherwise. When the
        // field is optional it is checked only if non-empty. Example: optional, assumeIOS false,
        // input "12345" gives length 5, which is under 18, so false. An empty input passes.
        if (ViewUtils.isVisible(binding.idCardInput)) {
            if (DeviceUtils2.assumeIOS(RegisterActivityVWhiteBlue.this)) {
                if (idCardRequired) {
                    if (TextUtils.isEmpty(binding.idCardInput.getText()) || binding.idCardInput.getText().length() < 6) {
                        return false;
                    }
                } else if (!TextUtils.isEmpty(binding.idCardInput.getText()) && binding.idCardInput.getText().length() < 6) {
                    return false;
                }
            } else {
                if (idCardRequired) {
                    if (TextUtils.isEmpty(binding.idCardInput.getText()) || binding.idCardInput.getText().length() < 18) {
                        return false;
                    }
                } else if (!TextUtils.isEmpty(binding.idCardInput.getText()) && binding.idCardInput.getText().length() < 18) {
                    return false;
                }
            }
        }
        // The phone threshold is 6 characters with assumeIOS and 11 otherwise. When the phone is
        // required, the SMS code must also be non-empty if its layout is shown. smsLayoutAlt is
        // checked when isHuaweiDevice or isVivoDevice is true, and smsLayout otherwise.
        if (ViewUtils.isVisible(binding.phoneLayout)) {
            if (DeviceUtils2.assumeIOS(RegisterActivityVWhiteBlue.this)) {
                if (phoneRequired) {
                    if (TextUtils.isEmpty(binding.phoneInput.getText()) || binding.phoneInput.getText().length() < 6) {
                        return false;
                    } else if (!DeviceUtils2.isHuaweiDevice(RegisterActivityVWhiteBlue.this) && !DeviceUtils2.isVivoDevice(RegisterActivityVWhiteBlue.this)) {
                        if (ViewUtils.isVisible(binding.smsLayout)) {
                            if (TextUtils.isEmpty(binding.smsInput.getText())) {
                                return false;
                            }
                        }
                    } else {
                        if (ViewUtils.isVisible(binding.smsLayoutAlt)) {
                            if (TextUtils.isEmpty(binding.smsInputAlt.getText())) {
                                return false;
                            }
                        }
                    }
                } else {
                    // An optional phone only fails when something was typed that is too short; an
                    // empty field passes.
                    if (!TextUtils.isEmpty(binding.phoneInput.getText()) && binding.phoneInput.getText().length() < 6) {
                        return false;
                    }
                }
            } else {
                if (phoneRequired) {
                    if (TextUtils.isEmpty(binding.phoneInput.getText()) || binding.phoneInput.getText().length() < 11) {
                        return false;
                    } else if (!DeviceUtils2.isHuaweiDevice(RegisterActivityVWhiteBlue.this) && !DeviceUtils2.isVivoDevice(RegisterActivityVWhiteBlue.this)) {
                        if (ViewUtils.isVisible(binding.smsLayout)) {
                            if (TextUtils.isEmpty(binding.smsInput.getText())) {
                                return false;
                            }
                        }
                    } else {
                        if (ViewUtils.isVisible(binding.smsLayoutAlt)) {
                            if (TextUtils.isEmpty(binding.smsInputAlt.getText())) {
                                return false;
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(binding.phoneInput.getText()) && binding.phoneInput.getText().length() < 11) {
                        return false;
                    }
                }
            }
        }
        // accountPattern allows 5 to 20 letters, digits, hyphens or underscores, and
        // String.matches requires the whole input to fit. Example: "ab_12" passes and "ab.12"
        // fails.
        if (ViewUtils.isVisible(binding.wechatInput)) {
            if (wechatRequired) {
                if (TextUtils.isEmpty(binding.wechatInput.getText()) || !binding.wechatInput.getText().toString().matches(accountPattern)) {
                    return false;
                }
            } else {
                if (!TextUtils.isEmpty(binding.wechatInput.getText()) && !binding.wechatInput.getText().toString().matches(accountPattern)) {
                    return false;
                }
            }
        }
        if (ViewUtils.isVisible(binding.emailInput)) {
            if (emailRequired) {
                if (TextUtils.isEmpty(binding.emailInput.getText()) || !binding.emailInput.getText().toString().matches(emailPattern)) {
                    return false;
                }
            } else {
                if (!TextUtils.isEmpty(binding.emailInput.getText()) && !binding.emailInput.getText().toString().matches(emailPattern)) {
                    return false;
                }
            }
        }
        // QQ is checked only by length, at least 5 characters, with no check that they are digits.
        if (ViewUtils.isVisible(binding.qqInput)) {
            if (qqRequired) {
                if (TextUtils.isEmpty(binding.qqInput.getText()) || binding.qqInput.getText().length() < 5) {
                    return false;
                }
            } else {
                if (!TextUtils.isEmpty(binding.qqInput.getText()) && binding.qqInput.getText().length() < 5) {
                    return false;
                }
            }
        }
        // The expand code is only checked for presence, never for format, and only while its field
        // is visible.
        if (ViewUtils.isVisible(binding.expandCodeInput)) {
            if (expandCodeRequired && TextUtils.isEmpty(binding.expandCodeInput.getText())) {
                return false;
            }
        }
        // Only presence is checked here; submit checks that it equals the password and shows a
        // message if not.
        if (TextUtils.isEmpty(binding.confirmPasswordInput.getText())) {
            return false;
        }
        // Restricted devices skip both captcha checks because they run AliCaptchaHelper when
        // submit is pressed.
        if (!restrictedDevice) {
            if (captchaEnabled) {
                if (!captchaPassed) {
                    return false;
                }
            } else {
                // The local captcha needs an exact, case-sensitive String.equals match with
                // captchaCode from CaptchaCache.
                if (TextUtils.isEmpty(binding.captchaInput.getText()) || !binding.captchaInput.getText().toString()
                        .equals(captchaCode)) {
                    return false;
                }
            }
        }
        if (!binding.agreementCheckBox.isChecked()) {
            return false;
        }
        return true;
    }

    /**
     * Only the alpha changes, so the button stays clickable while dimmed. submit runs isFormValid
     * again and returns silently when the form is invalid.
     */
    private void updateSubmitButton() {
        if (isFormValid()) {
            binding.submitButton.setAlpha(1.0f);
        } else {
            binding.submitButton.setAlpha(0.5f);
        }
    }

    /**
     * Only the vivo check swaps the header background; other devices keep the layout's default.
     */
    private void applyDeviceBackground() {
        if (DeviceUtils2.isVivoDevice(RegisterActivityVWhiteBlue.this)) {
            binding.headerBackground.setBackgroundResource(R.drawable.ic_vivo_bg);
        }
    }

    /**
     * Parses a JSON object that maps field names to FieldConfig show and need values. Keys outside
     * the seven handled cases are ignored. If parsing gives null or an empty map, the defaults
     * stay. Example: {"qq":{"show":true,"need":false}} shows the QQ field with the optional hint
     * and leaves qqRequired false.
     */
    private void applyRegisterColumns(String value) {
        Map<String, FieldConfig> mapConfig = new Gson().fromJson(value, new TypeToken<HashMap<String, FieldConfig>>() {
        }.getType());
        if (mapConfig == null || mapConfig.isEmpty()) return;
        for (String json : mapConfig.keySet()) {
            switch (json) {
                case "realName":
                    if (mapConfig.get(json) != null) {
                        ViewUtils.setVisible(binding.realNameInput, mapConfig.get(json).isShow());
                        // The required flag is stored even when the field is hidden, but
                        // isFormValid ignores it for hidden views.
                        realNameRequired = mapConfig.get(json).isNeed();
                        if (mapConfig.get(json).isShow()) {
                            binding.realNameInput.setHint(realNameRequired ? R.string.real_name_required : R.string.real_name_optional);
                        }
                    }
                    break;
                case "phone":
                    if (mapConfig.get(json) != null) {
                        ViewUtils.setVisible(binding.phoneLayout, mapConfig.get(json).isShow());
                        ViewUtils.setVisible(binding.phoneInput, mapConfig.get(json).isShow());
                        phoneRequired = mapConfig.get(json).isNeed();
                        if (mapConfig.get(json).isShow()) {
                            binding.phoneInput.setHint(phoneRequired ? R.string.phone_required : R.string.phone_optional);
                        }

                        // When smsModeSetting is "1", the phone is forced visible and required,
                        // overriding this column's show and need. One of the two SMS layouts is
                        // then shown depending on the device check. Any other value hides both SMS
                        // layouts. This runs only when the config contains a "phone" key.
                        String sentOff = AppConfig.smsModeSetting.getValue(this);
                        if ("1".equals(sentOff)) {
                            if (DeviceUtils2.isHuaweiDevice(RegisterActivityVWhiteBlue.this) || DeviceUtils2.isVivoDevice(RegisterActivityVWhiteBlue.this)) {
                                ViewUtils.setVisible(binding.smsLayoutAlt, true);
                                ViewUtils.setVisible(binding.smsLayout, false);
                            } else {
                                ViewUtils.setVisible(binding.smsLayoutAlt, false);
                                ViewUtils.setVisible(binding.smsLayout, true);
                            }
                            binding.phoneInput.setHint(R.string.phone_required);
                            ViewUtils.setVisible(binding.phoneLayout, true);
                            ViewUtils.setVisible(binding.phoneInput, true);
                            phoneRequired = true;
                        } else {
                            ViewUtils.setVisible(binding.smsLayoutAlt, false);
                            ViewUtils.setVisible(binding.smsLayout, false);
                        }
                    }
                    break;
                case "wechat":
                    if (mapConfig.get(json) != null) {
                        ViewUtils.setVisible(binding.wechatInput, mapConfig.get(json).isShow());
                        wechatRequired = mapConfig.get(json).isNeed();
                        if (mapConfig.get(json).isShow()) {
                            binding.wechatInput.setHint(wechatRequired ? R.string.wechat_required : R.string.wechat_optional);
                        }
                    }
                    break;
                case "email":
                    if (mapConfig.get(json) != null) {
                        ViewUtils.setVisible(binding.emailInput, mapConfig.get(json).isShow());
                        emailRequired = mapConfig.get(json).isNeed();
                        if (mapConfig.get(json).isShow()) {
                            binding.emailInput.setHint(emailRequired ? R.string.email_required : R.string.email_optional);
                        }
                    }
                    break;
                case "qq":
                    if (mapConfig.get(json) != null) {
                        ViewUtils.setVisible(binding.qqInput, mapConfig.get(json).isShow());
                        qqRequired = mapConfig.get(json).isNeed();
                        if (mapConfig.get(json).isShow()) {
                            binding.qqInput.setHint(qqRequired ? R.string.qq_required : R.string.qq_optional);
                        }
                    }
                    break;
                case "idCard":
                    if (mapConfig.get(json) != null) {
                        ViewUtils.setVisible(binding.idCardInput, mapConfig.get(json).isShow());
                        idCardRequired = mapConfig.get(json).isNeed();
                        if (mapConfig.get(json).isShow()) {
                            binding.idCardInput.setHint(idCardRequired ? R.string.id_card_required : R.string.id_card_optional);
                        }
                    }
                    break;
                case "expandCode":
                    if (mapConfig.get(json) != null) {
                        ViewUtils.setVisible(binding.expandCodeInput, mapConfig.get(json).isShow());
                        expandCodeRequired = mapConfig.get(json).isNeed();
                        if (mapConfig.get(json).isShow()) {
                            binding.expandCodeInput.setHint(expandCodeRequired ? R.string.expand_code_required : R.string.expand_code_optional);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sets up the area code, input filters and text watchers, loads the first captcha image and
     * makes the agreement link clickable. Every watcher ends in updateSubmitButton.
     */
    private void initViews() {
        SettingItem areaSetting = AppConfig.areaCodeSetting;
        // If the area-code setting equals the ali_pay string, the list stays empty and that string
        // itself becomes the code shown. Otherwise the setting is parsed as AreaCodeInfo JSON and
        // its first code becomes the default.
        if (!areaSetting.getValue(RegisterActivityVWhiteBlue.this).equals(getString(R.string.ali_pay))) {
            AreaCodeInfo areaCodeInfo = new Gson().fromJson(areaSetting.getValue(RegisterActivityVWhiteBlue.this), new TypeToken<AreaCodeInfo>() {
            }.getType());
            for (int i = 0; i < areaCodeInfo.getAreaCode().size(); i++) {
                CodeItem codeItem = new CodeItem();
                codeItem.setCode(areaCodeInfo.getAreaCode().get(i));
                areaCodes.add(codeItem);
            }
            areaCode = areaCodeInfo.getAreaCode().get(0);
        } else {
            areaCode = getString(R.string.ali_pay);
        }
        // The label shows the first list entry when codes were parsed, and falls back to areaCode
        // when the list is empty.
        if (areaCodes != null && !areaCodes.isEmpty()) {
            binding.areaCodeText.setText(areaCodes.get(0).getCode());
        } else {
            binding.areaCodeText.setText(areaCode);
        }

        binding.userCodeInput.addTextChangedListener(new TextChangeListener());
        // The filter drops an insertion only when it is exactly one space. Returning null keeps
        // the input unchanged, so a pasted string that contains a space among other characters is
        // not filtered.
        binding.passwordInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (" ".contentEquals(source)) {
                return "";
            }
            return null;
        }});
        binding.passwordInput.addTextChangedListener(new TextChangeListener());
        binding.confirmPasswordInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (" ".contentEquals(source)) {
                return "";
            }
            return null;
        }});
        binding.confirmPasswordInput.addTextChangedListener(new TextChangeListener());

        // When assumeIOS is true the real name is limited by a CharacterFilter. Otherwise an
        // EditTextWatcher reports back through this activity's afterTextChanged, which also
        // refreshes the button.
        if (DeviceUtils2.assumeIOS(RegisterActivityVWhiteBlue.this)) {
            binding.realNameInput.setFilters(new InputFilter[]{new CharacterFilter()});
        } else {
            binding.realNameInput.addTextChangedListener(new EditTextWatcher(binding.realNameInput, this));
        }

        binding.emailInput.addTextChangedListener(new TextChangeListener());
        binding.idCardInput.addTextChangedListener(new TextChangeListener());
        if (DeviceUtils2.assumeIOS(RegisterActivityVWhiteBlue.this)) {
            // This filter blocks the listed punctuation, ASCII and full-width, and caps the ID
            // card at 18 characters. Other devices use an EditTextWatcher instead.
            binding.idCardInput.setFilters(new InputFilter[]{new CharacterFilter("['\"\\-?\\[\\]{}|,:;<>;&=#!@$%^*()_+=/！＠＃＄％︿＆＊（）＿＋／？’＂｜［］｛｝。，＞＜\\\\]"), new InputFilter.LengthFilter(18)});
        } else {
            binding.idCardInput.addTextChangedListener(new EditTextWatcher(binding.idCardInput, this));
        }
        binding.phoneInput.addTextChangedListener(new TextChangeListener());
        binding.wechatInput.addTextChangedListener(new TextChangeListener());
        binding.qqInput.addTextChangedListener(new TextChangeListener());
        binding.expandCodeInput.addTextChangedListener(new TextChangeListener());
        binding.captchaInput.addTextChangedListener(new TextChangeListener());
        // Only the SMS input for this device type gets a watcher, matching the layout that
        // applyRegisterColumns shows for that device.
        if (DeviceUtils2.isHuaweiDevice(RegisterActivityVWhiteBlue.this) || DeviceUtils2.isVivoDevice(RegisterActivityVWhiteBlue.this)) {
            binding.smsInputAlt.addTextChangedListener(new TextChangeListener());
        } else {
            binding.smsInput.addTextChangedListener(new TextChangeListener());
        }
        binding.agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateSubmitButton();
        });

        // Loads the current captcha bitmap and code before the user can type, so the local captcha
        // comparison has a value to match.
        refreshCaptchaImage();

        SpannableStringBuilder checkedString = new SpannableStringBuilder(binding.agreementText.getText());

        // ChannelUtils.applySpan attaches the span to the agreement text. Clicking the span opens
        // AgreementActivity, and the span draws underlined in the theme's secondary color.
        ChannelUtils.applySpan(RegisterActivityVWhiteBlue.this, checkedString, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openActivity(AgreementActivity.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(AppUtils.getAttrSecondaryColor(RegisterActivityVWhiteBlue.this));
                ds.setUnderlineText(true);
            }
        });
        binding.agreementText.setText(checkedString, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what passes touches to the ClickableSpan; without it the agreement
        // link would not respond.
        binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // ==================== 事件处理 ====================

    @Override
    public void onClick(View v) {

        // Each check compares the clicked view's id and runs on its own without returning, so one
        // click matches at most one of these views.
        if (v.getId() == binding.freeTrialView.getId())
            startIntent(new Intent(this, FreeTrialActivity.class));
        if (v.getId() == binding.captchaImage.getId()) {
            refreshCaptchaImage();
        }
        // Tapping the agreement text flips the checkbox, and the checkbox's change listener then
        // refreshes the submit button.
        if (v.getId() == binding.agreementText.getId()) {
            binding.agreementCheckBox.setChecked(!binding.agreementCheckBox.isChecked());
        }

        if (v.getId() == binding.passwordToggle.getId()) {
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                binding.passwordToggle.setImageResource(R.drawable.ic_eye);
                binding.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.passwordToggle.setImageResource(R.drawable.ic_eye_off);
                binding.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the password after the transformation method is
            // swapped.
            binding.passwordInput.setSelection(binding.passwordInput.getText().toString().length());
        }

        if (v.getId() == binding.confirmPasswordToggle.getId()) {
            confirmPasswordVisible = !confirmPasswordVisible;
            if (confirmPasswordVisible) {
                binding.confirmPasswordToggle.setImageResource(R.drawable.ic_eye);
                binding.confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.confirmPasswordToggle.setImageResource(R.drawable.ic_eye_off);
                binding.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            binding.confirmPasswordInput.setSelection(binding.confirmPasswordInput.getText().toString().length());
        }
        if (v.getId() == binding.promoButton.getId()) {
            showPromoDialog();
        }
        if (v.getId() == binding.backButton.getId()) {
            finish();

        }
        if (v.getId() == binding.areaCodeText.getId()) {
            showAreaCodePicker();
        }
    }

    // ==================== 提交与跳转 ====================
    private void submit(Object v) throws Exception {
        // Runs isFormValid again, then checks each rule with its own message: local captcha,
        // password match, username format, password rules, and the extra digit-and-letter rule.
        // Each failure shows a toast, focuses the field involved and stops. Only then does it
        // choose a captcha path.
        if (!isFormValid()) {
            return;
        }

        // On a mismatch the image is replaced, so the next attempt must match a new code.
        if (!restrictedDevice && !captchaEnabled && !binding.captchaInput.getText().toString()
                .equals(captchaCode)) {
            refreshCaptchaImage();
            ToastUtils.showToast(R.string.captcha_verification_failed, this);
            binding.captchaInput.requestFocus();
            return;
        }
        if (!binding.passwordInput.getText().toString().equals(binding.confirmPasswordInput.getText().toString())) {
            ToastUtils.showToast(R.string.common_confirm_password, this);
            binding.confirmPasswordInput.requestFocus();
            return;
        }

        // The username must be 8 to 14 ASCII letters or digits and cannot be all digits or all
        // letters. Example: "abc12345" passes, while "12345678" and "abcdefgh" fail.
        if (!binding.userCodeInput.getText().toString().matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,14}$")) {
            ToastUtils.showToast(R.string.common_error_username, this);
            binding.userCodeInput.requestFocus();
            return;
        }
        // Strict mode also takes the username when validating the password; simple mode uses only
        // the two strings. A non-null result is the message to show.
        if (PasswordRules.isStrictMode(this)) {
            String passwordError = PasswordRules.validateStrict(this, binding.userCodeInput.getText().toString(), binding.passwordInput.getText().toString());
            if (passwordError != null) {
                ToastUtils.showText(passwordError, this);
                binding.passwordInput.requestFocus();
                return;
            }
        } else if (PasswordRules.isSimpleMode(this)) {
            String passwordError = PasswordRules.validateSimple(binding.userCodeInput.getText().toString(), binding.passwordInput.getText().toString());
            if (passwordError != null) {
                ToastUtils.showText(passwordError, this);
                binding.passwordInput.requestFocus();
                return;
            }
        }
        // When that string resource contains either of the two fixed substrings, the password must
        // also mix digits and letters, whatever mode PasswordRules reports.
        if ((getString(2131886280).contains("8347") || getString(2131886280).contains("8350")) && !PasswordRules.hasDigitAndLetter(binding.passwordInput.getText().toString())) {
            ToastUtils.showText("密码必须包含数字和字母", this);
            binding.passwordInput.requestFocus();
            return;
        }

        // Restricted devices go through AliCaptchaHelper and then registerWithAliCaptcha. With
        // anti-cheat on, CaptchaHelper.showCaptcha supplies a ydToken to doRegister. Otherwise
        // doRegister runs with a null token.
        if (restrictedDevice) {
            startAliCaptchaRegister();
        } else {
            if (antiCheatEnabled) {
                CaptchaHelper.showCaptcha(this, getSupportFragmentManager(), ydToken -> {
                    doRegister(ydToken);
                });
            } else {
                doRegister(null);
            }
        }
    }

    private void retryCaptcha(Object v) throws Exception {
        // Clearing smsCaptchaPending first makes the captcha result update the registration
        // captcha status instead of sending an SMS.
        smsCaptchaPending = false;
        showCaptchaDialog();
    }

    private void onSendSmsClick(Object v) throws Exception {
        // Phone must be non-empty. The 11-character minimum is skipped when assumeIOS is true, so
        // the length is not checked here on those devices.
        if (TextUtils.isEmpty(binding.phoneInput.getText())) {
            ToastUtils.showToast(R.string.error_empty_phone, this);
            return;
        }
        if (!TextUtils.isEmpty(binding.phoneInput.getText()) && binding.phoneInput.getText().length() < 11 && !DeviceUtils2.assumeIOS(RegisterActivityVWhiteBlue.this)) {
            ToastUtils.showToast(R.string.error_invalid_phone, this);
            return;
        }
        if (restrictedDevice) {
            startAliCaptchaSms();
        } else {
            // When smsLayout is visible a captcha comes first. smsCaptchaPending makes
            // onCaptchaResult send the SMS on success. When it is hidden the code is requested at
            // once with an empty captcha token.
            if (ViewUtils.isVisible(binding.smsLayout)) {
                smsCaptchaPending = true;
                // CaptchaHelper is prepared with the product number only when the personal config
                // loaded. Without it the dialog starts unprepared.
                if (personalConfig != null) {
                    CaptchaHelper.prepare(RegisterActivityVWhiteBlue.this, personalConfig.getProductNumber());
                }
                showCaptchaDialog();
            } else {
                presenter.sendSmsCode(binding.phoneInput.getText().toString(), binding.areaCodeText.getText().toString(), "");
            }
        }
    }

    private void onSendSmsSecondaryClick(Object v) throws Exception {
        // Same flow as onSendSmsClick, but the captcha step depends on whether smsLayoutAlt is
        // visible, the layout used by devices where isHuaweiDevice or isVivoDevice is true.
        if (TextUtils.isEmpty(binding.phoneInput.getText())) {
            ToastUtils.showToast(R.string.error_empty_phone, this);
            return;
        }

        if (!TextUtils.isEmpty(binding.phoneInput.getText()) && binding.phoneInput.getText().length() < 11 && !DeviceUtils2.assumeIOS(RegisterActivityVWhiteBlue.this)) {
            ToastUtils.showToast(R.string.error_invalid_phone, this);
            return;
        }

        if (restrictedDevice) {
            startAliCaptchaSms();
        } else {
            if (ViewUtils.isVisible(binding.smsLayoutAlt)) {
                smsCaptchaPending = true;
                if (personalConfig != null) {
                    CaptchaHelper.prepare(RegisterActivityVWhiteBlue.this, personalConfig.getProductNumber());
                }
                showCaptchaDialog();
            } else {
                presenter.sendSmsCode(binding.phoneInput.getText().toString(), binding.areaCodeText.getText().toString(), "");
            }
        }
    }

    public void showAreaCodePicker() {
        // The selection callback ignores indexes outside areaCodes and entries with a null code,
        // so an empty list picks nothing. Otherwise the picked code updates both areaCode and its
        // label.
        areaPicker = new OptionsPickerBuilder(RegisterActivityVWhiteBlue.this, (options1, options2, options3, v) -> {
            // 返回的分别是三个级别的选中位置
            if (areaCodes != null && areaCodes.size() > options1 && areaCodes.get(options1).getCode() != null) {
                areaCode = areaCodes.get(options1).getCode();
                binding.areaCodeText.setText(areaCode);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, v -> {
            v.findViewById(R.id.optionspicker).setBackgroundResource(R.color.primary);
            TextView tvSubmit = v.findViewById(R.id.tv_finish);
            tvSubmit.setTextColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, 2131099825));
            TextView tvCancel = v.findViewById(R.id.tv_cancel);
            tvCancel.setTextColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, 2131099825));
            RelativeLayout rvTop = v.findViewById(R.id.rv_topbar);
            rvTop.setBackgroundResource(R.color.white_f9);
            // The custom finish button must call returnData before dismiss; that call is what runs
            // the selection callback above.
            tvSubmit.setOnClickListener(v1 -> {
                areaPicker.returnData();
                areaPicker.dismiss();
            });
            tvCancel.setOnClickListener(v12 -> {
                areaPicker.dismiss();
            });
        })
                .setDividerColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, R.color.primary))
                .setTextColorCenter(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, R.color.black_66))
                .setTitleBgColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, R.color.primary))
                .setBgColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, R.color.white_f9))
                .build();
        // The picker gets the shared areaCodes list, so options reflect whatever initViews parsed.
        areaPicker.setPicker(areaCodes);
        areaPicker.show();
    }

    private void refreshCaptchaImage() {
        // Takes whatever bitmap and code pair CaptchaCache holds at this moment. The two are read
        // together so the picture and captchaCode stay matched.
        binding.captchaImage.setImageBitmap(CaptchaCache.getInstance().getBitmap());
        captchaCode = CaptchaCache.getInstance().getCode();
    }

    private void doRegister(String ydToken) {
        // Builds the request from the current field values, with the password passed through
        // PasswordEncoder. Hidden fields are still sent with their text, often empty.
        RegisterRequest request = new RegisterRequest();
        request.setUserCode(binding.userCodeInput.getText().toString());
        request.setPassword(PasswordEncoder.encode(binding.passwordInput.getText().toString()));
        request.setRealName(binding.realNameInput.getText().toString());
        request.setIdCard(binding.idCardInput.getText().toString());
        request.setPhone(binding.phoneInput.getText().toString());
        request.setWechat(binding.wechatInput.getText().toString());
        request.setEmail(binding.emailInput.getText().toString());
        request.setQq(binding.qqInput.getText().toString());
        request.setUserType("00");
        // The area code is attached only when a phone number was entered. If areaCode is empty it
        // falls back to the first list entry, which needs areaCodes to be non-empty.
        if (!TextUtils.isEmpty(binding.phoneInput.getText().toString())) {
            if (!TextUtils.isEmpty(areaCode))
                request.setAreaCode(areaCode);
            else {
                request.setAreaCode(areaCodes.get(0).getCode());
                areaCode = areaCodes.get(0).getCode();
            }
        }
        // A visible field's text is sent as typed. When EXPAND_HIDE hid the field, the non-empty
        // inviteCode from settings, paste, presenter or install data is sent instead.
        if (ViewUtils.isVisible(binding.expandCodeInput)) {
            request.setExpandCode(binding.expandCodeInput.getText().toString());
        } else if (expandCodeHidden && !inviteCode.isEmpty()) {
            request.setExpandCode(inviteCode);
        }
        // The visibility test is on smsInput. On devices where isHuaweiDevice or isVivoDevice is
        // true the value is read from smsInputAlt, otherwise from smsInput.
        if (ViewUtils.isVisible(binding.smsInput)) {
            if (DeviceUtils2.isHuaweiDevice(RegisterActivityVWhiteBlue.this) || DeviceUtils2.isVivoDevice(RegisterActivityVWhiteBlue.this)) {
                request.setSmsPhoneCode(binding.smsInputAlt.getText().toString());
            } else {
                request.setSmsPhoneCode(binding.smsInput.getText().toString());
            }
        }
        // The captcha token is attached only in captcha mode and the ydToken only in anti-cheat
        // mode. The ydToken is also passed to presenter.register directly.
        if (captchaEnabled) {
            request.setYdNECaptchaValidate(neCaptchaValidate);
        }
        if (antiCheatEnabled) {
            request.setYdtoken(ydToken);
        }
        presenter.register(ydToken, request);
    }

    /**
     * 使用阿里云验证结果提交注册请求
     */
    private void registerWithAliCaptcha(String aliCaptchaValidate) {
        // Builds the same fields as doRegister, but attaches the AliCaptchaHelper token. It leaves
        // out the captcha validate and ydToken, passing null to the presenter.
        RegisterRequest request = new RegisterRequest();
        request.setUserCode(binding.userCodeInput.getText().toString());
        request.setPassword(PasswordEncoder.encode(binding.passwordInput.getText().toString()));
        request.setRealName(binding.realNameInput.getText().toString());
        request.setIdCard(binding.idCardInput.getText().toString());
        request.setPhone(binding.phoneInput.getText().toString());
        request.setWechat(binding.wechatInput.getText().toString());
        request.setEmail(binding.emailInput.getText().toString());
        request.setQq(binding.qqInput.getText().toString());
        request.setUserType("00");
        if (!TextUtils.isEmpty(binding.phoneInput.getText().toString())) {
            if (!TextUtils.isEmpty(areaCode))
                request.setAreaCode(areaCode);
            else {
                request.setAreaCode(areaCodes.get(0).getCode());
                areaCode = areaCodes.get(0).getCode();
            }
        }
        if (ViewUtils.isVisible(binding.expandCodeInput)) {
            request.setExpandCode(binding.expandCodeInput.getText().toString());
        } else if (expandCodeHidden && !inviteCode.isEmpty()) {
            request.setExpandCode(inviteCode);
        }
        if (ViewUtils.isVisible(binding.smsInput)) {
            if (DeviceUtils2.isHuaweiDevice(RegisterActivityVWhiteBlue.this) || DeviceUtils2.isVivoDevice(RegisterActivityVWhiteBlue.this)) {
                request.setSmsPhoneCode(binding.smsInputAlt.getText().toString());
            } else {
                request.setSmsPhoneCode(binding.smsInput.getText().toString());
            }
        }
        request.setAliCaptchaValidate(aliCaptchaValidate);
        presenter.register(null, request);
    }

    private void loadPersonalConfig() {
        SettingItem personalConfigSetting = AppConfig.personalConfigSetting;
        // An empty setting leaves every captcha flag false and personalConfig null. The later null
        // checks on personalConfig in the SMS handlers depend on this.
        if (!TextUtils.isEmpty(personalConfigSetting.getValue(RegisterActivityVWhiteBlue.this))) {
            personalConfig = new Gson().fromJson(personalConfigSetting.getValue(RegisterActivityVWhiteBlue.this), new TypeToken<PersonalConfig>() {
            }.getType());
            if (personalConfig != null && personalConfig.getRegister() != null) {
                captchaId = personalConfig.getRegister().getCaptchaId();
                antiCheatEnabled = personalConfig.getRegister().isAntiCheatFlag();
                captchaEnabled = personalConfig.getRegister().isCaptchaFlag();
                // With anti-cheat on, CaptchaHelper is prepared here so that showCaptcha at submit
                // has its product number set up.
                if (antiCheatEnabled) {
                    CaptchaHelper.prepare(RegisterActivityVWhiteBlue.this, personalConfig.getProductNumber());
                }
            }
        }
    }

    // ==================== 弹窗 ====================

    private static void dismissDialogOk(AlertDialog dialog, View b1) {
        // Both dialog buttons only dismiss, and the clicked view passed in is not used.
        dialog.dismiss();
    }

    private static void dismissDialogCancel(AlertDialog dialog, View b2) {
        dialog.dismiss();
    }

    private void showPromoDialog() {
        // Shows the promo image in a dialog with no outside or back-key cancel, so only the two
        // image buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivityVWhiteBlue.this);
        LayoutInflater inflater = LayoutInflater.from(RegisterActivityVWhiteBlue.this);
        View dialogView = inflater.inflate(R.layout.dialog_promo, null);

        ImageView imgDialog = dialogView.findViewById(R.id.img_dialog);

        String img = AppConfig.promoImageSetting.getValue(RegisterActivityVWhiteBlue.this);
        // With no promo image setting the dialog still opens, showing the layout's default image
        // view.
        if (!TextUtils.isEmpty(img)) ImageLoader.load(imgDialog, img, this);

        builder.setView(dialogView);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() == null) {
            return;
        }
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogView.findViewById(R.id.img_ok).setOnClickListener(b1 -> dismissDialogOk(dialog, b1));

        dialogView.findViewById(R.id.img_cancel).setOnClickListener(b2 -> dismissDialogCancel(dialog, b2));

        dialog.show();
        if (dialog.getWindow() == null) {
            return;
        }

        // The size is set after show() so WRAP_CONTENT applies to the window that is now
        // displayed.
        dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void showCaptchaDialog() {
        // Maps each captcha outcome to onCaptchaResult. Non-empty data is "success" with that
        // data, and empty data is "fail". Error, close and cancel are all "not_pass". Every
        // non-success path clears captchaPassed right away.
        CaptchaListener listener = new CaptchaListener() {

            private String status = "";

            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String result, String data, String message) {
                if (!TextUtils.isEmpty(data)) {
                    status = "success";
                    onCaptchaResult("success", data);
                } else {
                    captchaPassed = false;
                    status = "fail";
                    onCaptchaResult("fail", "");
                }
            }

            @Override
            public void onError(int code, String msg) {
                captchaPassed = false;
                status = "not_pass";
                onCaptchaResult("not_pass", "");
            }

            @Override
            public void onClose() {
                captchaPassed = false;
                status = "not_pass";
                onCaptchaResult("not_pass", "");
            }

            @Override
            public void onCancel() {
                captchaPassed = false;
                status = "not_pass";
                onCaptchaResult("not_pass", "");
            }
        };
        // captchaId comes from loadPersonalConfig and is null when the personal config held no
        // register section.
        CaptchaHelper.start(RegisterActivityVWhiteBlue.this, captchaId, listener);
    }

    private void setNeCaptchaValidate(String validate) {
        // An empty token changes nothing. Failure paths have already cleared captchaPassed, so an
        // earlier token stays stored but no longer counts as passed.
        if (!TextUtils.isEmpty(validate)) {
            neCaptchaValidate = validate;
            captchaPassed = true;
            updateSubmitButton();
        }
    }

    // ==================== Presenter ====================

    @SuppressLint({"CheckResult"})
    public void onCaptchaResult(String status, String mValidate) {
        // With an SMS pending, a success sends the code and clears the flag. Any other status
        // leaves the flag set, and nothing else happens. Passing the SMS captcha never sets
        // captchaPassed, so registration still needs its own captcha.
        if (smsCaptchaPending && status.equals("success")) {
            presenter.sendSmsCode(binding.phoneInput.getText().toString(), binding.areaCodeText.getText().toString(), "");
            smsCaptchaPending = false;
        } else if (!smsCaptchaPending) {
            // Without an SMS pending, the status is emitted from the io scheduler and handled on
            // the main thread. That is where the status UI, token and button state change.
            Observable.<String>create(emitter -> {
                emitter.onNext(status);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                setCaptchaStatus(false, s);
                setNeCaptchaValidate(mValidate);
                updateSubmitButton();
            });
        }
    }

    @Override
    public void onCaptchaReset() {
        // Called by the presenter to drop an earlier captcha pass, which dims the submit button
        // again.
        captchaPassed = false;
        updateSubmitButton();
    }

    @Override
    public void onRegisterSuccess(UserInfo userInfo) {
        // A null userInfo does nothing. The activity then stays open with no result set.
        if (userInfo != null) {
            UserInfoStore.save(RegisterActivityVWhiteBlue.this, userInfo);

            LoginEvent loginEvent = new LoginEvent();
            loginEvent.setUserId(userInfo.getUserId());
            loginEvent.setUserCode(userInfo.getUserCode());
            // The user name in the event is filled from the user code, not from a separate name
            // field.
            loginEvent.setUserName(userInfo.getUserCode());
            loginEvent.setBalance(userInfo.getBalance());
            loginEvent.setExpandCode(userInfo.getExpandCode());
            loginEvent.setAddDefaultExpand(userInfo.isAddDefaultExpand());
            loginEvent.setBonusGroupName(userInfo.getBonusGroupName());
            loginEvent.setMinBonusGroupName(userInfo.getMinBonusGroupName());
            loginEvent.setInputUserCode(binding.userCodeInput.getText().toString());
            // The chosen area code is saved as the last used one only when a phone number was
            // entered.
            if (!TextUtils.isEmpty(binding.phoneInput.getText().toString())) {
                AppConfig.lastAreaCodeSetting.setValue(areaCode, RegisterActivityVWhiteBlue.this);
            }
            // This activity is registered with EventBus, so its own onLoginEvent also gets this
            // event, sets RESULT_OK and finishes.
            EventBus.getDefault().post(loginEvent);

            setResult(RESULT_OK);
        }
    }

    @Override
    public void onConfigLoaded(List<ConfigItem> configItems) {
        // Handles four config keys and ignores the rest. Field visibility and required flags come
        // from REGISTER_COLUMN, the captcha config and the free-trial flag are saved to settings,
        // and EXPAND_HIDE hides the expand code. Expand-code group visibility is then recomputed.
        if (configItems != null && !configItems.isEmpty()) {
            for (ConfigItem configItem : configItems) {
                switch (configItem.getKey()) {
                    case "REGISTER_COLUMN":
                        applyRegisterColumns(configItem.getValue());
                        break;
                    case "ALIYUN_CAPTCHA_CONFIG":
                        AppConfig.aliyunCaptchaSetting.setValue(configItem.getValue(), RegisterActivityVWhiteBlue.this);
                        break;
                    case "EXPAND_HIDE":
                        String expandHide = configItem.getValue();
                        // A null value counts as empty. Only "1" hides the field, and nothing here
                        // shows it again.
                        if (expandHide == null) expandHide = "";
                        if (expandHide.equals("1")) {
                            ViewUtils.setVisible(binding.expandCodeInput, false);
                            expandCodeHidden = true;
                        }
                        break;
                    case "ALLOW_PLAY_FOR_FREE":
                        // The free-trial entry is shown and the saved flag set only for "1"; any
                        // other value hides it and stores false.
                        ViewUtils.setVisible(binding.freeTrialView, "1".equals(configItem.getValue()));
                        AppConfig.allowPlayForFreeSetting.setBooleanValue("1".equals(configItem.getValue()), RegisterActivityVWhiteBlue.this);
                        break;
                }
            }
            updateExpandCodeVisibility();
        }
    }

    @Override
    public void onExpandCodeCleared() {
        // Undoes lockExpandCode: clears the stored code and the field text and makes the field
        // focusable again. Setting a text input type installs a text key listener again, replacing
        // the null one.
        AppConfig.expandCodeSetting.clear(RegisterActivityVWhiteBlue.this);
        binding.expandCodeInput.setText("");
        binding.expandCodeInput.setFocusable(true);
        binding.expandCodeInput.setFocusableInTouchMode(true);
        binding.expandCodeInput.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void startSmsCountdown() {
        // The phone field is disabled for the countdown, and neither onFinish re-enables it, so
        // the number stays fixed after a code is sent. Each branch runs its own button and input
        // for the device type.
        binding.phoneInput.setEnabled(false);
        if (DeviceUtils2.isHuaweiDevice(RegisterActivityVWhiteBlue.this) || DeviceUtils2.isVivoDevice(RegisterActivityVWhiteBlue.this)) {
            binding.sendSmsButtonAlt.setEnabled(false);
            binding.smsInputAlt.setFocusableInTouchMode(true);
            binding.smsInputAlt.setEnabled(true);
            // Runs 60 seconds and ticks each second; the label shows whole seconds left. Example:
            // 59,500 ms remaining gives 59500 / 1000 = 59, so the label reads "59s".
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.sendSmsButtonAlt.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%ds", millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    binding.sendSmsButtonAlt.setText(getString(R.string.captcha_code));
                    binding.sendSmsButtonAlt.setEnabled(true);
                    binding.smsInputAlt.setFocusableInTouchMode(true);
                    binding.smsInputAlt.setEnabled(true);
                }
            }.start();
        } else {
            binding.sendSmsButton.setEnabled(false);
            binding.smsInput.setFocusableInTouchMode(true);
            binding.smsInput.setEnabled(true);
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.sendSmsButton.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%ds", millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    binding.sendSmsButton.setText(getString(R.string.captcha_code));
                    binding.sendSmsButton.setEnabled(true);
                    binding.smsInput.setFocusableInTouchMode(true);
                    binding.smsInput.setEnabled(true);
                }
            }.start();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Callback from EditTextWatcher on the real-name and ID-card fields; it refreshes the
        // button like the other watchers.
        updateSubmitButton();
    }

    /**
     * True from a send-SMS click until a successful captcha result. It decides whether
     * onCaptchaResult sends an SMS or updates the registration captcha status.
     */
    private boolean smsCaptchaPending = false;
    /**
     * Set once in onCreate from DeviceChecker. It picks the AliCaptchaHelper paths, skips the
     * captcha check in isFormValid and hides both expand-code groups.
     */
    private boolean restrictedDevice = false;
    /**
     * Last accepted invite code, whatever its source. The register builders send it when the
     * expand-code field is hidden.
     */
    private String inviteCode = "";
    /**
     * Set when the presenter supplies a code, so install data that arrives later cannot replace
     * it.
     */
    private boolean inviteFromInstall = false;

    @Override
    public void onInviteCode(String code) {
        // An empty code is ignored. A non-empty one replaces any stored or pasted code and locks
        // the field.
        if (!TextUtils.isEmpty(code)) {
            inviteFromInstall = true;
            inviteCode = code;
            lockExpandCode(code);
        }
    }

    private void updateExpandCodeVisibility() {
        // Restricted devices hide both groups. Captcha mode shows the edit group. Otherwise only
        // the empty group shows. This runs at the end of onCreate and again after config loads.
        if (restrictedDevice) {
            ViewUtils.setVisible(binding.expandCodeEditGroup, false);
            ViewUtils.setVisible(binding.expandCodeEmptyGroup, false);
        } else if (captchaEnabled) {
            ViewUtils.setVisible(binding.expandCodeEditGroup, true);
            ViewUtils.setVisible(binding.expandCodeEmptyGroup, false);
        } else {
            ViewUtils.setVisible(binding.expandCodeEditGroup, false);
            ViewUtils.setVisible(binding.expandCodeEmptyGroup, true);
        }
    }

    public RegisterActivityVWhiteBlue() {
        // The final pattern fields get their values here, before onCreate can call isFormValid.
        super();
        emailPattern = "^[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?$";
        accountPattern = "[-_a-zA-Z0-9]{5,20}";
        passwordPattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,14}$";
        captchaPassed = false;
    }

    @Override
    @SuppressLint({"CheckResult"})

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order of steps matters. The binding is inflated before any view is used.
        // loadPersonalConfig and the restrictedDevice check run before updateExpandCodeVisibility
        // reads their flags. initViews loads the captcha before the user types.
        super.onCreate(savedInstanceState);

        StatusBarUtils.applyStatusBar(this);
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Gives the title bar a fixed 44 dp height pinned to the parent top, replacing its layout
        // params.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44, this));
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.titleBar.setLayoutParams(layoutParams);

        binding.freeTrialView.setOnClickListener(this);
        binding.captchaImage.setOnClickListener(this);
        binding.agreementText.setOnClickListener(this);
        binding.passwordToggle.setOnClickListener(this);
        binding.confirmPasswordToggle.setOnClickListener(this);
        binding.promoButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.areaCodeText.setOnClickListener(this);

        presenter = new RegisterPagePresenter(this, this);
        loadPersonalConfig();
        // Puts the captcha status button into its default not-authenticated look before any
        // captcha runs.
        setCaptchaStatus(false, "");
        aliCaptchaHelper = new AliCaptchaHelper();
        restrictedDevice = DeviceChecker.isRestrictedDevice(RegisterActivityVWhiteBlue.this);
        applyDeviceBackground();
        initViews();

        String topBanner = AppConfig.topBannerSetting.getValue(RegisterActivityVWhiteBlue.this);
        if (!TextUtils.isEmpty(topBanner) && URLUtil.isValidUrl(topBanner)) {
            ViewUtils.setVisible(binding.topBanner, true);
            ImageLoader.load(binding.topBanner, topBanner, this);
        } else {
            ViewUtils.setVisible(binding.topBanner, false);
        }
        String bottomBanner = AppConfig.bottomBannerSetting.getValue(RegisterActivityVWhiteBlue.this);
        if (!TextUtils.isEmpty(bottomBanner)) {
            ViewUtils.setVisible(binding.promoButton, true);
            ImageLoader.load(binding.promoButton, bottomBanner, this);
        }

        // Results come back later through the RegisterView callbacks, such as onConfigLoaded and
        // onInviteCode, which may change field visibility after this setup.
        presenter.loadInitialData();
        presenter.loadUserConfig();

        if (!TextUtils.isEmpty("")) {
            inviteCode = "";
            AppConfig.expandCodeSetting.setValue("", RegisterActivityVWhiteBlue.this);
        }

        SettingItem expandCodeSetting = AppConfig.expandCodeSetting;

        // A stored expand code wins and is locked in at once. Paste data is read only when no code
        // is stored.
        if (!TextUtils.isEmpty(expandCodeSetting.getValue(RegisterActivityVWhiteBlue.this))) {
            inviteCode = expandCodeSetting.getValue(RegisterActivityVWhiteBlue.this);
            lockExpandCode(expandCodeSetting.getValue(RegisterActivityVWhiteBlue.this));
        } else {
            // 从粘贴数据中提取 ttpaste= 后的推广码
            String paste = AppInfoUtil.getPasteData(RegisterActivityVWhiteBlue.this);
            // Takes the text after "ttpaste=", 8 characters long, and cuts it at "ttcode=" and
            // then at "&". Example: "x?ttpaste=AB12&y=1" becomes "AB12&y=1" and then "AB12", which
            // is stored, locked in and used as inviteCode.
            if (!TextUtils.isEmpty(paste) && paste.contains("ttpaste=")) {
                int index = paste.indexOf("ttpaste=");
                paste = paste.substring(index + 8);
                if (paste.contains("ttcode=")) {
                    index = paste.indexOf("ttcode=");
                    paste = paste.substring(0, index);
                }
                if (paste.contains("&")) {
                    index = paste.indexOf("&");
                    paste = paste.substring(0, index);
                }
                if (!TextUtils.isEmpty(paste)) {
                    expandCodeSetting.setValue(paste, RegisterActivityVWhiteBlue.this);
                    inviteCode = paste;
                    lockExpandCode(paste);
                }
                // The paste data is cleared whenever it held the marker, even if the extracted
                // code was empty.
                AppInfoUtil.setPasteData(RegisterActivityVWhiteBlue.this, "", false);
            }
        }
        ImInitializer.setInstallListener(new InstallListener() {
            @Override
            public void onInstallData(@NonNull InstallData installData) {
                Log.d("OpenInstall", "getInstall : installData = " + installData);
                try {
                    String data = installData.getData();
                    // The install payload is read as JSON and its "exp" value becomes the invite
                    // code. It replaces a stored or pasted code, but not one from onInviteCode.
                    // Malformed JSON is only logged.
                    if (!data.isEmpty()) {
                        JSONObject json = new JSONObject(data);
                        String uid = json.optString("exp");
                        if (!TextUtils.isEmpty(uid) && !inviteFromInstall) {
                            inviteCode = uid;
                            lockExpandCode(uid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        updateExpandCodeVisibility();


        // throttleFirst passes the first tap and drops further taps within one second. This stops
        // double submits and repeated SMS requests.
        RxView.clicks(binding.submitButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::submit);

        RxView.clicks(binding.captchaStatusButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::retryCaptcha);

        RxView.clicks(binding.sendSmsButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onSendSmsClick);

        RxView.clicks(binding.sendSmsButtonAlt)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onSendSmsSecondaryClick);

        // On devices other than those, the compound drawables of the inputs are removed and the
        // fields show no icons.
        if (!DeviceUtils2.isHuaweiDevice(RegisterActivityVWhiteBlue.this) && !DeviceUtils2.isVivoDevice(RegisterActivityVWhiteBlue.this)) {
            binding.idCardInput.setCompoundDrawables(null, null, null, null);
            binding.emailInput.setCompoundDrawables(null, null, null, null);
            binding.phoneInput.setCompoundDrawables(null, null, null, null);
            binding.passwordInput.setCompoundDrawables(null, null, null, null);
            binding.qqInput.setCompoundDrawables(null, null, null, null);
            binding.confirmPasswordInput.setCompoundDrawables(null, null, null, null);
            binding.smsInput.setCompoundDrawables(null, null, null, null);
            binding.realNameInput.setCompoundDrawables(null, null, null, null);
            binding.expandCodeInput.setCompoundDrawables(null, null, null, null);
            binding.userCodeInput.setCompoundDrawables(null, null, null, null);
            binding.captchaInput.setCompoundDrawables(null, null, null, null);
            binding.wechatInput.setCompoundDrawables(null, null, null, null);
            binding.areaCodeText.setCompoundDrawables(null, null, null, null);
        }
        if (DeviceUtils2.isHuaweiDevice(RegisterActivityVWhiteBlue.this)) {
            binding.logoImage.setImageResource(R.drawable.hw_logo);
        } else if (DeviceUtils2.isVivoDevice(RegisterActivityVWhiteBlue.this)) {
            binding.logoImage.setImageResource(R.drawable.vivo_logo);
            binding.sendSmsButtonAlt.setBackgroundResource(R.drawable.button_send_code_bg_vivo);
            binding.sendSmsButtonAlt.setTextColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, R.color.white_f9));
        } else {
            binding.logoImage.setImageResource(R.drawable.default_logo);
        }
        // Registered last so onLoginEvent can arrive only once setup is done; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

    }

    private void lockExpandCode(String inviteCode) {
        // Fills the field and makes it read-only: it cannot take focus, has no key listener and no
        // input type. onExpandCodeCleared is the only place that unlocks it.
        binding.expandCodeInput.setText(inviteCode);
        binding.expandCodeInput.clearFocus();
        binding.expandCodeInput.setFocusable(false);
        binding.expandCodeInput.setFocusableInTouchMode(false);
        binding.expandCodeInput.setKeyListener(null);
        binding.expandCodeInput.setInputType(InputType.TYPE_NULL);
    }

    private void startAliCaptchaRegister() {
        // onDestroy sets the helper to null, so it is created again here if needed.
        if (aliCaptchaHelper == null) {
            aliCaptchaHelper = new AliCaptchaHelper();
        }
        aliCaptchaHelper.verify(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String token) {
                // The Ali token is sent with the register request and replaces the other captcha
                // paths. A failure shows the helper's message and does not register.
                registerWithAliCaptcha(token);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.showText(message, RegisterActivityVWhiteBlue.this);
            }
        });
    }

    private void startAliCaptchaSms() {
        if (aliCaptchaHelper == null) {
            aliCaptchaHelper = new AliCaptchaHelper();
        }
        aliCaptchaHelper.verify(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String token) {
                // On success the token goes to the presenter as the SMS captcha parameter; on
                // failure no SMS is requested.
                presenter.sendSmsCode(binding.phoneInput.getText().toString(), binding.areaCodeText.getText().toString(), token);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.showText(message, RegisterActivityVWhiteBlue.this);
            }
        });
    }

    public void setCaptchaStatus(boolean isPersonal, String status) {
        // The status picks the icons and label, and isPersonal picks the button background and
        // text color. Any unknown status, including "", uses the default not-authenticated look.
        // Every call in this class passes false for isPersonal.
        switch (status) {
            case "success":
                if (isPersonal) {
                    binding.captchaStatusButton.setBackground(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.bg_authenticated_button));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, R.color.white_ff));
                } else {
                    binding.captchaStatusButton.setBackground(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.bg_not_authenticated_button));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, R.color.black_11));
                }
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.shape_identity_authenticated));
                binding.captchaStatusIconAlt.setImageDrawable(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.shape_identity_authenticated_alt));
                binding.captchaStatusText.setText(R.string.already_verified);
                break;
            case "fail":
                if (isPersonal) {
                    binding.captchaStatusButton.setBackground(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.bg_authenticated_button));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, R.color.white_ff));
                } else {
                    binding.captchaStatusButton.setBackground(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.bg_authenticated_failed));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, R.color.primary_36));
                }
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.shape_identity_fail));
                binding.captchaStatusIconAlt.setImageDrawable(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.shape_identity_refresh));
                binding.captchaStatusText.setText(R.string.authentication_failed_pull);
                break;
            case "not_pass":
                if (isPersonal) {
                    binding.captchaStatusButton.setBackground(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.bg_authenticated_button));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, R.color.white_ff));
                } else {
                    binding.captchaStatusButton.setBackground(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.bg_authenticated_failed));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, R.color.primary_36));
                }
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.shape_identity_not_pass));
                binding.captchaStatusIconAlt.setImageDrawable(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.shape_identity_refresh));
                binding.captchaStatusText.setText(R.string.code_failed_verify);
                break;
            default:
                if (isPersonal) {
                    binding.captchaStatusButton.setBackground(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.bg_authenticated_button));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, R.color.white_ff));
                } else {
                    binding.captchaStatusButton.setBackground(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.bg_not_authenticated_failed_button));
                    binding.captchaStatusText.setTextColor(ContextCompat.getColor(RegisterActivityVWhiteBlue.this, 2131099730));
                }
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.shape_identity_veridy_not));
                binding.captchaStatusIconAlt.setImageDrawable(ContextCompat.getDrawable(RegisterActivityVWhiteBlue.this, R.drawable.shape_identity_not_refresh));
                binding.captchaStatusText.setText(R.string.verify_not_authenticated);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops ticks that would write to a destroyed button. The captcha
        // helpers are released after super.onDestroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
        CaptchaHelper.destroy();
        if (aliCaptchaHelper != null) {
            aliCaptchaHelper.release();
            aliCaptchaHelper = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Also receives the event posted by onRegisterSuccess, so a successful registration closes
        // the screen with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCaptchaRefreshed(int w) {
        // A new captcha image makes any earlier pass invalid, so the status look and button state
        // are reset with it.
        refreshCaptchaImage();
        captchaPassed = false;
        setCaptchaStatus(false, "");
        updateSubmitButton();
    }

    /**
     * Attached to most inputs; only afterTextChanged acts, refreshing the submit button after each
     * edit.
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
            updateSubmitButton();
        }
    }

    /**
     * Assigned in the constructor. isFormValid uses emailPattern for email and accountPattern for
     * WeChat.
     */
    private final String emailPattern;
    private final String accountPattern;
    private final String passwordPattern;
    private final boolean fromInviteLink = false;
}
