/*
 * Lets the user edit their nickname and send it to the server. In onCreate the field is filled
 * with the stored nickname. An InputFilter then caps its weighted length, and a TextWatcher strips
 * characters outside letters, digits and a CJK range. Tapping save sends the text through
 * ApiClient; on success the new name is stored in AppConfig and passed to ImClient, a toast is
 * shown and the screen closes. Each request's Disposable goes into a CompositeDisposable that
 * onDestroy clears.
 */
package com.alpha.common.ui.activity.personalCenter.personalInfo;

import app.base.BaseActivity;
import com.alpha.book.databinding.ActivityModifyNickNameBinding;
import app.captcha.AppUtils;
import app.request.NickNameRequest;
import response.BaseResponse;

import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;
import core.SettingItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener {


    private ActivityModifyNickNameBinding mBinding;
    /**
     * This holds the subscriptions of pending save requests.
     */
    private CompositeDisposable mPresenter;
    /**
     * onSuccess sets this and onFailure clears it; onFinish reads it to decide whether to report
     * success and close.
     */
    private boolean mSave = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == mBinding.btnBack.getId()) {
            finish();
        } else if (v.getId() == mBinding.btnSave.getId()) {
            // Only an empty field is rejected here, because length and characters are already
            // limited while typing.
            if (TextUtils.isEmpty(mBinding.etNickName.getText())) {
                ToastUtils.showRes(R.string.nickname_empty_hint, this);
                return;
            }
            NickNameRequest request = new NickNameRequest();
            request.setNickName(mBinding.etNickName.getText().toString());
            ApiClient.getInstance()
                    .getService()
                    .updateNickName(buildUrl(this, getString(R.string.url_update_nickname)), RequestHeaders.build(this), request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<BaseResponse>(this) {
                        @Override
                        public void onSuccess(BaseResponse homeDataResponseWrapper) {
                            mSave = true;
                            // The name is stored here so that BasicInfoActivity, which reads
                            // NICKNAME in onResume, shows it once this screen finishes.
                            AppConfig.NICKNAME.set(mBinding.etNickName.getText().toString(), ModifyNickNameActivity.this);
                            com.alpha.expansion.iMlib.ImClient.getInstance().updateUserInfo(ModifyNickNameActivity.this, AppConfig.USER_ID.get(ModifyNickNameActivity.this), mBinding.etNickName.getText().toString(), AppConfig.AVATAR.get(ModifyNickNameActivity.this));
                            com.alpha.expansion.iMlib.ImClient.getInstance().refreshUserInfo(ModifyNickNameActivity.this);
                        }

                        @Override
                        public void onFinish() {
                            // A failed request leaves mSave false, so the screen stays open for
                            // another try.
                            if (mSave) {
                                ToastUtils.showRes(R.string.modify_success, ModifyNickNameActivity.this);
                                ModifyNickNameActivity.this.finish();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            mSave = false;
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.showRes(R.string.modify_failed, ModifyNickNameActivity.this);
                            } else {
                                ToastUtils.show(msg, ModifyNickNameActivity.this);
                            }
                        }

                        @Override
                        public void onSubscribed(Disposable disposable) {
                            // Adding the subscription lets clear() in onDestroy dispose a request
                            // that is still running when the screen is destroyed.
                            mPresenter.add(disposable);
                        }
                    });
        } else if (v.getId() == mBinding.ivClear.getId()) {
            mBinding.etNickName.setText("");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityModifyNickNameBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.btnBack.setOnClickListener(this);
        mBinding.btnSave.setOnClickListener(this);
        mBinding.ivClear.setOnClickListener(this);
        mPresenter = new CompositeDisposable();
        SettingItem nickname = AppConfig.NICKNAME;
        // The stored text is set before the filter and watcher are attached, so neither checks it;
        // the cursor is placed at its end.
        if (!TextUtils.isEmpty(nickname.get(this))) {
            mBinding.etNickName.setText(nickname.get(this));
            mBinding.etNickName.setSelection(nickname.get(this).length());
        }
        /*
          Limit the nickname length to 16 units: Chinese characters count as 2, other characters as 1
         */
        mBinding.etNickName.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // Returning "" discards the inserted text. Whitespace-only input into an empty field
            // is refused, so a nickname cannot begin with blanks.
            if (TextUtils.isEmpty(source.toString().trim()) && dest.length() == 0) {
                return "";
            }

            // The current text is weighted, leaving out any range the edit is about to
            // replace.
            int dIndex = 0;
            int destCount = 0;
            // Example: dest "ab中" with dstart 1 and dend 2 (replacing "b") weighs 1 + 2 = 3.
            while (dIndex < dest.length()) {
                char c = dest.charAt(dIndex);
                if (dIndex >= dstart && dIndex < dend) {
                    // This range is replaced by source, which is weighted below.
                } else if (AppUtils.isChineseCharacter(c)) {
                    destCount = destCount + 2;
                } else {
                    destCount = destCount + 1;
                }
                dIndex = dIndex + 1;
            }
            int sourceCount = 0;
            // The incoming text is weighted the same way: Chinese characters count 2, all others
            // 1.
            for (int index = 0; index < source.length(); index++) {
                char c = source.charAt(index);
                if (AppUtils.isChineseCharacter(c)) {
                    sourceCount += 2;
                } else {
                    sourceCount += 1;
                }
            }
            // The whole insertion is rejected rather than cut to fit. Example: seven Chinese
            // characters weigh 14, so typing "ab" (2) reaches 16 and is accepted, while pasting
            // "abc" reaches 17 and is refused.
            if (destCount + sourceCount > 16) {
                return "";
            }
            // Returning null tells Android to keep the source text unchanged.
            return null;
        }});

        /*
        Filter special characters
         */
        mBinding.etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                // The whole field is read, not just the changed range, so invalid characters are
                // removed wherever they appear.
                String content = mBinding.etNickName.getText().toString();
                String cleanedString = stripInvalidChars(content);


                // setText calls this listener again, but the second pass finds the text already
                // clean, so this check ends the loop. The cursor is then moved to the end.
                if (!content.equals(cleanedString)) {
                    mBinding.etNickName.setText(cleanedString);
                    mBinding.etNickName.setSelection(cleanedString.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mBinding.etNickName.requestFocus();
    }


    /**
     * Remove special characters
     */
    private String stripInvalidChars(String input) throws PatternSyntaxException {
        Pattern invalidChars = Pattern.compile("[^a-zA-Z0-9\u4e00-\u9fa5]");
        Matcher matcher = invalidChars.matcher(input);
        return matcher.replaceAll("").trim();
    }


    @Override
    public void onDestroy() {
        // clear() disposes any save request still in flight, so its callbacks no longer run after
        // the screen is gone.
        mPresenter.clear();
        super.onDestroy();
    }
}
