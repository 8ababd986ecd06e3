/*
 * Runs a sign-up form. It reads the stored personal and area-code settings, shows or hides fields
 * from server config that arrives in onConfigLoaded, and restyles the register button through
 * isFormValid on every edit. It then runs one of several captcha paths and builds a
 * RegisterRequest for the RegisterPagePresenter to send. The presenter calls back through
 * RegisterView to start the SMS countdown, fill or clear the expand code and report the new user;
 * onUserInfoLoaded posts a LoginEvent that this same activity, registered on EventBus, receives in
 * order to finish. Flags such as captchaFlag, captchaValidated, registerPending and freeTrialMode
 * are shared state; onCreate sets them before updateCaptchaViews and the throttled click handlers
 * read them.
 */
package com.alpha.book.ui.activity.register;

import app.captcha.AliCaptchaHelper;
import app.captcha.AppInfoUtil;
import app.captcha.AppUtils;
import utils.CaptchaCodeGenerator;
import app.captcha.CaptchaHelper;
import app.captcha.CharacterFilter;
import app.captcha.DeviceChecker;
import app.captcha.EditTextWatcher;
import app.captcha.ImageLoader;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;
import install.ImInitializer;

import com.alpha.book.databinding.RegisterBinding;

import app.base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.Spanned;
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
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.CompoundButton;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.request.RegisterRequest;

import event.LoginEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import util.DeviceUtils2;
import util.PasswordEncoder;
import util.ToastUtils;
import tools.UserStorage;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own RegisterView for the presenter, its own CaptchaResetListener for the
 * EditTextWatcher instances made in initViews, and the click listener for the plain buttons wired
 * in onCreate.
 */
public class RegisterActivityVGolden extends BaseActivity implements RegisterView, EditTextWatcher.CaptchaResetListener, View.OnClickListener {


