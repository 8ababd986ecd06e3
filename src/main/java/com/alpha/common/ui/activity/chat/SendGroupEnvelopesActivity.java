/*
 * Screen for sending a red envelope to a group, with three modes chosen by the intent extra
 * "type". Types "01" and "02" take their amount and count limits from intent extras and send
 * through presenter.sendGroupEnvelope, with "02" also needing a single digit. Any other type loads
 * its limits from the presenter and goes through verifyAmount, while onSuccess handles the
 * submitEnvelope step. The presenter, a BetDialog, reports back through the EnvelopeView callbacks
 * implemented here. Input filters and text watchers keep the amount and count at or below their
 * maxima, and every edit recolours the send button from isInputValid. Lifecycle events are
 * forwarded to the presenter.
 */
package com.alpha.common.ui.activity.chat;

import app.captcha.AppUtils;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivitySendGroupEnvelopesBinding;

import envelope.BetDialog;
import envelope.EnvelopePresenter;
import envelope.EnvelopeView;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import password.PasswordDialog;

import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPasswordActivity;
import com.alpha.expansion.iMlib.message.EnvelopeNiuniuMessage;
import com.alpha.origin.entity.chat.RedPacketConfig;

import core.AppConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding4.view.RxView;

import util.DeviceUtils2;
import util.MoneyUtils;

public class SendGroupEnvelopesActivity extends BaseActivity implements EnvelopeView, PasswordDialog.Callback, View.OnClickListener {
    /**
     * Created in onCreate before initView runs, because the default mode of initView calls
     * loadRedpacketConfig on it.
     */
    private EnvelopePresenter presenter;

    /**
     * groupId comes from the "id" extra and goes to sendGroupEnvelope. targetId is the chatroom
     * that sendGroupMessage posts to.
     */
    private String groupId;
    private String targetId;
    /**
     * Holds "01", "02" or anything else. A missing extra leaves it null, which every check treats
     * as the third mode.
     */
    private String envelopeType;

    /**
     * A limit of 0 means no limit, since every check first tests for > 0. These values stay 0 in
     * the default mode until onRedpacketConfigLoaded fills them, so nothing is clamped before
     * then.
     */
    private double minMoney, maxMoney;
    private int minNumber;
    private int maxCount;

    /**
     * The last error dialog from showErrorDialog, kept so that openFundPassword and dismissDialog
     * can close it.
     */
    private AlertDialog dialog;

    private ActivitySendGroupEnvelopesBinding binding;


    /**
     * Timestamp used by openFundPassword to ignore clicks that come within 1000 ms of the previous
     * accepted one.
     */
    private long lastClickTime;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySendGroupEnvelopesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backButton.setOnClickListener(this);

        presenter = new BetDialog(this, this);
        presenter.onCreate(savedInstanceState);

        if (DeviceUtils2.isInternational(this)) {
            binding.unitText.setText(AppConfig.coinName.get(this));
        } else {
            binding.unitText.setText(AppConfig.coinUnit.get(this));
        }

