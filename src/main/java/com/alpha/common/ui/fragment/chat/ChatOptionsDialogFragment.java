/*
 * Shows a dialog of chat options that fills the screen width and has a transparent window
 * background. It shows extra sections only in landscape. Four option views are mapped onto two
 * listener actions, and each is throttled so that repeated taps fire only once per second. The
 * close button dismisses the dialog.
 */
package com.alpha.common.ui.fragment.chat;

import app.base.BaseBindingDialogFragment;
import app.captcha.ViewUtils;
import util.DeviceUtils2;
import com.alpha.book.databinding.ChatOptionsBinding;

import com.alpha.book.R;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

public class ChatOptionsDialogFragment extends BaseBindingDialogFragment<ChatOptionsBinding> implements View.OnClickListener {

    private ChatOptionsListener listener;

    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        // Orientation is read once at setup, so the extra sections do not follow a later rotation
        // unless the view is rebuilt.
        boolean isLandscape = DeviceUtils2.isLandscape(requireContext());
        updateVisibility(isLandscape);

        binding.closeButton.setOnClickListener(this);

        // throttleFirst passes the first tap in each 1000 ms window: taps at 0, 400 and 1200 ms
        // fire at 0 and 1200 only.
        RxView.clicks(binding.optionOne)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(this::onOptionOneClick);

        RxView.clicks(binding.optionTwo)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(this::onOptionTwoClick);

        RxView.clicks(binding.optionThree)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(this::onOptionThreeClick);

        RxView.clicks(binding.optionFour)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(this::onOptionFourClick);
    }

    /**
     * The header is always visible; the extra options, the footer and the collapse icon follow
     * landscape, while portrait shows the expand icon.
     */
    private void updateVisibility(boolean isLandscape) {
        ViewUtils.setVisible(binding.extraOptions, isLandscape);
        ViewUtils.setVisible(binding.header, true);
        ViewUtils.setVisible(binding.extraFooter, isLandscape);

        binding.toggleIcon.setImageResource(isLandscape ? R.drawable.icon_collapse : R.drawable.icon_expand);
    }

    /**
     * Options one and two both trigger onSecondaryAction, and options three and four both trigger
     * onPrimaryAction; taps do nothing while no listener is set.
     */
    private void onOptionOneClick(Object ignored) throws Exception {
        if (listener != null) listener.onSecondaryAction();
    }

    private void onOptionTwoClick(Object ignored) throws Exception {
        if (listener != null) listener.onSecondaryAction();
    }

    private void onOptionThreeClick(Object ignored) throws Exception {
        if (listener != null) listener.onPrimaryAction();
    }

    private void onOptionFourClick(Object ignored) throws Exception {
        if (listener != null) listener.onPrimaryAction();
    }

    /**
     * By this point the dialog window exists, so its background and size can be set; the null
     * checks skip this when the fragment shows no dialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.closeButton.getId()) {
            // Allowing state loss lets a close tap dismiss even after the host state has been
            // saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected ChatOptionsBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return ChatOptionsBinding.inflate(inflater, parent, false);
    }

    public void setListener(ChatOptionsListener listener) {
        this.listener = listener;
    }

    public interface ChatOptionsListener {
        void onSecondaryAction();
        void onPrimaryAction();
    }
}
