package com.alpha.common.ui.activity.redEnvelope;

import app.captcha.ChatRoomBinder;
import app.captcha.ImageLoader;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityRedEnvelopeWarBinding;

import im.ImManager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import presenter.RedEnvelopeWarPresenter;
import presenter.RedEnvelopeWarPresenterImpl;
import presenter.RedEnvelopeWarView;

import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.activity.chat.SendGroupEnvelopesActivity;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeTypeActivity;
import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPasswordActivity;
import com.alpha.common.ui.fragment.banker.QuickTalkFragment;
import com.alpha.common.ui.fragment.chat.ChatRoomFragment;
import com.alpha.common.ui.fragment.chat.ChatOptionsDialogFragment;
import com.alpha.expansion.iMlib.message.ChatRoomJoinMessage;
import com.alpha.origin.entity.homepage.CheckableItem;
import com.alpha.origin.entity.redEnvelope.RedEnvelopeInfo;

import core.AppConfig;

import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.ExtensionHistoryUtil;
import io.rong.imlib.common.DeviceUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import event.AdminEvent;
import event.EnvelopeGrabEvent;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

import utils.ActivityNavigator;
import util.ToastUtils;
import com.jakewharton.rxbinding4.view.RxView;
import org.greenrobot.eventbus.Subscribe;

/**
 * 红包大战 Activity。
 * UI 展示 + 事件监听，业务逻辑委托给 RedEnvelopeWarPresenter。
 */
