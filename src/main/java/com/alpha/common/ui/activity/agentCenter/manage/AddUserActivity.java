/*
 * Collects the fields for a new user: account, password, optional real name and phone with area
 * code, a profit ratio from a seek bar or wheel picker, and a captcha. It hands them to an
 * AddUserPresenter for submission. onCreate reads the add-agent setting first, because captchaFlag
 * and antiCheatFlag decide which captcha row shows, how isFormValid judges the captcha, and
 * whether submitting opens a verify dialog first. Text watchers and captcha callbacks rerun
 * isFormValid to recolor the submit button, and onSubmitClick repeats the checks and adds password
 * rules and the image code before calling presenter.submit. The presenter drives the ratio display
 * back through updateAgentInfo, updateProgressText, addOptions and setAgentPickerIndex, ends the
 * screen with finishWithResult, and receives every lifecycle event.
 */
package com.alpha.common.ui.activity.agentCenter.manage;

import app.base.BaseActivity;
import captcha.CaptchaGenerator;
import app.captcha.CaptchaHelper;
import app.captcha.CharacterFilter;
import app.captcha.EditTextWatcher;
import app.captcha.ViewUtils;

import app.dialog.PasswordRules;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import com.bigkoo.pickerview.view.OptionsPickerView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import com.alpha.book.R;

import com.alpha.book.databinding.AddUserBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alpha.origin.entity.agent.AgentInfo;
import com.alpha.origin.entity.homepage.AreaCodeInfo;
import com.alpha.origin.entity.homepage.CodeItem;
import com.alpha.origin.entity.personal.PersonalConfig;
import com.alpha.origin.entity.personal.PersonalItem;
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
import java.util.Set;
import java.util.concurrent.TimeUnit;

import util.DeviceUtils2;
import util.ToastUtils;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * ================================================
 * desc: 添加用户
 * ================================================
 */
public class AddUserActivity extends BaseActivity implements DiscountPresenter, EditTextWatcher.TextChangeListener, View.OnClickListener {

