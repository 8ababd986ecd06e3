/*
 * Runs the account registration screen. Server config decides which form fields show and which are
 * required, and every text change re-runs the form check to restyle the register button. onCreate
 * reads the stored register config (captcha flags), sets bindMode, wires the views and then asks
 * the presenter for page config, which comes back through onConfigLoaded. On submit, onSubmitClick
 * runs field checks and then picks one verification path: Ali captcha in bindMode, the popup
 * captcha, an anti-cheat token or none. It then builds a RegisterRequest for the presenter.
 * Captcha outcome is shared through captchaFlag, captchaPassed, neCaptchaValidate and
 * submitPending, and success posts a LoginEvent.
 */
package com.alpha.book.ui.activity.register;

import app.captcha.CharacterFilter;
import app.captcha.StatusBarUtils;
import app.captcha.AppUtils;
import app.captcha.ViewUtils;
import app.captcha.CaptchaHelper;
import utils.CaptchaProvider;
import app.captcha.DeviceChecker;
import app.captcha.AliCaptchaHelper;
import app.captcha.AppInfoUtil;
import app.captcha.ImageLoader;
import app.captcha.EditTextWatcher;

import com.alpha.book.databinding.ActivityRegisterGoldBinding;

import pickerview.WheelPickerView;

import pickerbuilder.WheelPickerBuilder;

import app.base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alpha.book.R;

import presenter.RegisterPresenter;
import presenter.RegisterView;
import presenter.RegisterPagePresenter;

import com.alpha.common.ui.activity.register.AgreementActivity;
import com.alpha.common.ui.activity.register.FreeTrialActivity;
import com.alpha.expansion.util.ChannelUtils;
import com.alpha.origin.entity.homepage.AreaCodeInfo;
import com.alpha.origin.entity.homepage.RegisterResult;
import com.alpha.origin.entity.homepage.CodeItem;
import com.alpha.origin.entity.personal.ConfigItem;
import com.alpha.origin.entity.personal.FieldConfig;
import com.alpha.origin.entity.personal.PersonalConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nis.captcha.CaptchaListener;

import core.AppConfig;
import core.SettingItem;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import com.jakewharton.rxbinding4.view.RxView;

import org.greenrobot.eventbus.EventBus;

import event.LoginEvent;

import app.dialog.PasswordRules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.request.RegisterRequest;

import util.PasswordEncoder;
import support.RegionUtils;
import util.ToastUtils;
import support.UserSession;

/**
 * 注册页面控制的界面
 */
