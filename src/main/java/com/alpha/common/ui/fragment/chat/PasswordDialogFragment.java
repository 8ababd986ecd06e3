/*
 * Collects a password for entering a chat room and passes it, with the room's target id, to a
 * PasswordDialogPresenter for checking. The confirm button is wired through a throttled click
 * stream to submitPassword, while the cancel button and the password field are handled in onClick.
 * An accepted password arrives in onPasswordResult, which calls the optional Listener and closes
 * the dialog. Both dismiss methods hide the soft keyboard, and onDestroyView releases the
 * presenter and tells a ChatRoomActivity host that the dialog closed.
 */
package com.alpha.common.ui.fragment.chat;

import app.base.ArgsBindingDialog;
import app.captcha.AppUtils;
import com.alpha.book.databinding.PasswordDialogBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.password.PasswordDialogPresenter;
import app.password.PasswordDialogPresenterImpl;
import app.password.PasswordDialogView;

import com.alpha.common.ui.activity.chat.ChatRoomActivity;

import java.util.concurrent.TimeUnit;

import com.alpha.book.R;

import util.AppLogger;
import util.ToastUtils;
import com.jakewharton.rxbinding4.view.RxView;

/**
 * 聊天室进入密码弹窗
 */
public class PasswordDialogFragment extends ArgsBindingDialog<PasswordDialogBinding> implements PasswordDialogView, View.OnClickListener {

    private PasswordDialogPresenter presenter;
    private String targetId;
    private String name;
    private Listener listener;

    /**
     * 密码输入完成，验证密码
     */
    private void submitPassword(Object click) throws Exception {
        // An empty password shows a toast instead of calling the presenter. Either way the input
        // is deactivated and the keyboard hidden, so the user must tap the field again to retry.
        if (!TextUtils.isEmpty(binding.passwordInput.getPassWord())) {
            presenter.checkPassword(targetId, binding.passwordInput.getPassWord());
        } else {
            ToastUtils.showToast(getString(R.string.password_empty), requireContext());
        }
        binding.passwordInput.setActive(false);
        hideKeyboard();
    }

    /**
     * Arguments carry the target id and the name; initView reads them back under the same keys.
     */
    public static PasswordDialogFragment newInstance(String targetId, String name) {
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        args.putString("name", name);
        PasswordDialogFragment fragment = new PasswordDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void hideKeyboard() {
        AppUtils.hideSoftInput(requireActivity(), binding.passwordInput);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden after the dialog is dismissed, on both dismissal paths.
        super.dismiss();
        hideKeyboard();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        hideKeyboard();
    }

    @Override
    public float getDialogHeight() {
        return 250f;
    }

    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        binding.cancelButton.setOnClickListener(this);
        binding.passwordInput.setOnClickListener(this);
        // The presenter is created before the arguments are read; it needs targetId only when the
        // confirm click fires.
        presenter = new PasswordDialogPresenterImpl(requireActivity(), this);
        if (getArguments() != null) {
            targetId = getArguments().getString("targetId");
            name = getArguments().getString("name");
        }
        // 1 秒内只响应一次确认点击
        RxView.clicks(binding.confirmButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::submitPassword);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.cancelButton.getId()) {
            // A failing onCancel is only logged, so the dialog still closes.
            try {
                if(listener != null){
                    listener.onCancel();
                }
            } catch (Exception e) {
                AppLogger.log(e.toString());
            }
            hideKeyboard();
            dismissAllowingStateLoss();
        } else if (v.getId() == binding.passwordInput.getId()) {
            // Tapping the field reactivates it and opens the keyboard again after submitPassword
            // deactivated it.
            binding.passwordInput.setActive(true);
            binding.passwordInput.openKeyboard();
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) presenter.onDestroy();
        // The presenter is released first, and only a ChatRoomActivity host is told that the
        // dialog closed.
        if (requireActivity() instanceof ChatRoomActivity) {
            ((ChatRoomActivity) requireActivity()).onPasswordDialogClosed();
        }
        super.onDestroyView();
    }

    @Override
    protected PasswordDialogBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return PasswordDialogBinding.inflate(inflater, container, false);
    }

    public interface Listener {
        void onConfirm();
        void onCancel();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * An accepted password confirms; onCancel is left to the cancel button. An exception from
     * onConfirm skips dismiss.
     */
    @Override
    public void onPasswordResult() {
        if(listener != null){
            listener.onConfirm();
        }
        this.dismiss();
    }

}