public class RedEnvelopeWarActivity extends BaseActivity
        implements RedEnvelopeWarView, ChatRoomFragment.RoomListener, View.OnClickListener
{
    /**
     * Inflated in onCreate; every view access goes through this binding, so no view callback may
     * run before onCreate.
     */
    private ActivityRedEnvelopeWarBinding binding;
    /**
     * Created in onCreate with this activity passed both as context and as the view it reports
     * back to.
     */
    private RedEnvelopeWarPresenter presenter;

    /**
     * The room's own id from RedEnvelopeInfo.getChatId(); it goes to the presenter, is shown in
     * the cover hint and is sent as "id" to the send-envelope screen.
     */
    private String chatId;
    /**
     * The IM chat room id (getRongyunChatId); it is used for the fragment URI, quick talk,
     * joinRoom/requestRoom and the ShortMD5 key, and it is matched against the chatId in
     * onSpeechModeChanged.
     */
    private String targetId;

    // ========== UI 控件 ==========
    private TextView countText;
    /**
     * These cover views are assigned only in inflateEnvelopeCover, which runs only for a system
     * room, so they stay null otherwise.
     */
    private TextView nameText;
    private TextView wishText;
    private TextView hintText;
    private TextView countdownText;
    /**
     * Holds the most recent fund-password dialog so the confirm and cancel handlers can dismiss
     * it.
     */
    private AlertDialog dialog;
    /**
     * Replaced on each loadChatRoom; the old instance is removed in the same transaction that adds
     * the new one.
     */
    private ChatRoomFragment chatFragment;
    /**
     * Only one timer runs at a time: startCountdown cancels the previous one and onDestroy cancels
     * the last.
     */
    private CountDownTimer countDownTimer;
    /**
     * Height of the quick-talk bar after layout; it stays 0 until the read posted by measureHeader
     * has run, and it is passed to QuickTalkFragment.
     */
    private int headerHeight;
    /**
     * Position of this room in the caller's list, -1 when the Intent has no "position"; it is
     * returned only when dataChanged is set.
     */
    private int position = -1;

    // 发红包参数
    private String banLevel;
    /**
     * Sending limits copied from RedEnvelopeInfo and forwarded unchanged to
     * SendGroupEnvelopesActivity.
     */
    private double minMoney;
    private double maxMoney;
    private int minNumber;
    private int maxNumber;
    /**
     * Only the value "1" lets loadChatRoom show the quick-talk bar.
     */
    private String speechMode;
    /**
     * Time of the last accepted dialog confirm, used for the 1000 ms debounce in onDialogConfirm.
     */
    private long lastClickTime;
    private final int defaultType = 2;

    /**
     * Set only by onSpeechModeChanged; finishWithResult reports RESULT_OK only when it is true.
     */
    private boolean dataChanged = false;

    // ========== RedEnvelopeWarView 回调 ==========

    @Override
    public void showLoginDialog() {
        // Offers login as the primary action and registration as the secondary one; each dismisses
        // the dialog before navigating away.
        final ChatOptionsDialogFragment chatOptionsDialogFragment =
                new ChatOptionsDialogFragment();
        chatOptionsDialogFragment.setListener(new ChatOptionsDialogFragment.ChatOptionsListener() {
            @Override
            public void onPrimaryAction() {
                chatOptionsDialogFragment.dismissAllowingStateLoss();
                ActivityNavigator.toLogin(RedEnvelopeWarActivity.this, 2);
            }

            @Override
            public void onSecondaryAction() {
                chatOptionsDialogFragment.dismissAllowingStateLoss();
                ActivityNavigator.toRegister(RedEnvelopeWarActivity.this, 2);
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The dialog is added by tag with no container, and commitAllowingStateLoss keeps a
        // presenter callback that arrives after state is saved from throwing
        // IllegalStateException.
        transaction.add(chatOptionsDialogFragment, "tg_chat_login_fragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showJoinMessage(ChatRoomJoinMessage message) {
        // Shows the tip view first, then fills it with the join message content.
        ViewUtils.setVisible(binding.joinTipText, true);
        binding.joinTipText.setText(message.getContent());
    }

    @Override
    public void hideJoinMessage() {
        ViewUtils.setVisible(binding.joinTipText, false);
    }

    @Override
    public void startCountdown(String chatId, long timeTick,
                               String grabCount, String grabInfo,
                               boolean grabBtnCount, int number) {
        // Cover text is updated only when the cover was inflated; hintText being non-null stands
        // for that.
        if (hintText != null) {
            String sendCode = chatId;
            // The hint shows the last four characters of chatId, e.g. "123456789" becomes "6789";
            // an id of four characters or fewer, or an empty one, is shown whole.
            if (!TextUtils.isEmpty(chatId) && chatId.length() > 4) {
                sendCode = chatId.substring(chatId.length() - 4);
            }
            // The count view changes only when the presenter asks for it; otherwise its previous
            // text stays.
            if (grabBtnCount) {
                countText.setText(String.valueOf(number));
            }
            hintText.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                    getString(R.string.send_code_format), sendCode));
            nameText.setText(grabCount);
            wishText.setText(grabInfo);
        }

        // TICKTOCK
        if (countDownTimer != null) {
            // Cancelling first stops an old timer from also writing to countdownText and later
            // calling setOpen(false).
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms and shows whole seconds by integer division, e.g. 4500 ms left shows
        // "4"; on finish it shows "0" and marks the envelope closed in the presenter.
        countDownTimer = new CountDownTimer(timeTick, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                countdownText.setText("0");
                presenter.setOpen(false);
            }
        }.start();
    }

    @Override
    public void onChatMessage(ChatRoomJoinMessage message) {
        // Join messages from ChatRoomFragment reach the presenter only once onCreate has created
        // it.
        if (presenter != null) {
            presenter.onChatMessage(message);
        }
    }

    @Override
    public void onHintUpdated(SpannableStringBuilder ssb) {
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshEnd() {
    }

    @Override
    public void showQuickTalk(List<CheckableItem> items) {
        // Items are copied into a new ArrayList for the factory; headerHeight is still 0 if the
        // bar has not been laid out yet.
        QuickTalkFragment quickTalkFragment = QuickTalkFragment.newInstance(
                targetId, new ArrayList<>(items), headerHeight);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(quickTalkFragment, "quick_talk_fragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void loadChatRoom(String targetId, String chatId, String banLevel,
                             String isJoinGroup, String speechMode) {
        // The quick-talk bar is hidden for a logged-out or guest user, for speechMode other than
        // "1", for restricted chat, or for accountType other than "0"; otherwise it is shown only
        // when the user is not in banLevel and isJoinable(isJoinGroup) holds.
        if (TextUtils.isEmpty(AppConfig.LoginState.get(this))
                || AppConfig.GuestMode.get(this)) {
            ViewUtils.setVisible(binding.quickTalkBar.container, false);
        } else if ("1".equals(speechMode)) {
            String accountType = AppConfig.accountType.get(this);

            if (AppConfig.restrictChat.get(this)) {
                ViewUtils.setVisible(binding.quickTalkBar.container, false);
            } else if ("0".equals(accountType)) {
                if (!TextUtils.isEmpty(banLevel)) {
                    // banLevel is a "|"-separated list of user ids, e.g. "12|34" hides the bar for
                    // userId "34" but not for "3".
                    List<String> strings = Arrays.asList(banLevel.split("\\|"));
                    if (!strings.contains(AppConfig.userId.get(this))) {
                        if (ChatRoomBinder.isJoinable(isJoinGroup)) {
                            ViewUtils.setVisible(binding.quickTalkBar.container, true);
                            // The header is measured only when the bar becomes visible, because a
                            // hidden bar has no height to read.
                            measureHeader();
                        } else {
                            ViewUtils.setVisible(binding.quickTalkBar.container, false);
                        }
                    } else {
                        ViewUtils.setVisible(binding.quickTalkBar.container, false);
                    }
                } else {
                    if (ChatRoomBinder.isJoinable(isJoinGroup)) {
                        ViewUtils.setVisible(binding.quickTalkBar.container, true);
                        measureHeader();
                    } else {
                        ViewUtils.setVisible(binding.quickTalkBar.container, false);
                    }
                }
            } else {
                ViewUtils.setVisible(binding.quickTalkBar.container, false);
            }
        } else {
            ViewUtils.setVisible(binding.quickTalkBar.container, false);
        }

        // Removing the old fragment and adding the new one in one transaction leaves a single
        // ChatRoomFragment in chatFrameLayout.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (chatFragment != null && chatFragment.isAdded()) {
            transaction.remove(chatFragment);
        }
        chatFragment = ChatRoomFragment.newInstance(targetId, chatId, banLevel, "", false,
                true, "1", false, "", speechMode, true, "");
        // The listener lets the fragment report chat messages and speech-mode changes back to this
        // activity.
        chatFragment.setRoomListener(this);
        Uri uri = Uri.parse("rong://" + this.getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.CHATROOM.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .build();
        chatFragment.setUri(uri);
        transaction.add(R.id.chatFrameLayout, chatFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onRoomNotice(String notice) {
    }

    @Override
    public void onSpeechModeChanged(String chatId, String banLevel,
                                    String speechMode, String isJoinGroup) {
        // Reacts only when the changed room equals targetId; it stores the new banLevel and
        // speechMode so a later reloadRoom uses them, and it reloads with the activity's own
        // chatId rather than the argument.
        if (!TextUtils.isEmpty(targetId) && targetId.equals(chatId)) {
            dataChanged = true;
            this.banLevel = banLevel;
            this.speechMode = speechMode;
            loadChatRoom(targetId, this.chatId, banLevel, isJoinGroup, speechMode);
        }
    }

    @Override
    public void onWithdrawTypeSelected(String isDigital, String isWechart,
                                       String isAlipay, String isBank) {
        // Exactly one flag equal to "1" goes straight to a withdraw screen: bank only gives "00",
        // digital only gives "03" on the digital screen, wechat only gives "01", alipay only gives
        // "02"; no flag or several flags pass all four flags to a type chooser.
        Bundle bundle = new Bundle();
        if ("1".equals(isBank) && !"1".equals(isWechart)
                && !"1".equals(isAlipay) && !"1".equals(isDigital)) {
            bundle.putString("type", "00");
            openActivityWithBundle(com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawActivity.class, bundle);
        } else if (!"1".equals(isBank) && !"1".equals(isWechart)
                && !"1".equals(isAlipay) && "1".equals(isDigital)) {
            bundle.putString("type", "03");
            openActivityWithBundle(com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawDigitalActivity.class, bundle);
        } else if (!"1".equals(isBank) && "1".equals(isWechart)
                && !"1".equals(isAlipay) && !"1".equals(isDigital)) {
            bundle.putString("type", "01");
            openActivityWithBundle(com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawActivity.class, bundle);
        } else if (!"1".equals(isBank) && !"1".equals(isWechart)
                && "1".equals(isAlipay) && !"1".equals(isDigital)) {
            bundle.putString("type", "02");
            openActivityWithBundle(com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawActivity.class, bundle);
        } else {
            bundle.putString("is_bank", isBank);
            bundle.putString("is_wechat", isWechart);
            bundle.putString("is_alipay", isAlipay);
            bundle.putString("is_digital", isDigital);
            // The chooser screen is picked by whether the app_variant string resource contains
            // "8364".
            if (getString(R.string.app_variant).contains("8364")) {
                openActivityWithBundle(com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawTypeActivity364.class, bundle);
            } else {
                openActivityWithBundle(com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawTypeActivity.class, bundle);
            }
        }
    }

    @Override
    public void onLoadError(String error) {
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Anything other than true removes the loading view from layout (GONE) rather than just
        // hiding it.
        if (visible){
            binding.loadingView.setVisibility(View.VISIBLE);
        }else {
            binding.loadingView.setVisibility(View.GONE);
        }
    }

    // ========== Activity 生命周期 ==========

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The light status bar is set before super.onCreate and before the content view is
        // inflated.
        StatusBarUtils.setLightStatusBar(this, true);
        super.onCreate(savedInstanceState);
        binding = ActivityRedEnvelopeWarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backButton.setOnClickListener(this);
        // The header spacer is sized to the status bar height so the content starts below the
        // status bar.
        ViewGroup.LayoutParams params = binding.headerLayout.getLayoutParams();
        params.height = StatusBarUtils.getStatusBarHeight(this);
        binding.headerLayout.setLayoutParams(params);

        presenter = new RedEnvelopeWarPresenterImpl(this, this);
        // The presenter gets any saved state before the Intent data is handed to it.
        presenter.initState(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events are received for the whole life
        // of the activity.
        EventBus.getDefault().register(this);

        // 处理 Intent
        if (getIntent() != null) {
            position = getIntent().getIntExtra("position", -1);
            String code = getIntent().getStringExtra("code");
            presenter.setCode(code);
            // Without a "data" extra no page data is shown and no room is bound, so chatId,
            // targetId and the cover views stay null.
            RedEnvelopeInfo redEnvelopeInfo = getIntent().getParcelableExtra("data");
            if (redEnvelopeInfo != null) {
                chatId = redEnvelopeInfo.getChatId();
                presenter.setChatId(redEnvelopeInfo.getChatId());
                minMoney = redEnvelopeInfo.getMinMoney();
                maxMoney = redEnvelopeInfo.getMaxMoney();
                minNumber = redEnvelopeInfo.getMinNumber();
                maxNumber = redEnvelopeInfo.getMaxNumber();
                banLevel = redEnvelopeInfo.getBanLevel();
                speechMode = redEnvelopeInfo.getSpeechMode();
                showData(redEnvelopeInfo, code);
                // targetId is set before bindRoom so that view callbacks reached from it, such as
                // showQuickTalk and loadChatRoom, see the room id.
                targetId = redEnvelopeInfo.getRongyunChatId();
                //开始执行IM房间相关逻辑
                presenter.bindRoom(redEnvelopeInfo.getRongyunChatId(),
                        redEnvelopeInfo.getChatId(), redEnvelopeInfo.getBanLevel(),
                        null, redEnvelopeInfo.getSpeechMode());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On every start, including a return from another screen, the presenter is passed the same
        // Intent data and code, and that data may be null.
        presenter.onStart();
        if (getIntent() != null) {
            RedEnvelopeInfo redEnvelopeInfo = getIntent().getParcelableExtra("data");
            String code = getIntent().getStringExtra("code");
            presenter.handleIntent(redEnvelopeInfo, code);
        }
    }

    @Override
    public void onStop() {
        // The presenter is stopped before super.onStop, mirroring onStart, which calls super
        // first.
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        // The presenter pauses before super.onPause, the reverse of the onResume order.
        presenter.onPausePresenter();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onFinish from reaching the presenter after it is destroyed;
        // EventBus is unregistered before the presenter is torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    // ========== EventBus ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEnvelopeGrab(EnvelopeGrabEvent event) {
        // The chat fragment gets the grab only while attached, but the detail screen opens for any
        // non-null event, with the launch code as its "type".
        if (event != null && chatFragment != null && chatFragment.isAdded()) {
            chatFragment.onEnvelopeGrabbed(event.getEnvelopeId(), event.getAmount());
        }
        // The grabbed envelope's records: who took which share.
        if (event != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", event.getEnvelopeId());
            bundle.putString("type", getIntent().getStringExtra("code"));
            openActivityWithBundle(EnvelopeWarDetailActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void IMAdminEvent(AdminEvent adminEvent) {
        String type = AppConfig.accountType.get(this);
        // accountType "3" shows a toast and closes the screen. For any other type, the extension
        // bar for this room is reset to NORMAL under a ShortMD5 key of user id, targetId and
        // conversation type, and the room is rejoined; checkRoom then runs as the join callback.
        if ("3".equals(type)) {
            ToastUtils.show(R.string.account_restricted, this);
            finish();
        } else {
            String key = DeviceUtils.ShortMD5(0,
                    RongIM.getInstance().getCurrentUserId(),
                    targetId,
                    Conversation.ConversationType.CHATROOM.getName());
            ExtensionHistoryUtil.setExtensionBarState(this, key,
                    Conversation.ConversationType.CHATROOM,
                    ExtensionHistoryUtil.ExtensionBarState.NORMAL);
            ImManager.getInstance().joinRoom(targetId, this::checkRoom);
        }
    }

    // ========== 点击事件 ==========

    private void onGrabClick(Object o) throws Exception {
        // These click handlers declare Exception so they fit the RxJava consumer passed to
        // subscribe.
        presenter.onGrab();
    }

    private void onSendClick(String envelopeType, Object o) throws Exception {
        openSendEnvelope(envelopeType);
    }

    private void onDismissClick(Object o) throws Exception {
        dismissQuickTalk();
    }

    private void onHbPlayClick(String envelopeType, Object o) throws Exception {
        Bundle bundle = new Bundle();
        // "01" and "02" each choose a title and a page under the webConfig base, e.g. base B gives
        // B#/nnHbPlay?type=android; any other code still opens CommonWebViewActivity with an empty
        // bundle.
        if ("01".equals(envelopeType)) {
            bundle.putString("title", getString(R.string.nn_hb_play_title));
            bundle.putString("url", AppConfig.webConfig.get(this) + "#/nnHbPlay?type=android");
        } else if ("02".equals(envelopeType)) {
            bundle.putString("title", getString(R.string.thunder_hb_play_title));
            bundle.putString("url", AppConfig.webConfig.get(this) + "#/thunderHbPlay?type=android");
        }
        openActivityWithBundle(CommonWebViewActivity.class, bundle);
    }

    private void onChargeClick(Object o) throws Exception {
        openCharge();
    }

    private void onFundPasswordClick(Object o) throws Exception {
        checkFundPassword();
    }

    private void onDialogConfirm(int type, View v) {
        // Accepts the first click, or one more than 1000 ms after the last accepted one; clicks at
        // t and t+600 ms accept only the first. Type 1 starts FundPasswordActivity with request
        // code 1, which onActivityResult answers.
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (type == 1) {
                startActivityForResult(new Intent(this, FundPasswordActivity.class), 1);
                overridePendingTransition(R.anim.page_enter, R.anim.page_exit);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void onDialogCancel(View v) {
        // Closes the dialog only while it is showing, so a repeated cancel does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ========== 内部逻辑 ==========

    /**
     * 绑定页面数据
     */
    @SuppressLint("CheckResult")
    private void showData(RedEnvelopeInfo redEnvelopeInfo, String code) {
        // Called once, from onCreate, after the room fields have been copied from the Intent.
        binding.titleText.setText(redEnvelopeInfo.getTitle());

        // Only a system room ("1") gets the cover and is marked open in the presenter; other rooms
        // never inflate the cover views.
        if ("1".equals(redEnvelopeInfo.getSystemRoom())) {
            inflateEnvelopeCover(redEnvelopeInfo, code);
            presenter.setOpen(true);
        }

        // The send button is visible only when userSendFlag is "1".
        ViewUtils.setVisible(binding.sendEnvelopeButton,
                "1".equals(redEnvelopeInfo.getUserSendFlag()));

        // Each button passes only the first click in each 1000 ms window; the returned Disposables
        // are not kept, which is what the CheckResult suppression covers.
        RxView.clicks(binding.grabButton)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(this::onGrabClick);

        RxView.clicks(binding.quickTalkBar.closeButton)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(this::onDismissClick);

        RxView.clicks(binding.sendEnvelopeButton)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    // The launch code is captured in the lambda and becomes the "type" for the
                    // send-envelope screen.
                    onSendClick(code, v);
                });

        RxView.clicks(binding.hbPlayButton)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    onHbPlayClick(code, v);
                });

        RxView.clicks(binding.chargeButton)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    onChargeClick(v);
                });

        RxView.clicks(binding.fundButton)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    onFundPasswordClick(v);
                });
    }

    /**
     * 展开系统房间红包封面
     */
    private void inflateEnvelopeCover(RedEnvelopeInfo redEnvelopeInfo, String code) {
        // A ViewStub can be inflated only once; this runs only from showData, which runs only in
        // onCreate.
        View cover = binding.coverStub.inflate();

        ImageView iconImageView = cover.findViewById(R.id.iconImageView);
        TextView typeNameTextView = cover.findViewById(R.id.typeNameTextView);
        ImageView hbStampImageView = cover.findViewById(R.id.hbStampImageView);
        countText = cover.findViewById(R.id.countTextView);
        nameText = cover.findViewById(R.id.nameTextView);
        wishText = cover.findViewById(R.id.wishTextView);
        hintText = cover.findViewById(R.id.hintTextView);
        countdownText = cover.findViewById(R.id.countdownTextView);

        // The placeholder follows the code: "01" and "02" each have their own drawable, and any
        // other code uses a color resource.
        if ("01".equals(code)) {
            ImageLoader.load(iconImageView, redEnvelopeInfo.getIcon(),
                    R.drawable.nn_icon_placeholder, this);
        } else if ("02".equals(code)) {
            ImageLoader.load(iconImageView, redEnvelopeInfo.getIcon(),
                    R.drawable.thunder_icon_placeholder, this);
        } else {
            int defaultColor = R.color.icon_placeholder;
            ImageLoader.load(iconImageView, redEnvelopeInfo.getIcon(),
                    defaultColor, this);
        }

        typeNameTextView.setText(redEnvelopeInfo.getTypeName());

        // For codes other than "01" and "02" the stamp keeps whatever image the layout gives it.
        if ("01".equals(code)) {
            hbStampImageView.setImageResource(R.drawable.hb_title_icon);
        } else if ("02".equals(code)) {
            hbStampImageView.setImageResource(R.drawable.redstamp_thunder);
        }
    }

    /**
     * 延迟测量头部高度
     */
    private void measureHeader() {
        // Posting defers the read until after the next layout pass; reading getHeight directly
        // would give 0 for a bar that was just made visible.
        binding.quickTalkBar.container.post(this::readHeaderHeight);
    }

    /**
     * 回调读取头部高度
     */
    private void readHeaderHeight() {
        headerHeight = binding.quickTalkBar.container.getHeight();
    }

    /**
     * 触发房间验证
     */
    private void checkRoom() {
        // Runs as the joinRoom callback; requestRoom is passed -1 and calls reloadRoom when done.
        ImManager.getInstance().requestRoom(targetId, -1, this::reloadRoom);
    }

    /**
     * 重新加载房间
     */
    private void reloadRoom() {
        // Reloads with the stored fields and a null isJoinGroup, so quick-talk visibility depends
        // on how isJoinable treats null.
        loadChatRoom(targetId, chatId, banLevel, null, speechMode);
    }

    /**
     * 充值入口校验
     */
    private void openCharge() {
        // Same three-way gate as openSendEnvelope and checkFundPassword: empty login state shows a
        // login toast, guest mode shows a guest toast, and anything else proceeds.
        if (TextUtils.isEmpty(AppConfig.LoginState.get(this))) {
            ToastUtils.show(R.string.login_required, this);
        } else if (!AppConfig.GuestMode.get(this)) {
            openActivity(ChargeTypeActivity.class);
        } else {
            ToastUtils.show(R.string.guest_not_allowed, this);
        }
    }

    /**
     * 发送红包入口校验
     */
    private void openSendEnvelope(String code) {
        if (TextUtils.isEmpty(AppConfig.LoginState.get(this))) {
            ToastUtils.show(R.string.login_required, this);
        } else if (!AppConfig.GuestMode.get(this)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", chatId);
            bundle.putString("targetId", targetId);
            bundle.putString("type", code);
            bundle.putDouble("min", minMoney);
            bundle.putDouble("max", maxMoney);
            // minNumber is sent under "number" and maxNumber under "count"; the receiving screen
            // reads these keys.
            bundle.putInt("number", minNumber);
            bundle.putInt("count", maxNumber);
            openActivityWithBundle(SendGroupEnvelopesActivity.class, bundle);
        } else {
            ToastUtils.show(R.string.guest_not_allowed, this);
        }
    }

    /**
     * 资金密码 / 绑卡弹框校验
     */
    private void checkFundPassword() {
        if (TextUtils.isEmpty(AppConfig.LoginState.get(this))) {
            ToastUtils.show(R.string.login_required, this);
        } else if (!AppConfig.GuestMode.get(this)) {
            // Without a bound bank the confirm dialog opens with type 1; with one, the presenter
            // is told directly that the fund password is verified.
            if (!AppConfig.bankBound.get(this)) {
                showFundPasswordDialog(1, R.string.fund_password_dialog_title, R.string.fund_password_dialog_message);
            } else {
                presenter.onFundPasswordVerified();
            }
        } else {
            ToastUtils.show(R.string.guest_not_allowed, this);
        }
    }

    /**
     * 展示资金密码 / 绑卡弹框
     */
    private void showFundPasswordDialog(int fundType, int titleRes, int messageRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null root because AlertDialog supplies the parent when setView attaches
        // it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);

        TextView titleTextView = dialogView.findViewById(R.id.titleTextView);
        titleTextView.setText(titleRes);

        TextView messageTextView = dialogView.findViewById(R.id.messageTextView);
        messageTextView.setText(messageRes);

        Button confirmButton = dialogView.findViewById(R.id.confirmButton);
        confirmButton.setText(R.string.fund_password_dialog_confirm);
        // fundType is captured per dialog, while the dialog field always points at the newest
        // dialog.
        confirmButton.setOnClickListener(v -> onDialogConfirm(fundType, v));

        dialogView.findViewById(R.id.cancelButton).setOnClickListener(this::onDialogCancel);

        builder.setView(dialogView);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 关闭快捷发言框，未显示时交由 presenter 处理
     */
    private void dismissQuickTalk() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A QuickTalkFragment found by tag is dismissed only if its dialog is showing and it is
        // not already being removed; when none is found the presenter is told through
        // onQuickTalkMissing.
        Fragment f = fm.findFragmentByTag("quick_talk_fragment");
        if (f instanceof QuickTalkFragment) {
            QuickTalkFragment qtf = (QuickTalkFragment) f;
            if (qtf.getDialog() != null && qtf.getDialog().isShowing() && !qtf.isRemoving()) {
                qtf.dismissAllowingStateLoss();
            }
        } else {
            presenter.onQuickTalkMissing();
        }
        transaction.commitAllowingStateLoss();
    }

    private void finishWithResult() {
        // Without a speech-mode change the caller gets the default result and no position.
        if (dataChanged) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
        }
        // super.onBackPressed is called directly because this class's onBackPressed leads back
        // here.
        super.onBackPressed();
    }

    // ========== 生命周期回调 ==========

    @Override
    public void onBackPressed() {
        // Back press and the back button both go through finishWithResult, so each path returns
        // the same result.
        finishWithResult();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.backButton.getId()) {
            finishWithResult();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues: request 1 comes from the fund-password dialog, and request 2
        // leads to onAccountAdded.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1) {
            presenter.onFundPasswordVerified();
        } else if (requestCode == 2) {
            presenter.onAccountAdded();
        }
    }
}
