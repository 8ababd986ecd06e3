/*
 * Shows a user's profile card in a dialog and can open a private chat with that user. newInstance
 * packs the id, name, avatar and level URLs, user code, hit rate and a restrict flag. initView
 * shows the private-chat button only when restrict is "0" and the PRIVATE_CHAT setting is "1".
 * When the FULL_PROFILE setting is "1", the card waits 200 ms, fetches the profile from the server
 * and binds that result; otherwise it shows the arguments directly. Each path wires its own
 * throttled private-chat click that dismisses the dialog and starts PrivateChatActivity; on the
 * server path this happens only after a non-null result.
 */
package com.alpha.common.ui.fragment.chat;

import app.captcha.ImageLoader;
import app.captcha.SpanBuilder;
import app.captcha.ViewUtils;

import app.base.BaseBindingDialogFragment;
import com.alpha.book.databinding.UserInfoDialogBinding;

import com.alpha.book.R;

import io.reactivex.rxjava3.core.Observable;

import app.request.UserRequest;

import util.RequestHeaders;
import util.ToastUtils;

import span.SpanItem;

import core.ApiCallback;
import core.AppConfig;

import com.alpha.common.ui.activity.chat.ChatRoomActivity;
import com.alpha.common.ui.activity.chat.PrivateChatActivity;
import com.alpha.origin.entity.chat.UserInfo;
import com.alpha.origin.network.ApiClient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class UserInfoDialogFragment extends BaseBindingDialogFragment<UserInfoDialogBinding> implements View.OnClickListener {

    /**
     * Holds the 200 ms timer and the profile request. Clearing it in onDestroyView stops both from
     * reaching a view that is gone.
     */
    private CompositeDisposable disposables;
    private String userId;
    private String userCode;
    /**
     * Set from a boolean "type" argument. newInstance never writes that argument, so dialogs built
     * there keep false and show the hit rate.
     */
    private boolean type = false;
    private String pic;
    private String value;
    private String name;


    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        binding.closeButton.setOnClickListener(this);

        disposables = new CompositeDisposable();
        // This local holds the "restrict" string and shadows the boolean field, which is set
        // through this.type instead.
        String type;
        String rates;
        if (getArguments() != null) {
            userId = getArguments().getString("id");
            type = getArguments().getString("restrict");
            this.type = getArguments().getBoolean("type", false);
            userCode = getArguments().getString("code");
            String value = getArguments().getString("value");
            this.value = value;
            String pic = getArguments().getString("pic");
            this.pic = pic;
            rates = getArguments().getString("rates");
            String name = getArguments().getString("name");
            this.name = name;
        } else {
            // Without arguments, restrict is null, so the chat button stays hidden, and the empty
            // rates later fall back to "0%".
            type = null;
            userId = null;
            rates = "";
        }

        // The button is visible only for restrict "0" with private chat enabled. The click
        // handlers below are wired regardless of this visibility.
        ViewUtils.setVisible(binding.privateChatButton, "0".equals(type) && "1".equals(AppConfig.PRIVATE_CHAT.getValue(requireContext())));

        String finalRates = rates;
        String finalPic = pic;
        String finalValue = value;
        String finalName = name;


        if ("1".equals(AppConfig.FULL_PROFILE.getValue(requireContext()))) {
            // Waits 200 ms on a new thread, then calls onDelayElapsed on the main thread, which
            // starts the profile request. The subscription is kept so that onDestroyView can
            // cancel it.
            disposables.add(Observable.just(1)
                    .delay(200L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> onDelayElapsed(integer)));
        } else {
            if (!TextUtils.isEmpty(finalName))
                binding.nickNameText.setText(finalName);
            // the "value" argument holds the avatar, the "pic" argument the level icon
            if (!TextUtils.isEmpty(finalValue))
                ImageLoader.load(binding.avatar, finalValue, R.color.user_icon_pic_default, requireContext());
            if (!TextUtils.isEmpty(finalPic))
                ImageLoader.loadIcon(binding.levelIcon, finalPic, requireContext());
            // A missing rate is shown as "0%".
            if (TextUtils.isEmpty(finalRates))
                finalRates = "0%";
            if (this.type)
                ViewUtils.setVisible(binding.hitRateText, false);
            else {
                ViewUtils.setVisible(binding.hitRateText, true);
                binding.hitRateText.setText(buildRateSpan2(finalRates));

            }

            // This handler uses the argument data through onIsUnlockedClicked. The server path
            // wires openPrivateChat in bindUserInfo instead.
            RxView.clicks(binding.privateChatButton)
                    .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                    .subscribe(o -> onIsUnlockedClicked(o));

        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gives the window a transparent background, full width and content height. Skipped when
        // the dialog or its window is not there yet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.closeButton.getId()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending timer and request before the view goes, then tells a
        // ChatRoomActivity host that the card closed.
        disposables.clear();
        if (requireActivity() instanceof ChatRoomActivity) {
            ((ChatRoomActivity) requireActivity()).onUserInfoDialogClosed();
        }
        super.onDestroyView();
    }

    @Override
    protected UserInfoDialogBinding inflateBinding(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup container) {
        return UserInfoDialogBinding.inflate(inflater, container, false);
    }

    public static UserInfoDialogFragment newInstance(String id, String name, String value, String code,
                                                     String pic, String rates, String restrict) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("name", name);
        args.putString("value", value);
        args.putString("code", code);
        args.putString("pic", pic);
        args.putString("rates", rates);
        args.putString("restrict", restrict);
        UserInfoDialogFragment fragment = new UserInfoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts a UserRequest for this id to the endpoint named by R.string.api_user_info with the
     * shared headers. The request runs on the io scheduler and its answer is handled on the main
     * thread.
     */
    private void loadUserInfo(String userId) {
        UserRequest request = new UserRequest();
        request.setUserId(userId);
        ApiClient.getInstance().getService().getUserInfo(requireContext().getString(R.string.api_user_info), RequestHeaders.getHeaders(requireContext()), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<UserInfo>(requireContext()) {
                    @Override
                    public void onSuccess(UserInfo data) {
                        // A null body leaves the card as it was, with no message.
                        if (data != null) {
                            bindUserInfo(data);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String msg) {
                        // An empty error message falls back to the default error string.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(R.string.default_error, requireContext());
                        } else {
                            ToastUtils.showText(msg, requireContext());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the request's Disposable lets onDestroyView cancel it.
                        disposables.add(d);
                    }
                });


    }

    @SuppressLint("CheckResult")
    private void bindUserInfo(UserInfo data) {
        String code = data.getUserCode();
        String name = data.getNickName();
        String pic = data.getImgUrl();
        String value = data.getUserLevelIcon();
        // The hit rate is scaled by 100 and truncated: 0.456 gives 45.6, which is cast to 45 and
        // shown as "45%".
        String rates = (int) (data.getBetHitRate() * 100.0) + "%";
        binding.nickNameText.setText(name);
        // With FULL_PROFILE "1", the whole user code follows the prefix.
        if ("1".equals(AppConfig.FULL_PROFILE.getValue(requireContext())))
            binding.userCodeText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", getString(R.string.user_code_prefix), code));
        else if (!TextUtils.isEmpty(code)) {
            // Otherwise the code is masked. A code longer than 4 keeps two characters at each end
            // ("12345678" becomes "12***78"), a code of 3 or 4 keeps one ("abcd" becomes "a**d"),
            // and a code of 1 or 2 is shown whole. A null or empty code leaves the text unchanged.
            if (code.length() > 4) {
                String code1 = code.substring(0, 2);
                String code2 = code.substring(code.length() - 2);
                binding.userCodeText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", getString(R.string.user_code_prefix), code1 + "***" + code2));
            } else if (code.length() > 2) {
                String code1 = code.substring(0, 1);
                String code2 = code.substring(code.length() - 1);
                binding.userCodeText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", getString(R.string.user_code_prefix), code1 + "**" + code2));
            } else
                binding.userCodeText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", getString(R.string.user_code_prefix), code));


        }

        if (!TextUtils.isEmpty(pic)) {
            ImageLoader.load(binding.avatar, pic,
                    R.color.user_icon_pic_default, requireContext());
        }
        if (!TextUtils.isEmpty(value)) {
            ImageLoader.loadIcon(binding.levelIcon, value, requireContext());
        }
        if (TextUtils.isEmpty(rates))
            rates = "0%";
        // The hit rate is hidden only when the "type" argument was true.
        if (this.type)
            ViewUtils.setVisible(binding.hitRateText, false);
        else {
            ViewUtils.setVisible(binding.hitRateText, true);
            binding.hitRateText.setText(buildRateSpan2(rates));

        }
        String finalPic = pic;
        String finalCode = code;
        String finalName = name;
        String finalValue = value;

        // The click is wired only after a non-null profile arrives, and it sends the server's
        // name, code and URLs.
        RxView.clicks(binding.privateChatButton)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    openPrivateChat(finalName, finalCode, finalPic, finalValue, o);
                });

    }


    /**
     * Builds two spans, the hit-rate label and then the rate text, each with its own color
     * resource, and lets SpanBuilder combine them.
     */
    private SpannableStringBuilder buildRateSpan2(String rateText) {
        String rateLabel = requireContext().getString(R.string.hit_rate_label);
        ArrayList<SpanItem> list = new ArrayList<>();
        String[] array = {rateLabel, rateText};
        int[] idArr = {R.color.hit_rate_label_color, R.color.hit_rate_value_color};
        for (int i = 0; i < 2; i++) {
            SpanItem item = new SpanItem();
            item.setStr(array[i]);
            item.setTextColorId(idArr[i]);
            list.add(item);
        }
        return SpanBuilder.build(list, requireContext());
    }

    private void openPrivateChat(String name, String code, String pic, String value, Object unused) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", userId);
        // An empty nickname falls back to the user code as the chat title.
        bundle.putString("name", TextUtils.isEmpty(name) ? code : name);
        bundle.putString("pic", pic);
        bundle.putString("value", value);
        bundle.putString("code", code);
        bundle.putString("rates", "");
        Intent intent = new Intent(requireContext(), PrivateChatActivity.class);
        intent.putExtras(bundle);
        // Dismisses the dialog first, then starts the chat through the activity rather than
        // through this fragment.
        dismissAllowingStateLoss();
        requireActivity().startActivity(intent);
    }

    private void onIsUnlockedClicked(Object unused) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", userId);
        bundle.putString("name", !TextUtils.isEmpty(name) ? name : "");
        // Per the note in initView, the value argument holds the avatar, so it goes out as the
        // chat's "pic", matching the imgUrl the conversation list sends as "pic". The pic argument
        // goes out as "value".
        bundle.putString("pic", value);
        bundle.putString("value", pic);
        bundle.putString("code", userCode);
        bundle.putString("rates", "");
        Intent intent = new Intent(requireContext(), PrivateChatActivity.class);
        intent.putExtras(bundle);
        dismissAllowingStateLoss();
        requireActivity().startActivity(intent);
    }

    /**
     * Runs on the main thread after the 200 ms delay and starts the profile request for the
     * argument user id.
     */
    private void onDelayElapsed(Integer it) throws Throwable {
        loadUserInfo(userId);
    }
}