        // Typing "." into an empty field becomes "0.". Once the text holds a dot and two decimals
        // (".23" is 3 characters), every further insertion is rejected wherever the cursor is.
        // Pasted text is cut to two decimals, for example "3.14159" becomes "3.14". Returning null
        // keeps the input unchanged.
        binding.moneyInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // 限制 . 后面只能输入两位数字
            if (source.equals(".") && dest.toString().length() == 0) {
                return "0.";
            }
            if (dest.toString().contains(".")) {
                int con = dest.toString().substring(dest.toString().indexOf(".")).length();
                if (con > 2) {
                    return "";
                }
            }
            if (!TextUtils.isEmpty(source)) {
                if (source.toString().contains(".")) {
                    int index = source.toString().indexOf(".");
                    int len = source.length();
                    CharSequence cs = source.subSequence(index, len);
                    if (cs.length() > 2) {
                        return source.toString().substring(0, index)
                                + source.toString().substring(index,index+3);
                    }
                }
            }
            return null;
        }});

        binding.moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    binding.totalText.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                            "%s0.00",
                            AppConfig.currencySymbol.get(SendGroupEnvelopesActivity.this)));
                } else {
                    try {
                        // Clamps the amount to the maximum, for example 150 with a maximum of 100
                        // becomes the formatted 100. That setText fires this watcher again, and
                        // the second pass, no longer above the maximum, updates the total. A parse
                        // failure leaves the total unchanged.
                        if (maxMoney > 0 && maxMoney < Double.parseDouble(s.toString())) {
                            binding.moneyInput.setText(MoneyUtils.format(maxMoney));
                            binding.moneyInput.setSelection(binding.moneyInput.getText().length());
                        } else {
                            // In international mode the total shows the coin amount and its
                            // currency value, the amount multiplied by exchangeRate. For example
                            // 10 at rate 7 shows 10, then the coin name, then "≈", the formatted
                            // 70 and the currency symbol.
                            if (DeviceUtils2.isInternational(SendGroupEnvelopesActivity.this)) {
                                binding.totalText.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                                        "%s%s≈%s%s",
                                        s,
                                        AppConfig.coinName.get(SendGroupEnvelopesActivity.this),
                                        MoneyUtils.format(Double.parseDouble(s.toString()) * AppConfig.exchangeRate.get(SendGroupEnvelopesActivity.this)),
                                        AppConfig.currencySymbol.get(SendGroupEnvelopesActivity.this)
                                ));
                            } else {
                                binding.totalText.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                                        "%s%s",
                                        AppConfig.currencySymbol.get(SendGroupEnvelopesActivity.this), s));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every pass, including the one that clamps, so the button state always
                // follows the current text.
                updateSendButtonBackground();
            }
        });

        binding.numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Same clamping as the amount: an entry above maxCount is replaced with
                        // maxCount, and nothing is clamped while maxCount is 0.
                        if (maxCount > 0 && maxCount < Integer.parseInt(s.toString())) {
                            binding.numberInput.setText(String.valueOf(maxCount));
                            binding.numberInput.setSelection(binding.numberInput.getText().length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                updateSendButtonBackground();
            }
        });

        // Keeps the field to at most one character: any insertion is rejected once something is
        // there, and multi-character input is cut to its first character.
        binding.digitInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // 只允许输入一位
            if (dest.toString().length() > 0) {
                return "";
            }
            if (!TextUtils.isEmpty(source)) {
                if (source.length() > 1) {
                    return source.subSequence(0, 1);
                }
            }
            return null;
        }});

        binding.digitInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButtonBackground();
            }
        });

        // throttleFirst lets through only the first click in each 1000 ms window, so fast repeated
        // taps cannot send twice.
        RxView.clicks(binding.sendButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> sendEnvelope(o));

        // Runs after the listeners are attached, because the default mode may start loading config
        // at once.
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("id");
            targetId = getIntent().getStringExtra("targetId");
            envelopeType = getIntent().getStringExtra("type");

            // Only these two types read limits from the intent. A missing extra defaults to 0,
            // meaning no limit.
            if ("01".equals(envelopeType)
                    || "02".equals(envelopeType)) {
                binding.numberInput.setHint(R.string.input_envelopes_number_hint_one);

                minMoney = getIntent().getDoubleExtra("min", 0.00d);
                maxMoney = getIntent().getDoubleExtra("max", 0.00d);

                minNumber = getIntent().getIntExtra("number", 0);
                maxCount = getIntent().getIntExtra("count", 0);
            }
        }

        // Type "01" hides the message field and digit inputs and shows the ranges. Type "02" adds
        // the digit rule and digit inputs. Any other type shows the message field, hides the
        // ranges and requests config. A range with a maximum of 0 is shown with an empty upper
        // bound.
        if ("01".equals(envelopeType)) {
            ViewUtils.setVisible(binding.messageInput, false);

            ViewUtils.setVisible(binding.moneyRangeText, true);
            ViewUtils.setVisible(binding.numberRangeText, true);
            ViewUtils.setVisible(binding.digitRuleText, false);
            binding.titleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.envelopesMessage), getString(R.string.betCredits)));
            binding.moneyRangeText.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.envelopesMoneyNumberType),
                    MoneyUtils.format(minMoney),
                    maxMoney > 0 ? MoneyUtils.format(maxMoney) : ""));

            binding.numberRangeText.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.envelopesNumberType),
                    String.valueOf(minNumber),
                    maxCount > 0 ? String.valueOf(maxCount) : ""));

            setRangeInputsVisible(false);
        } else if ("02".equals(envelopeType)) {
            ViewUtils.setVisible(binding.messageInput, false);

            ViewUtils.setVisible(binding.moneyRangeText, true);
            ViewUtils.setVisible(binding.numberRangeText, true);
            ViewUtils.setVisible(binding.digitRuleText, true);
            binding.titleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.envelopesMessage), getString(R.string.betCredits)));
            binding.moneyRangeText.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.envelopesMoneyNumberType),
                    MoneyUtils.format(minMoney),
                    maxMoney > 0 ? MoneyUtils.format(maxMoney) : ""));

            binding.numberRangeText.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.envelopesNumberType),
                    String.valueOf(minNumber),
                    maxCount > 0 ? String.valueOf(maxCount) : ""));
            setRangeInputsVisible(true);
        } else {
            ViewUtils.setVisible(binding.messageInput, true);

            ViewUtils.setVisible(binding.moneyRangeText, false);
            ViewUtils.setVisible(binding.numberRangeText, false);
            ViewUtils.setVisible(binding.digitRuleText, false);
            binding.titleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.envelopesMessage), getString(R.string.paidCredits)));

            setRangeInputsVisible(false);

            // The result arrives in onRedpacketConfigLoaded, which sets the limits and hints.
            presenter.loadRedpacketConfig();
        }

        if (DeviceUtils2.isInternational(this)) {
            binding.numberUnitText.setText("");
        } else {
            binding.numberUnitText.setText(getString(R.string.envelopesunit));
        }
    }

    private void updateSendButtonBackground() {
        if (isInputValid()) {
            binding.sendButton.setBackgroundResource(R.drawable.send_button_enabled);
        } else {
            binding.sendButton.setBackgroundResource(R.drawable.send_button_disabled);
        }
    }

    private void hideKeyboardAndClear() {
        AppUtils.hideKeyboard(this, binding.moneyInput);
        AppUtils.hideKeyboard(this, binding.numberInput);
    }

    /**
     * Invoked from the throttled click stream and does nothing unless the inputs are valid. Type
     * "01" sends a digit of 0, and the default mode passes the raw amount text to verifyAmount
     * without conversion.
     */
    private void sendEnvelope(Object object) throws Exception {
        if (isInputValid()) {
            if ("01".equals(envelopeType)) {
                presenter.sendGroupEnvelope(groupId,
                        Double.parseDouble(binding.moneyInput.getText().toString()),
                        Integer.parseInt(binding.numberInput.getText().toString()),
                        0);
            } else if ("02".equals(envelopeType)) {
                presenter.sendGroupEnvelope(groupId,
                        Double.parseDouble(binding.moneyInput.getText().toString()),
                        Integer.parseInt(binding.numberInput.getText().toString()),
                        Integer.parseInt(binding.digitInput.getText().toString()));
            } else {
                presenter.verifyAmount(binding.moneyInput.getText().toString());
            }
        }
    }

    private void openFundPassword(View view) {
        // A zero lastClickTime means no earlier click, so the first tap always goes through.
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            // Request code 1 is matched in onActivityResult, which reopens the password dialog
            // after the fund password is set.
            startForResult(new Intent(this, FundPasswordActivity.class), 1);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Checks minimums only, because the maximums are enforced by the text watchers. For example,
     * with minMoney 1 an entry of "0.5" fails, and so does a count of 0. Any parse failure also
     * returns false. The digit is required only for type "02".
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(binding.moneyInput.getText())) {
            return false;
        }

        if (TextUtils.isEmpty(binding.numberInput.getText())) {
            return false;
        }

        if ("02".equals(envelopeType)) {
            if (TextUtils.isEmpty(binding.digitInput.getText())) {
                return false;
            }
        }

        try {
            double money = Double.parseDouble(binding.moneyInput.getText().toString());
            if (money == 0.00d) {
                return false;
            }

            if (minMoney > 0 && minMoney > money) {
                return false;
            }

            int number = Integer.parseInt(binding.numberInput.getText().toString());
            if (number == 0) {
                return false;
            }

            if (minNumber > 0 && minNumber > number) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private void dismissDialog(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void setRangeInputsVisible(boolean visible) {
        ViewUtils.setVisible(binding.digitLabel, visible);
        ViewUtils.setVisible(binding.digitLine, visible);
        ViewUtils.setVisible(binding.digitInput, visible);
        ViewUtils.setVisible(binding.digitTip, visible);
    }

    /**
     * Builds the error prompt from a custom layout, relabels its confirm button to lead to the
     * fund-password screen, and stores it in the dialog field so the button handlers can close it.
     */
    private void showErrorDialog(int titleRes, int contentRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.dialog_prompt, null);

        TextView title = promptView.findViewById(R.id.promptTitle);
        TextView content = promptView.findViewById(R.id.promptContent);
        Button confirmBtn = promptView.findViewById(R.id.promptConfirm);
        Button dismissBtn = promptView.findViewById(R.id.promptCancel);

        title.setText(titleRes);
        content.setText(contentRes);

        confirmBtn.setText(R.string.setFundPassword);
        confirmBtn.setOnClickListener(v -> openFundPassword(v));
        dismissBtn.setOnClickListener(v -> dismissDialog(v));

        builder.setView(promptView);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Teardown forwards to the presenter before super, while onStart and onResume forward
        // after super.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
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

    @Override
    public void exitPage() {
        hideKeyboardAndClear();
        finish();
    }

    @Override
    public void onRedpacketConfigLoaded(RedPacketConfig config) {
        // Replaces whatever limits initView set, which turns on clamping and minimum checks once
        // the values are above 0. The hints show the range, for example "(1~100)". Domestic hints
        // add the envelope unit to the counts and coinUnit to the amounts.
        String zfb = AppConfig.coinUnit.get(this);
        minMoney = config.getRedpacketMoneyMin();
        maxMoney = config.getRedpacketMoneyMax();
        minNumber = config.getRedpacketMin();
        maxCount = config.getRedpacketMax();

        if (DeviceUtils2.isInternational(this)) {
            binding.numberInput.setHint(getString(R.string.input_envelopes_number_hint)
                    + "(" + minNumber + "~" + maxCount + ")");
            binding.moneyInput.setHint(getString(R.string.input_envelopes_money_hint)
                    + "(" + MoneyUtils.format(minMoney) + "~" + MoneyUtils.format(maxMoney) + ")");
        } else {
            binding.numberInput.setHint(getString(R.string.input_envelopes_number_hint)
                    + "("
                    + minNumber
                    + getString(R.string.envelopesunit)
                    + "~" + maxCount + getString(R.string.envelopesunit) + ")");
            binding.moneyInput.setHint(getString(R.string.input_envelopes_money_hint)
                    + "(" + MoneyUtils.format(minMoney)
                    + zfb + "~"
                    + MoneyUtils.format(maxMoney) + zfb + ")");
        }
    }

    @Override
    public void onSuccess(String envelopesID) {
        try {
            // Types "01" and "02" resend with the same arguments as sendEnvelope. Other types
            // submit the amount formatted, multiplied by exchangeRate in international mode (10 at
            // rate 7 gives the formatted 70), and use the default text when the message is empty.
            // Parse failures are swallowed and nothing is submitted.
            if ("01".equals(envelopeType)) {
                presenter.sendGroupEnvelope(groupId,
                        Double.parseDouble(binding.moneyInput.getText().toString()),
                        Integer.parseInt(binding.numberInput.getText().toString()),
                        0);
            } else if ("02".equals(envelopeType)) {
                presenter.sendGroupEnvelope(groupId,
                        Double.parseDouble(binding.moneyInput.getText().toString()),
                        Integer.parseInt(binding.numberInput.getText().toString()),
                        Integer.parseInt(binding.digitInput.getText().toString()));
            } else {
                if (DeviceUtils2.isInternational(this)) {
                    try {
                        String meny = MoneyUtils.format(Double.parseDouble(binding.moneyInput.getText().toString()) * AppConfig.exchangeRate.get(this));
                        presenter.submitEnvelope(meny,
                                Integer.parseInt(binding.numberInput.getText().toString()),
                                TextUtils.isEmpty(binding.messageInput.getText()) ? getString(R.string.envelopes_default) : binding.messageInput.getText().toString(),
                                envelopesID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    presenter.submitEnvelope(MoneyUtils.format(Double.parseDouble(binding.moneyInput.getText().toString())),
                            Integer.parseInt(binding.numberInput.getText().toString()),
                            TextUtils.isEmpty(binding.messageInput.getText()) ? getString(R.string.envelopes_default) : binding.messageInput.getText().toString(),
                            envelopesID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFundPasswordDialog() {
        PasswordDialog dialog = new PasswordDialog();
        dialog.setCallback(this);
        Bundle bundle = new Bundle();
        // Passes the displayed total, not the raw amount, as "value".
        bundle.putString("value", binding.totalText.getText().toString());
        dialog.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "send_rp_pwd");
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showWrongPasswordError() {
        showErrorDialog(R.string.wrongPasswordTitle, R.string.wrongPasswordMessage);
    }

    @Override
    public void returnEnvelopeResult(String envelopesID) {
        Intent intent = new Intent();
        intent.putExtra("envelopesID", envelopesID);
        intent.putExtra("envelopeName", getString(R.string.outEnvelopeTitle));//红包标题
        intent.putExtra("envelopeMessage",
                TextUtils.isEmpty(binding.messageInput.getText()) ? getString(R.string.envelopes_default) : binding.messageInput.getText().toString());//红包描述
        intent.putExtra("userLevelIcon", AppConfig.userLevelIcon.get(this));
        // An empty token gives the not-logged-in mark, a guest gives the guest mark, and any other
        // user gives the logged-in mark.
        intent.putExtra("userMarkType",
                TextUtils.isEmpty(AppConfig.token.get(this)) ? "kUserMarkType_UnLogin" :
                        AppConfig.isGuest.get(this) ? "kUserMarkType_Guest" : "kUserMarkType_Login");

        hideKeyboardAndClear();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void sendGroupMessage(String packetId) {
        if (RongIM.getInstance() != null) {
            try {
                // The digit is sent only for type "02" (0 when empty), otherwise 0. A parse
                // failure skips sending altogether.
                EnvelopeNiuniuMessage message = EnvelopeNiuniuMessage.obtain(this,
                        Integer.parseInt(binding.numberInput.getText().toString()),
                        Double.parseDouble(binding.moneyInput.getText().toString()),
                        "02".equals(envelopeType) ? (TextUtils.isEmpty(binding.digitInput.getText()) ? 0 : Integer.parseInt(binding.digitInput.getText().toString())) : 0,
                        envelopeType,
                        "",
                        packetId
                );

                // Posted to targetId as a chatroom message. Only a successful send closes the
                // page, so on an error the screen stays open.
                RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.CHATROOM, message),
                        null, null,
                        new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                                exitPage();
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 1 (the fund-password screen) acts, by reopening the
        // password dialog.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1: {
                showFundPasswordDialog();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        if (v.getId() == binding.backButton.getId()) {
            exitPage();
        }
    }
}
