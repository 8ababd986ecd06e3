/*
 * Lets the user change their stored real name. It shows the current name masked except for its
 * last character, limits input differently in localized mode, and restyles the submit button as
 * the input becomes empty or non-empty. The button sends an update request through RxJava. On
 * success the new name is saved in AppConfig and a toast is shown, and onFinish closes the screen.
 */
package com.alpha.common.ui.activity.personalCenter.realName;

import app.base.BaseActivity;
import com.alpha.book.databinding.ActivityModifyRealNameBinding;
import app.captcha.CharacterFilter;
import app.captcha.EditTextWatcher;
import app.request.UpdateNameRequest;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;

import response.BaseResponse;

import util.DeviceUtils2;
import util.RequestHeaders;
import util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ModifyRealNameActivity extends BaseActivity implements EditTextWatcher.Callback, View.OnClickListener {
    private ActivityModifyRealNameBinding binding;
    /**
     * Holds the subscription of the submit request, added through onSubscribed.
     */
    private CompositeDisposable                          disposable;

    @Override
    public void afterTextChanged(Editable editable) {
        // Only reached through the EditTextWatcher, which is registered only in non-localized
        // mode, so in localized mode the button background is not refreshed while typing.
        refreshSubmitState();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.backButton.getId()) {
            finish();
        } else if (view.getId() == binding.submitButton.getId()) {
            // Taps with an empty input are ignored here because refreshSubmitState only changes
            // the background and never disables the button.
            if (isNameInputFilled()) {
                submitRealName(binding.nameInput.getText().toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityModifyRealNameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
        // Localized mode installs a CharacterFilter; other modes apply a 16-character length limit
        // and attach the text watcher that drives refreshSubmitState.
        if(DeviceUtils2.isLocalizedMode(this)){
            InputFilter[] filters = {new InputFilter.LengthFilter(24)};
            binding.nameInput.setFilters(filters);
            InputFilter[] filters2 = {new CharacterFilter()};
            binding.nameInput.setFilters(filters2);
        }else{
            InputFilter[] filters = {new InputFilter.LengthFilter(16)};
            binding.nameInput.setFilters(filters);
            binding.nameInput.addTextChangedListener(new EditTextWatcher(binding.nameInput, this));
        }
        disposable = new CompositeDisposable();
        // Masking keeps only the last character, e.g. a five-letter stored name "Alice" becomes
        // "****e" and a one-character name becomes "*". A null or empty stored name leaves the
        // text view unchanged.
        String realName = AppConfig.RealName.getValue(this);
        if (!TextUtils.isEmpty(realName)) {
            if (realName.length() > 1) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < realName.length() - 1; i++) {
                    builder.append("*");
                }
                builder.append(realName.substring(realName.length() - 1));
                binding.currentNameText.setText(builder.toString());
            } else {
                binding.currentNameText.setText("*");
            }
        }
    }

    /**
     * Only swaps the drawable; clickability is unchanged, which is why onClick checks the input
     * again.
     */
    private void refreshSubmitState() {
        if (isNameInputFilled()) {
            binding.submitButton.setBackgroundResource(R.drawable.button_enabled_bg);
        } else {
            binding.submitButton.setBackgroundResource(R.drawable.button_disabled_bg);
        }
    }

    private boolean isNameInputFilled() {
        return !TextUtils.isEmpty(binding.nameInput.getText());
    }

    private void submitRealName(String realName) {
        UpdateNameRequest request = new UpdateNameRequest();
        request.setNewRealname(realName);
        ApiClient.getInstance().getService().modifyRealName(getAuthHeader(this, getString(R.string.authKey)), RequestHeaders.buildHeaders(this), request)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiCallback<BaseResponse>(this) {
                     @Override
                     public void onSuccess(BaseResponse baseResponse) {
                         // Saving the new name locally means the next visit masks the updated
                         // value.
                         AppConfig.RealName.set(realName, ModifyRealNameActivity.this);
                         ToastUtils.showResource(R.string.modifySuccess, ModifyRealNameActivity.this);
                     }

                     @Override
                     public void onFinish() {
                         // onFinish closes the screen.
                         ModifyRealNameActivity.this.finish();
                     }

                     @Override
                     public void onFailure(String errMsg) {
                         if (TextUtils.isEmpty(errMsg)) {
                             ToastUtils.showResource(R.string.requestFailed, ModifyRealNameActivity.this);
                         } else {
                             ToastUtils.showMessage(errMsg, ModifyRealNameActivity.this);
                         }
                     }

                     @Override
                     public void onSubscribed(Disposable d) {
                         // Adds the request to the activity's disposable container.
                         disposable.add(d);
                     }
                 });
    }

}
