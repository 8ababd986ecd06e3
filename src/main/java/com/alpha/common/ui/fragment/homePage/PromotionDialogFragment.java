/*
 * Shows a promotion image in a borderless, full-width dialog that closes when either the close
 * button or the image is tapped. Tapping the image opens PromotionActivity, or, for agent and
 * trial accounts, posts a RefreshEvent. initView wires the clicks and loads the image, and
 * onActivityCreated styles the window.
 */
package com.alpha.common.ui.fragment.homePage;

import app.base.BaseBindingDialogFragment;
import app.captcha.ImageLoader;
import com.alpha.book.databinding.DialogPromotionBinding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alpha.common.ui.activity.promotion.PromotionActivity;

import event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

import util.DeviceUtils2;

public class PromotionDialogFragment extends BaseBindingDialogFragment<DialogPromotionBinding> implements View.OnClickListener {

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        // One listener serves both views; onClick tells them apart by id.
        binding.closeButton.setOnClickListener(this);
        binding.promotionImage.setOnClickListener(this);
        // The image URL comes from the "url" argument; without arguments the image view is left
        // empty.
        if (getArguments() != null) {
            ImageLoader.load(binding.promotionImage, getArguments().getString("url"), requireContext());
        }
    }

    @Override
    protected DialogPromotionBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogPromotionBinding.inflate(inflater, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog or its window can be absent, and in that case styling is skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        // A transparent background leaves only the layout visible; the window spans the screen
        // width while its height follows the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.closeButton.getId()) {
            // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
            // where a plain dismiss would throw.
            dismissAllowingStateLoss();
        } else if (v.getId() == binding.promotionImage.getId()) {

            // Dismissing first means the dialog is gone whichever branch follows.
            dismissAllowingStateLoss();
            // Agents and trial accounts never reach PromotionActivity. They get a RefreshEvent(3)
            // posted through EventBus instead.
            if (!DeviceUtils2.isAgent(requireContext()) && !DeviceUtils2.isTrial(requireContext())) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(requireContext(), PromotionActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                EventBus.getDefault().post((new RefreshEvent(3)));
            }
        }
    }

}