    /**
     * Sent with every submission. It starts as the first configured area code or the default
     * setting, and onAreaCodeSelected replaces it when the area picker confirms.
     */
    private String areaCode;
    /**
     * Backing list for agentPicker. It is created in initAgentPicker, so addOptions needs
     * initInputs to have run first.
     */
    private List<String> options;
    private boolean passwordVisible = false;
    /**
     * Only setCaptchaToken sets this true, and only for a non-empty token. Every failure, close,
     * error or cancel sets it false. isFormValid returns it as the last check when captchaFlag is
     * on.
     */
    private boolean captchaPassed = false;
    /**
     * One CodeItem per configured area code, shown as the single column of the area picker. It
     * stays empty when area codes are disabled.
     */
    private final List<CodeItem> areaCodes = new ArrayList<>();
    private OptionsPickerView<String> agentPicker;
    private OptionsPickerView<CodeItem> areaPicker;
    private AddUserBinding binding;
    /**
     * Both flags default to false and change only in applyFieldRules, from the need flag of the
     * personal field setting.
     */
    private boolean phoneRequired = false;
    private boolean realNameRequired = false;
    /**
     * captchaCode is the text of the current local captcha image. captchaId is passed to
     * CaptchaHelper.show. captchaToken keeps the last non-empty validate string from the verify
     * captcha.
     */
    private String captchaCode, captchaId, captchaToken;
    /**
     * captchaFlag picks the verify captcha over the local image captcha, and antiCheatFlag adds a
     * verify dialog before submission. Both stay false when the add-agent setting is empty or has
     * no addAgent entry.
     */
    private boolean captchaFlag, antiCheatFlag;
    /**
     * Accepts 8 to 14 ASCII letters and digits with at least one of each. "abc12345" passes.
     * "12345678" and "abcdefgh" fail the lookaheads, and "ab1" fails the length.
     */
    private final String passwordRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,14}$";
    private AddUserPresenter presenter;

    /**
     * The order matters. loadAgentConfig sets the captcha flags before the row switch and
     * applyFieldRules, and initInputs builds the picker list and the first captcha image before
     * the presenter exists. The throttled click streams are subscribed last, once everything they
     * touch is ready.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AddUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backButton.setOnClickListener(this);
        binding.passwordToggle.setOnClickListener(this);
        binding.ratioSelector.setOnClickListener(this);
        binding.captchaImage.setOnClickListener(this);
        binding.areaCodeText.setOnClickListener(this);

        loadAgentConfig();
        // An empty string falls to the default branch of updateCaptchaStatus, which gives the
        // captcha button its idle look before any attempt.
        updateCaptchaStatus("");
        initInputs();

        presenter = new AddUserPresenterImpl(this, this);
        // Receives the bundle as given, which is null on a fresh start.
        presenter.restoreState(savedInstanceState);

        // With captchaFlag the verify-captcha row is shown; otherwise the local image captcha row,
        // where the code is typed in.
        if (captchaFlag) {
            ViewUtils.setVisible(binding.verifyCaptchaLayout, true);
            ViewUtils.setVisible(binding.imageCaptchaLayout, false);
        } else {
            ViewUtils.setVisible(binding.verifyCaptchaLayout, false);
            ViewUtils.setVisible(binding.imageCaptchaLayout, true);
        }

        applyFieldRules();
        presenter.init();

        // throttleFirst passes a click and drops further clicks for the next 1000 ms. A double tap
        // therefore opens one captcha or triggers one submission.
        RxView.clicks(binding.captchaButton).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(this::onSendCodeClick);
        RxView.clicks(binding.submitButton).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(this::onSubmitClick);
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the activity's own teardown. CaptchaHelper is released
        // afterwards, whether or not loadAgentConfig initialised it.
        presenter.onDestroy();
        super.onDestroy();
        CaptchaHelper.release();
    }

    @Override
    public void onPause() {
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

    /**
     * The first-column index of the picker is used directly as seek-bar progress, and the
     * presenter is told it was not a user drag. If the value changes, the seek-bar listener also
     * reports it with fromUser false.
     */
    private void onAgentProgressPicked(int options1, int option2, int options3, View v) {
        presenter.setProgress(options1, false);
        binding.ratioSeekBar.setProgress(options1);
    }

    private void onSendCodeClick(Object o) throws Exception {
        showCaptcha();
    }

    /**
     * Used only on the anti-cheat path. The arguments match the direct submit in onSubmitClick
     * except for the secretInfo handed over by the verify dialog.
     */
    private void submitUser(String result, String secretInfo) {
        presenter.submit(
                result,
                binding.accountInput.getText().toString(),
                binding.ratioSeekBar.getProgress(),
                binding.passwordInput.getText().toString(),
                binding.realNameInput.getText().toString(),
                binding.phoneInput.getText().toString(),
                areaCode,
                captchaFlag,
                antiCheatFlag,
                captchaToken,
                secretInfo);
    }

    /**
     * Checks run in order: presenter readiness, field completeness, password rules, account
     * pattern, image captcha. Only then does submission happen, directly or through the anti-cheat
     * dialog.
     */
    private void onSubmitClick(Object o) throws Exception {
        if (presenter.canSubmit()) {
            // An incomplete form does nothing here. The greyed background set by
            // updateSubmitButton is the only feedback.
            if (!isFormValid()) {
                // 字段校验未通过
            } else {
                // At most one password mode applies, chosen as strict, then standard, then simple.
                // A non-null message from the chosen check is shown and blocks submission with
                // focus on the password. Null means the password passed.
                if (PasswordRules.isStrictMode(this)) {
                    String result = PasswordRules.checkStrict(this, binding.accountInput.getText().toString(), binding.passwordInput.getText().toString());
                    if (result != null) {
                        ToastUtils.showText(result, this);
                        binding.passwordInput.requestFocus();
                        return;
                    }
                } else if (PasswordRules.isStandardMode(this)) {
                    String result = PasswordRules.checkStandard(binding.accountInput.getText().toString(), binding.passwordInput.getText().toString());
                    if (result != null) {
                        ToastUtils.showText(result, this);
                        binding.passwordInput.requestFocus();
                        return;
                    }
                } else {
                    if (PasswordRules.isSimpleMode(this)) {
                        String result = PasswordRules.checkSimple(binding.accountInput.getText().toString(), binding.passwordInput.getText().toString());
                        if (result != null) {
                            ToastUtils.showText(result, this);
                            binding.passwordInput.requestFocus();
                            return;
                        }
                    }
                }
                // The account text must match passwordRegex. If not, a toast appears and focus
                // moves to the account field.
                if (!binding.accountInput.getText().toString().matches(passwordRegex)) {
                    ToastUtils.showTextRes(R.string.common_password_requirements, AddUserActivity.this);
                    binding.accountInput.requestFocus();
                    return;
                }
                // Only for the local image captcha. The typed text must equal captchaCode exactly,
                // so case matters. On a mismatch a new image and code are drawn, so the old code
                // stops matching.
                if (!captchaFlag && !binding.captchaInput.getText().toString().equals(captchaCode)) {
                    refreshCaptchaImage();
                    ToastUtils.showTextRes(R.string.common_captcha_invalid, AddUserActivity.this);
                    binding.captchaInput.requestFocus();
                    return;
                }

                // With antiCheatFlag, submission waits for the verify dialog callback and carries
                // its secretInfo. Otherwise it goes out at once with null secretInfo.
                if (antiCheatFlag) {
                    CaptchaHelper.showVerifyDialog(this, getSupportFragmentManager(), secretInfo -> {
                        submitUser("10", secretInfo);
                    });
                } else {
                    presenter.submit(
                            "10",
                            binding.accountInput.getText().toString(),
                            binding.ratioSeekBar.getProgress(),
                            binding.passwordInput.getText().toString(),
                            binding.realNameInput.getText().toString(),
                            binding.phoneInput.getText().toString(),
                            areaCode,
                            captchaFlag,
                            antiCheatFlag,
                            captchaToken,
                            null);
                }
            }
        } else {
            // Reached when the presenter reports it is not ready to submit. The form checks are
            // skipped entirely.
            ToastUtils.showTextRes(R.string.common_profile_incomplete, AddUserActivity.this);
        }
    }

    private void onAreaCodeSelected(int options1, int option2, int options3, View v) {
        // Ignores an index outside areaCodes and entries with a null code, leaving the current
        // areaCode and label unchanged.
        if (areaCodes != null && areaCodes.size() > options1 && areaCodes.get(options1).getCode() != null) {
            areaCode = areaCodes.get(options1).getCode();
            binding.areaCodeText.setText(areaCode);
        }
    }

    private void onAreaConfirm(View view) {
        // returnData hands the current wheel selection to the select listener, which runs
        // onAreaCodeSelected, and then the picker is closed.
        areaPicker.returnData();
        areaPicker.dismiss();
    }

    /**
     * Only the background changes. The button stays clickable, and onSubmitClick performs the full
     * check again.
     */
    private void updateSubmitButton() {
        if (isFormValid()) {
            binding.submitButton.setBackgroundResource(R.drawable.bright_button_background);
        } else {
            binding.submitButton.setBackgroundResource(R.drawable.join_confirm_background);
        }
    }

    private void onAreaCancel(View view) {
        areaPicker.dismiss();
    }

    /**
     * Reruns isFormValid after every edit of the field it watches. One instance is shared by
     * account and password, and phone and captcha each get their own.
     */
    private class SubmitWatcher implements TextWatcher {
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
     * The area picker uses the custom area_code_picker layout, so its confirm and cancel views are
     * colored and wired here rather than by the builder.
     */
    private void bindAreaPickerView(View view) {
        view.findViewById(R.id.picker_divider).setBackgroundResource(R.color.picker_accent);
        TextView tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        tvFinish.setTextColor(ContextCompat.getColor(this, R.color.picker_confirm_text));
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setTextColor(ContextCompat.getColor(this, R.color.picker_accent));
        RelativeLayout title_bar = view.findViewById(R.id.title_bar);
        title_bar.setBackgroundResource(R.color.picker_title_background);
        tvFinish.setOnClickListener(this::onAreaConfirm);
        tvCancel.setOnClickListener(this::onAreaCancel);
    }

    /**
     * Sets the image and the expected code from the same generator instance. onSubmitClick
     * compares the typed text against that code.
     */
    private void refreshCaptchaImage() {
        binding.captchaImage.setImageBitmap(CaptchaGenerator.getInstance().getBitmap());
        captchaCode = CaptchaGenerator.getInstance().getCode();
    }

    /**
     * Every outcome of the verify captcha goes through publishCaptchaResult. The failure, close,
     * error and cancel paths clear captchaPassed before the status is shown.
     */
    private void showCaptcha() {
        CaptchaListener captchaListener = new CaptchaListener() {
            String validateResult = "";

            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String result, String validate, String message) {
                // A non-empty validate string counts as success and is published with the token.
                // An empty one becomes "fail".
                if (!TextUtils.isEmpty(validate)) {
                    validateResult = "success";
                    publishCaptchaResult(validateResult, validate);
                } else {
                    setCaptchaPassed(false);
                    validateResult = "fail";
                }
                // Publishes the current status with no token. After a success it repeats "success"
                // with an empty token, which setCaptchaToken ignores. After an empty validate it
                // is the only publish and shows "fail".
                publishCaptchaResult(validateResult, "");
            }

            @Override
            public void onClose() {
                setCaptchaPassed(false);
                validateResult = "not_pass";
                publishCaptchaResult(validateResult, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                setCaptchaPassed(false);
                validateResult = "not_pass";
                publishCaptchaResult(validateResult, "");
            }

            @Override
            public void onCancel() {
                setCaptchaPassed(false);
                validateResult = "not_pass";
                publishCaptchaResult(validateResult, "");
            }
        };

        CaptchaHelper.show(this, captchaId, captchaListener);
    }

    /**
     * Returns false at the first failing rule. Required fields must be non-empty, and the password
     * must reach PasswordRules.getMinLength. For example, with a minimum of 8, a 7-character
     * password fails even when every other field is filled.
     */
    private boolean isFormValid() {
        if (TextUtils.isEmpty(binding.accountInput.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(binding.passwordInput.getText())) {
            return false;
        }
        if (realNameRequired && TextUtils.isEmpty(binding.realNameInput.getText())) {
            return false;
        }
        if (binding.passwordInput.getText().length() < (PasswordRules.getMinLength(this))) {
            return false;
        }
        // With area codes the phone needs at least 6 characters, and the input is capped at 18.
        // Without area codes it needs 11, and the cap is also 11, so exactly 11. An optional phone
        // is not checked at all.
        if (phoneRequired) {
            if (DeviceUtils2.isAreaCodeEnabled(AddUserActivity.this)) {
                if (TextUtils.isEmpty(binding.phoneInput.getText()) || binding.phoneInput.getText().length() < 6) {
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(binding.phoneInput.getText()) || binding.phoneInput.getText().length() < 11) {
                    return false;
                }
            }
        }
        // The captcha check comes last. The verify captcha needs a passed token, while the image
        // captcha needs only non-empty text here; the code itself is compared in onSubmitClick.
        if (captchaFlag) {
            return captchaPassed;
        } else {
            return !TextUtils.isEmpty(binding.captchaInput.getText());
        }
    }

    private void setCaptchaPassed(boolean passed) {
        this.captchaPassed = passed;
    }

    /**
     * Runs on the main thread. It updates the status look first, then stores a non-empty token and
     * marks the captcha passed, then recolors the submit button.
     */
    private void onCaptchaResult(String validate, String result) throws Throwable {
        updateCaptchaStatus(result);
        setCaptchaToken(validate);
        updateSubmitButton();
    }

    private void setCaptchaToken(String validate) {
        if (!TextUtils.isEmpty(validate)) {
            this.captchaToken = validate;
            setCaptchaPassed(true);
            updateSubmitButton();
        }
    }

    /**
     * Emits one value and never completes. The subscriber in publishCaptchaResult handles each
     * emission.
     */
    private static void postCaptchaResult(String result, ObservableEmitter<String> emitter) throws Throwable {
        emitter.onNext(result);
    }

    @SuppressLint("CheckResult")
    public void publishCaptchaResult(String result, String validate) {
        // The value is emitted on a new thread and observed on the main thread. The captcha
        // library's callbacks can therefore come from any thread while the view changes in
        // onCaptchaResult happen on the main thread.
        Observable.<String>create(emitter -> postCaptchaResult(result, emitter)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onCaptchaResult(validate, s));
    }

    /**
     * Confirming the ratio picker passes the chosen index to onAgentProgressPicked. The list it
     * shows stays empty until addOptions fills it.
     */
    private void initAgentPicker() {
        options = new ArrayList<>();

        agentPicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            onAgentProgressPicked(options1, option2, options3, v);
        }).setDividerColor(ContextCompat.getColor(this, R.color.agent_picker_submit))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.agent_picker_cancel))
                .setContentTextSize(17)
                .setCancelText(getString(R.string.common_profit_ratio))
                .setCancelColor(ContextCompat.getColor(this, R.color.agent_picker_title))
                .setSubmitColor(ContextCompat.getColor(this, R.color.agent_picker_background))
                .setSubmitText(getString(R.string.common_confirm))
                .build();
        // The picker receives the same list object that addOptions later appends to.
        agentPicker.setPicker(options);
    }

    /**
     * Every change is forwarded with its fromUser flag, including calls to setProgress from code.
     * Drags, picker choices and updateAgentInfo therefore all reach the presenter.
     */
    private void initProgressSeekBar() {
        binding.ratioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                presenter.setProgress(progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Sets up the area code, input filters and watchers, the ratio picker, and the first captcha
     * image. Each branch asks DeviceUtils2.isAreaCodeEnabled separately.
     */
    private void initInputs() {
        /** 判断是否开启区号 */
        if (DeviceUtils2.isAreaCodeEnabled(AddUserActivity.this)) {
            // Builds one CodeItem per configured code and selects the first. The configured list
            // must hold at least one code, since get(0) on an empty list throws
            // IndexOutOfBoundsException.
            AreaCodeInfo areaCodeInfo = new Gson().fromJson(AppConfig.areaCodeInfoSetting.getValue(this), new TypeToken<AreaCodeInfo>() {
            }.getType());
            for (int i = 0; i < areaCodeInfo.getAreaCode().size(); i++) {
                CodeItem codeItem = new CodeItem();
                codeItem.setCode(areaCodeInfo.getAreaCode().get(i));
                areaCodes.add(codeItem);
            }
            areaCode = areaCodeInfo.getAreaCode().get(0);
            ViewUtils.setVisible(binding.areaCodeText, true);
        } else {
            // Without area codes the label is hidden, areaCode comes from the default setting, and
            // areaCodes stays empty, so the label step below is skipped.
            ViewUtils.setVisible(binding.areaCodeText, false);
            areaCode = AppConfig.defaultAreaCode.getValue(this);
        }
        // 区号 默认值第一个
        if (areaCodes != null && areaCodes.size() > 0) {
            binding.areaCodeText.setText(areaCodes.get(0).getCode());
        }

        initAgentPicker();

        SubmitWatcher watcher = new SubmitWatcher();
        binding.accountInput.addTextChangedListener(watcher);

        binding.phoneInput.addTextChangedListener(new SubmitWatcher());
        if (DeviceUtils2.isAreaCodeEnabled(AddUserActivity.this)) {
            binding.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        } else {
            binding.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        binding.captchaInput.addTextChangedListener(new SubmitWatcher());

        // With area codes the real name gets a CharacterFilter, replacing any existing filters.
        // Otherwise it gets an EditTextWatcher that reports back through this activity's
        // afterTextChanged.
        if (DeviceUtils2.isAreaCodeEnabled(AddUserActivity.this)) {
            binding.realNameInput.setFilters(new InputFilter[]{new CharacterFilter()});
        } else {
            binding.realNameInput.addTextChangedListener(new EditTextWatcher(binding.realNameInput, AddUserActivity.this));
        }
        binding.passwordInput.addTextChangedListener(watcher);

        // Draws the first captcha image and its code before any tap, so a typed code always has
        // something to compare with.
        refreshCaptchaImage();
    }

    /**
     * Only the "realName" and "phone" keys are handled, and other keys are ignored. An empty
     * setting or empty map leaves both fields optional and their layouts as inflated.
     */
    private void applyFieldRules() {
        SettingItem personalFieldSetting = AppConfig.personalFieldSetting;
        if (!TextUtils.isEmpty(personalFieldSetting.getValue(this))) {
            String json = personalFieldSetting.getValue(this);
            Map<String, PersonalItem> userInfoRegex = new Gson().fromJson(json, new TypeToken<HashMap<String, PersonalItem>>() {
            }.getType());
            if (userInfoRegex != null && userInfoRegex.size() > 0) {
                Set<String> keys = userInfoRegex.keySet();
                for (String key : keys) {
                    switch (key) {
                        case "realName":
                            if (userInfoRegex.get(key) != null) {
                                realNameRequired = userInfoRegex.get(key).isNeed();
                                ViewUtils.setVisible(binding.realNameLayout, userInfoRegex.get(key).isShow());
                                if (userInfoRegex.get(key).isShow()) {
                                    // A shown field gets a required or optional hint according to
                                    // isNeed. The hidden branch still sets a hint but has no
                                    // visible effect.
                                    binding.realNameInput.setHint(userInfoRegex.get(key).isNeed() ? R.string.common_hint_real_name : R.string.common_hint_optional);
                                } else {
                                    binding.realNameInput.setHint(userInfoRegex.get(key).isNeed() ? R.string.common_real_name : R.string.common_hint_optional);
                                }
                            }
                            break;
                        case "phone":
                            if (userInfoRegex.get(key) != null) {
                                phoneRequired = userInfoRegex.get(key).isNeed();
                                ViewUtils.setVisible(binding.phoneLayout, userInfoRegex.get(key).isShow());
                                if (userInfoRegex.get(key).isShow()) {
                                    binding.phoneInput.setHint(userInfoRegex.get(key).isNeed() ? R.string.common_hint_phone : R.string.common_hint_phone_optional);
                                } else {
                                    binding.phoneInput.setHint(userInfoRegex.get(key).isNeed() ? R.string.common_phone : R.string.common_hint_phone_optional);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate entries in the picker list.
     */
    @Override
    public void addOptions(List<String> options) {
        this.options.addAll(options);
    }

    /**
     * Reads the captcha id and both captcha flags from the addAgent entry of the JSON setting.
     * CaptchaHelper is initialised with the product number only when antiCheatFlag is on.
     */
    public void loadAgentConfig() {
        SettingItem addAgentSetting = AppConfig.addAgentSetting;
        if (!TextUtils.isEmpty(addAgentSetting.getValue(this))) {
            String json = addAgentSetting.getValue(this);
            PersonalConfig config = new Gson().fromJson(json, new TypeToken<PersonalConfig>() {
            }.getType());
            if (config != null && config.getAddAgent() != null) {
                captchaId = config.getAddAgent().getCaptchaId();
                antiCheatFlag = config.getAddAgent().isAntiCheatFlag();
                captchaFlag = config.getAddAgent().isCaptchaFlag();
                if (antiCheatFlag) {
                    CaptchaHelper.init(this, config.getProductNumber());
                }
            }
        }
    }

    /**
     * Moves the ratio wheel to index so the picker opens at the current choice.
     */
    @Override
    public void setAgentPickerIndex(int index) {
        agentPicker.setSelectOptions(index);
    }

    /**
     * Reports RESULT_OK to the launching screen before closing.
     */
    @Override
    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
    }

    /**
     * The ratio is scaled by 100 and formatted through the common_standard string, then followed
     * by a percent sign and the progress in fullwidth parentheses. For example, ratio 0.015 passes
     * 1.5 to common_standard.
     */
    @Override
    public void updateProgressText(int progress, double ratio) {
        binding.ratioText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%%（%d）", String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.common_standard),
                (ratio * 100)), progress));
    }

    /**
     * The listener is installed before progress is set, so the initial value also reaches the
     * presenter. The bar maximum is half of totalProgress. Ratios are (bonus group − 1800) / 2000
     * × 100. For example, bonus group 1800 and totalProgress 40 give max 20, minimum 0%, maximum
     * group 1840 at 2%. Above 20, progress starts at (totalProgress − 20) / 2 and the text uses
     * info2 with an 1820 offset.
     */
    @Override
    public void updateAgentInfo(AgentInfo info, AgentInfo info2, int totalProgress) {
        initProgressSeekBar();
        if (totalProgress > 20) {
            binding.ratioSeekBar.setProgress((totalProgress - 20) / 2);
            binding.ratioText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%%（%d）",
                    String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.common_standard), (float) (info2.getBonusGroupName() - 1820) / 2000 * 100),
                    info2.getBonusGroupName() - 20));
        } else {
            binding.ratioSeekBar.setProgress(0);
            binding.ratioText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%%（%d）",
                    String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.common_standard), (float) (info.getBonusGroupName() - 1800) / 2000 * 100),
                    info.getBonusGroupName()));
        }
        binding.ratioSeekBar.setMax(totalProgress / 2);
        binding.minBonusGroup.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", info.getBonusGroupName()));
        binding.minRatio.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%%", String.format(Locale.SIMPLIFIED_CHINESE,
                getString(R.string.common_standard), (float) (info.getBonusGroupName() - 1800) / 2000 * 100)));
        binding.maxBonusGroup.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", info.getBonusGroupName() + totalProgress));
        binding.maxRatio.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%%", String.format(Locale.SIMPLIFIED_CHINESE,
                getString(R.string.common_standard), (float) (info.getBonusGroupName() + totalProgress - 1800) / 2000 * 100)));
    }

    /**
     * Dispatches on view id among the five views registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.backButton.getId()) {
            finish();
        } else if (v.getId() == binding.passwordToggle.getId()) {
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                binding.passwordToggle.setImageResource(R.drawable.ic_password_visible);
                binding.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.passwordToggle.setImageResource(R.drawable.ic_password_hidden);
                binding.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the password after the visibility toggle.
            binding.passwordInput.setSelection(binding.passwordInput.getText().toString().length());
        } else if (v.getId() == binding.ratioSelector.getId()) {
            agentPicker.show();
        } else if (v.getId() == binding.captchaImage.getId()) {
            refreshCaptchaImage();
        } else if (v.getId() == binding.areaCodeText.getId()) {
            showAreaPicker();
        }
    }

    /**
     * Builds a new picker on every tap, over the current areaCodes, with the custom layout wired
     * by bindAreaPickerView.
     */
    public void showAreaPicker() {
        areaPicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            onAreaCodeSelected(options1, option2, options3, v);
        }).setLayoutRes(R.layout.area_code_picker, this::bindAreaPickerView)
                .setDividerColor(ContextCompat.getColor(this, R.color.area_picker_text))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.area_picker_cancel))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.area_picker_text))
                .setBgColor(ContextCompat.getColor(this, R.color.area_picker_background))
                .build();
        areaPicker.setPicker(areaCodes);
        areaPicker.show();
    }

    /**
     * "success", "fail" and "not_pass" each set their own button, icon and text. Any other value,
     * including the empty string from onCreate, gives the idle look. "fail" and "not_pass" differ
     * only in the status icon and text.
     */
    public void updateCaptchaStatus(String result) {
        switch (result) {
            case "success":
                binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.captcha_button_success));
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_icon_success));
                binding.captchaEndIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_end_icon_success));
                binding.captchaStatusText.setText(R.string.captcha_status_success);
                binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.captcha_success_text));
                break;
            case "fail":
                binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.captcha_button_fail));
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_icon_fail));
                binding.captchaEndIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_end_icon_fail));
                binding.captchaStatusText.setText(R.string.captcha_status_fail);
                binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.captcha_fail_text));
                break;
            case "not_pass":
                binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.captcha_button_fail));
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_icon_not_pass));
                binding.captchaEndIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_end_icon_fail));
                binding.captchaStatusText.setText(R.string.captcha_status_not_pass);
                binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.captcha_fail_text));
                break;
            default:
                binding.captchaButton.setBackground(ContextCompat.getDrawable(this, R.drawable.captcha_button_default));
                binding.captchaStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_icon_default));
                binding.captchaEndIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.captcha_end_icon_default));
                binding.captchaStatusText.setText(R.string.captcha_status_idle);
                binding.captchaStatusText.setTextColor(ContextCompat.getColor(this, R.color.captcha_default_text));
                break;
        }
    }
}