public class RegisterActivityGold extends BaseActivity
        implements RegisterView, EditTextWatcher.Listener, View.OnClickListener {

    /**
     * View binding inflated in onCreate. Every view access goes through it, so no method that
     * touches views may run before onCreate sets it.
     */
    private ActivityRegisterGoldBinding binding;
    /**
     * Created in onCreate. It receives register, sendSmsCode and config requests and answers
     * through the RegisterView callbacks below.
     */
    private RegisterPresenter presenter;

    /**
     * Holds the first configured area code, or the default string resource when none is
     * configured. onAreaCodeSelected replaces it, and it is sent only when a phone number was
     * typed.
     */
    private String selectedAreaCode;
    /**
     * Answer for the locally drawn image captcha. loadCaptchaImage replaces it, and it is compared
     * with the typed text using exact, case-sensitive equals.
     */
    private String captchaCode;
    /**
     * Parsed from AppConfig.REGISTER_CONFIG in loadRegisterConfig. It stays null when that setting
     * is empty, so readers must null-check it.
     */
    private PersonalConfig registerConfig;
    /**
     * Id passed to CaptchaHelper.show when the popup captcha opens.
     */
    private String captchaId;
    /**
     * True selects the popup captcha (layoutNeCaptcha) over the typed image captcha
     * (layoutImageCaptcha), outside bindMode.
     */
    private boolean captchaFlag;
    /**
     * When true, a submit first obtains a token through CaptchaHelper.requestAntiCheatToken, and
     * that token is sent as ydtoken.
     */
    private boolean antiCheatFlag;

    // 网易验证码返回的校验值
    private String neCaptchaValidate;
    private boolean passwordVisible = false;
    private boolean confirmPasswordVisible = false;
    /**
     * Required flags set by applyFieldConfig from each field's isNeed. isFormValid reads them only
     * while the matching view is visible.
     */
    private boolean realNameRequired = false;
    private boolean idCardRequired = false;
    private boolean phoneRequired = false;
    private boolean wechatRequired = false;
    private boolean emailRequired = false;
    private boolean qqRequired = false;
    /**
     * Starts true, so a visible expand-code field counts as required until config supplies its own
     * isNeed value.
     */
    private boolean expandCodeRequired = true;
    private final String emailPattern = "^[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?$";
    //微信的正则
    private final String wechatPattern = "[-_a-zA-Z0-9]{5,20}";

    //账号的正则
    private final String passwordPattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,14}$";
    /**
     * Set true only in setCaptchaValidate when a non-empty validate arrives. Fail, cancel, close,
     * error, reset and refresh all clear it.
     */
    private boolean captchaPassed = false;
    /**
     * Created in onCreate and again on demand by the Ali verify methods if it is null. onDestroy
     * releases it.
     */
    private AliCaptchaHelper captchaHelper;
    private final boolean unusedFlag = false;
    /**
     * Filled only by initViews when a non-default area code config exists. Otherwise it stays
     * empty and the picker has no rows.
     */
    private final List<CodeItem> areaCodes = new ArrayList<>();
    /**
     * Rebuilt on every showAreaPicker call. The confirm and cancel handlers act on the latest
     * instance.
     */
    private WheelPickerView<CodeItem> areaPicker;

    /**
     * True while the popup captcha was opened to send an SMS. onCaptchaValidated then sends the
     * SMS instead of updating the form's captcha status.
     */
    private boolean submitPending = false;
    /**
     * Expand code taken from the stored setting or from the AppInfoUtil text in onCreate.
     * submitRegister uses it when the expand field is hidden by EXPAND_HIDE.
     */
    private String pastedExpandCode = "";
    private boolean hasPastedCode = false;
    /**
     * Read from DeviceChecker.isEnabled in onCreate. When true, both captcha layouts are hidden,
     * the form captcha check is skipped, and submit and SMS go through Ali captcha.
     */
    private boolean bindMode = false;

    /**
     * 表单验证（所有必填项均已填写且复选框勾选）才允许注册
     */
    private boolean isFormValid() {
        // Checks run in order and return false at the first failure, so the cheapest
        // always-present fields come first.
        if(TextUtils.isEmpty(binding.etAccount.getText())){
            return  false;
        }
        if(TextUtils.isEmpty(binding.etPassword.getText())){
            return  false;
        }
        if(binding.etPassword.getText().length() < 6){
            return  false;
        }
        if(ViewUtils.isVisible(binding.etRealName) && realNameRequired && TextUtils.isEmpty(binding.etRealName.getText())){
            return  false;
        }

        // Optional fields fail only when partly filled. Overseas the ID card needs 6 or more
        // characters, otherwise 18 or more. For example, 10 characters entered domestically fails
        // even when the field is not required.
        if(ViewUtils.isVisible(binding.etIdCard)){
            if(RegionUtils.isOverseas(this)){
                if(idCardRequired){
                    if(TextUtils.isEmpty(binding.etIdCard.getText()) || binding.etIdCard.getText().length() < 6){
                        return  false;
                    }
                }else{
                    if (!TextUtils.isEmpty(binding.etIdCard.getText()) && binding.etIdCard.getText().length() < 6){
                        return  false;
                    }
                }
            }else{
                if(idCardRequired){
                    if(TextUtils.isEmpty(binding.etIdCard.getText()) || binding.etIdCard.getText().length() < 18){
                        return  false;
                    }
                }else{
                    if (!TextUtils.isEmpty(binding.etIdCard.getText()) && binding.etIdCard.getText().length() < 18){
                        return  false;
                    }
                }
            }
        }

        // Overseas the phone needs at least 6 digits, otherwise 11. Because && binds tighter than
        // ||, a required phone also fails when the SMS code layout is visible and its field is
        // empty.
        if(ViewUtils.isVisible(binding.layoutPhone)){
            if(RegionUtils.isOverseas(this)){
                if(phoneRequired){
                    if(TextUtils.isEmpty(binding.etPhone.getText()) || binding.etPhone.getText().length() < 6 || ViewUtils.isVisible(binding.layoutSmsCode) && TextUtils.isEmpty(binding.etSmsCode.getText())){
                        return  false;
                    }
                }else{
                    if (!TextUtils.isEmpty(binding.etPhone.getText()) && binding.etPhone.getText().length() < 6 ){
                        return  false;
                    }
                }
            }else{
                if(phoneRequired){
                    if(TextUtils.isEmpty(binding.etPhone.getText()) || binding.etPhone.getText().length() < 11 || ViewUtils.isVisible(binding.layoutSmsCode) && TextUtils.isEmpty(binding.etSmsCode.getText())){
                        return  false;
                    }
                }else{
                    if (!TextUtils.isEmpty(binding.etPhone.getText()) && binding.etPhone.getText().length() < 11 ){
                        return  false;
                    }
                }
            }

        }

        // An optional WeChat value passes when empty, but any entered value must still match
        // wechatPattern.
        if(ViewUtils.isVisible(binding.etWechat)){
            if(wechatRequired){
                if(TextUtils.isEmpty(binding.etWechat.getText()) || !binding.etWechat.getText().toString().matches(wechatPattern)){
                    return  false;
                }
            }else{
                if (!TextUtils.isEmpty(binding.etWechat.getText()) && !binding.etWechat.getText().toString().matches(wechatPattern)){
                    return  false;
                }
            }
        }


        if(ViewUtils.isVisible(binding.etEmail)){
            if(emailRequired){
                if(TextUtils.isEmpty(binding.etEmail.getText()) || !binding.etEmail.getText().toString().matches(emailPattern)){
                    return  false;
                }
            }else{
                if (!TextUtils.isEmpty(binding.etEmail.getText()) && !binding.etEmail.getText().toString().matches(emailPattern)){
                    return  false;
                }
            }
        }

        // QQ has no pattern check, only a minimum length of 5 when anything is entered or when it
        // is required.
        if(ViewUtils.isVisible(binding.etQq)){
            if(qqRequired){
                if(TextUtils.isEmpty(binding.etQq.getText()) || binding.etQq.getText().length() < 5){
                    return  false;
                }
            }else{
                if (!TextUtils.isEmpty(binding.etQq.getText()) && binding.etQq.getText().length() < 5){
                    return  false;
                }
            }
        }

        if(ViewUtils.isVisible(binding.etExpandCode)){
            if(expandCodeRequired && TextUtils.isEmpty(binding.etExpandCode.getText())){
                return  false;
            }
        }

        // Only emptiness is checked here. Equality with the password is checked in onSubmitClick,
        // which shows a toast that names the problem.
        if(TextUtils.isEmpty(binding.etConfirmPassword.getText())){
            return  false;
        }


        // In bindMode no captcha is needed at this stage. Otherwise the popup captcha must have
        // passed, or the typed image text must equal captchaCode.
        if(!bindMode){
            if(captchaFlag){
                if(!captchaPassed){
                    return  false;
                }
            }else{
                if(TextUtils.isEmpty(binding.etCaptcha.getText()) || !binding.etCaptcha.getText().toString().equals(captchaCode)){
                    return  false;
                }
            }
        }


        if(!binding.cbAgreement.isChecked()){
            return  false;
        }
        return true;
    }


    /**
     * 根据接口配置动态显示/隐藏字段
     */
    private void applyFieldConfig(String registerColumnJson) {
        // Gson returns null for null or empty JSON, and the guard below then leaves all views and
        // flags as they were.
        Map<String, FieldConfig> fieldConfigMap = new Gson().fromJson(
                registerColumnJson, new TypeToken<HashMap<String, FieldConfig>>() {
                }.getType()
        );

        if (fieldConfigMap == null || fieldConfigMap.isEmpty()) {
            return;
        }

        // Unknown keys are ignored, and a key with a null FieldConfig leaves that field's
        // visibility and required flag at their previous values.
        for (String field : fieldConfigMap.keySet()) {
            switch (field) {
                case "realName":
                    if (fieldConfigMap.get(field) != null) {
                        ViewUtils.setVisible(binding.etRealName, fieldConfigMap.get(field).isShow());
                        realNameRequired = fieldConfigMap.get(field).isNeed();
                        if (fieldConfigMap.get(field).isShow()) {

                            // The hint variant tells the user whether the field is mandatory. It
                            // is set only while the field is shown.
                            binding.etRealName.setHint(realNameRequired ? R.string.register_real_name_required : R.string.register_real_name);
                        }
                    }
                    break;
                case "idCard":
                    if (fieldConfigMap.get(field) != null) {
                        ViewUtils.setVisible(binding.etIdCard, fieldConfigMap.get(field).isShow());
                        idCardRequired = fieldConfigMap.get(field).isNeed();
                        if(fieldConfigMap.get(field).isShow()){


                            binding.etIdCard.setHint(idCardRequired ? R.string.register_id_card_required : R.string.register_id_card);
                        }
                    }
                    break;
                case "phone":
                    if (fieldConfigMap.get(field) != null) {
                        ViewUtils.setVisible(binding.layoutPhone, fieldConfigMap.get(field).isShow());
                        ViewUtils.setVisible(binding.etPhone, fieldConfigMap.get(field).isShow());
                        phoneRequired = fieldConfigMap.get(field).isNeed();
                        if(fieldConfigMap.get(field).isShow()){
                            binding.etPhone.setHint(phoneRequired ? R.string.register_phone_required : R.string.register_phone);

                        }
                        // An SMS_VERIFY setting of "1" overrides the config's isShow/isNeed for
                        // the phone: the phone and SMS code become visible and the phone becomes
                        // required. This runs only when the config contains a "phone" key.
                        if("1".equals(AppConfig.SMS_VERIFY.get(this))){
                            ViewUtils.setVisible(binding.layoutSmsCode, true);
                            binding.etPhone.setHint(R.string.register_phone_required);

                            ViewUtils.setVisible(binding.layoutPhone, true);
                            ViewUtils.setVisible(binding.etPhone, true);
                            phoneRequired = true;
                        }else{
                            ViewUtils.setVisible(binding.layoutSmsCode, false);

                        }
                    }
                    break;
                case "wechat":
                    if (fieldConfigMap.get(field) != null) {
                        ViewUtils.setVisible(binding.etWechat, fieldConfigMap.get(field).isShow());
                        wechatRequired = fieldConfigMap.get(field).isNeed();
                        if(fieldConfigMap.get(field).isShow()){
                            binding.etWechat.setHint(wechatRequired ? R.string.register_wechat_required : R.string.register_wechat);
                        }
                    }
                    break;
                case "email":
                    if (fieldConfigMap.get(field) != null) {
                        ViewUtils.setVisible(binding.etEmail, fieldConfigMap.get(field).isShow());
                        emailRequired = fieldConfigMap.get(field).isNeed();
                        if(fieldConfigMap.get(field).isShow()){

                            binding.etEmail.setHint(emailRequired ? R.string.register_email_required : R.string.register_email);
                        }
                    }
                    break;
                case "qq":
                    if (fieldConfigMap.get(field) != null) {
                        ViewUtils.setVisible(binding.etQq, fieldConfigMap.get(field).isShow());
                        qqRequired = fieldConfigMap.get(field).isNeed();
                        if(fieldConfigMap.get(field).isShow()){
                            binding.etQq.setHint(qqRequired ? R.string.register_qq_required : R.string.register_qq);
                        }
                    }
                    break;
                case "expandCode":
                    if (fieldConfigMap.get(field) != null) {
                        ViewUtils.setVisible(binding.etExpandCode, fieldConfigMap.get(field).isShow());
                        // The config may set this to false, making a visible expand-code field
                        // optional in isFormValid.
                        expandCodeRequired = fieldConfigMap.get(field).isNeed();
                        if(fieldConfigMap.get(field).isShow()){

                            binding.etExpandCode.setHint(expandCodeRequired ? R.string.register_expand_code_required : R.string.register_expand_code);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initViews() {
        // 区号初始化
        String areaCodeConfig = AppConfig.AREA_CODE_CONFIG.get(this);

        // The stored setting equal to the default area code string means nothing was configured.
        // Otherwise it is parsed as AreaCodeInfo, and each entry becomes a CodeItem, with the
        // first one selected.
        if (!areaCodeConfig.equals(getString(R.string.area_code))) {
            Gson gson = new Gson();
            AreaCodeInfo areaCodeInfo = gson.fromJson(AppConfig.AREA_CODE_CONFIG.get(this),
                    new TypeToken<AreaCodeInfo>() {
                    }.getType());
            for (int i = 0; i < areaCodeInfo.getAreaCode().size(); i++) {
                CodeItem codeItem = new CodeItem();
                codeItem.setCode((String) areaCodeInfo.getAreaCode().get(i));
                areaCodes.add(codeItem);
            }
            selectedAreaCode = (String) areaCodeInfo.getAreaCode().get(0);
        } else {
            // 如果没有配置，使用默认区号
            selectedAreaCode = getString(R.string.area_code);
        }
        // Shows the first list entry when the list is present, otherwise the default code chosen
        // above.
        if (areaCodes != null && !areaCodes.isEmpty()) {
            binding.tvAreaCode.setText(areaCodes.get(0).getCode());
        } else {
            binding.tvAreaCode.setText(selectedAreaCode);
        }

        binding.etAccount.addTextChangedListener(new ButtonRefreshWatcher());
        // Drops an insertion whose text is exactly one space: returning "" discards it and null
        // keeps the input. A paste such as "a b" is kept because its source is not exactly " ".
        binding.etPassword.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    if (" ".contentEquals(source)) {
                        return "";
                    }
                    return null;
                }
        });
        binding.etPassword.addTextChangedListener(new ButtonRefreshWatcher());

        binding.etConfirmPassword.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    if (" ".contentEquals(source)) {
                        return "";
                    }
                    return null;
                }
        });
        binding.etConfirmPassword.addTextChangedListener(new ButtonRefreshWatcher());
        // Overseas, real names are restricted by CharacterFilter. Otherwise an EditTextWatcher
        // reports back through this activity's afterTextChanged, which refreshes the button.
        if (RegionUtils.isOverseas(this)) {
            binding.etRealName.setFilters(new InputFilter[]{new CharacterFilter()});
        } else {

            binding.etRealName.addTextChangedListener(new EditTextWatcher(binding.etRealName, this));
        }
        binding.etEmail.addTextChangedListener(new ButtonRefreshWatcher());
        binding.etIdCard.addTextChangedListener(new ButtonRefreshWatcher());
        if (RegionUtils.isOverseas(this)) {
            // Overseas ID input strips the listed punctuation and is capped at 18 characters.
            // Domestic input is handled by EditTextWatcher instead.
            InputFilter[] filters2 = new InputFilter[]{
                    new CharacterFilter("['\"\\-?\\[\\]{}|,:;<>;&=#!@$%^*()_+=/！＠＃＄％︿＆＊（）＿＋／？’＂｜［］｛｝。，＞＜\\\\]"),
                    new InputFilter.LengthFilter(18)  // 最多 18 位字符
            };
            binding.etIdCard.setFilters(filters2);
        } else {

            binding.etIdCard.addTextChangedListener(new EditTextWatcher(binding.etIdCard, this));
        }
        binding.etPhone.addTextChangedListener(new ButtonRefreshWatcher());
        binding.etWechat.addTextChangedListener(new ButtonRefreshWatcher());
        binding.etQq.addTextChangedListener(new ButtonRefreshWatcher());
        binding.etExpandCode.addTextChangedListener(new ButtonRefreshWatcher());
        binding.etCaptcha.addTextChangedListener(new ButtonRefreshWatcher());
        binding.etSmsCode.addTextChangedListener(new ButtonRefreshWatcher());

        // Checking or unchecking the agreement box changes isFormValid's last condition, so the
        // button is restyled immediately.
        binding.cbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> refreshSubmitButton());

        // Draws the first image captcha so captchaCode is set before any validation compares
        // against it.
        loadCaptchaImage();

        // ChannelUtils marks part of the agreement text with a span that opens AgreementActivity.
        // LinkMovementMethod is required for that span to receive clicks.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(this.binding.tvAgreement.getText());

        ChannelUtils.setAgreementSpan(this, spannableString,
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openActivity(AgreementActivity.class);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(AppUtils.getThemeColor(RegisterActivityGold.this)); // 链接颜色
                        ds.setUnderlineText(true); // 是否添加下划线
                    }
                });
        binding.tvAgreement.setText(spannableString, TextView.BufferType.SPANNABLE);
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Outside bindMode exactly one captcha layout is visible, chosen by captchaFlag. It runs in
     * onCreate and again after server config arrives.
     */
    private void updateCaptchaVisibility() {
        if (bindMode) {
            ViewUtils.setVisible(binding.layoutNeCaptcha, false);
            ViewUtils.setVisible(binding.layoutImageCaptcha, false);
            return;
        }

        if (captchaFlag) {
            ViewUtils.setVisible(binding.layoutNeCaptcha, true);
            ViewUtils.setVisible(binding.layoutImageCaptcha, false);
        } else {
            ViewUtils.setVisible(binding.layoutNeCaptcha, false);
            ViewUtils.setVisible(binding.layoutImageCaptcha, true);
        }
    }

    /**
     * Only restyles the button and never disables it. Taps still reach onSubmitClick, which
     * repeats isFormValid itself.
     */
    private void refreshSubmitButton() {
        if (isFormValid()) {

            binding.btnRegister.setTextColor(ContextCompat.getColor(this, R.color.white));
            binding.btnRegister.setBackgroundResource(R.drawable.login_fragment_selected_bg);
        } else {
            binding.btnRegister.setTextColor(ContextCompat.getColor(this, R.color.register_text_light_gray));
            binding.btnRegister.setBackgroundResource(R.drawable.btn_disable_bg);
        }
    }

    /**
     * Has two roles. While submitPending is set, a "success" sends the SMS with an empty token and
     * clears the flag, and any other result does nothing, leaving the flag set. Without a pending
     * send, the result is re-emitted onto the main thread, where status, validate and button are
     * updated.
     */
    @SuppressLint("CheckResult")
    public void onCaptchaValidated(String result, String validate) {

        if(submitPending && result.equals("success")){
            presenter.sendSmsCode(binding.etPhone.getText().toString(), binding.tvAreaCode.getText().toString(), "");
            submitPending = false;
        }else if (!submitPending) {
            Observable.<String>create(emitter -> emitter.onNext(result))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultStatus -> {
                        updateCaptchaStatus(false, resultStatus);
                        setCaptchaValidate(validate);
                        refreshSubmitButton();
                    });
        }
    }

    /**
     * Presenter callback. It drops any earlier captcha pass so the form counts as unverified
     * again.
     */
    @Override
    public void onCaptchaReset() {
        captchaPassed = false;
        refreshSubmitButton();
    }

    @Override
    public void onRegisterSuccess(RegisterResult registerResult) {

        // A null result does nothing. Otherwise the session is saved and a LoginEvent is posted
        // carrying the account fields and the plain password typed in the form.
        if (registerResult != null) {
            UserSession.save(this, registerResult);
            // 发送登录事件
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.setUserId(registerResult.getUserId());
            loginEvent.setUserCode(registerResult.getUserCode());
            loginEvent.setUserName(registerResult.getUserCode());
            loginEvent.setBalance(registerResult.getBalance());
            loginEvent.setExpandCode(registerResult.getExpandCode());
            loginEvent.setAddDefaultExpand(registerResult.isAddDefaultExpand());
            loginEvent.setBonusGroupName(registerResult.getBonusGroupName());
            loginEvent.setMinBonusGroupName(registerResult.getMinBonusGroupName());
            loginEvent.setPassword(binding.etPassword.getText().toString());

            // Remembers the area code only when a phone number was part of the registration.
            if (!TextUtils.isEmpty(binding.etPhone.getText().toString())){
                AppConfig.LAST_AREA_CODE.put(selectedAreaCode, this);
            }
            EventBus.getDefault().post(loginEvent);

            // Only sets the result for the caller. This method does not finish the activity
            // itself.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onConfigLoaded(List<ConfigItem> configItemList) {
        if (configItemList == null || configItemList.isEmpty()) {
            return;
        }
        // Each config item is matched by key, and unmatched keys are ignored. The captcha layouts
        // are re-evaluated after the loop.
        for (ConfigItem item : configItemList) {
            switch (item.getKey()) {
                case "REGISTER_COLUMN":
                    applyFieldConfig(item.getValue());
                    break;
                case "ALLOW_PLAY_FOR_FREE":
                    // A value of "1" shows the free-trial entry and stores the flag as a boolean.
                    // Any other value, including null, hides it.
                    ViewUtils.setVisible(binding.tvFreeTrial, "1".equals(item.getValue()));
                    AppConfig.ALLOW_PLAY_FOR_FREE.put("1".equals(item.getValue()), this);
                    break;
                case "ALIYUN_CAPTCHA_CONFIG":
                    AppConfig.ALIYUN_CAPTCHA_CONFIG.put(item.getValue(), this);
                    break;
                case "EXPAND_HIDE":
                    // A null value counts as "". Only "1" hides the expand field and sets
                    // expandCodeHidden, so submit then sends pastedExpandCode.
                    String expandHide = item.getValue() == null ? "" : item.getValue();
                    if(expandHide.equals("1")){
                        ViewUtils.setVisible(binding.etExpandCode, false);
                        expandCodeHidden = true;
                    }
                    break;
                default:
                    break;
            }
        }
        updateCaptchaVisibility();
    }

    public void showAreaPicker() {
        // The picker's select callback is onAreaCodeSelected, and bindAreaPickerView styles its
        // custom layout and wires the confirm and cancel buttons.
        areaPicker = new WheelPickerBuilder(this, this::onAreaCodeSelected)
                .setLayoutRes(R.layout.item_customer_picker_view, this::bindAreaPickerView)
                .setDividerColor(ContextCompat.getColor(this, R.color.tab_bet_type_background_not_selected))
                .setCancelColor(ContextCompat.getColor(this, R.color.common_text_primary))
                .setSubmitColor(ContextCompat.getColor(this, R.color.tab_bet_type_background_not_selected))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                .build();

        areaPicker.setItems(areaCodes);

        areaPicker.show();
    }

    /**
     * Callback from the EditTextWatcher attached to the real name and, domestically, the ID card
     * fields.
     */
    @Override
    public void afterTextChanged(Editable s) {
        refreshSubmitButton();
    }

    /**
     * Removes the stored expand code and makes the field editable again, undoing the lock applied
     * by fillExpandCode.
     */
    @Override
    public void onExpandCodeCleared() {
        AppConfig.EXPAND_CODE.remove(this);
        binding.etExpandCode.setText("");
        binding.etExpandCode.setFocusable(true);
        binding.etExpandCode.setFocusableInTouchMode(true);
        binding.etExpandCode.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * Called after an SMS request. It locks the send button and phone field so the code typed next
     * belongs to the number it was sent to.
     */
    @Override
    public void enableSmsCodeInput() {
        binding.btnSendSms.setEnabled(false);
        binding.etPhone.setEnabled(false);
        binding.etSmsCode.setFocusableInTouchMode(true);
        binding.etSmsCode.setEnabled(true);
    }

    /**
     * Shared watcher for most fields. Each completed edit re-runs isFormValid through
     * refreshSubmitButton.
     */
    private class ButtonRefreshWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshSubmitButton();
        }
    }

    private void onSubmitClick(Object emitter) throws Exception {
        // The button is never disabled, so this guard is what stops submission of an incomplete
        // form.
        if (!isFormValid()) {
            return;
        }
        // 校验验证码
        if (!bindMode && !captchaFlag && !binding.etCaptcha.getText().toString().equals(captchaCode)) {
            loadCaptchaImage();
            ToastUtils.showRes(R.string.captcha_code_not_correct, this);
            binding.etCaptcha.requestFocus();
            return;
        }
        if (!binding.etPassword.getText().toString().equals(binding.etConfirmPassword.getText().toString())) {
            ToastUtils.showRes(R.string.password_not_same, this);
            binding.etConfirmPassword.requestFocus();
            return;
        }

        if (!binding.etAccount.getText().toString().matches(passwordPattern)) {
            ToastUtils.showRes(R.string.user_name_not_illegal, this);
            binding.etAccount.requestFocus();
            return;
        }

        // When PasswordRules is enabled, it compares account and password, and a non-null return
        // is the message shown to the user.
        if (PasswordRules.isEnabled(this)) {
            String errorMsg = PasswordRules.validate(this, binding.etAccount.getText().toString(), binding.etPassword.getText().toString());
            if (errorMsg != null) {
                ToastUtils.showText(errorMsg, this);
                binding.etPassword.requestFocus();
                return;
            }
        }
        // Builds whose app_id string contains either listed value also require the password to mix
        // letters and digits.
        if (getString(R.string.app_id).contains("8347") ||
                getString(R.string.app_id).contains("8350")
        ) {
            if (!PasswordRules.containsLetterAndDigit(binding.etPassword.getText().toString())) {
                ToastUtils.showText("密码必须包含数字和字母", this);
                binding.etPassword.requestFocus();
                return;
            }
        }

        // 判断是否需要显示验证码
        if (bindMode) {
            startAliCaptchaVerify();
        } else if (captchaFlag && !captchaPassed) {
            showCaptcha();
        } else {
            if (antiCheatFlag) {
                CaptchaHelper.requestAntiCheatToken(this, getSupportFragmentManager(),
                        neCaptchaValidate -> submitRegister(neCaptchaValidate));
            } else {
                submitRegister(null);
            }
        }
    }

    /**
     * Tapping the captcha status clears submitPending, so the result updates the form status
     * instead of sending an SMS.
     */
    private void resetAndShowCaptcha(Object emitter) throws Exception {
        submitPending = false;
        showCaptcha();
    }

    private void onSendSmsClick(Object emitter) throws Exception {

        // Domestic numbers shorter than 11 digits are rejected here, while overseas numbers only
        // need to be non-empty.
        if (TextUtils.isEmpty(binding.etPhone.getText())) {
            ToastUtils.showRes(R.string.phone_number_not_empty, this);
            return;
        }
        if (!TextUtils.isEmpty(binding.etPhone.getText()) && binding.etPhone.getText().length() < 11 && !RegionUtils.isOverseas(this)) {
            ToastUtils.showRes(R.string.phone_number_not_illegal, this);
            return;
        }
        // In bindMode Ali captcha returns a token that goes with the SMS request. With the SMS
        // code layout visible the popup captcha runs first and submitPending routes its result.
        // Otherwise the SMS is requested directly with an empty token.
        if (bindMode) {
            startSmsCaptchaVerify();
        } else {
            if (ViewUtils.isVisible(binding.layoutSmsCode)) {
                submitPending = true;
                if (registerConfig != null) {
                    CaptchaHelper.init(this, registerConfig.getProductNumber());
                }
                showCaptcha();
            } else {
                presenter.sendSmsCode(binding.etPhone.getText().toString(), binding.tvAreaCode.getText().toString(), "");
            }
        }

    }

    /**
     * options1 is the selected row index. The bounds and null checks leave the current code
     * unchanged when the index has no usable entry.
     */
    private void onAreaCodeSelected(int options1, int options2, int options3, View v) {
        if (areaCodes != null && areaCodes.size() > options1 && areaCodes.get(options1).getCode() != null) {
            selectedAreaCode = areaCodes.get(options1).getCode();
            binding.tvAreaCode.setText(selectedAreaCode);
        }
    }

    /**
     * Confirm delivers the current selection through returnData and closes the picker. Cancel only
     * closes it, leaving selectedAreaCode unchanged.
     */
    private void onAreaPickerConfirm(View view) {
        areaPicker.returnData();
        areaPicker.dismiss();
    }

    private void onAreaPickerCancel(View view) {
        areaPicker.dismiss();
    }

    /**
     * Restyles the picker's inflated layout and replaces its buttons' click handling with the
     * confirm and cancel handlers above.
     */
    private void bindAreaPickerView(View v) {
        // 背景布局
        View contentContainer = v.findViewById(2131362602);
        contentContainer.setBackgroundResource(R.color.tab_bet_type_background_not_selected);

        // 确定按钮
        TextView submitTv = v.findViewById(2131362257);
        submitTv.setTextColor(ContextCompat.getColor(this, 2131100035));

        // 取消按钮
        TextView cancelTv = v.findViewById(2131362255);
        cancelTv.setTextColor(ContextCompat.getColor(this, 2131100035));

        RelativeLayout titleContainer = v.findViewById(2131364587);
        titleContainer.setBackgroundResource(R.color.white);

        // 点击事件
        submitTv.setOnClickListener(this::onAreaPickerConfirm);
        cancelTv.setOnClickListener(this::onAreaPickerCancel);
    }


    /**
     * Both dialog buttons only close the dialog. The dialog cannot be cancelled otherwise, so
     * these are its only exits.
     */
    private static void dismissDialogOk(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }


    private static void dismissDialogClose(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    /**
     * captchaCode is replaced on every call, so any answer typed for an earlier image no longer
     * matches.
     */
    private void loadCaptchaImage() {
        binding.ivCaptcha.setImageBitmap(CaptchaProvider.getInstance().createBitmap());
        captchaCode = CaptchaProvider.getInstance().getCode();
    }

    /**
     * 提交注册请求
     */
    private void submitRegister(String ydToken) {

        // The password is passed through PasswordEncoder before it is placed in the request. Other
        // text fields are sent as typed, including empty strings for hidden fields.
        RegisterRequest request = new RegisterRequest();
        request.setUserCode(binding.etAccount.getText().toString());
        request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));
        request.setRealName(binding.etRealName.getText().toString());
        request.setIdCard(binding.etIdCard.getText().toString());
        request.setPhone(binding.etPhone.getText().toString());
        request.setWechat(binding.etWechat.getText().toString());
        request.setEmail(binding.etEmail.getText().toString());
        request.setQq(binding.etQq.getText().toString());
        request.setUserType("00");
        // The area code is sent only with a phone number. When selectedAreaCode is empty, the
        // first configured code is used and remembered.
        if (!TextUtils.isEmpty(binding.etPhone.getText().toString())) {
            if (!TextUtils.isEmpty(selectedAreaCode)) {
                request.setAreaCode(selectedAreaCode);
            } else {
                request.setAreaCode(areaCodes.get(0).getCode());
                selectedAreaCode = areaCodes.get(0).getCode();
            }
        }
        // A visible expand field sends its text. A field hidden by EXPAND_HIDE sends the stored or
        // pasted code, and a field hidden for other reasons sends nothing.
        if (ViewUtils.isVisible(binding.etExpandCode)) {
            request.setExpandCode(binding.etExpandCode.getText().toString());
        } else if (expandCodeHidden && !pastedExpandCode.isEmpty()) {
            request.setExpandCode(pastedExpandCode);
        }
        if (ViewUtils.isVisible(binding.etSmsCode)) {
            request.setSmsPhoneCode(binding.etSmsCode.getText().toString());
        }

        // The popup captcha's validate is attached only when that captcha mode is active. ydToken
        // is null on the plain path and otherwise comes from the anti-cheat callback.
        if (captchaFlag) {
            //网易验证码
            request.setYdNECaptchaValidate(neCaptchaValidate);
        }

        if (antiCheatFlag) {
            //易盾
            request.setYdtoken(ydToken);
        }

        presenter.register(ydToken, request);
    }

    private void submitAliCaptchaRegister(String aliCaptchaValidate) {
        // Builds the same request as submitRegister but carries the Ali captcha token instead of
        // the popup or anti-cheat values. A field added to one builder must be added to the other.
        RegisterRequest request = new RegisterRequest();
        request.setUserCode(binding.etAccount.getText().toString());
        request.setPassword(PasswordEncoder.encode(binding.etPassword.getText().toString()));
        request.setRealName(binding.etRealName.getText().toString());
        request.setIdCard(binding.etIdCard.getText().toString());
        request.setPhone(binding.etPhone.getText().toString());
        request.setWechat(binding.etWechat.getText().toString());
        request.setEmail(binding.etEmail.getText().toString());
        request.setQq(binding.etQq.getText().toString());
        request.setUserType("00");
        if (!TextUtils.isEmpty(binding.etPhone.getText().toString())) {
            if (!TextUtils.isEmpty(selectedAreaCode)) {
                request.setAreaCode(selectedAreaCode);
            } else {
                request.setAreaCode(areaCodes.get(0).getCode());
                selectedAreaCode = areaCodes.get(0).getCode();
            }
        }
        if (ViewUtils.isVisible(binding.etExpandCode)) {
            request.setExpandCode(binding.etExpandCode.getText().toString());
        } else if (expandCodeHidden && !pastedExpandCode.isEmpty()) {
            request.setExpandCode(pastedExpandCode);
        }
        if (ViewUtils.isVisible(binding.etSmsCode)) {
            request.setSmsPhoneCode(binding.etSmsCode.getText().toString());
        }

        request.setAliCaptchaValidate(aliCaptchaValidate);
        presenter.register(null, request);
    }

    /**
     * Reads captcha mode flags from the stored register config. onCreate calls it before
     * updateCaptchaStatus and updateCaptchaVisibility, which depend on captchaFlag. CaptchaHelper
     * is initialised here only when the anti-cheat flag is set.
     */
    private void loadRegisterConfig() {
        if (!TextUtils.isEmpty(AppConfig.REGISTER_CONFIG.get(this))) {
            registerConfig = new Gson().fromJson(AppConfig.REGISTER_CONFIG.get(this), new TypeToken<PersonalConfig>() {
            }.getType());
            if (registerConfig != null && registerConfig.getRegister() != null ) {
                captchaId = registerConfig.getRegister().getCaptchaId();
                antiCheatFlag = registerConfig.getRegister().isAntiCheatFlag();
                captchaFlag= registerConfig.getRegister().isCaptchaFlag();
                if (antiCheatFlag) {
                    CaptchaHelper.init(this, registerConfig.getProductNumber());
                }
            }
        }
    }

    /**
     * Status strings come from showCaptcha's callback: "success", "fail" and "not_pass". Any other
     * value, including "", shows the default security look. Each status switches background, text
     * color, both icons and text, and isDark swaps in one shared background and text color for
     * every status.
     */
    public void updateCaptchaStatus(boolean isDark, String status) {
        switch (status) {
            case "success":
                if (isDark) {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_fffdd15a_12));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.color6A2400));
                } else {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_00d774_12));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.tab_bet_type_background_textSelected));
                }
                binding.ivCaptchaTop.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_captcha_top_success));
                binding.ivCaptchaBottom.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_captcha_bottom_success));
                binding.tvCaptchaStatus.setText(R.string.captcha_status_success);
                break;

            case "fail":
                if (isDark) {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_fffdd15a_12));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.color6A2400));
                } else {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_c2de0f_12));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.tab_bet_type_background_linetext));
                }
                binding.ivCaptchaTop.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_captcha_top_fail));
                binding.ivCaptchaBottom.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_captcha_bottom_fail));
                binding.tvCaptchaStatus.setText(R.string.captcha_status_fail);
                break;

            case "not_pass":
                if (isDark) {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_fffdd15a_12));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.color6A2400));
                } else {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_c2de0f_12));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.tab_bet_type_background_linetext));
                }
                binding.ivCaptchaTop.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_captcha_top_not_left));
                binding.ivCaptchaBottom.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_captcha_bottom_fail));
                binding.tvCaptchaStatus.setText(R.string.captcha_status_not_pass);
                break;

            default:
                if (isDark) {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_fffdd15a_12));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.color6A2400));
                } else {
                    binding.layoutCaptchaStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_ffd93b_12));
                    binding.tvCaptchaStatus.setTextColor(ContextCompat.getColor(this, R.color.transparence));
                }
                binding.ivCaptchaTop.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_captcha_top_security));
                binding.ivCaptchaBottom.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_captcha_bottom_security));
                binding.tvCaptchaStatus.setText(R.string.captcha_status_default);
                break;
        }

    }

    /**
     * 配置 EXPAND_HIDE 隐藏推广码输入框时为 true，此时提交自动带入的推广码。
     */
    boolean expandCodeHidden = false;

    /**
     * Locks the field by removing focusability and the key listener and setting TYPE_NULL, so the
     * filled code cannot be edited until onExpandCodeCleared runs.
     */
    private void fillExpandCode(String expandCode) {
        binding.etExpandCode.setText(expandCode);
        binding.etExpandCode.clearFocus();
        binding.etExpandCode.setFocusable(false);
        binding.etExpandCode.setFocusableInTouchMode(false);
        binding.etExpandCode.setKeyListener(null);
        binding.etExpandCode.setInputType(InputType.TYPE_NULL);
    }

    @Override
    public void onExpandCodeReceived(String expandCode) {
        // Empty codes are ignored. A non-empty code is remembered for hidden-field submission and
        // shown locked.
        if (!TextUtils.isEmpty(expandCode)) {
            hasPastedCode = true;
            pastedExpandCode = expandCode;
            fillExpandCode(expandCode);
        }
    }


    /**
     * On success registration goes straight out with the token. Errors show a toast, and cancel
     * leaves the form as it is.
     */
    private void startAliCaptchaVerify() {
        if (captchaHelper == null) {
            captchaHelper = new AliCaptchaHelper();
        }
        captchaHelper.verify(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onSuccess(String verifyToken) {
                submitAliCaptchaRegister(verifyToken);
            }

            @Override
            public void onError(String err) {
                ToastUtils.showText(err, RegisterActivityGold.this);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Same helper as registration, but a successful token goes to the SMS request instead.
     */
    private void startSmsCaptchaVerify() {
        if (captchaHelper == null) {
            captchaHelper = new AliCaptchaHelper();
        }
        captchaHelper.verify(this, new AliCaptchaHelper.AliCaptchaCallback() {
            @Override
            public void onSuccess(String verifyToken) {
                presenter.sendSmsCode(binding.etPhone.getText().toString(), binding.tvAreaCode.getText().toString(), verifyToken);
            }

            @Override
            public void onError(String err) {
                ToastUtils.showText(err, RegisterActivityGold.this);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shows the DOWNLOAD_IMAGE picture, when one is set, in a non-cancelable dialog with a
     * transparent window background.
     */
    private void showImageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_download_register, null);

        ImageView imageView = view.findViewById(R.id.ivIcon);
        String link = AppConfig.DOWNLOAD_IMAGE.get(this);
        if (!TextUtils.isEmpty(link)) {
            ImageLoader.load(imageView, link, this);
        }

        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View vOk = view.findViewById(R.id.vOk);
            vOk.setOnClickListener(vview -> dismissDialogOk(alertDialog, vview));
            View vClose = view.findViewById(R.id.vClose);
            vClose.setOnClickListener(vview -> dismissDialogClose(alertDialog, vview));

            // 显示弹窗
            alertDialog.show();
            // The window size is applied after show(), once the dialog window has been laid out.
            if (alertDialog.getWindow() != null) {

                alertDialog.getWindow().setLayout(-2, -2);
            }
        }
    }

    /**
     * Maps every outcome to a status string. Only a non-empty validate counts as "success", and
     * every other outcome clears captchaPassed before reporting. captchaPassed becomes true only
     * later, in setCaptchaValidate.
     */
    private void showCaptcha() {
        CaptchaListener callback = new CaptchaListener() {
            String result = "";

            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String ret, String validate, String msg) {
                if (!TextUtils.isEmpty(validate)) {
                    result = "success";
                    onCaptchaValidated(result, validate);
                    return;
                }
                captchaPassed = false;
                result = "fail";
                onCaptchaValidated(result, "");
            }

            @Override
            public void onCancel() {
                captchaPassed = false;
                result = "not_pass";
                onCaptchaValidated(result, "");
            }

            @Override
            public void onClose() {
                captchaPassed = false;
                result = "not_pass";
                onCaptchaValidated(result, "");
            }

            @Override
            public void onError(int code, String errMsg) {
                captchaPassed = false;
                result = "not_pass";
                onCaptchaValidated(result, "");
            }
        };

        CaptchaHelper.show(this, captchaId, callback);
    }

    /**
     * An empty validate is ignored, so captchaPassed never becomes true without a stored token.
     */
    private void setCaptchaValidate(String validate) {
        if (!TextUtils.isEmpty(validate)) {
            neCaptchaValidate = validate;
            captchaPassed = true;
            refreshSubmitButton();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for the views given this activity as listener in onCreate.
        if (view.getId() == binding.tvFreeTrial.getId()) {
            openActivity(new Intent(this, FreeTrialActivity.class));
        } else if (view.getId() == binding.ivCaptcha.getId()) {
            loadCaptchaImage();
        } else if (view.getId() == binding.tvAgreement.getId()) {
            // Tapping the agreement text also toggles the checkbox, which refreshes the button
            // through its change listener.
            binding.cbAgreement.setChecked(!binding.cbAgreement.isChecked());
        } else if (view.getId() == binding.ivPasswordEye.getId()) {
            // The eye icons swap the password transformation and then move the cursor to the end
            // of the text.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                binding.ivPasswordEye.setImageResource(R.drawable.ic_visibility_password);
                binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.ivPasswordEye.setImageResource(R.drawable.ic_visibility_off_password);
                binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            binding.etPassword.setSelection(binding.etPassword.getText().toString().length());
        } else if (view.getId() == binding.ivConfirmPasswordEye.getId()) {
            confirmPasswordVisible = !confirmPasswordVisible;
            if (confirmPasswordVisible) {
                binding.ivConfirmPasswordEye.setImageResource(R.drawable.ic_visibility_password);
                binding.etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.ivConfirmPasswordEye.setImageResource(R.drawable.ic_visibility_off_password);
                binding.etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            binding.etConfirmPassword.setSelection(binding.etConfirmPassword.getText().toString().length());
        } else if (view.getId() == binding.btnDownload.getId()) {
            showImageDialog();
        } else if (view.getId() == binding.ivBack.getId()) {
            finish();
        } else if (view.getId() == binding.tvAreaCode.getId()) {
            showAreaPicker();
        }
    }


    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterGoldBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        StatusBarUtils.init(this);

        // Forces the title bar to full width, 44dp high and pinned to the parent's top.
        ConstraintLayout.LayoutParams layoutparams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dp2px(44f, this));// 设置高度为 44dp
        layoutparams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.titleBar.setLayoutParams(layoutparams);

        binding.tvFreeTrial.setOnClickListener(this);
        binding.ivCaptcha.setOnClickListener(this);
        binding.tvAgreement.setOnClickListener(this);
        binding.ivPasswordEye.setOnClickListener(this);
        binding.ivConfirmPasswordEye.setOnClickListener(this);
        binding.btnDownload.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.tvAreaCode.setOnClickListener(this);


        // The order matters. The presenter is needed by the callbacks, and register config must be
        // read before the captcha status and visibility are set. Page config loads last and may
        // change field visibility through onConfigLoaded.
        presenter = new RegisterPagePresenter(this, this);
        loadRegisterConfig();

        updateCaptchaStatus(false, "");
        captchaHelper = new AliCaptchaHelper();
        bindMode = DeviceChecker.isEnabled(this);

        initViews();

        // 加载页面配置
        presenter.attachView();
        presenter.loadConfig();

        SettingItem expandCodeSP = AppConfig.EXPAND_CODE;

        // A stored expand code wins. Otherwise the text from AppInfoUtil is searched for
        // "ttpaste=", and the value is cut at "ttcode=" or "&". For example "ttpaste=AB12&x=1"
        // gives "AB12".
        if (!TextUtils.isEmpty(expandCodeSP.get(this))) {
            pastedExpandCode = expandCodeSP.get(this);
            fillExpandCode(expandCodeSP.get(this));
        } else {
            String v = AppInfoUtil.readText(this);
            if (!TextUtils.isEmpty(v) && v.contains("ttpaste=")) {
                // The 8 skipped characters are the length of "ttpaste=" itself.
                String expandCode = v.substring(v.indexOf("ttpaste=") + 8);
                if (expandCode.contains("ttcode=")) {
                    expandCode = expandCode.substring(0, expandCode.indexOf("ttcode="));
                }
                if (expandCode.contains("&")) {
                    expandCode = expandCode.substring(0, expandCode.indexOf("&"));
                }
                if (!TextUtils.isEmpty(expandCode)) {
                    expandCodeSP.put(expandCode, this);
                    pastedExpandCode = expandCode;
                    fillExpandCode(expandCode);
                }
                // Whenever the marker was found, the source text is cleared, and a non-empty code
                // has also been stored, so later launches use the stored value.
                AppInfoUtil.writeText(this, "", false);
            }
        }

        // 显示/隐藏验证码
        updateCaptchaVisibility();


        // throttleFirst passes the first tap in each one-second window and drops the rest, which
        // prevents duplicate submissions and SMS requests.
        RxView.clicks(binding.btnRegister)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onSubmitClick);
        RxView.clicks(binding.layoutCaptchaStatus)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::resetAndShowCaptcha);
        RxView.clicks(binding.btnSendSms)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onSendSmsClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the event bus registration, presenter and both captcha helpers. captchaHelper
        // is set to null after release.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        CaptchaHelper.destroy();
        if (captchaHelper != null) {
            captchaHelper.release();
            captchaHelper = null;
        }
    }

    /**
     * Presenter callback. It draws a new image captcha and resets the captcha pass and its status
     * display to the default.
     */
    @Override
    public void onCaptchaRefresh(int refreshCount) {
        loadCaptchaImage();
        captchaPassed = false;
        updateCaptchaStatus(false, "");
        refreshSubmitButton();
    }
}