    /**
     * Inflated first in onCreate; every other method reaches views through it, so none of them may
     * run before that inflation.
     */
    private RegisterBinding binding;
    private boolean showPassword = false;
    private boolean showConfirmPassword = false;
    /**
     * Text of the locally drawn image code, replaced by each loadCaptcha call; isFormValid
     * requires the typed code to equal it exactly, case included.
     */
    private String verifyCode;
    /**
     * These per-field "required" flags come from the isNeed value in applyRegisterColumns;
     * isFormValid reads each one only while its view is visible.
     */
    private boolean realNameNeeded = false;
    private boolean idCardNeeded = false;
    private boolean phoneNeeded = false;
    private boolean wechatNeeded = false;
    private boolean emailNeeded = false;
    private boolean qqNeeded = false;
    /**
     * Starts true, so a visible expand-code field counts as required until a REGISTER_COLUMN entry
     * for "expandCode" says otherwise.
     */
    private boolean expandCodeNeeded = true;
    private final String emailRegex = "^[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?$";
    /**
     * Five to twenty letters, digits, '-' or '_'. isFormValid uses it through String.matches,
     * which must cover the whole text, for the wechat field: "ab_12" passes and "ab c1" fails on
     * the space. The QQ field itself is only length-checked.
     */
    private final String qqRegex = "[-_a-zA-Z0-9]{5,20}";
    /**
     * The two lookaheads reject text made only of digits or only of letters, and the class then
     * demands 8 to 14 letters or digits: "abc12345" passes, "12345678" fails.
     */
    private final String passwordRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,14}$";
    /**
     * Set true only by setYdToken when it receives a non-empty token. Captcha failure, close,
     * error and cancel clear it, and so do both onCaptchaReset overloads.
     */
    private boolean captchaValidated = false;
    private final boolean inviteOnly = false;
    /**
     * captchaId, antiCheatFlag and captchaFlag are copied from the register section of
     * PersonalConfig in loadUserConfig; they keep their defaults (null, false) when that setting
     * is empty or has no register section.
     */
    private String captchaId;
    /**
     * Validate string from a successful CaptchaListener run; submitRegister sends it as the
     * captcha validate value when captchaFlag is on.
     */
    private String ydToken;
    private boolean antiCheatFlag;
    private boolean captchaFlag;
    private PersonalConfig userInfo;
    /**
     * Filled in initViews from the area-code setting, with the first entry as the default. It is
     * also the picker's data list, so picker indexes map directly onto it.
     */
    private final List<CodeItem> areaCodes = new ArrayList<>();
    /**
     * Current area code, shown in tvAreaCode. It is sent with the request only when a phone number
     * was typed, and saved to lastAreaCodeSetting after a successful registration.
     */
    private String areaCode;
    /**
     * Holds the most recent SMS countdown so onDestroy can cancel it before its ticks touch views
     * of a finished activity.
     */
    private CountDownTimer countDownTimer;
    private OptionsPickerView<CodeItem> areaCodePicker;
    /**
     * True while a captcha is being shown to unlock an SMS send, not to mark the form as verified.
     * In that mode a successful result in onCaptchaFinished requests the SMS code and clears the
     * flag; onAliCaptchaClick clears it before showing the register captcha.
     */
    private boolean registerPending = false;
    /**
     * Expand code gathered from the stored setting, the clipboard, a share or install data.
     * submitRegister falls back to it only when the field is hidden and expandHide is set.
     */
    private String expandCodeValue = "";
    /**
     * Set once a shared expand code has been applied, so that install data arriving later does not
     * overwrite it.
     */
    private boolean expandCodeFromShare = false;
    /**
     * Read from DeviceChecker in onCreate. When true, isFormValid skips every captcha and
     * image-code check, and both register and SMS go through AliCaptchaHelper instead.
     */
    private boolean freeTrialMode = false;
    private RegisterPresenter presenter;
    /**
     * Created in onCreate and re-created lazily by the two Ali flows if null; destroyed and nulled
     * in onDestroy.
     */
    private AliCaptchaHelper captchaHelper;
    /**
     * Set by an EXPAND_HIDE value of "1" in onConfigLoaded; no code here resets it to false, so
     * once set it stays true for this activity instance.
     */
    boolean expandHide = false;

    /**
     * Attached to most inputs so that every edit re-runs the whole isFormValid check and restyles
     * the register button.
     */
    private class FieldChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            refreshSubmitButton();
        }
    }

    // 按设备类型设置背景
    private void initStatusBackground() {
        // Only tablets get the alternate background; phones keep the one from the layout.
        if (DeviceUtils2.isTablet(this)) {
            binding.bgLayout.setBackgroundResource(2131231302);
        }
    }

    // 校验表单是否完整
    private boolean isFormValid() {
        // 校验登录账号
        if (TextUtils.isEmpty(binding.etUserCode.getText())) {
            // Changes nothing; it returns false at the first failing rule and true only if every
            // visible field passes and the agreement box is ticked. The account name must be
            // non-empty.
            return false;
        }
        // 校验密码
        if (TextUtils.isEmpty(binding.etPassword.getText())) {
            return false;
        }
        // Minimum of six characters, so a five-character password such as "abc12" keeps the button
        // in its disabled look.
        if (binding.etPassword.getText().length() < 6) {
            return false;
        }
        // 校验真实姓名
        if (ViewUtils.isVisible(binding.etRealName) && realNameNeeded) {
            if (TextUtils.isEmpty(binding.etRealName.getText())) {
                return false;
            }
        }
        // 校验身份证号
        if (ViewUtils.isVisible(binding.etIdCard)) {
            // The minimum ID length depends on isMainland: 18 when it returns false, 6 when it
            // returns true. A required field must be filled and long enough. An optional field may
            // be empty, but if filled it must meet the same minimum, so "12345" fails on the false
            // branch while an empty field passes.
            if (!DeviceUtils2.isMainland(this)) {
                if (idCardNeeded) {
                    if (TextUtils.isEmpty(binding.etIdCard.getText()) || binding.etIdCard.getText().length() < 18) {
                        return false;
                    }
                }else{
                    if (!TextUtils.isEmpty(binding.etIdCard.getText()) && binding.etIdCard.getText().length() < 18) {
                        return false;
                    }
                }
            } else {
                if (idCardNeeded) {
                    if (TextUtils.isEmpty(binding.etIdCard.getText()) || binding.etIdCard.getText().length() < 6) {
                        return false;
                    }
                }else{
                    if (!TextUtils.isEmpty(binding.etIdCard.getText()) && binding.etIdCard.getText().length() < 6) {
                        return false;
                    }
                }
            }
        }
        // 校验手机号
        if (ViewUtils.isVisible(binding.llPhone)) {
            // Same required/optional pattern as the ID card, with minimum lengths of 11
            // (isMainland false) and 6 (true). Only a required phone also needs the SMS code from
            // whichever code row is visible.
            if (!DeviceUtils2.isMainland(this)) {
                if (phoneNeeded) {
                    if (TextUtils.isEmpty(binding.etPhone.getText()) || binding.etPhone.getText().length() < 11) {
                        return false;
                    }
                    // isOverseas chooses which of the two SMS rows is checked, matching the row
                    // that applyRegisterColumns made visible.
                    if (DeviceUtils2.isOverseas(this)) {
                        if (ViewUtils.isVisible(binding.llOverseasSmsCode) && TextUtils.isEmpty(binding.etOverseasSmsCode.getText())) {
                            return false;
                        }
                    } else {
                        if (ViewUtils.isVisible(binding.llSmsCode) && TextUtils.isEmpty(binding.etSmsCode.getText())) {
                            return false;
                        }
                    }
                }else{
                    if (!TextUtils.isEmpty(binding.etPhone.getText()) && binding.etPhone.getText().length() < 11) {
                        return false;
                    }
                }
            } else {
                if (phoneNeeded) {
                    if (TextUtils.isEmpty(binding.etPhone.getText()) || binding.etPhone.getText().length() < 6) {
                        return false;
                    }
                    if (DeviceUtils2.isOverseas(this)) {
                        if (ViewUtils.isVisible(binding.llOverseasSmsCode) && TextUtils.isEmpty(binding.etOverseasSmsCode.getText())) {
                            return false;
                        }
                    } else {
                        if (ViewUtils.isVisible(binding.llSmsCode) && TextUtils.isEmpty(binding.etSmsCode.getText())) {
                            return false;
                        }
                    }
                }else{
                    if (!TextUtils.isEmpty(binding.etPhone.getText()) && binding.etPhone.getText().length() < 6) {
                        return false;
                    }
                }
            }
        }
        // 校验微信
        if (ViewUtils.isVisible(binding.etWechat)) {
            // The wechat value is checked against qqRegex: a required value must match it, and an
            // optional one must match if it is non-empty.
            if (wechatNeeded) {
                if (TextUtils.isEmpty(binding.etWechat.getText()) || !binding.etWechat.getText().toString().matches(qqRegex)) {
                    return false;
                }
            } else {
                if (!TextUtils.isEmpty(binding.etWechat.getText()) && !binding.etWechat.getText().toString().matches(qqRegex)) {
                    return false;
                }
            }
        }
        // 校验邮箱
        if (ViewUtils.isVisible(binding.etEmail)) {
            // Email follows the same rule with emailRegex, so an optional but malformed address
            // such as "a@" still blocks the button.
            if (emailNeeded) {
                if (TextUtils.isEmpty(binding.etEmail.getText()) || !binding.etEmail.getText().toString().matches(emailRegex)) {
                    return false;
                }
            } else {
                if (!TextUtils.isEmpty(binding.etEmail.getText()) && !binding.etEmail.getText().toString().matches(emailRegex)) {
                    return false;
                }
            }
        }
        // 校验QQ
        if (ViewUtils.isVisible(binding.etQq)) {
            // QQ has only a length rule of at least five characters; "1234" fails and an empty
            // optional field passes.
            if (qqNeeded) {
                if (TextUtils.isEmpty(binding.etQq.getText()) || binding.etQq.getText().length() < 5) {
                    return false;
                }
            } else {
                if (!TextUtils.isEmpty(binding.etQq.getText()) && binding.etQq.getText().length() < 5) {
                    return false;
                }
            }
        }
        // 校验推广码
        if (ViewUtils.isVisible(binding.etExpandCode) && expandCodeNeeded) {
            // The expand code is only required when visible and expandCodeNeeded; a field hidden
            // by EXPAND_HIDE is never checked here.
            if (TextUtils.isEmpty(binding.etExpandCode.getText())) {
                return false;
            }
        }
        // 校验确认密码
        if (TextUtils.isEmpty(binding.etConfirmPassword.getText())) {
            return false;
        }
        // 校验验证码
        if (!freeTrialMode) {
            // In free-trial mode no check applies here. With captchaFlag the captcha must have
            // succeeded; otherwise the image code must be non-empty and equal verifyCode.
            if (captchaFlag) {
                if (!captchaValidated) {
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(binding.etVerifyCode.getText())) {
                    return false;
                }
                if (!binding.etVerifyCode.getText().toString().equals(verifyCode)) {
                    return false;
                }
            }
        }
        // 校验协议
        return binding.cbAgreement.isChecked();
    }

    // 刷新注册按钮状态
    private void refreshSubmitButton() {
        // Only restyles the button; it stays clickable. onRegisterClick runs isFormValid again, so
        // a tap on an incomplete form does nothing.
        if (isFormValid()) {
            binding.tvRegister.setTextColor(ContextCompat.getColor(this, 2131099718));
            binding.tvRegister.setBackgroundResource(2131233283);
        } else {
            binding.tvRegister.setTextColor(ContextCompat.getColor(this, 2131099715));
            binding.tvRegister.setBackgroundResource(2131233286);
        }
    }

    // 应用注册字段显示配置
    private void applyRegisterColumns(String value) {
        // Value is a JSON object mapping a field key to a FieldConfig; keys outside the switch are
        // ignored, and null entries are skipped. For example, a "qq" entry with show true and need
        // false makes etQq visible with its optional hint and sets qqNeeded to false.
        Gson gson = new Gson();
        Map<String, FieldConfig> map = gson.fromJson(value, new TypeToken<HashMap<String, FieldConfig>>() {
        }.getType());
        // Gson returns null for an empty or "null" string, and this guard leaves every field at
        // its layout default in that case.
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                switch (key) {
                    case "realName":
                        if (map.get(key) != null) {
                            ViewUtils.setVisible(binding.etRealName, map.get(key).isShow());
                            realNameNeeded = map.get(key).isNeed();
                            if (map.get(key).isShow()) {
                                binding.etRealName.setHint(realNameNeeded ? 2131888296 : 2131888297);
                            }
                        }
                        break;
                    case "idCard":
                        if (map.get(key) != null) {
                            ViewUtils.setVisible(binding.etIdCard, map.get(key).isShow());
                            idCardNeeded = map.get(key).isNeed();
                            if (map.get(key).isShow()) {
                                binding.etIdCard.setHint(idCardNeeded ? 2131888286 : 2131888287);
                            }
                        }
                        break;
                    case "phone":
                        if (map.get(key) != null) {
                            ViewUtils.setVisible(binding.llPhone, map.get(key).isShow());
                            ViewUtils.setVisible(binding.etPhone, map.get(key).isShow());
                            phoneNeeded = map.get(key).isNeed();
                            if (map.get(key).isShow()) {
                                binding.etPhone.setHint(phoneNeeded ? 2131888292 : 2131888293);
                            }
                            // When the SMS-login setting is "1", this overrides the config just
                            // applied. The phone is forced visible and required with the required
                            // hint, and exactly one SMS row is shown, chosen by isOverseas. Any
                            // other value hides both SMS rows.
                            if ("1".equals(AppConfig.smsLoginSetting.getValue(this))) {
                                if (DeviceUtils2.isOverseas(this)) {
                                    ViewUtils.setVisible(binding.llOverseasSmsCode, true);
                                    ViewUtils.setVisible(binding.llSmsCode, false);
                                } else {
                                    ViewUtils.setVisible(binding.llOverseasSmsCode, false);
                                    ViewUtils.setVisible(binding.llSmsCode, true);
                                }
                                binding.etPhone.setHint(2131888292);
                                ViewUtils.setVisible(binding.llPhone, true);
                                ViewUtils.setVisible(binding.etPhone, true);
                                phoneNeeded = true;
                            } else {
                                ViewUtils.setVisible(binding.llOverseasSmsCode, false);
                                ViewUtils.setVisible(binding.llSmsCode, false);
                            }
                        }
                        break;
                    case "wechat":
                        if (map.get(key) != null) {
                            ViewUtils.setVisible(binding.etWechat, map.get(key).isShow());
                            wechatNeeded = map.get(key).isNeed();
                            if (map.get(key).isShow()) {
                                binding.etWechat.setHint(wechatNeeded ? 2131888302 : 2131888303);
                            }
                        }
                        break;
                    case "email":
                        if (map.get(key) != null) {
                            ViewUtils.setVisible(binding.etEmail, map.get(key).isShow());
                            emailNeeded = map.get(key).isNeed();
                            if (map.get(key).isShow()) {
                                binding.etEmail.setHint(emailNeeded ? 2131888288 : 2131888289);
                            }
                        }
                        break;
                    case "qq":
                        if (map.get(key) != null) {
                            ViewUtils.setVisible(binding.etQq, map.get(key).isShow());
                            qqNeeded = map.get(key).isNeed();
                            if (map.get(key).isShow()) {
                                binding.etQq.setHint(qqNeeded ? 2131888294 : 2131888295);
                            }
                        }
                        break;
                    case "expandCode":
                        if (map.get(key) != null) {
                            ViewUtils.setVisible(binding.etExpandCode, map.get(key).isShow());
                            expandCodeNeeded = map.get(key).isNeed();
                            if (map.get(key).isShow()) {
                                binding.etExpandCode.setHint(expandCodeNeeded ? 2131888298 : 2131888299);
                            }
                        }
                        break;
                }
            }
        }
    }

    // 初始化表单控件与监听
    private void initViews() {
        SettingItem areaCodeSetting = AppConfig.areaCodeSetting;
        // The setting is compared with a default string resource. Only when it differs is it
        // parsed as AreaCodeInfo JSON and each code wrapped as a CodeItem.
        if (!areaCodeSetting.getValue(this).equals(getString(2131887568))) {
            Gson gson = new Gson();
            AreaCodeInfo item = gson.fromJson(areaCodeSetting.getValue(this),
                    new TypeToken<AreaCodeInfo>() {
                    }.getType());
            for (int i = 0; i < item.getAreaCode().size(); i++) {
                CodeItem codeItem = new CodeItem();
                codeItem.setCode(item.getAreaCode().get(i));
                areaCodes.add(codeItem);
            }
            // The first parsed code becomes the selection, so the picker and the label both start
            // on list entry 0.
            areaCode = item.getAreaCode().get(0);
        } else {
            areaCode = getString(2131887568);
        }
        // areaCodes is final and initialized at declaration, so this reduces to an emptiness
        // check. An empty list shows the fallback string held in areaCode.
        if (areaCodes != null && !areaCodes.isEmpty()) {
            binding.tvAreaCode.setText(areaCodes.get(0).getCode());
        } else {
            binding.tvAreaCode.setText(areaCode);
        }
        binding.etUserCode.addTextChangedListener(new FieldChangeWatcher());
        // Both password fields get filters that drop a typed space; the text watchers then restyle
        // the button.
        binding.etPassword.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterSpaceForPassword(source, start, end, dest, dstart, dend)});
        binding.etPassword.addTextChangedListener(new FieldChangeWatcher());
        binding.etConfirmPassword.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterSpaceForConfirm(source, start, end, dest, dstart, dend)});
        binding.etConfirmPassword.addTextChangedListener(new FieldChangeWatcher());
        // Outside the mainland branch the real name gets an EditTextWatcher with this activity as
        // its listener, so its edits can reach onCaptchaReset and undo a passed captcha.
        if (DeviceUtils2.isMainland(this)) {
            binding.etRealName.setFilters(new InputFilter[]{new CharacterFilter()});
        } else {
            binding.etRealName.addTextChangedListener(new EditTextWatcher(binding.etRealName, this));
        }
        binding.etEmail.addTextChangedListener(new FieldChangeWatcher());
        binding.etIdCard.addTextChangedListener(new FieldChangeWatcher());
        if (DeviceUtils2.isMainland(this)) {
            // setFilters replaces any filters already on the field. The mainland branch rejects
            // the listed ASCII and full-width punctuation and caps the ID at 18 characters through
            // LengthFilter.
            binding.etIdCard.setFilters(new InputFilter[]{new CharacterFilter("['\"\\-?\\[\\]{}|,:;<>;&=#!@$%^*()_+=/\uff01\uff20\uff03\uff04\uff05\ufe3f\uff06\uff0a\uff08\uff09\uff3f\uff0b\uff0f\uff1f\u2019\uff02\uff5c\uff3b\uff3d\uff5b\uff5d\u3002\uff0c\uff1e\uff1c\\\\]"), new InputFilter.LengthFilter(18)});
        } else {
            binding.etIdCard.addTextChangedListener(new EditTextWatcher(binding.etIdCard, this));
        }
        binding.etPhone.addTextChangedListener(new FieldChangeWatcher());
        binding.etWechat.addTextChangedListener(new FieldChangeWatcher());
        binding.etQq.addTextChangedListener(new FieldChangeWatcher());
        binding.etExpandCode.addTextChangedListener(new FieldChangeWatcher());
        binding.etVerifyCode.addTextChangedListener(new FieldChangeWatcher());
        // Only the SMS field that matches isOverseas gets a watcher, mirroring which row
        // isFormValid inspects.
        if (DeviceUtils2.isOverseas(this)) {
            binding.etOverseasSmsCode.addTextChangedListener(new FieldChangeWatcher());
        } else {
            binding.etSmsCode.addTextChangedListener(new FieldChangeWatcher());
        }
        binding.cbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreementChecked(buttonView, isChecked));
        // Drawing the first image code here means verifyCode is set before any watcher can call
        // isFormValid.
        loadCaptcha();
        SpannableStringBuilder builder = new SpannableStringBuilder(binding.tvAgreement.getText());
        // ChannelUtils attaches the span to the agreement text. A tap on it opens
        // AgreementActivity, and the text is drawn in the theme's secondary color with an
        // underline.
        ChannelUtils.setClickableSpan(this, builder, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openActivity(AgreementActivity.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(AppUtils.getAttrSecondaryColor(RegisterActivityVGolden.this));
                ds.setUnderlineText(true);
            }
        });
        binding.tvAgreement.setText(builder, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is needed so that taps reach the ClickableSpan instead of being
        // treated as plain text clicks.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 更新滑块验证展示方式
    private void updateCaptchaViews() {
        // Priority is free trial, then captchaFlag, then the image code: free trial hides both
        // rows, captchaFlag shows the captcha row, and otherwise the image-code row is shown.
        if (freeTrialMode) {
            ViewUtils.setVisible(binding.llCaptcha, false);
            ViewUtils.setVisible(binding.llVerifyCode, false);
        } else if (captchaFlag) {
            ViewUtils.setVisible(binding.llCaptcha, true);
            ViewUtils.setVisible(binding.llVerifyCode, false);
        } else {
            ViewUtils.setVisible(binding.llCaptcha, false);
            ViewUtils.setVisible(binding.llVerifyCode, true);
        }
    }

    private void onCaptchaResult(String token, String s) throws Throwable {
        // Runs on the main thread. The status string picks the captcha row's look, and the token
        // is stored only if non-empty, which also marks the captcha as passed.
        updateCaptchaState(false, s);
        setYdToken(token);
        refreshSubmitButton();
    }

    private static void emitCaptchaResult(String s, ObservableEmitter emitter) throws Throwable {
        // Emits one status value and never completes; the subscription in onCaptchaFinished reads
        // only that value.
        emitter.onNext(s);
    }

    private static CharSequence filterSpaceForPassword(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning "" drops an insertion that is exactly one space, and returning null keeps the
        // input unchanged; typing "a", space, "b" leaves "ab".
        if (" ".contentEquals(source)) {
            return "";
        }
        return null;
    }

    private static CharSequence filterSpaceForConfirm(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Same single-space rule as the password filter, kept separate for the confirm field.
        if (" ".contentEquals(source)) {
            return "";
        }
        return null;
    }


    private void onAgreementChecked(CompoundButton buttonView, boolean isChecked) {
        // Ticking or unticking the agreement changes the last rule of isFormValid, so the button
        // is restyled.
        refreshSubmitButton();
    }

    // 处理注册点击流程
    private void onRegisterClick(Object o) throws Exception {
        // Nothing happens unless the form is valid. Free trial goes through the Ali captcha and
        // submits with its token. With captchaFlag still unpassed the captcha is shown. With
        // antiCheatFlag a slide captcha runs first and its token goes to submitRegister. Otherwise
        // the request is sent with no token.
        if (isFormValid()) {
            if (freeTrialMode) {
                showCaptchaForSms();
            } else {
                if (captchaFlag && !captchaValidated) {
                    showCaptcha();
                } else {
                    if (antiCheatFlag) {
                        CaptchaHelper.showSlideCaptcha(this, getSupportFragmentManager(), ydToken -> submitRegister(ydToken));
                    } else {
                        submitRegister(null);
                    }
                }
            }
        }
    }


    private void onAliCaptchaClick(Object o) throws Exception {
        // Clearing registerPending makes the upcoming captcha result count as form verification,
        // not as a trigger for sending an SMS.
        registerPending = false;
        showCaptcha();
    }


    // 发送短信验证码按钮
    private void onSendCodeClick(Object o) throws Exception {
        // An empty phone shows one toast. A number shorter than 11 characters shows another, but
        // only when isMainland is false; on the other branch any non-empty number passes.
        if (TextUtils.isEmpty(binding.etPhone.getText())) {
            ToastUtils.showToast(2131887356, this);
        } else if ((!TextUtils.isEmpty(binding.etPhone.getText()) && binding.etPhone.getText().length() < 11) && !DeviceUtils2.isMainland(this)) {
            ToastUtils.showToast(2131887353, this);
        } else {
            if (freeTrialMode) {
                showCaptchaForSmsRegister();
            } else {
                // 国内省去手机验证码发送验证步骤
                if (ViewUtils.isVisible(binding.llOverseasSmsCode)) {
                    registerPending = true;
                    if (userInfo != null) {
                        CaptchaHelper.preload(this, userInfo.getProductNumber());
                    }
                    showCaptcha();
                } else {
                    presenter.requestSmsCode(binding.etPhone.getText().toString(), binding.tvAreaCode.getText().toString(), "");
                }
            }
        }
    }

    private void onSendSmsClick(Object o) throws Exception {
        // Same checks and routing as onSendCodeClick; this one is bound to the overseas send
        // button.
        if (TextUtils.isEmpty(binding.etPhone.getText())) {
            ToastUtils.showToast(2131887356, this);
        } else if ((!TextUtils.isEmpty(binding.etPhone.getText()) && binding.etPhone.getText().length() < 11) && !DeviceUtils2.isMainland(this)) {
            ToastUtils.showToast(2131887353, this);
        } else {
            if (freeTrialMode) {
                showCaptchaForSmsRegister();
            } else {
                // 国内省去手机验证码发送验证步骤
                if (ViewUtils.isVisible(binding.llOverseasSmsCode)) {
                    registerPending = true;
                    if (userInfo != null) {
                        CaptchaHelper.preload(this, userInfo.getProductNumber());
                    }
                    showCaptcha();
                } else {
                    presenter.requestSmsCode(binding.etPhone.getText().toString(), binding.tvAreaCode.getText().toString(), "");
                }
            }
        }
    }

    private void onAreaCodeSelected(int options1, int options2, int options3, View v) {
        // options1 indexes areaCodes because the picker was given that list. The size and
        // null-code checks leave the previous selection unchanged when either fails.
        if (areaCodes != null && areaCodes.size() > options1) {
            if (areaCodes.get(options1).getCode() != null) {
                areaCode = areaCodes.get(options1).getCode();
                binding.tvAreaCode.setText(areaCode);
            }
        }
    }

    private void onPickerConfirm(View v) {
        // In the picker library, returnData reports the current wheel position to the builder's
        // select listener, which here is onAreaCodeSelected, before the dialog closes.
        areaCodePicker.returnData();
        areaCodePicker.dismiss();
    }

    private void onPickerCancel(View v) {
        areaCodePicker.dismiss();
    }

    private void initPickerView(View customView) {
        // Styles the custom picker header and buttons and binds confirm and cancel; views are
        // looked up by id in the inflated custom layout.
        customView.findViewById(2131362602).setBackgroundResource(2131099736);
        TextView submit = (TextView) customView.findViewById(2131362257);
        submit.setTextColor(ContextCompat.getColor(this, 2131100044));
        TextView cancel = (TextView) customView.findViewById(2131362255);
        cancel.setTextColor(ContextCompat.getColor(this, 2131100044));
        RelativeLayout header = (RelativeLayout) customView.findViewById(2131364587);
        header.setBackgroundResource(2131099718);
        submit.setOnClickListener(v -> onPickerConfirm(v));
        cancel.setOnClickListener(v -> onPickerCancel(v));
    }

    private static void onDialogCloseClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onDialogDismissClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    // 重置验证码图片与校验结果
    private void loadCaptcha() {
        // The bitmap and code are read from the CaptchaCodeGenerator singleton one after the
        // other; verifyCode is what isFormValid compares the typed code against.
        binding.ivVerifyCode.setImageBitmap(CaptchaCodeGenerator.getInstance().getBitmap());
        verifyCode = CaptchaCodeGenerator.getInstance().getCode();
    }

    // 提交注册
    private void submitRegister(String token) {
        // Copies every field, including hidden ones (sent as whatever text they hold), encodes the
        // password with PasswordEncoder and fixes the user type to "00".
        RegisterRequest request = new RegisterRequest();
        request.setUserCode(binding.etUserCode.getText().toString());
        request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));
        request.setRealName(binding.etRealName.getText().toString());
        request.setIdCard(binding.etIdCard.getText().toString());
        request.setPhone(binding.etPhone.getText().toString());
        request.setWechat(binding.etWechat.getText().toString());
        request.setEmail(binding.etEmail.getText().toString());
        request.setQq(binding.etQq.getText().toString());
        request.setUserType("00");
        // The area code is sent only when a phone number is present. If none was selected, the
        // first list entry is sent and also stored back into areaCode.
        if (!TextUtils.isEmpty(binding.etPhone.getText().toString())) {
            if (!TextUtils.isEmpty(areaCode)) {
                request.setAreaCode(areaCode);
            } else {
                request.setAreaCode(areaCodes.get(0).getCode());
                areaCode = areaCodes.get(0).getCode();
            }
        }
        // A visible expand-code field always wins. A hidden field contributes the remembered code
        // only when expandHide is set and a code was captured; otherwise no expand code is set.
        if (ViewUtils.isVisible(binding.etExpandCode)) {
            request.setExpandCode(binding.etExpandCode.getText().toString());
        } else {
            // 如果推广码隐藏开关打开并且拿到了分享/剪贴板推广码, 传入默认
            if (expandHide && !expandCodeValue.isEmpty()) {
                request.setExpandCode(expandCodeValue);
            }
        }
        // The SMS code is attached only when etSmsCode is visible, and isOverseas decides which of
        // the two code fields supplies the value.
        if (ViewUtils.isVisible(binding.etSmsCode)) {
            if (DeviceUtils2.isOverseas(this)) {
                request.setSmsPhoneCode(binding.etOverseasSmsCode.getText().toString());
            } else {
                request.setSmsPhoneCode(binding.etSmsCode.getText().toString());
            }
        }
        // There are two separate tokens: ydToken comes from the CaptchaListener flow when
        // captchaFlag is on, and the token parameter comes from the slide captcha when
        // antiCheatFlag is on. The parameter also goes to presenter.register as its first
        // argument.
        if (captchaFlag) {
            request.setYdNECaptchaValidate(ydToken);
        }
        if (antiCheatFlag) {
            request.setYdtoken(token);
        }

        presenter.register(token, request);
    }

    private void submitRegisterWithAliCaptcha(String aliCaptchaToken) {
        // Builds the same request as submitRegister for the free-trial path. The SMS code comes
        // only from etSmsCode, the Ali token replaces both other tokens, and presenter.register
        // receives null as its first argument.
        RegisterRequest request = new RegisterRequest();
        request.setUserCode(binding.etUserCode.getText().toString());
        request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));
        request.setRealName(binding.etRealName.getText().toString());
        request.setIdCard(binding.etIdCard.getText().toString());
        request.setPhone(binding.etPhone.getText().toString());
        request.setWechat(binding.etWechat.getText().toString());
        request.setEmail(binding.etEmail.getText().toString());
        request.setQq(binding.etQq.getText().toString());
        request.setUserType("00");
        if (!TextUtils.isEmpty(binding.etPhone.getText().toString())) {
            if (!TextUtils.isEmpty(areaCode)) {
                request.setAreaCode(areaCode);
            } else {
                request.setAreaCode(areaCodes.get(0).getCode());
                areaCode = areaCodes.get(0).getCode();
            }
        }
        if (ViewUtils.isVisible(binding.etExpandCode)) {
            request.setExpandCode(binding.etExpandCode.getText().toString());
        } else {
            // 如果推广码隐藏开关打开并且拿到了分享/剪贴板推广码, 传入默认
            if (expandHide && !expandCodeValue.isEmpty()) {
                request.setExpandCode(expandCodeValue);
            }
        }
        if (ViewUtils.isVisible(binding.etSmsCode)) {
            request.setSmsPhoneCode(binding.etSmsCode.getText().toString());
        }
        // 传入阿里云验证token
        request.setAliCaptchaValidate(aliCaptchaToken);

        presenter.register(null, request);
    }

    // 加载注册相关用户配置
    private void loadUserConfig() {
        SettingItem personalConfigSetting = AppConfig.personalConfigSetting;
        // An empty setting leaves userInfo null and all captcha flags false, which makes
        // updateCaptchaViews show the image-code row.
        if (!TextUtils.isEmpty(personalConfigSetting.getValue(this))) {
            Gson gson = new Gson();
            userInfo = gson.fromJson(personalConfigSetting.getValue(this),
                    new TypeToken<PersonalConfig>() {
                    }.getType());
            if (userInfo != null) {
                if (userInfo.getRegister() != null) {
                    captchaId = userInfo.getRegister().getCaptchaId();
                    antiCheatFlag = userInfo.getRegister().isAntiCheatFlag();
                    captchaFlag = userInfo.getRegister().isCaptchaFlag();
                    // Preloading when anti-cheat is on gets the slide captcha ready before the
                    // first register tap.
                    if (antiCheatFlag) {
                        CaptchaHelper.preload(this, userInfo.getProductNumber());
                    }
                }
            }
        }
    }

    // 填充推广码并设为不可编辑
    private void fillExpandCodeField(String expandCode) {
        // Fills the field and makes it read-only: no focus, no key listener, and TYPE_NULL input.
        // resetExpandCode restores focusability and a text input type.
        binding.etExpandCode.setText(expandCode);
        binding.etExpandCode.clearFocus();
        binding.etExpandCode.setFocusable(false);
        binding.etExpandCode.setFocusableInTouchMode(false);
        binding.etExpandCode.setKeyListener(null);
        binding.etExpandCode.setInputType(InputType.TYPE_NULL);
    }


    // 阿里云验证通过后提交注册
    private void showCaptchaForSms() {
        // Reuses one helper across calls. On success it registers with the Ali token; errors are
        // shown as a toast; onReady is left empty.
        if (captchaHelper == null) {
            captchaHelper = new AliCaptchaHelper();
        }
        captchaHelper.verify(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onReady() {
            }

            @Override
            public void onSuccess(@NonNull String aliCaptchaToken) {
                submitRegisterWithAliCaptcha(aliCaptchaToken);
            }

            @Override
            public void onError(@NonNull String msg) {
                ToastUtils.showToast(msg, RegisterActivityVGolden.this);
            }
        });
    }

    // 阿里云验证通过后获取短信验证码
    private void showCaptchaForSmsRegister() {
        // Same Ali flow as showCaptchaForSms, but a success requests the SMS code with the Ali
        // token instead of registering.
        if (captchaHelper == null) {
            captchaHelper = new AliCaptchaHelper();
        }
        captchaHelper.verify(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onReady() {
            }

            @Override
            public void onSuccess(@NonNull String aliCaptchaToken) {
                presenter.requestSmsCode(binding.etPhone.getText().toString(), binding.tvAreaCode.getText().toString(), aliCaptchaToken);
            }

            @Override
            public void onError(@NonNull String msg) {
                ToastUtils.showToast(msg, RegisterActivityVGolden.this);
            }
        });
    }
    // 显示图片弹窗
    private void showQrDialog() {
        // The dialog is not cancelable, so only the close view or a tap on the image dismisses it.
        // The image is loaded only when the QR setting holds a URL.
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(2131558734, null);
        ImageView image = (ImageView) layout.findViewById(2131363359);
        String qrCodeUrl = AppConfig.qrCodeSetting.getValue(this);
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            ImageLoader.load(image, qrCodeUrl, this);
        }
        imageDialog.setView(layout);
        imageDialog.setCancelable(false);
        AlertDialog alertDialog = imageDialog.create();
        // All setup and show() sit inside this null check, so the dialog is not shown if it has no
        // window.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View ivClose = layout.findViewById(2131362293);
            ivClose.setOnClickListener(v -> onDialogCloseClick(alertDialog, v));
            View ivImg = layout.findViewById(2131363308);
            ivImg.setOnClickListener(v -> onDialogDismissClick(alertDialog, v));
            alertDialog.show();
            if (alertDialog.getWindow() != null) {
                // The wrap-content layout is applied after show(), once the window is attached, so
                // the dialog takes the size of its content.
                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    // 调用网易易盾验证码
    private void showCaptcha() {
        CaptchaListener listener = new CaptchaListener() {
            // A non-empty validate string maps to "success" and is passed on as the token. An
            // empty one maps to "fail". Close, error and cancel all map to "not_pass". Every
            // non-success path clears captchaValidated first.
            String resultStatus = "";

            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String result, String validate, String message) {
                if (!TextUtils.isEmpty(validate)) {
                    resultStatus = "success";
                    onCaptchaFinished(resultStatus, validate);
                } else {
                    captchaValidated = false;
                    resultStatus = "fail";
                    onCaptchaFinished(resultStatus, "");
                }
            }

            @Override
            public void onClose() {
                captchaValidated = false;
                resultStatus = "not_pass";
                onCaptchaFinished(resultStatus, "");
            }

            @Override
            public void onError(int i, String s) {
                captchaValidated = false;
                resultStatus = "not_pass";
                onCaptchaFinished(resultStatus, "");
            }

            @Override
            public void onCancel() {
                captchaValidated = false;
                resultStatus = "not_pass";
                onCaptchaFinished(resultStatus, "");
            }
        };
        // captchaId comes from loadUserConfig and stays null when no register config was stored.
        CaptchaHelper.verify(this, captchaId, listener);
    }

    // 保存验证码校验结果
    private void setYdToken(String token) {
        // An empty token is ignored, so a failed run keeps any older ydToken. The listener has
        // already cleared captchaValidated, so the form still counts as unverified.
        if (!TextUtils.isEmpty(token)) {
            ydToken = token;
            captchaValidated = true;
            refreshSubmitButton();
        }
    }

    @SuppressLint("CheckResult")
    public void onCaptchaFinished(String resultStatus, String result) {
        // In SMS mode only success does anything: the code is requested and the flag cleared,
        // while a failed attempt leaves registerPending set for the next try. In register mode the
        // status is sent through an Observable and handled on the main thread by onCaptchaResult,
        // which gets result as the token and the status as s.
        if (registerPending) {
            if (resultStatus.equals("success")) {
                presenter.requestSmsCode(binding.etPhone.getText().toString(), binding.tvAreaCode.getText().toString(), "");
                registerPending = false;
            }
        } else {
            // 子线程中正常传参数, 运行在UI线程
            Observable.<String>create(emitter -> emitCaptchaResult(resultStatus, emitter))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> onCaptchaResult(result, s));
        }
    }

    @Override
    public void onCaptchaReset() {
        // Invoked by the EditTextWatcher on real name or ID card, so a passed captcha is no longer
        // counted and the button is restyled.
        captchaValidated = false;
        refreshSubmitButton();
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // Stores the user, builds a LoginEvent from the returned fields plus the typed account
        // name, and marks the result OK. A null user does nothing.
        if (userInfo != null) {
            UserStorage.saveUserInfo(this, userInfo);
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.setUserId(userInfo.getUserId());
            loginEvent.setUserCode(userInfo.getUserCode());
            // The user name is filled with the user code as well.
            loginEvent.setUserName(userInfo.getUserCode());
            loginEvent.setBalance(userInfo.getBalance());
            loginEvent.setExpandCode(userInfo.getExpandCode());
            loginEvent.setAddDefaultExpand(userInfo.isAddDefaultExpand());
            loginEvent.setBonusGroupName(userInfo.getBonusGroupName());
            loginEvent.setMinBonusGroupName(userInfo.getMinBonusGroupName());
            // 取控件里的值
            loginEvent.setLoginName(binding.etUserCode.getText().toString());
            // The area code is saved only when a phone number was entered, matching the rule used
            // when building the request.
            if (!TextUtils.isEmpty(binding.etPhone.getText().toString())) {
                AppConfig.lastAreaCodeSetting.setValue(areaCode, this);
            }
            // This activity is registered on EventBus, so this post also reaches its own
            // onLoginEvent, which finishes the screen.
            EventBus.getDefault().post(loginEvent);
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onConfigLoaded(List<ConfigItem> list) {
        // Each known key applies one setting and unknown keys are skipped. updateCaptchaViews runs
        // once after the loop and only for a non-empty list.
        if (list != null && !list.isEmpty()) {
            for (ConfigItem item : list) {
                switch (item.getKey()) {
                    case "REGISTER_COLUMN":
                        applyRegisterColumns(item.getValue());
                        break;
                    case "ALLOW_PLAY_FOR_FREE":
                        // Free-trial visibility follows the value "1", and the same boolean is
                        // stored in freeTrialSetting.
                        ViewUtils.setVisible(binding.tvFreeTrial, "1".equals(item.getValue()));
                        AppConfig.freeTrialSetting.setValue("1".equals(item.getValue()), this);
                        break;
                    case "ALIYUN_CAPTCHA_CONFIG":
                        AppConfig.aliyunCaptchaSetting.setValue(item.getValue(), this);
                        break;
                    case "EXPAND_HIDE":
                        // A null value is treated as empty. Only "1" hides the field; any other
                        // value leaves its current visibility unchanged.
                        String val = item.getValue() == null ? "" : item.getValue();
                        if (val.equals("1")) {
                            ViewUtils.setVisible(binding.etExpandCode, false);
                            expandHide = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            updateCaptchaViews();
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Callback for the EditTextWatcher edits; it restyles the button like FieldChangeWatcher
        // does.
        refreshSubmitButton();
    }

    @Override
    public void resetExpandCode() {
        // Clears the stored expand code so it is not refilled on a later launch, empties the field
        // and makes it focusable and typeable again.
        AppConfig.expandCodeSetting.clear(this);
        binding.etExpandCode.setText("");
        binding.etExpandCode.setFocusable(true);
        binding.etExpandCode.setFocusableInTouchMode(true);
        binding.etExpandCode.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void startCountDown() {
        // The phone field is disabled while a code is pending. isOverseas picks which send button,
        // code field and label this countdown drives.
        binding.etPhone.setEnabled(false);
        if (DeviceUtils2.isOverseas(this)) {
            binding.tvOverseasSendSms.setEnabled(false);
            binding.etOverseasSmsCode.setFocusableInTouchMode(true);
            binding.etOverseasSmsCode.setEnabled(true);
            // Sixty-second countdown with one-second ticks; the send button stays disabled until
            // onFinish.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 42,700 ms left shows "42s". A fixed locale
                    // keeps the digit format independent of the device setting.
                    binding.tvOverseasSendSms.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%ds", millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // The label returns to its resource text and the button is enabled again so a
                    // new code can be sent.
                    binding.tvOverseasSendSms.setText(getString(2131888305));
                    binding.tvOverseasSendSms.setEnabled(true);
                    binding.etOverseasSmsCode.setFocusableInTouchMode(true);
                    binding.etOverseasSmsCode.setEnabled(true);
                }
            }.start();
        } else {
            binding.tvSendSms.setEnabled(false);
            binding.etSmsCode.setFocusableInTouchMode(true);
            binding.etSmsCode.setEnabled(true);
            // Same countdown as the overseas branch, applied to the domestic send button and code
            // field.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.tvSendSms.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%ds", millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    binding.tvSendSms.setText(getString(2131888305));
                    binding.tvSendSms.setEnabled(true);
                    binding.etSmsCode.setFocusableInTouchMode(true);
                    binding.etSmsCode.setEnabled(true);
                }
            }.start();
        }
    }

    /**
     * A new picker is built on every tap over the shared areaCodes list. Its select listener is
     * onAreaCodeSelected, and its custom layout is styled and wired by initPickerView.
     */
    public void showAreaCodePicker() {
        // 设置布局
        areaCodePicker = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> onAreaCodeSelected(options1, options2, options3, v))
                .setLayoutRes(2131559157, view -> initPickerView(view))
                .setDividerColor(ContextCompat.getColor(this, 2131099736))
                .setTextColorCenter(ContextCompat.getColor(this, 2131100075))
                .setTitleBgColor(ContextCompat.getColor(this, 2131099736))
                .setBgColor(ContextCompat.getColor(this, 2131099718))
                .build();

        areaCodePicker.setPicker(areaCodes);
        areaCodePicker.show();
    }

    // 接收外部传入的推广码
    @Override
    public void onShareExpandCode(String expand) {
        // An empty code is ignored. A non-empty one is remembered, locks the field and blocks
        // later install data from replacing it.
        if (!TextUtils.isEmpty(expand)) {
            expandCodeFromShare = true;
            expandCodeValue = expand;
            fillExpandCodeField(expand);
        }
    }

    // 根据验证码状态切换验证码背景与图标
    public void updateCaptchaState(boolean darkTheme, String captchaStatus) {
        // Four looks: success, fail, not_pass and any other string, which is the neutral look used
        // with "". Fail and not_pass share a background, status icon and text color but differ in
        // logo and text; every call in this file passes false for darkTheme.
        switch (captchaStatus) {
            case "success":
                if (darkTheme) {
                    binding.captchaStatusLayout.setBackground(ContextCompat.getDrawable(this, 2131230920));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, 2131101084));
                } else {
                    binding.captchaStatusLayout.setBackground(ContextCompat.getDrawable(this, 2131230919));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, 2131099872));
                }
                binding.ivCaptchaLogo.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));
                binding.ivCaptchaStatus.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
                binding.tvCaptchaStatus.setText(2131886507);
                break;
            case "fail":
                if (darkTheme) {
                    binding.captchaStatusLayout.setBackground(ContextCompat.getDrawable(this, 2131230920));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, 2131101084));
                } else {
                    binding.captchaStatusLayout.setBackground(ContextCompat.getDrawable(this, 2131230917));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, 2131100959));
                }
                binding.ivCaptchaLogo.setImageDrawable(ContextCompat.getDrawable(this, 2131231467));
                binding.ivCaptchaStatus.setImageDrawable(ContextCompat.getDrawable(this, 2131231468));
                binding.tvCaptchaStatus.setText(2131886505);
                break;

            case "not_pass":
                if (darkTheme) {
                    binding.captchaStatusLayout.setBackground(ContextCompat.getDrawable(this, 2131230920));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, 2131101084));
                } else {
                    binding.captchaStatusLayout.setBackground(ContextCompat.getDrawable(this, 2131230917));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, 2131100959));
                }
                binding.ivCaptchaLogo.setImageDrawable(ContextCompat.getDrawable(this, 2131231469));
                binding.ivCaptchaStatus.setImageDrawable(ContextCompat.getDrawable(this, 2131231468));
                binding.tvCaptchaStatus.setText(2131886506);
                break;

            default:
                if (darkTheme) {
                    binding.captchaStatusLayout.setBackground(ContextCompat.getDrawable(this, 2131230920));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, 2131101084));
                } else {
                    binding.captchaStatusLayout.setBackground(ContextCompat.getDrawable(this, 2131230918));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, 2131099730));
                }
                binding.ivCaptchaLogo.setImageDrawable(ContextCompat.getDrawable(this, 2131231472));
                binding.ivCaptchaStatus.setImageDrawable(ContextCompat.getDrawable(this, 2131231473));
                binding.tvCaptchaStatus.setText(2131886508);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id for the buttons bound to this listener in onCreate.
        if (v.getId() == binding.tvFreeTrial.getId()) {
            startIntent(new Intent(this, FreeTrialActivity.class));
        } else if (v.getId() == binding.ivVerifyCode.getId()) {
            loadCaptcha();
        } else if (v.getId() == binding.tvAgreement.getId()) {
            // Toggling the checkbox fires onAgreementChecked, so tapping the text restyles the
            // button as well.
            binding.cbAgreement.setChecked(!binding.cbAgreement.isChecked());
        } else if (v.getId() == binding.ivPasswordEye.getId()) {
            // Each tap flips between visible and masked text. setSelection then puts the cursor
            // back at the end after the transformation change; the confirm field below follows the
            // same steps.
            showPassword = !showPassword;
            if (showPassword) {
                binding.ivPasswordEye.setImageResource(2131231364);
                binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.ivPasswordEye.setImageResource(2131231363);
                binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            binding.etPassword.setSelection(binding.etPassword.getText().toString().length());
        } else if (v.getId() == binding.ivConfirmPasswordEye.getId()) {
            showConfirmPassword = !showConfirmPassword;
            if (showConfirmPassword) {
                binding.ivConfirmPasswordEye.setImageResource(2131231364);
                binding.etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.ivConfirmPasswordEye.setImageResource(2131231363);
                binding.etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            binding.etConfirmPassword.setSelection(binding.etConfirmPassword.getText().toString().length());
        } else if (v.getId() == binding.ivPopup.getId()) {
            showQrDialog();
        } else if (v.getId() == binding.ivBack.getId()) {
            finish();
        } else if (v.getId() == binding.tvAreaCode.getId()) {
            showAreaCodePicker();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: binding first, then the presenter, then loadUserConfig and
        // freeTrialMode, which must be set before initViews, updateCaptchaViews and the click
        // subscriptions read them.
        super.onCreate(savedInstanceState);
        binding = RegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarUtils.setTransparentStatusBar(this);
        // Forces the title bar to 44dp tall, pinned to the top of the parent.
        ConstraintLayout.LayoutParams llp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44.0F, this));
        llp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.titleBar.setLayoutParams(llp);
        binding.tvFreeTrial.setOnClickListener(this);
        binding.ivVerifyCode.setOnClickListener(this);
        binding.tvAgreement.setOnClickListener(this);
        binding.ivPasswordEye.setOnClickListener(this);
        binding.ivConfirmPasswordEye.setOnClickListener(this);
        binding.ivPopup.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.tvAreaCode.setOnClickListener(this);
        presenter = new RegisterPagePresenter(this, this);
        loadUserConfig();
        updateCaptchaState(false, "");
        captchaHelper = new AliCaptchaHelper();
        freeTrialMode = DeviceChecker.isFreeTrial(this);
        initStatusBackground();
        initViews();
        String bannerUrl = AppConfig.bannerSetting.getValue(this);
        // The banner needs a valid URL and is hidden otherwise. The popup image only needs a
        // non-empty setting and is left as laid out when the setting is empty.
        if (!TextUtils.isEmpty(bannerUrl) && URLUtil.isValidUrl(bannerUrl)) {
            ViewUtils.setVisible(binding.ivBanner,true);
            ImageLoader.load(binding.ivBanner, bannerUrl, this);
        }else{
            ViewUtils.setVisible(binding.ivBanner,false);
        }
        String registerBannerUrl = AppConfig.registerBannerSetting.getValue(this);
        if (!TextUtils.isEmpty(registerBannerUrl)) {
            ViewUtils.setVisible(binding.ivPopup,true);
            ImageLoader.load(binding.ivPopup, registerBannerUrl, this);
        }
        // Results come back through RegisterView callbacks such as onConfigLoaded, which may
        // change visibility and captcha rows after this method returns.
        presenter.loadAreaInfo();
        presenter.loadInitialData();

        // 优先查询是否有存储的推广码
        SettingItem expandCodeSetting = AppConfig.expandCodeSetting;
        // Sources are tried in order: a stored code first, and only if none is stored, the
        // clipboard.
        if (!TextUtils.isEmpty(expandCodeSetting.getValue(this))) {
            expandCodeValue = expandCodeSetting.getValue(this);
            fillExpandCodeField(expandCodeValue);
        } else {
            // 从剪贴板缓存中解析推广码
            String pasteStr = AppInfoUtil.getPasteData(this);
            // The code is taken after "ttpaste=" (8 characters), cut at "ttcode=" and then at "&".
            // For example "x ttpaste=AB12&ttcode=9" gives "AB12&ttcode=9", then "AB12&", then
            // "AB12", which is stored and locks the field.
            if (!TextUtils.isEmpty(pasteStr) && pasteStr.contains("ttpaste=")) {
                int pastePos = pasteStr.indexOf("ttpaste=");
                String expandCodeStr = pasteStr.substring(pastePos + 8);
                // 去掉ttcode=及之后的内容
                if (expandCodeStr.contains("ttcode=")) {
                    int codePos = expandCodeStr.indexOf("ttcode=");
                    expandCodeStr = expandCodeStr.substring(0, codePos);
                }
                // 截取到&之前
                if (expandCodeStr.contains("&")) {
                    int signPos = expandCodeStr.indexOf("&");
                    expandCodeStr = expandCodeStr.substring(0, signPos);
                }
                if (!TextUtils.isEmpty(expandCodeStr)) {
                    expandCodeSetting.setValue(expandCodeStr, this);
                    expandCodeValue = expandCodeStr;
                    fillExpandCodeField(expandCodeStr);
                }
                // The clipboard data is cleared once a "ttpaste=" marker was found, even if the
                // extracted code came out empty.
                AppInfoUtil.setPasteData(this, "", false);
            }
        }
        // Install data may arrive later. Its "exp" value replaces the current code unless a shared
        // code was applied, and a malformed JSON payload only prints the stack trace.
        ImInitializer.setInstallListener(new callback.InstallListener() {
            @Override
            public void onInstallData(@NonNull data.InstallData installData) {
                Log.d("OpenInstall", "getInstall : installData = " + installData);
                try {
                    if (!installData.getData().isEmpty()) {
                        JSONObject obj = new JSONObject(installData.getData());
                        String expand = obj.optString("exp");
                        if (!TextUtils.isEmpty(expand) && !expandCodeFromShare) {
                            expandCodeValue = expand;
                            fillExpandCodeField(expand);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Uses the flags known so far; onConfigLoaded calls it again once server config arrives.
        updateCaptchaViews();
        // throttleFirst lets one tap through and drops repeats for the next second, which keeps a
        // double tap from registering or sending an SMS twice.
        RxView.clicks(binding.tvRegister).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> onRegisterClick(o));
        RxView.clicks(binding.captchaStatusLayout).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(o -> onAliCaptchaClick(o));
        RxView.clicks(binding.tvSendSms).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(o -> onSendCodeClick(o));
        RxView.clicks(binding.tvOverseasSendSms).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(o -> onSendSmsClick(o));
        // When isOverseas is false, every input loses its compound drawables; on the overseas
        // branch the layout's icons stay.
        if (!DeviceUtils2.isOverseas(this)) {
            binding.etIdCard.setCompoundDrawables(null, null, null, null);
            binding.etEmail.setCompoundDrawables(null, null, null, null);
            binding.etPhone.setCompoundDrawables(null, null, null, null);
            binding.etPassword.setCompoundDrawables(null, null, null, null);
            binding.etQq.setCompoundDrawables(null, null, null, null);
            binding.etConfirmPassword.setCompoundDrawables(null, null, null, null);
            binding.etSmsCode.setCompoundDrawables(null, null, null, null);
            binding.etRealName.setCompoundDrawables(null, null, null, null);
            binding.etExpandCode.setCompoundDrawables(null, null, null, null);
            binding.etUserCode.setCompoundDrawables(null, null, null, null);
            binding.etVerifyCode.setCompoundDrawables(null, null, null, null);
            binding.etWechat.setCompoundDrawables(null, null, null, null);
            binding.tvAreaCode.setCompoundDrawables(null, null, null, null);
        }
        if (DeviceUtils2.isOverseas(this)) {
            binding.ivLogo.setImageResource(2131233293);
        }else{
            binding.ivLogo.setImageResource(2131233290);
        }
        // Registration comes last and is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled and EventBus unregistered first, so no callbacks reach the views
        // after teardown. The captcha helpers are released after super.onDestroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
        CaptchaHelper.release();
        if (captchaHelper != null) {
            captchaHelper.destroy();
            captchaHelper = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Received on the main thread, including the event this activity posts itself, and closes
        // the screen with an OK result.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCaptchaReset(int clickCount) {
        // The click count is not used. A new image code is drawn, captcha validation is cleared
        // and the captcha row returns to its neutral look before the button is restyled.
        loadCaptcha();
        captchaValidated = false;
        updateCaptchaState(false, "");
        refreshSubmitButton();
    }
}
