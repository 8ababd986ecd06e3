/*
 * Shows a red-packet dialog and lets the user try to open it. readArguments stores the envelope
 * id, blessing, chat id, sender display data and the RedPacketInfo, then picks the view state from
 * its status. Status "00" shows the open button and blessing, "01" shows an empty notice, "03"
 * shows a finished notice, and any other status leaves the layout as inflated. A throttled tap on
 * the open button, only while the status is "00", starts an endless pulse and asks the presenter
 * to grab the envelope. The presenter answers through EnvelopeView: "opened" dismisses the dialog
 * and opens the detail screen, and "finished" marks the packet finished in place.
 */
package com.alpha.common.ui.fragment.chat;

import app.captcha.LoadingAnimation;
import app.captcha.ViewUtils;
import app.captcha.ImageLoader;

import com.alpha.book.R;

import app.base.ArgsBindingDialog;
import com.alpha.book.databinding.EnvelopeDialogBinding;

import app.constants.ChatKeys;

import com.alpha.common.ui.activity.chat.EnvelopesDetailActivity;
import com.alpha.expansion.iMlib.ResourceStore;
import com.alpha.origin.entity.chat.RedPacketInfo;
import com.alpha.origin.entity.chat.RedPacketResult;

import utils.CurrencyUtils;
import util.DeviceUtils2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;
import com.jakewharton.rxbinding4.view.RxView;

public class EnvelopeDialogFragment extends ArgsBindingDialog<EnvelopeDialogBinding> implements View.OnClickListener, EnvelopeView {

    private EnvelopePresenter presenter;
    private String envelopeId;
    private String blessing;
    /**
     * Parcelable read from the "rpInfoModel" argument. readArguments and onOpenClicked dereference
     * it without a null check, so the argument is required.
     */
    private RedPacketInfo info;
    /**
     * Chat id taken from the "id" argument and passed with the grab request.
     */
    private String chatId;
    private String name;
    private String url;

    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        // Tablets get a different first frame for the open button.
        if (DeviceUtils2.isTablet(requireContext())) {
            binding.openButton.setImageResource(R.drawable.red_anim3_01);
        } else {
            binding.openButton.setImageResource(R.drawable.red_anim_01);
        }
        binding.closeButton.setOnClickListener(this);
        binding.detailButton.setOnClickListener(this);
        presenter = new RedPacketOpenPresenter(requireActivity(), this);
        // throttleFirst passes the first tap and drops the others for one second, so a double tap
        // sends one grab request.
        RxView.clicks(binding.openButton)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onOpenClicked(o));
    }

    private void showOpenState() {
        binding.openHint.setVisibility(View.VISIBLE);
        binding.statusText.setVisibility(View.INVISIBLE);
        binding.blessingText.setVisibility(View.VISIBLE);
        binding.blessingText.setText(blessing);
        binding.openButton.setVisibility(View.VISIBLE);
    }

    private void showEmptyState() {
        binding.statusText.setVisibility(View.VISIBLE);
        binding.statusText.setText(requireActivity().getString(R.string.envelope_empty));
    }

    private void showFinishedState() {
        binding.statusText.setVisibility(View.VISIBLE);
        binding.statusText.setText(getString(R.string.envelope_finished));
        binding.openButton.setVisibility(View.INVISIBLE);
    }

    /**
     * The animation repeats without end until stopAnimation clears it. onRedPacketFinished calls
     * stopAnimation, and the presenter can also call it through EnvelopeView.
     */
    private void startPulseAnimation() {
        Animation anim = new LoadingAnimation();
        anim.setRepeatCount(Animation.INFINITE);
        binding.openButton.startAnimation(anim);
    }

    /**
     * Statuses other than "00" ignore the tap, so once onRedPacketFinished sets "03", further taps
     * do nothing.
     */
    private void onOpenClicked(Object unused) throws Exception {
        String status = info.getRedpacketStatus();
        if ("00".equals(status)) {
            startPulseAnimation();
            presenter.grabEnvelope(envelopeId, chatId);
        }
    }

    @Override
    public void onRedPacketOpened(RedPacketResult result) {
        dismissAllowingStateLoss();
        Bundle bundle = new Bundle();
        // The detail screen gets the chat id from the grab result, while the detail button sends
        // the envelope id instead.
        bundle.putString("id", result.getRedpacketChatId());
        bundle.putString("name", name);
        bundle.putString("url", url);
        if (info != null)
            bundle.putBoolean("type", info.isSelf());
        startActivityWithBundle(EnvelopesDetailActivity.class, bundle);
    }

    @Override
    public void onRedPacketFinished() {
        // Setting the status in place makes later open taps no-ops. The view then switches to the
        // finished notice, with the hint, blessing and button hidden.
        info.setRedpacketStatus("03");
        stopAnimation();
        binding.openHint.setVisibility(View.INVISIBLE);
        binding.statusText.setVisibility(View.VISIBLE);
        binding.statusText.setText(getString(R.string.envelope_finished));
        binding.blessingText.setVisibility(View.INVISIBLE);
        binding.openButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void stopAnimation() {
        binding.openButton.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog first. The detail button then opens the detail screen
        // with the envelope id and the same name, url and "type" extras as onRedPacketOpened.
        if (v.getId() == binding.closeButton.getId()) {
            dismissAllowingStateLoss();
        } else if (v.getId() == binding.detailButton.getId()) {
            dismissAllowingStateLoss();
            Bundle bundle = new Bundle();
            bundle.putString("id", envelopeId);
            bundle.putString("name", name);
            bundle.putString("url", url);
            if (info != null)
                bundle.putBoolean("type", info.isSelf());
            startActivityWithBundle(EnvelopesDetailActivity.class, bundle);
        }
    }

    @Override
    protected void readArguments(Bundle args) {
        if (args != null) {
            envelopeId = args.getString("envelopeId");
            blessing = args.getString("blessing");
            info = args.getParcelable("rpInfoModel");
            name = args.getString("name");
            url = args.getString("url");
            // The avatar and sender name come from ResourceStore under CHAT_KEY, not from the
            // arguments. The avatar is loaded only when that URL is not empty.
            if (CurrencyUtils.isNotEmpty(ResourceStore.getImageUrl(ChatKeys.CHAT_KEY))) {
                ImageLoader.loadIcon(binding.avatar, ResourceStore.getImageUrl(ChatKeys.CHAT_KEY), requireActivity());

            }
            binding.senderNameText.setText(ResourceStore.getText(ChatKeys.CHAT_KEY));
            chatId = args.getString("id");
            // The detail button is shown only when info.isSelf() is true.
            if (info.isSelf()) {
                binding.detailButton.setText(R.string.envelope_detail_self);
                ViewUtils.setVisible(binding.detailButton, true);
            } else {
                binding.detailButton.setText(R.string.envelope_detail_other);
                ViewUtils.setVisible(binding.detailButton, false);
            }
            // showEmptyState only changes the status text, so the open button and blessing keep
            // their inflated visibility.
            String status = info.getRedpacketStatus();
            if ("00".equals(status)) {
                showOpenState();
            } else if ("01".equals(status)) {
                showEmptyState();
            } else if ("03".equals(status)) {
                showFinishedState();
            }

        }
    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released after the view. RedPacketOpenPresenter is always created in
        // initView.
        presenter.onDestroy();
    }

    @Override
    protected EnvelopeDialogBinding inflateBinding(LayoutInflater inflater,
                                                   @Nullable ViewGroup container) {
        return EnvelopeDialogBinding.inflate(inflater, container, false);
    }


}
