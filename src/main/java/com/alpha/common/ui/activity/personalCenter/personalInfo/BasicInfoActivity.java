/*
 * Shows the signed-in user's profile page: the avatar, a masked real name, the nickname, a masked
 * phone number and a masked bank card number. Tapping a row opens its own editing screen. Most
 * values are read from AppConfig settings in onResume, so edits saved by those screens appear when
 * the user comes back. The bank card arrives later through the presenter, which calls
 * showMaskedBankNo. The presenter is created in onCreate and then receives the start, stop, pause,
 * resume and destroy events, so it must exist before any of those handlers runs.
 */
package com.alpha.common.ui.activity.personalCenter.personalInfo;

import app.base.BaseActivity;
import com.alpha.book.databinding.ActivityBasicInfoBinding;
import app.captcha.ImageLoader;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alpha.common.ui.activity.personalCenter.changeUserIcon.ChangeUserIconActivity;
import com.alpha.common.ui.activity.personalCenter.myBankCard.MyBankCardActivity;
import com.alpha.common.ui.activity.personalCenter.realName.ModifyRealNameActivity;
import com.alpha.origin.entity.homepage.BankAccount;

import core.AppConfig;

import util.DeviceUtils2;

public class BasicInfoActivity extends BaseActivity implements BankInfoView, View.OnClickListener {

    private ActivityBasicInfoBinding mBinding;
    private BasicInfoPresenter mPresenter;


    /**
     * Picks the action by comparing the clicked view's id with each bound view; onCreate registers
     * this activity as listener on all six, and an id that matches none of them does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == mBinding.btnBack.getId()) {
            finish();
        } else if (v.getId() == mBinding.layoutAvatar.getId()) {
            openActivity(ChangeUserIconActivity.class);
        } else if (v.getId() == mBinding.layoutRealName.getId()) {
            openActivity(ModifyRealNameActivity.class);
        } else if (v.getId() == mBinding.layoutNickName.getId()) {
            openActivity(ModifyNickNameActivity.class);
        } else if (v.getId() == mBinding.layoutBankCard.getId()) {
            openActivity(MyBankCardActivity.class);
        } else if (v.getId() == mBinding.layoutPhone.getId()) {
            openActivity(MyPhoneNumberActivity.class);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityBasicInfoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.btnBack.setOnClickListener(this);
        mBinding.layoutAvatar.setOnClickListener(this);
        mBinding.layoutRealName.setOnClickListener(this);
        mBinding.layoutNickName.setOnClickListener(this);
        mBinding.layoutBankCard.setOnClickListener(this);
        mBinding.layoutPhone.setOnClickListener(this);
        // The phone number row is never shown when the channel code contains "8358"
        if (getString(R.string.channel_code).contains("8358")) {
            ViewUtils.setVisible(mBinding.layoutPhone, false);
        } else {
            // For other channel codes, the row's visibility follows the SHOW_PHONE_NUMBER setting.
            ViewUtils.setVisible(mBinding.layoutPhone, AppConfig.SHOW_PHONE_NUMBER.get(this));
        }
        // The presenter is created after the views are bound because it is given this activity as
        // its view and may call showMaskedBankNo on it.
        mPresenter = new BasicInfoPresenterImpl(this, this);
        mPresenter.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        // updateState is called both here and in onResume, so the presenter hears each time the
        // screen leaves or returns to the foreground.
        mPresenter.updateState();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.updateState();
        ViewUtils.setVisible(mBinding.layoutNickName, !DeviceUtils2.isRestrictedMode(this));
        // The bank card is not read here; its result comes back later through showMaskedBankNo.
        mPresenter.loadBankCard();
        ImageLoader.load(mBinding.ivAvatar, AppConfig.AVATAR.get(this), R.drawable.default_avatar, this);
        String realname = AppConfig.REAL_NAME.get(this);
        if (!TextUtils.isEmpty(realname)) {
            ViewUtils.setVisible(mBinding.layoutRealName, true);
            // Show only the last character of the real name
            if (realname.length() > 1) {
                StringBuilder realnameBuilder = new StringBuilder();
                for (int i = 0; i < realname.length() - 1; i++) {
                    realnameBuilder.append("*");
                }
                mBinding.tvRealName.setText(realnameBuilder.append(realname.substring(realname.length() - 1)).toString());
            } else {
                mBinding.tvRealName.setText("*");
            }
        } else {
            ViewUtils.setVisible(mBinding.layoutRealName, false);
        }
        mBinding.tvNickName.setText(AppConfig.NICKNAME.get(this));
        String phone = AppConfig.PHONE.get(this);
        // An empty stored phone leaves tvPhone with whatever text it already held.
        if (!TextUtils.isEmpty(phone)) {
            // Keep the first 3 and last 4 digits of longer numbers, mask short ones
            if (phone.length() > 7) {
                StringBuilder nickNameBuilder = new StringBuilder(phone.substring(0, 3));
                for (int i = 0; i < phone.length() - 7; i++) {
                    nickNameBuilder.append("*");
                }
                mBinding.tvPhone.setText(nickNameBuilder.append(phone.substring(phone.length() - 4)).toString());
            } else {
                StringBuilder nickNameBuilder = new StringBuilder();
                for (int i = 0; i < phone.length() - 1; i++) {
                    nickNameBuilder.append("*");
                }
                mBinding.tvPhone.setText(nickNameBuilder.toString());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    /**
     * The presenter calls this with the loaded bank account; a null account or an empty number
     * clears the text.
     */
    @Override
    public void showMaskedBankNo(BankAccount data) {
        if (data == null || TextUtils.isEmpty(data.getBankNo())) {
            mBinding.tvBankNo.setText("");
        } else {
            // Keep the first 4 and last 4 digits of longer numbers, mask short ones
            if (data.getBankNo().length() > 8) {
                StringBuilder bankAccountStringBuilder = new StringBuilder(data.getBankNo().substring(0, 4));
                for (int i = 0; i < data.getBankNo().length() - 8; i++) {
                    bankAccountStringBuilder.append("*");
                }
                mBinding.tvBankNo.setText(bankAccountStringBuilder.append(data.getBankNo().substring(data.getBankNo().length() - 4)).toString());
            } else {
                StringBuilder bankAccountStringBuilder = new StringBuilder();
                for (int i = 0; i < data.getBankNo().length() - 1; i++) {
                    bankAccountStringBuilder.append("*");
                }
                mBinding.tvBankNo.setText(bankAccountStringBuilder.toString());
            }
        }
    }
}
