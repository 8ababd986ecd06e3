/*
 * Lets the user claim a gift with an SMS code. The screen shows the masked phone number, asks the
 * presenter to send a code, and submits the entered code, going through the captcha first when the
 * presenter reports anti-cheat on. The intent extras id, targetId, type and position are read once
 * in onCreate and reused by both actions. The presenter answers through startCountdown, which
 * locks the send button for the timer's run, and onReceived, which returns the amount and position
 * to the caller and closes the screen.
 */
package com.alpha.common.ui.activity.personalCenter.gift;

import app.captcha.CaptchaHelper;

import com.alpha.book.R;

import app.base.BaseActivity;
import com.alpha.book.databinding.ReceiveVerificationBinding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import core.AppConfig;

import com.jakewharton.rxbinding4.view.RxView;
import util.ToastUtils;

public class ReceiveVerificationActivity extends BaseActivity implements ReceiveVerificationView, View.OnClickListener {
    private ReceiveVerificationBinding binding;
    private ReceiveVerificationContract presenter;
    private String id;
    private String targetId;
    private String type;
    /**
     * List position from the caller, default 0; it is never sent to the server, only echoed back
     * in the result.
     */
    private int position;

    /**
     * Lockout for the send button: it runs 300 seconds and ticks once per second.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(300 * 1000, 1000) {
        @Override
        public void onFinish() {
            // When the timer ends, the button gets its label back and takes clicks again.
            binding.sendCodeButton.setText(R.string.getCode);
            binding.sendCodeButton.setEnabled(true);
            binding.sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 299500 ms left shows 299.
            long count = millisUntilFinished / 1000;
            binding.sendCodeButton.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d%s", count, getString(R.string.secondsSuffix)));
        }
    };

    @Override
    public void startCountdown() {
        // The toast is filled with the masked number shown on screen, not the raw phone value.
        ToastUtils.showText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.codeSentFormat), binding.phoneText.getText().toString()), ReceiveVerificationActivity.this);
        countDownTimer.start();
        // The button is disabled only after the server accepted the send request, so a failed send
        // leaves it usable.
        binding.sendCodeButton.setEnabled(false);
        binding.sendCodeButton.setClickable(false);
    }

    private class CodeInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recolors the submit button after every edit, including one that clears the field.
            refreshButtonColors();
        }
    }

    private void refreshButtonColors() {
        if(isCodeEntered()) {
            binding.submitCard.setCardBackgroundColor(ContextCompat.getColor(this, R.color.buttonActive));
            binding.submitLabel.setTextColor(ContextCompat.getColor(this, R.color.buttonTextActive));
        } else {
            binding.submitCard.setCardBackgroundColor(ContextCompat.getColor(this, R.color.buttonInactive));
            binding.submitLabel.setTextColor(ContextCompat.getColor(this, R.color.buttonTextInactive));
        }
    }

    private boolean isCodeEntered() {
        // Any non-empty text counts; the code's length and content are not checked here.
        return !TextUtils.isEmpty(binding.codeInput.getText());
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ReceiveVerificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(this);
        presenter = new ReceiveVerificationPresenter(this, this);
        // The presenter's onCreate sets the anti-cheat flag, which the submit handler checks on
        // each click.
        presenter.onCreate(savedInstanceState);
        // id is later sent as the condition id and targetId as the courtesy id, in both the SMS
        // request and the claim request.
        id = getIntent().getStringExtra("id");
        targetId = getIntent().getStringExtra("targetId");
        type = getIntent().getStringExtra("type");
        position = getIntent().getIntExtra("position", 0);
        final String phone = AppConfig.userPhone.getString(this);
        if(!TextUtils.isEmpty(phone)) {
            // Keeps the first three digits and everything from the eighth on; 13812345678 becomes
            // 138****5678.
            binding.phoneText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s****%s", phone.substring(0, 3), phone.substring(Math.min(7, phone.length()))));
        }
        binding.codeInput.addTextChangedListener(new CodeInputWatcher());
        // throttleFirst passes the first click and drops any other within the next 1000 ms, so a
        // fast double tap sends one request.
        RxView.clicks(binding.sendCodeButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            //发送短信
            presenter.sendSmsCode(phone, id, targetId);
        });

        RxView.clicks(binding.submitCard).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // With an empty code the click does nothing.
            if(isCodeEntered()) {
                //领取
                if (presenter.isAntiCheat()) {
                    // The claim is sent only from the captcha callback, with the token it returns.
                    CaptchaHelper.show(this, getSupportFragmentManager(), (String token) -> {
                        presenter.claimCourtesyWithCode(targetId, id, binding.codeInput.getText().toString(), type, token);
                    });
                } else {
                    // No token is needed here, since the presenter attaches one only when
                    // anti-cheat is on.
                    presenter.claimCourtesyWithCode(targetId, id, binding.codeInput.getText().toString(), type, null);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.backButton.getId()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled at destroy, so the lockout still ends while the screen is in the background.
        countDownTimer.cancel();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onReceived(double amount) {
        Intent intent = new Intent();
        // The caller reads the new total under value and the entry under position.
        intent.putExtra("value", amount);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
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
        presenter.onStop();
        super.onStop();
    }
}
