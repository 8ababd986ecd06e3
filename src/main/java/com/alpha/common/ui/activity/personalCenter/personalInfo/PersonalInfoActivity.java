/*
 * Personal info menu that routes taps to the basic info, login password, login log and fund
 * password screens. The fund password entry depends on the stored AppConfig.fundPasswordSet flag.
 * When the flag is unset, the entry opens the setup screen for a result and relabels itself on
 * RESULT_OK; otherwise it opens the modify screen. Fund password taps pass through a one-second
 * RxView throttle, while the other rows share onClick.
 */
package com.alpha.common.ui.activity.personalCenter.personalInfo;

import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.base.BaseActivity;

import com.alpha.book.databinding.PersonalInfoBinding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPasswordActivity;
import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPwdModifyActivity;
import com.alpha.common.ui.activity.personalCenter.loginLog.LoginLogActivity;
import com.alpha.common.ui.activity.personalCenter.loginPassword.LoginPwdModifyActivity;

import core.AppConfig;

import java.util.concurrent.TimeUnit;

import util.DeviceUtils2;
import com.jakewharton.rxbinding4.view.RxView;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private PersonalInfoBinding binding;

    /**
     * The label reflects the stored flag only when the screen is created; a later change arrives
     * through onActivityResult.
     */
    private void refreshFundPwdLabel() {
        if (!AppConfig.fundPasswordSet.get(this)) {
            binding.fundPasswordState.setText(R.string.setFundPassword);
        } else {
            binding.fundPasswordState.setText(R.string.modifyFundPassword);
        }
    }

    private void onFundPwdClicked(Object event) throws Exception {
        if (!AppConfig.fundPasswordSet.get(this)) {
            // Request code 1 is the one onActivityResult checks before switching the label to
            // modify.
            openActivityForResult(new Intent(this, FundPasswordActivity.class), 1);
        } else {
            openActivity(FundPwdModifyActivity.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed setup leaves the label unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            binding.fundPasswordState.setText(R.string.modifyFundPassword);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PersonalInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.back.setOnClickListener(this);
        binding.basicInfo.setOnClickListener(this);
        binding.loginPassword.setOnClickListener(this);
        binding.loginLog.setOnClickListener(this);

        // The login log row is hidden on international builds and when the siteCode resource
        // contains one specific value.
        if (DeviceUtils2.isInternational(this) || getString(R.string.siteCode).contains("cx8347")) {
            binding.loginLog.setVisibility(View.GONE);
        }
        // The basic info row is hidden when basicInfoHidden is true.
        ViewUtils.setVisible(binding.basicInfo, !AppConfig.basicInfoHidden.get(this));
        RxView.clicks(binding.fundPassword)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onFundPwdClicked);


        refreshFundPwdLabel();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.back.getId()) {
            finish();
        } else if (v.getId() == binding.basicInfo.getId()) {
            openActivity(BasicInfoActivity.class);
        } else if (v.getId() == binding.loginPassword.getId()) {
            openActivity(LoginPwdModifyActivity.class);
        } else if (v.getId() == binding.loginLog.getId()) {
            openActivity(LoginLogActivity.class);
        }
    }
}
