/*
 * Runs the betting screen for one lottery. It binds the DetailPageBinding views and builds a
 * BettingPresenterContract in onCreate that loads data and keeps bet state, then implements the
 * view callbacks that presenter and the hosted fragments call back into. The bet area in
 * bet_container shows one of three fragments, which the show and switch methods swap by removing
 * the other two. A PanelHostFragment in limit_container is shown and hidden on its own. Popups, a
 * history panel, chained first-run tooltips, a shake sensor and a hidden WebView that runs
 * per-play scripts and reports back through JsBridge all feed the presenter. The popupShowing,
 * panelShowing and ruleListShowing flags record which overlay is open, and the back and click
 * handlers check them in a fixed order.
 */
package com.alpha.common.ui.activity.betting;

import app.adapter.ColorTagAdapter;
import app.adapter.DrawDateAdapter;
import adapter.HistoryAdapter;
import app.adapter.LotteryBallAdapter;
import app.adapter.LotteryNameAdapter;
import app.adapter.LotteryPlayAdapter;
import adapter.LotteryTabAdapter;
import app.adapter.PlayOptionAdapter2;

import dialog.ActionDialog;

import app.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import core.AppConfig;
import core.RecyclerListAdapter;

import com.alpha.book.databinding.DetailPageBinding;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import event.BalanceChangeEvent;
import event.LogoutEvent;
import event.RefreshSignal;

import app.betting.fragment.BallGridFragment;
import app.betting.fragment.BetSelectionFragment;
import app.betting.fragment.OperatorSearchFragment;
import app.betting.fragment.PanelHostFragment;

import guide.Tooltip;
import guide.TooltipBuilder;

import hint.ArrowItem;
import hint.BadgeItem;
import hint.CaptionItem;
import hint.IconItem;
import hint.LabelItem;
import hint.TextItem;

import holder.ColumnSpec;
import holder.DialogLayoutParams;

import ijk.PlayerEvent;

import listener.VideoCallback;

import menu.GuideItem;
import menu.GuideOverlay;

import player.Registry;

import popup.BottomDialog;
import popup.SlidingPanel;

import com.alpha.book.R;

import com.jakewharton.rxbinding4.view.RxView;

import span.SpanItem;

import utils.ActivityNavigator;
import util.AppLogger;
import util.DeviceUtils2;
import util.MoneyUtils;
import tools.TextSizeHelper;
import util.ToastUtils;

import app.captcha.AppUtils;
import app.captcha.ImageLoader;
import app.captcha.LotteryHelper;
import app.captcha.SpanBuilder;
import app.captcha.ViewUtils;

import video.VideoHelper;

import widget.GridSpacing;
import app.dialog.HtmlDialog;
import widget.SimpleDialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.alpha.common.ui.activity.bettingSlips.BettingSlipsActivity;
import com.alpha.common.ui.activity.bettingSlips.BettingSlipsLiuheActivity;
import com.alpha.common.ui.activity.bettingSlips.BettingSlipsPcddActivity;
import com.alpha.common.ui.activity.chat.ChatActivity;
import com.alpha.common.ui.activity.dragon.DragonActivity;
import com.alpha.common.ui.activity.gameRecord.GameRecordActivity;
import com.alpha.common.ui.activity.lottery.LotteryItemActivity;
import com.alpha.common.ui.activity.personalCenter.gameRule.GameRuleActivity;
import com.alpha.common.ui.activity.trend.TrendActivity;
import com.alpha.common.widget.ListenedScrollView;
import com.alpha.common.widget.ijkVideo.MyVideoPlayer;
import com.alpha.origin.entity.betting.BallEntity;
import com.alpha.origin.entity.betting.BetEntity;
import com.alpha.origin.entity.betting.BetGroup;
import com.alpha.origin.entity.betting.BetOperator;
import com.alpha.origin.entity.betting.BetRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * JavaScript is turned on in setupWebView for the bet scripts, so the lint warning for that call
 * is silenced for the whole class.
 */
@SuppressLint("SetJavaScriptEnabled")

public class BettingActivity extends BaseActivity implements
        RateAdapter, ListenedScrollView.ScrollListener,
        BetSelectionFragment.BetSelectionListener, BallGridFragment.BallGridListener,
        OperatorSearchFragment.OperatorSearchListener, PanelHostFragment.PanelListener,
        SensorEventListener, View.OnClickListener {

    /**
     * Built in setupSoundPool with a single stream and released in onDestroy; playSoundIfEnabled
     * plays the one clip loaded into it.
     */
    private SoundPool soundPool;
    /**
     * Stays null until initShakeSensor runs; onResume registers the shake listener only when both
     * this and sensorManager are set.
     */
    private Sensor sensor;
    /**
     * Obtained in initShakeSensor; onPause unregisters through it and onDestroy drops it.
     */
    private SensorManager sensorManager;
    /**
     * Created in onCreate before any loading call. Nearly every handler and view callback below
     * delegates bet state, play indices and network loads to it.
     */
    BettingPresenterContract presenter;
    /**
     * Reference to the bet-selection fragment in bet_container. showBallFragment,
     * showSlipsFragment and switchFragment null it when they remove it, so a non-null value with
     * isAdded() true means it is the one on screen.
     */
    private BetSelectionFragment bettingFragment;
    /**
     * Ball-grid fragment in bet_container. resetPanels and the other show methods set it back to
     * null so the next showBallFragment builds a fresh instance.
     */
    private BallGridFragment ballFragment;
    /**
     * Operator search fragment in bet_container, built by showSlipsFragment and reused by
     * onOperatorsLoaded.
     */
    private OperatorSearchFragment slipsFragment;
    private FragmentManager fragmentManager;
    /**
     * Fragment in limit_container, separate from bet_container. It is created in showLimitFragment
     * and nulled in removeLimitFragment, so every use checks it for null and most also check
     * isAdded().
     */
    private PanelHostFragment limitFragment;
    /**
     * popup holds the play-selection dialog and ruleListPopup the lottery list; popupShowing and
     * ruleListShowing track whether each is on screen.
     */
    private BottomDialog popup, ruleListPopup;
    /**
     * One set shared by every animateScale call for the floating menu button; onScrollStateChanged
     * checks isRunning() on it before starting or cancelling.
     */
    private AnimatorSet animatorSet;
    /**
     * Set only while the history panel exists. onReloadFinished pushes fresh history into it, and
     * onPanelDismiss clears it so later reloads skip a closed panel.
     */
    private HistoryAdapter historyAdapter;
    /**
     * Floating menu overlay built in setupFloatingMenu. Each menu item handler closes it first
     * when it is open.
     */
    private GuideOverlay tipView;
    /**
     * Taken from the system in initShakeSensor; the random-pick paths vibrate for 300 ms through
     * it.
     */
    private Vibrator vibrator;
    /**
     * The tooltip currently on screen. Each hint's dismiss handler checks it is non-null before
     * dismissing and chaining to the next step.
     */
    private Tooltip guide;
    /**
     * Monitor for the sample loop in onSensorChanged, created together with samples in
     * initShakeSensor.
     */
    private Object lock;
    /**
     * Length after an amount edit. The TextWatcher compares it with beforeTextLength to run the
     * limit-total update only when the length changed.
     */
    private int afterTextLength;
    private int beforeTextLength;
    /**
     * Last scroll state seen in bet-list mode, so the floating button animates only on a change
     * between idle and moving.
     */
    private int scrollState;
    /**
     * Time of the last accepted accelerometer event; onSensorChanged drops events that arrive
     * within 300 ms of it.
     */
    private long lastShakeTime;
    /**
     * Status string of the current lottery, from the "status" extra or from the lottery picked in
     * the list; passed to presenter.setLottery.
     */
    private String lotteryStatus;
    /**
     * Current lottery's id, code and icon URL. They come from intent extras in onCreate and are
     * replaced in onLotterySelected; most skin checks read lotteryCode.
     */
    private String lotteryId, lotteryCode, lotteryIcon;
    /**
     * Previous accelerometer reading, used as the base for the deltas in onSensorChanged and
     * advanced sample by sample.
     */
    private float lastX, lastY, lastZ;
    /**
     * Y of the ACTION_DOWN that started a swipe over the bet area, compared on ACTION_UP in
     * dispatchTouchEvent.
     */
    private float touchStartY;
    /**
     * Screen state flags. refreshPending and initialized record whether the refresh and lottery
     * tooltips were already shown, and hasShownHint does the same for the open hint. betSelected
     * asks the popup-close animation to reload plays. loggedIn mirrors a non-empty token.
     * drawTimeReceived lets onResume reload an issue whose countdown reached zero. hasBalance
     * controls whether an amount edit stops the limit panel's secondary part. swipeTracking marks
     * a swipe started inside the bet area.
     */
    private boolean popupShowing = false, ruleListShowing = false, lotteryChanged = false, initialized,
            refreshPending, panelShowing = false, showBanner, useSimpleInput, hasShownHint,
            betSelected = false, loggedIn = false, drawTimeReceived = false, hasBalance, swipeTracking = false;
    /**
     * View binding inflated in onCreate; every view access goes through it, so no method may run
     * before onCreate sets it.
     */
    private DetailPageBinding binding;

    /**
     * Accelerometer samples kept between events and walked again on each accepted event; cleared
     * only when a shake triggers.
     */
    List<float[]> samples;
    /**
     * History sliding panel. It is non-null while shown or until onPanelDismiss clears it;
     * updateListMargin and stopRefreshing check it.
     */
    private SlidingPanel panel;
    /**
     * Height of drawInfoLayout minus the video entry, measured after layout. Zero means not
     * measured yet, in which case a 109 dp top offset is used instead.
     */
    private int headerHeight;

    /**
     * True between onResume and onPause. onDrawTimeReceived shows the issue-closed toast only
     * while this is true.
     */
    private boolean resumed;

    /**
     * Same value as the literal 1 that the slips screens are launched with and that
     * onActivityResult checks.
     */
    private final int REQUEST_BET_SLIPS = 1;
    /**
     * Same value as the literal 2 used for the login screen and checked in onActivityResult.
     */
    private final int REQUEST_LOGIN = 2;

    /**
     * Maps key 1 to the sound id returned by SoundPool.load; playSoundIfEnabled reads key 1.
     */
    private final HashMap<Integer, Integer> soundIds = new HashMap<>();

    /**
     * Sets the header, draw info, notice and bet button styling for the current lottery. The first
     * branch runs only when the alternate skin is on and the lottery is a Ksan one; the else
     * branch sets the same properties back to the default values, so calling it again after a
     * lottery change fully switches the look. It is called from onCreate, onLotterySelected and
     * updateBetPanel, and ends by setting the window background.
     */
    private void applyLayoutTheme() {
        if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.headerBar.getLayoutParams();
            layoutParams.height = ViewUtils.dp2px(53f, this);
            binding.headerBar.setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams) binding.toolbar.getLayoutParams();
            layoutParams.height = ViewUtils.dp2px(53f, this);
            binding.toolbar.setLayoutParams(layoutParams);
            binding.statusBarSpace.setBackgroundColor(ContextCompat.getColor(this, R.color.ksan_background));
            binding.actionButton.setBackgroundColor(ContextCompat.getColor(this, R.color.ksan_background));
            binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ksan_background));
            binding.expandButton.setBackgroundColor(ContextCompat.getColor(this, R.color.ksan_background));
            // The Ksan bet button look is chosen from the button's current text, which
            // updateBalanceStatus switches between bet_ksan and bet_ksan_disabled. Any other text
            // gets the disabled colour as well, so this must run after that text is set to show
            // the active look.
            if (binding.betButton.getText().equals(getString(R.string.bet_ksan))) {
                binding.betButton.setBackground(ContextCompat.getDrawable(this, R.color.ksan_accent));
                binding.betButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            } else if(binding.betButton.getText().equals(getString(R.string.bet_ksan_disabled))) {
                binding.betButton.setBackgroundColor(ContextCompat.getColor(this, R.color.ksan_button_disabled));
                binding.betButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
                binding.betButton.setBackgroundColor(ContextCompat.getColor(this, R.color.ksan_button_disabled));
                binding.betButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            binding.betButton.setTextColor(ContextCompat.getColor(this, R.color.ksan_button_text));
            binding.actionButton.setTextColor(ContextCompat.getColor(this, R.color.ksan_accent));
            binding.scrollView.setBackgroundColor(ContextCompat.getColor(this, R.color.ksan_scroll_background));

            binding.drawInfoLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.ksan_info_background));
            binding.recordButton.setBackgroundColor(ContextCompat.getColor(this, R.color.ksan_info_background));
            ViewUtils.setVisible(binding.lotteryIcon, false);

            binding.lastIssueText.setTextColor(ContextCompat.getColor(this, R.color.ksan_issue_text));
            binding.currentIssueText.setTextColor(ContextCompat.getColor(this, R.color.ksan_issue_text));

            binding.noticeMoreButton.setTextColor(ContextCompat.getColor(this, R.color.ksan_accent));

            ViewUtils.setVisible(binding.noticeDivider, true);
            // Ksan countdown digits are 26 against 24 in the default branch. Days are converted to
            // hours, so a remaining time of 26 hours shows as 26 hours, not 1 day 2 hours.
            DynamicConfig dynamicConfig = new DynamicConfig.Builder()
                    .setSuffixTextColor(ContextCompat.getColor(this, R.color.ksan_issue_text))
                    .setTimeTextColor(ContextCompat.getColor(this, R.color.ksan_issue_text))
                    .setSuffixTextSize(26)
                    .setTimeTextSize(26)
                    .setConvertDaysToHours(true)
                    .build();
            binding.countdownView.dynamicShow(dynamicConfig);
            binding.noticeText.setTextColor(ContextCompat.getColor(this, R.color.ksan_issue_text));

            // A width of 0 in a ConstraintLayout means match constraints, so the last-issue text
            // spans the space between its constraints in this skin; the default branch restores
            // WRAP_CONTENT.
            layoutParams = (ConstraintLayout.LayoutParams) binding.lastIssueText.getLayoutParams();
            layoutParams.width = 0;
            binding.lastIssueText.setLayoutParams(layoutParams);

            // Cloning copies the current constraints of drawInfoLayout, so applyTo changes only
            // the max width of last_issue and leaves the other children as they were.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(binding.drawInfoLayout);
            constraintSet.constrainMaxWidth(R.id.last_issue, 0);
            constraintSet.applyTo(binding.drawInfoLayout);

            layoutParams = (ConstraintLayout.LayoutParams) binding.lastIssueText.getLayoutParams();
            layoutParams.setMargins(0, ViewUtils.dp2px(5f,this), 0, 0);
            binding.lastIssueText.setLayoutParams(layoutParams);

            binding.issueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.5f);
            binding.lastIssueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.5f);
            binding.lotteryNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.5f);

            // The notice layout set is cloned here but applied only after its margins are set
            // below, so the notice text gets 47, 12 and 27 dp start, top and end margins in one
            // pass.
            constraintSet = new ConstraintSet();
            constraintSet.clone(binding.noticeLayout);

            binding.drawResultBackground.setBackground(ContextCompat.getDrawable(this, R.color.ksan_background));
            binding.drawInfoBackground.setBackground(ContextCompat.getDrawable(this, R.color.ksan_background));
            binding.headerBar.setBackground(ContextCompat.getDrawable(this, R.color.ksan_background));
            binding.bottomBackground.setBackground(ContextCompat.getDrawable(this, R.color.ksan_background));

            constraintSet.setMargin(binding.noticeText.getId(), ConstraintSet.START, ViewUtils.dp2px(47f,this));
            constraintSet.setMargin(binding.noticeText.getId(), ConstraintSet.TOP, ViewUtils.dp2px(12f,this));
            constraintSet.setMargin(binding.noticeText.getId(), ConstraintSet.END, ViewUtils.dp2px(27f,this));
            constraintSet.applyTo(binding.noticeLayout);

            ViewUtils.setVisible(binding.shakeButton, false);
            // The Ksan skin drops the bottom padding of the bet container; the default branch puts
            // back 32 dp.
            binding.betContainer.setPadding(0,0,0,0);
            ViewUtils.setVisible(binding.ksanHeaderDecor, true);
            ViewUtils.setVisible(binding.ksanFooterDecor, true);
            ViewUtils.setVisible(binding.historyArrow, false);
        } else {
            // Default skin: 44 dp bars instead of 53 dp, the toolbar colour from AppUtils, the
            // gradient bet button and the lottery icon shown again.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.headerBar.getLayoutParams();
            layoutParams.height = ViewUtils.dp2px(44f, this);
            binding.headerBar.setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams) binding.toolbar.getLayoutParams();
            layoutParams.height = ViewUtils.dp2px(44f, this);
            binding.toolbar.setLayoutParams(layoutParams);
            binding.statusBarSpace.setBackgroundColor(ContextCompat.getColor(this, R.color.status_bar_background));
            binding.actionButton.setBackgroundColor(ContextCompat.getColor(this, R.color.action_bar_background));
            binding.expandButton.setBackgroundColor(ContextCompat.getColor(this, R.color.action_bar_background));
            binding.toolbar.setBackgroundColor(AppUtils.getToolbarColor(this));
            binding.betButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            binding.betButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_main_gradient));
            binding.betButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            binding.actionButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            binding.scrollView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            binding.drawInfoLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.info_background));
            binding.recordButton.setBackgroundColor(ContextCompat.getColor(this, R.color.info_background));
            ViewUtils.setVisible(binding.lotteryIcon, true);

            binding.lastIssueText.setTextColor(ContextCompat.getColor(this, R.color.issue_text));
            binding.currentIssueText.setTextColor(ContextCompat.getColor(this, R.color.issue_text));
            DynamicConfig dynamicConfig = new DynamicConfig.Builder()
                    .setSuffixTextColor(AppUtils.getCountdownColor(this))
                    .setTimeTextColor(AppUtils.getCountdownColor(this))
                    .setSuffixTextSize(24)
                    .setTimeTextSize(24)
                    .setConvertDaysToHours(true)
                    .build();
            binding.countdownView.dynamicShow(dynamicConfig);
            binding.noticeText.setTextColor(ContextCompat.getColor(this, R.color.notice_text));
            binding.noticeMoreButton.setTextColor(ContextCompat.getColor(this, R.color.notice_more_text));
            ViewUtils.setVisible(binding.noticeDivider, false);

            layoutParams = (ConstraintLayout.LayoutParams) binding.lastIssueText.getLayoutParams();
            layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            binding.lastIssueText.setLayoutParams(layoutParams);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(binding.drawInfoLayout);
            constraintSet.constrainMaxWidth(R.id.last_issue, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet.applyTo(binding.drawInfoLayout);

            binding.issueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            // The last-issue label is reset to the fixed last_draw_numbers string, because in Ksan
            // mode onDrawTimeReceived overwrites it with an issue-specific line.
            binding.lastIssueText.setText(getString(R.string.last_draw_numbers));
            binding.lastIssueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            binding.lotteryNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            constraintSet = new ConstraintSet();

            constraintSet.clone(binding.noticeLayout);
            constraintSet.setMargin(binding.noticeText.getId(), ConstraintSet.START, ViewUtils.dp2px(10f,this));
            constraintSet.setMargin(binding.noticeText.getId(), ConstraintSet.TOP, ViewUtils.dp2px(10f,this));
            constraintSet.setMargin(binding.noticeText.getId(), ConstraintSet.END, ViewUtils.dp2px(10f,this));
            constraintSet.applyTo(binding.noticeLayout);

            binding.drawResultBackground.setBackground(ContextCompat.getDrawable(this, R.color.draw_result_background));
            binding.drawInfoBackground.setBackground(ContextCompat.getDrawable(this, R.color.draw_result_background));
            binding.headerBar.setBackground(ContextCompat.getDrawable(this, R.color.light_gray));
            binding.bottomBackground.setBackground(ContextCompat.getDrawable(this, R.color.light_gray));
            binding.betContainer.setPadding(0,0,0, ViewUtils.dp2px(32f,this));

            ViewUtils.setVisible(binding.ksanHeaderDecor, false);
            ViewUtils.setVisible(binding.ksanFooterDecor, false);
            ViewUtils.setVisible(binding.historyArrow, true);
        }
        // Dark theme takes priority over the skin for the window background. The status bar is
        // made transparent so this background shows behind it.
        Window window = getWindow();
        if (window != null) {
            Drawable background;
            if (DeviceUtils2.isDarkTheme(this)) {
                background = ContextCompat.getDrawable(this, R.drawable.bg_dark_window);
                setTheme(R.style.dark);
            } else {
                if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                    background = ContextCompat.getDrawable(this, R.color.ksan_background);
                } else {
                    background = ContextCompat.getDrawable(this, R.drawable.bg_main_gradient);
                }
            }

            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Scales the floating menu button on both axes from its current scale to targetScale over 300
     * ms, so an interrupted animation continues from where it stopped. onScrollStateChanged passes
     * 0 while scrolling and 1 when idle.
     */
    private void animateScale(float targetScale) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(binding.floatingMenuButton, "scaleX", binding.floatingMenuButton.getScaleX(), targetScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(binding.floatingMenuButton, "scaleY", binding.floatingMenuButton.getScaleY(), targetScale);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * Turns the play arrow 180 degrees about its centre over 300 ms. On end it swaps in a static
     * up or down icon based on popupShowing at that moment, so callers update the flag before
     * starting it.
     */
    private void animateArrow() {
        Animation animation = new RotateAnimation(0.0F,  180.0F, Animation.RELATIVE_TO_SELF,  0.5F, Animation.RELATIVE_TO_SELF,  0.5F);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                binding.playArrow.clearAnimation();
                if (popupShowing) {
                    binding.playArrow.setImageResource(R.drawable.ic_popup_arrow_up);
                } else {
                    binding.playArrow.setImageResource(R.drawable.ic_popup_arrow_down);
                    // A play picked in the popup sets betSelected. The fragments are reset and
                    // plays reloaded here, once the popup has fully closed, and the flag is
                    // cleared so the reload runs once per pick.
                    if (betSelected) {
                        betSelected = false;
                        resetPanels();
                        presenter.loadPlays(lotteryId);
                    }
                    // First close in bet-list mode shows the refresh tooltip. refreshPending is
                    // set and stored in AppConfig so later launches start with it true and skip
                    // the hint; the special channel never sees it.
                    if (presenter.isBetListMode() && !refreshPending && !isSpecialChannel()) {
                        refreshPending = true;
                        AppConfig.REFRESH_HINT_SHOWN.put(Boolean.TRUE, BettingActivity.this);
                        showRefreshHint();
                    }
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        binding.playArrow.startAnimation(animation);
    }

    /**
     * Press feedback for the record text button. ACTION_DOWN sets the pressed colour and icon;
     * ACTION_UP or ACTION_CANCEL restores white. setCompoundDrawables draws nothing unless bounds
     * are set, hence setBounds. Returning false lets the click still reach the RxView stream bound
     * in onCreate.
     */
    private boolean onSecondaryButtonTouch(View v, MotionEvent me) {
        int action = me.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            binding.recordTextButton.setTextColor(ContextCompat.getColor(this, R.color.button_pressed));
            Drawable leftImage = ContextCompat.getDrawable(this, R.drawable.ic_record_pressed);
            if (leftImage != null) {
                leftImage.setBounds(0,0, leftImage.getMinimumWidth(), leftImage.getMinimumHeight());
                binding.recordTextButton.setCompoundDrawables(leftImage,null,null,null);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            binding.recordTextButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            Drawable leftImage = ContextCompat.getDrawable(this, R.drawable.ic_record_normal);
            if (leftImage != null) {
                leftImage.setBounds(0,0, leftImage.getMinimumWidth(), leftImage.getMinimumHeight());
                binding.recordTextButton.setCompoundDrawables(leftImage,null,null,null);
            }
        }
        return false;
    }

    /**
     * Same press feedback as onSecondaryButtonTouch, applied to the rule button with its own
     * pressed and normal icons.
     */
    private boolean onTertiaryButtonTouch(View v, MotionEvent me) {
        int action = me.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            binding.ruleButton.setTextColor(ContextCompat.getColor(this, R.color.button_pressed));
            Drawable leftImage = ContextCompat.getDrawable(this, R.drawable.ic_rule_pressed);
            if (leftImage != null) {
                leftImage.setBounds(0,0, leftImage.getMinimumWidth(), leftImage.getMinimumHeight());
                binding.ruleButton.setCompoundDrawables(leftImage,null,null,null);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            binding.ruleButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            Drawable leftImage = ContextCompat.getDrawable(this, R.drawable.ic_rule_normal);
            if (leftImage != null) {
                leftImage.setBounds(0,0, leftImage.getMinimumWidth(), leftImage.getMinimumHeight());
                binding.ruleButton.setCompoundDrawables(leftImage,null,null,null);
            }
        }
        return false;
    }

    // Limits the amount to two decimal places and turns a leading "0" into "1".
    private static CharSequence filterAmountInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning a replacement text overrides what was typed. Typing "0" into an empty field
        // yields "1", so the amount cannot start with zero; a "0" after other digits, as in "10",
        // passes unchanged.
        if (source.equals("0") && dest.toString().length() == 0) {
            return "1";
        }
        // Checks pasted or typed source that holds a dot: ".5" gives a tail of ".5" with length 2
        // and passes, while ".55" has length 3 and is dropped by returning "".
        if (source.toString().contains(".")) {
            if (source.toString().substring(source.toString().indexOf(".")).length() > 2) {
                return "";
            }
        }

        // Once the field already has two decimals, as in "12.34", the tail ".34" has length 3. An
        // insert at dstart 5, after the dot at index 2, is dropped; an insert at dstart 1, before
        // the dot, is still allowed, giving "152.34".
        if (dest.toString().contains(".")) {
            int index = dest.toString().indexOf(".");
            int mlen = dest.toString().substring(index).length();
            if (mlen > 2) {
                if (dstart > index) {
                    return "";
                }
            }
        }
        // Null tells the InputFilter framework to keep the input exactly as typed.
        return null;
    }

    /**
     * Builds the balance line in three coloured segments: prefix in white, the value in the
     * highlight colour, then the unit in white. The unit is read from SIMPLE_BALANCE_UNIT or
     * BALANCE_UNIT depending on useSimpleInput.
     */
    private SpannableStringBuilder buildStatusSpannable(String statusText) {
        String unit = useSimpleInput ? AppConfig.SIMPLE_BALANCE_UNIT.get(this) : AppConfig.BALANCE_UNIT.get(this);
        String[] labels = {getString(R.string.balance_prefix), statusText, unit};
        int[] positions = {R.color.white, R.color.balance_highlight, R.color.white};
        ArrayList<SpanItem> items = new ArrayList<>();
        for(int i = 0; i < 3; i++) {
            SpanItem item = new SpanItem();
            item.setStr(labels[i]);
            item.setTextColorId(positions[i]);
            items.add(item);
        }
        return SpanBuilder.build(items, this);
    }

    /**
     * Opens the standard slips screen for request code 1. Play id, balls, layout rows, format,
     * position bar and item limit are all taken from the first entry, so the list must be
     * non-empty; both callers check that. The returned list reaches onActivityResult.
     */
    private void openBettingSlips(ArrayList<BetEntity> betLists) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", betLists);
        bundle.putString("id", lotteryId);
        bundle.putString("url", betLists.get(0).getLotteryPlayId());
        bundle.putString("balls", betLists.get(0).getOptBalls());
        BetRecord record = presenter.getCurrentRecord();
        // The end time handed to the slips screen is server time plus the local remaining
        // countdown minus one second. For example sysDate 1,000,000 ms with 45,000 ms remaining
        // gives 1,044,000, so the slips deadline falls just before the on-screen countdown ends.
        if (record != null) {
            record.setEndTime(record.getSysDate() + binding.countdownView.getRemainTime() - 1000);
        }
        bundle.putParcelable("record", record);

        // The layout rows are sent only when the first entry has them, so the slips screen sees
        // the key absent rather than null.
        if (betLists.get(0).getLayoutRowEntityArrayList() != null) {
            bundle.putParcelableArrayList("charAtOne", betLists.get(0).getLayoutRowEntityArrayList());
        }

        bundle.putString("format", betLists.get(0).getFormat());
        bundle.putBoolean("position", betLists.get(0).isHasPositionBar());
        bundle.putDouble("value", betLists.get(0).getItemLimit());
        // The rates are wrapped in a new ArrayList so a Serializable list type goes into the
        // bundle.
        bundle.putSerializable("rates", new ArrayList<>(presenter.getRates()));
        launchForResult(BettingSlipsActivity.class, 1, bundle);
    }

    /**
     * Slides the limit panel away and hides its container outside bet-list mode; in bet-list mode
     * it does nothing. It also acts only when the panel is added and visible. The float view then
     * follows the SHOW_FLOAT_VIEW setting. commitAllowingStateLoss lets this run even after the
     * state has been saved.
     */
    private void hideLimitFragment() {
        if (presenter.isBetListMode()) {
            return;
        }

        if (limitFragment != null && limitFragment.isAdded() && limitFragment.isVisible()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_down, R.anim.slide_up);
            ft.hide(limitFragment);
            ft.commitAllowingStateLoss();

            ViewUtils.setVisible(binding.limitContainer, false);
            ViewUtils.setVisible(binding.floatView, AppConfig.SHOW_FLOAT_VIEW.get(this));
        }
    }

    /**
     * Replaces the bet panel with the status hint and fills it with the balance stored in
     * AppConfig.BALANCE.
     */
    private void showStatusHint() {
        ViewUtils.setVisible(binding.betPanel, false);
        ViewUtils.setVisible(binding.statusHintLayout, true);
        String text = AppConfig.BALANCE.get(this);
        showStatusText(text, buildStatusSpannable(text));
    }

    /**
     * Picks which bottom bar is shown. Pcdd lotteries, and 6hc lotteries in bet-list mode, get the
     * bet panel; every other combination gets the status hint with the balance.
     */
    private void refreshPanelLayout() {
        if (LotteryHelper.isPcddLottery(lotteryCode)) {
            showBetPanel();
            return;
        }

        if (presenter.isBetListMode()) {
            if (LotteryHelper.is6hcLottery(lotteryCode)) {
                showBetPanel();
            } else {
                showStatusHint();
            }
        } else {
            showStatusHint();
        }
    }

    /**
     * Shows or hides the limit panel and keeps the float view and the two header buttons in step.
     * The four cases are: visible and hide, which slides it down and lets the float view follow
     * config; visible and show, which only hides the float view; hidden and show, which slides it
     * up with the float view visible only in bet-list mode; and hidden and hide, which lets the
     * float view follow config. The transaction is committed in every case.
     */
    private void setLimitFragmentVisible(boolean visible) {
        if (limitFragment == null || !limitFragment.isAdded()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (limitFragment.isVisible()) {
            if (!visible) {
                ft.setCustomAnimations(R.anim.slide_down, R.anim.slide_up);
                ft.hide(limitFragment);
                ViewUtils.setVisible(binding.floatView, AppConfig.SHOW_FLOAT_VIEW.get(this));
            } else {
                ViewUtils.setVisible(binding.floatView, false);
            }
        } else {
            if (visible) {
                ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
                ft.show(limitFragment);
                ViewUtils.setVisible(binding.floatView, presenter.isBetListMode());
            } else {
                ViewUtils.setVisible(binding.floatView, AppConfig.SHOW_FLOAT_VIEW.get(this));
            }
        }
        ft.commitAllowingStateLoss();
        // The action button appears only while the panel is visible and never for the special
        // channel. The expand button is the opposite, so a hidden panel always leaves a way to
        // bring it back.
        ViewUtils.setVisible(binding.actionButton, visible && !isSpecialChannel());
        ViewUtils.setVisible(binding.expandButton, !visible);
    }

    /**
     * Moves to the ball grid and selects ballIndex and playIndex in it. Without a grid it builds
     * one from the first group's balls, so groups must not be empty in that case.
     */
    @Override
    public void updateBallFragment(List<BetGroup> groups, int ballIndex, int playIndex) {
        if (ballFragment != null) {
            switchFragment(ballFragment, false);
            ballFragment.showBallsAt(groups, ballIndex, playIndex);
        } else {
            showBallFragment(presenter.getPlayId(), groups.get(0).getBallEntityList(), presenter.getBallLimit());
        }
    }

    /**
     * Same as updateBallFragment but reloads all groups without moving the selection; a new grid
     * again needs at least one group.
     */
    private void refreshBallFragment(List<BetGroup> groups) {
        if (ballFragment != null) {
            switchFragment(ballFragment, false);
            ballFragment.showBalls(groups);
        } else {
            showBallFragment(presenter.getPlayId(), groups.get(0).getBallEntityList(), presenter.getBallLimit());
        }
    }

    /**
     * Runs when the lottery list closes. The flag, and the up or down arrow icon chosen from the
     * false passed here, are reset on every dismiss. Only when onLotterySelected accepted a new
     * lottery does it clear the old state and reload: presenter lottery, code, lottery info, then
     * the first issue load. Running it here makes the reload happen once, after the list is gone.
     */
    private void onRulePopupDismiss(BottomDialog dialog) {
        ruleListShowing = false;
        animateArrowTo(this.binding.lotteryArrow, false);
        if (lotteryChanged) {
            lotteryChanged = false;
            resetBettingState(lotteryCode);
            presenter.setLottery(lotteryCode, lotteryStatus);
            presenter.updateLotteryCode(lotteryCode);
            presenter.loadLotteryInfo(lotteryId);
            presenter.loadIssue(true, lotteryId, 1, false, false);
        }
    }

    /**
     * Posted after the empty-result layout so both heights are measured; the difference becomes
     * the history panel offset.
     */
    private void updateHeaderOffset() {
        headerHeight = binding.drawInfoLayout.getHeight() - binding.videoEntry.getHeight();
        updateListMargin();
    }

    /**
     * Posted from updateBetArea once the new balls are laid out; same calculation as
     * updateHeaderOffset.
     */
    private void recalcHeaderOffset() {
        headerHeight = binding.drawInfoLayout.getHeight() - binding.videoEntry.getHeight();
        updateListMargin();
    }

    /**
     * Bet-selection counterpart of updateBallFragment, used when the play is neither pcdd nor ball
     * mode. Unlike the ball version it does nothing when no bet fragment exists.
     */
    private void updateBallFragmentAlt(List<BetGroup> groups, int ballIndex, int playIndex) {
        if (bettingFragment != null) {
            switchFragment(bettingFragment, false);
            bettingFragment.setCode(lotteryCode);
            bettingFragment.setBetListWithIndices(groups, ballIndex, playIndex);
        }
    }

    /**
     * Keeps the open history panel just below the header. The top margin is the toolbar height (53
     * dp for the Ksan skin, else 44 dp) plus headerHeight, or a 109 dp fallback before
     * measurement. For example, 44 dp at density 2 is 88 px, so a 200 px header gives a 288 px
     * margin.
     */
    private void updateListMargin() {
        int newMarginTop;
        if (headerHeight == 0) {
            newMarginTop = ViewUtils.dp2px(109f, this);
        } else {
            if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                newMarginTop = ViewUtils.dp2px(53f, this) + headerHeight;
            } else {
                newMarginTop = ViewUtils.dp2px(44f, this) + headerHeight;
            }
        }

        // The margin is applied only while a panel exists and its holder uses FrameLayout params;
        // otherwise nothing changes.
        if (panel != null && panel.getHolderView() != null) {
            if (panel.getHolderView().getLayoutParams() != null && panel.getHolderView().getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) panel.getHolderView().getLayoutParams();
                marginLayoutParams.setMargins(0, newMarginTop, 0, 0);
                panel.getHolderView().setLayoutParams(marginLayoutParams);
            }
        }
    }

    private void showBetPanel() {
        ViewUtils.setVisible(binding.betPanel, true);
        ViewUtils.setVisible(binding.statusHintLayout, false);
    }

    /**
     * Clears everything tied to the previous lottery before onRulePopupDismiss loads the new one.
     * That covers the presenter's play state and bet list, the countdown, the bet fragments, the
     * draw result views and the issue text. The new code is then handed to the limit panel.
     */
    private void resetBettingState(String code) {
        setLoadingVisible(false);
        presenter.refreshBalance();
        presenter.clearPlayState();
        presenter.setCurrentPlay(null);
        if (presenter.getBetList() != null) {
            presenter.getBetList().clear();
        }
        // A running countdown is stopped and shown as zero so time from the old lottery does not
        // stay on screen while the new issue loads.
        if (binding.countdownView.getRemainTime() > 0) {
            binding.countdownView.stop();
            binding.countdownView.updateShow(0);
        }
        resetPanels();
        ViewUtils.setVisible(binding.pcddBetCountText, false);

        if (binding.ballGrid.getAdapter() != null) binding.ballGrid.setAdapter(null);

        binding.captionText.setText("");
        ViewUtils.setVisible(binding.sumLayout, false);
        ViewUtils.setVisible(binding.commaLayout, false);
        ViewUtils.setVisible(binding.bracketLayout, false);
        binding.issueText.setText("");

        if (this.limitFragment != null) {
            this.limitFragment.applyCode(code);
        }
    }

    /**
     * Clears only the first added fragment, checked in the order bet selection, ball grid,
     * operator search. The ball grid reference is dropped so the next showBallFragment builds a
     * new one. Then the notice, both bottom bars and the tip are hidden, the limit panel is shown
     * again and the presenter's bets are reset.
     */
    private void resetPanels() {
        if (bettingFragment != null && bettingFragment.isAdded()) {
            bettingFragment.clearBets();
        } else if (ballFragment != null && ballFragment.isAdded()) {
            ballFragment.clearBalls();
            ballFragment = null;
        } else if (slipsFragment != null && slipsFragment.isAdded()) {
            slipsFragment.clearSearch();
        }

        setNoticeVisible(false);
        ViewUtils.setVisible(binding.betPanel, false);
        ViewUtils.setVisible(binding.statusHintLayout, false);
        ViewUtils.setVisible(binding.tipText, false);

        setLimitFragmentVisible(true);
        presenter.resetBets();
    }

    private void clearAmount() {
        binding.amountInput.setText("");
    }

    /**
     * Replaces the bet area with a new ball grid; both branches build a fresh instance. The
     * container's views are cleared first. Any bet or search fragment is removed in the same
     * transaction so only the grid is left, and the bottom bar is then chosen by
     * refreshPanelLayout.
     */
    private void showBallFragment(String id, List<BallEntity> balls, int itemLimit) {
        binding.betContainer.removeAllViews();
        FragmentTransaction tra = fragmentManager.beginTransaction();
        if (ballFragment == null) {
            ballFragment = BallGridFragment.newInstance(id, balls, itemLimit, lotteryCode);
            ballFragment.setListener(BettingActivity.this);
            tra.add(R.id.bet_container, ballFragment);
        } else {
            ballFragment = BallGridFragment.newInstance(id, balls, itemLimit, lotteryCode);
            ballFragment.setListener(BettingActivity.this);
            tra.add(R.id.bet_container, ballFragment);
        }
        // The bet fragment's code is set to "" before its reference is dropped.
        if (bettingFragment != null && bettingFragment.isAdded()) {
            tra.remove(bettingFragment);
            bettingFragment.setCode("");
            bettingFragment = null;
        }

        if(slipsFragment != null && slipsFragment.isAdded()) {
            tra.remove(slipsFragment);
            slipsFragment = null;
        }
        tra.commitAllowingStateLoss();
        refreshPanelLayout();
    }

    /**
     * Puts the bet-selection fragment in the bet area. An existing instance is only shown again,
     * so open, list, slipList, range and playLimit matter only when it is first built; later
     * updates go through setBetListWithIndices and friends in onPlaysLoaded.
     */
    private void showBettingFragment(boolean open, List<BetGroup> list, List<BetOperator> slipList, double range, long playLimit) {
        binding.betContainer.removeAllViews();
        FragmentTransaction tra = fragmentManager.beginTransaction();
        if (bettingFragment == null) {
            bettingFragment = BetSelectionFragment.newInstance(open, list, slipList, range, playLimit, lotteryCode);
            bettingFragment.setListener(BettingActivity.this);
            tra.add(R.id.bet_container, bettingFragment);
        } else {
            tra.show(bettingFragment);
        }
        if (ballFragment != null && ballFragment.isAdded()) {
            tra.remove(ballFragment);
            ballFragment = null;
        }
        if(slipsFragment != null && slipsFragment.isAdded()) {
            tra.remove(slipsFragment);
            slipsFragment = null;
        }
        tra.commitAllowingStateLoss();
        refreshPanelLayout();
    }

    /**
     * Attaches the press-feedback touch listeners to the trend, record and rule buttons; clicks
     * themselves go through the RxView streams in onCreate.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchListeners() {
        this.binding.trendButton.setOnTouchListener(this::onButtonTouch);
        this.binding.recordTextButton.setOnTouchListener(this::onSecondaryButtonTouch);
        this.binding.ruleButton.setOnTouchListener(this::onTertiaryButtonTouch);
    }

    /**
     * Press feedback for the trend button, same pattern as onSecondaryButtonTouch; returning false
     * keeps the click stream working.
     */
    private boolean onButtonTouch(View v, MotionEvent me) {
        int action = me.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            binding.trendButton.setTextColor(ContextCompat.getColor(this, R.color.button_pressed));
            Drawable leftImage = ContextCompat.getDrawable(this, R.drawable.ic_trend_pressed);
            if (leftImage != null) {
                leftImage.setBounds(0,0, leftImage.getMinimumWidth(), leftImage.getMinimumHeight());
                binding.trendButton.setCompoundDrawables(leftImage,null,null,null);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            binding.trendButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            Drawable leftImage = ContextCompat.getDrawable(this, R.drawable.ic_trend_normal);
            if (leftImage != null) {
                leftImage.setBounds(0,0, leftImage.getMinimumWidth(), leftImage.getMinimumHeight());
                binding.trendButton.setCompoundDrawables(leftImage,null,null,null);
            }
        }
        return false;
    }

    /**
     * The pool allows one stream, so a new bet sound cuts off one still playing. The clip is
     * loaded once under key 1; SoundPool loads it in the background, and a play before loading has
     * finished does nothing.
     */
    private void setupSoundPool() {
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        this.soundPool = new SoundPool.Builder()
                .setAudioAttributes(attrs)
                .setMaxStreams(1)
                .build();
        this.soundIds.put(1, this.soundPool.load(this, R.raw.bet_sound, 1));
    }

    /**
     * Sets up the hidden WebView that runs bet scripts. JavaScript and DOM storage are on for
     * loadBetScript and JsBridge, the cache is off so each script load is fresh, and rendering is
     * software only.
     */
    private void setupWebView() {
        this.binding.webView.getSettings().setJavaScriptEnabled(true);
        this.binding.webView.getSettings().setDomStorageEnabled(true);
        this.binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.binding.webView.setWebChromeClient(new WebChromeClient());
        this.binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After a script page loads, validLimitCount runs for play ids that start with
                // "707", or that start with "7016" and have more than 7 characters. For example
                // "70161234" (8 chars) qualifies and "7016123" (7 chars) does not; the result
                // comes back through JsBridge.callBetLimitCount.
                String key = presenter.getPlayId();
                if (!TextUtils.isEmpty(key) && (
                        key.startsWith("707") || (key.startsWith("7016") && key.length() > 7)
                )) {
                    BettingActivity.this.postUrlLoad("javascript:validLimitCount()");
                }
            }
        });

        // Long clicks on the WebView are consumed so no text selection or context menu opens.
        this.binding.webView.setOnLongClickListener(BettingActivity::consumeLongClick);
    }

    /**
     * Closes the play popup if open; otherwise builds and shows it and starts the arrow turn. The
     * close path's arrow turn comes from onPopupDismiss.
     */
    private void togglePopup() {
        if (popupShowing && popup != null) {
            popupShowing = false;
            popup.dismiss();
        } else {
            showLotteryPopup();
            animateArrow();
        }
    }

    /**
     * Handler for the follow button. In bet-list mode it opens the slips screen that fits the
     * lottery type, or warns when no bets exist. Outside it, 6hc lotteries start betting and other
     * lotteries toggle chasing on the limit panel, with the button's pressed look following
     * syncExpanded().
     */
    private void onSlipsClick(Object obj) throws Exception {
        if (presenter.isBetListMode()) {
            if (presenter.getBetList() != null && !presenter.getBetList().isEmpty()) {
                if (LotteryHelper.is6hcLottery(lotteryCode)) {
                    openLiuheSlips(presenter.getBetList(), false);
                } else {
                    if (!presenter.isPcddMode()) {
                        openBettingSlips(presenter.getBetList());
                    } else {
                        openPcddSlips(presenter.getBetList());
                    }
                }
            } else {
                ToastUtils.show(R.string.toast_empty_bet_list, this);
            }
        } else {
            if (LotteryHelper.is6hcLottery(lotteryCode)) {
                openBetWhenLogged();
            } else {
                if (limitFragment != null) {
                    // Chasing is enabled when the panel is not expanded, and the panel then
                    // re-syncs its top part; the order matters because syncTopPanel reads the new
                    // presenter state.
                    presenter.setChaseEnabled(!limitFragment.isExpandedState());
                    limitFragment.syncTopPanel();

                    if (limitFragment.syncExpanded()) {
                        binding.followButton.setTextColor(ContextCompat.getColor(this, R.color.button_pressed));
                        Drawable leftImage = ContextCompat.getDrawable(this, R.drawable.ic_follow_pressed);
                        if (leftImage != null) {
                            leftImage.setBounds(0,0, leftImage.getMinimumWidth(), leftImage.getMinimumHeight());
                            binding.followButton.setCompoundDrawables(leftImage,null,null,null);
                        }
                    } else {
                        binding.followButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                        Drawable leftImage = ContextCompat.getDrawable(this, R.drawable.ic_follow_normal);
                        if (leftImage != null) {
                            leftImage.setBounds(0,0, leftImage.getMinimumWidth(), leftImage.getMinimumHeight());
                            binding.followButton.setCompoundDrawables(leftImage,null,null,null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a bet when logged in: resumes the limit panels, tells the presenter, and fills an
     * empty amount with a default. The default is the minimum amount in simple input mode, else
     * LotteryHelper.getLocaleFlag. When logged out it opens login with request code 2, and
     * onActivityResult then reloads plays and balance.
     */
    private void openBetWhenLogged() {
        if (loggedIn) {
            if (limitFragment != null) {
                limitFragment.resumePanels();
            }
            presenter.onBetStart();
            if (TextUtils.isEmpty(binding.amountInput.getText())) {
                binding.amountInput.setText(useSimpleInput ? String.valueOf(presenter.getMinAmount()) : LotteryHelper.getLocaleFlag(this));
            }
        } else {
            launchIntentForResult(ActivityNavigator.loginIntent(this), 2);
        }
    }

    /**
     * Opens the rules screen. The rule id is added only when a lottery is loaded, so the screen
     * may get no id.
     */
    private void openRules(Object obj) throws Exception {
        Bundle bundle = new Bundle();
        if (presenter.getLottery() != null) {
            bundle.putString("id", presenter.getLottery().getLottrryTypeRuleId());
        }
        launch(GameRuleActivity.class, bundle);
    }

    private static void dismissDialog(SimpleDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Plays the lottery video; an empty url does nothing. The shared listener is cleared and every
     * player released before this one is set up, so at most one video plays.
     */
    private void playVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            VideoHelper.getInstance().setListener(null);
            VideoHelper.releaseAll();
            binding.videoPlayer.release();
            binding.videoPlayer.setUp(url, false, "");
            binding.videoPlayer.startPlayLogic();
        }
    }

    /**
     * Runs on every global layout of the notice text. Text that needs more than twice the view's
     * width is treated as overflowing: the "more" button is shown and the notice and shake button
     * hidden. For example a 650 px text in a 300 px view overflows, while 590 px does not. The
     * Ksan skin returns before this check.
     */
    private void checkTextOverflow() {
        if (!TextUtils.isEmpty(binding.noticeText.getText())) {
            Paint paint = binding.noticeText.getPaint();
            paint.setTextSize(binding.noticeText.getTextSize());
            int texWidth = (int) paint.measureText(binding.noticeText.getText().toString());
            if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                return;
            }
            if (texWidth > binding.noticeText.getWidth() * 2) {
                ViewUtils.setVisible(binding.noticeMoreButton, true);
                setNoticeVisible(false);
                ViewUtils.setVisible(binding.shakeButton, false);
            }
        }
    }

    /**
     * Builds the play-selection dialog below the toolbar. Non-pcdd lotteries get a 4-column group
     * tab grid above a play list, preselected from the presenter's group, play and sub-play
     * indices; nothing is built until play groups exist. Pcdd lotteries get a 3-column option grid
     * whose pick goes to onSelectionPicked.
     */
    private void showLotteryPopup() {
        popupShowing = true;
        if (!presenter.isPcddMode()) {
            if (presenter.getPlayGroups() != null) {
                View contentView = LayoutInflater.from(this).inflate(R.layout.popup_play_select, null);
                RecyclerView recyclerView = contentView.findViewById(R.id.group_list);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                recyclerView.addItemDecoration(new GridSpacing(4, ViewUtils.dp2px(10f, this), false));

                LotteryTabAdapter tabAdapter = new LotteryTabAdapter();
                tabAdapter.setData(presenter.getPlayGroups());
                tabAdapter.setSelectedPosition(presenter.getGroupIndex());
                recyclerView.setAdapter(tabAdapter);

                RecyclerView playRecyclerView = contentView.findViewById(R.id.play_list);
                playRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                LotteryPlayAdapter playAdapter = new LotteryPlayAdapter();
                playAdapter.setData(presenter.getPlayGroups().get(presenter.getGroupIndex()).getLotteryPlayList());
                playAdapter.setGroupIndex(presenter.getGroupIndex());
                playAdapter.setSelectedPosition(presenter.getPlayIndex());
                playAdapter.setSelectedValue(presenter.getSubPlayIndex());
                playRecyclerView.setAdapter(playAdapter);
                playRecyclerView.setItemAnimator(new DefaultItemAnimator());
                HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.light_gray)
                        .sizeResId(R.dimen.divider_height)
                        .build();
                playRecyclerView.addItemDecoration(divider);

                // A tab tap only changes what the list shows; a play tap goes to onPlaySelected,
                // which commits the indices and closes the dialog.
                tabAdapter.setOnItemClickListener(dataPosition -> onLotteryTabSelected(tabAdapter, playAdapter, dataPosition));
                playAdapter.setPlayClickListener(this::onPlaySelected);

                DialogLayoutParams params = new DialogLayoutParams(contentView);
                popup = BottomDialog.newDialog(this)
                        .setContentHolder(params)
                        .setGravity(Gravity.TOP)
                        .setExpanded(false)
                        .setOnDismissListener(this::onPopupDismiss)
                        .setCancelable(true)
                        .setMargin(0, ViewUtils.dp2px(DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode) ? 53f : 44f, BettingActivity.this), 0, 0)
                        .create();
            }
        } else {
            // The pcdd grid highlights the current group index. Its dismiss handler does the same
            // as the non-pcdd one.
            ColumnSpec style = new ColumnSpec(3);
            PlayOptionAdapter2 adapter = new PlayOptionAdapter2(this);
            adapter.setCompact(true);
            adapter.setSelectedPosition(presenter.getGroupIndex());
            adapter.setPlays(presenter.getPlayGroups());
            popup = BottomDialog.newDialog(this)
                    .setContentHolder(style)
                    .setGravity(Gravity.TOP)
                    .setAdapter(adapter)
                    .setOnItemClickListener(this::onSelectionPicked)
                    .setExpanded(false)
                    .setOnDismissListener(this::onRoadmapDismiss)
                    .setCancelable(true)
                    .setMargin(0, ViewUtils.dp2px(44f, this), 0, 0)
                    .create();
        }

        // The dialog is shown only when one was built; popupShowing is set again here because the
        // flag drives the arrow icon and the close paths.
        if (popup != null) {
            popupShowing = true;
            popup.show();
        }
    }

    /**
     * Builds and shows the draw history panel. Pull to refresh triggers onRefresh, and
     * onReloadFinished later replaces the list data and stops the spinner. The top margin uses the
     * same formula as updateListMargin so the panel opens just below the draw header.
     */
    private void showRoadmapPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_history, null);
        SwipeRefreshLayout refreshLayout = contentView.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = contentView.findViewById(R.id.history_list);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryAdapter(this);
        historyAdapter.setData(presenter.getHistory());
        recyclerView.setAdapter(historyAdapter);

        DialogLayoutParams params = new DialogLayoutParams(contentView);
        int marginTop;
        if (headerHeight == 0) {
            marginTop = ViewUtils.dp2px(109f, this);
        } else {
            if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                marginTop = ViewUtils.dp2px(53f, this) + headerHeight;
            } else {
                marginTop = ViewUtils.dp2px(44f, this) + headerHeight;
            }
        }

        int height = ViewUtils.dp2px(545f, this);
        int layoutRes = R.layout.history_header;
        // Ksan lotteries get their own history header, picked by skin; everything else uses
        // history_header. The lottery code is passed to the adapter only once a lottery is loaded.
        if (presenter.getLottery() != null) {
            historyAdapter.setLotteryCode(lotteryCode);
            if (LotteryHelper.isKsanLottery(lotteryCode)) {
                layoutRes = DeviceUtils2.isAltSkin(this) ? R.layout.history_header_ksan_skin : R.layout.history_header_ksan;
            }
        }
        panel = SlidingPanel.newPanel(this)
                .setContentHolder(params)
                .setGravity(Gravity.TOP)
                .setExpanded(false)
                .setHeaderLayout(layoutRes)
                .setContentHeight(height)
                .setOnDismissListener(this::onPanelDismiss)
                .setCancelable(true)
                .setMargin(0, marginTop, 0, 0)
                .create();
        panelShowing = true;
        panel.show();

    }

    /**
     * The dialog is shown before its text is set; title, message and subtitle are each filled only
     * when the presenter's value is non-empty.
     */
    private void showNoticeDialog() {
        HtmlDialog dialog = new HtmlDialog(this);
        dialog.setCancelable(true);
        dialog.show();

        if (!TextUtils.isEmpty(presenter.getNoticeTitle())) {
            dialog.setTitle(presenter.getNoticeTitle());
        }
        if (!TextUtils.isEmpty(presenter.getNoticeContent())) {
            dialog.setMessage(presenter.getNoticeContent());
        }
        if (!TextUtils.isEmpty(presenter.getNoticeTime())) {
            dialog.setSubtitle(presenter.getNoticeTime());
        }
    }

    /**
     * Shows the lottery list as a 3-column grid under the toolbar, with the current lottery
     * preselected. The lottery arrow turns up and ruleListShowing is set only once the dialog
     * exists. A pick goes to onLotterySelected and closing goes to onRulePopupDismiss.
     */
    @Override
    public void showLotteryMenu() {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacing(3, ViewUtils.dp2px(10f, this), false));

        LotteryNameAdapter adapter = new LotteryNameAdapter();
        adapter.setSelectedPosition(presenter.getLotteryIndex());
        adapter.setOnItemClickListener(this::onLotterySelected);
        adapter.setData(presenter.getLotteries());
        recyclerView.setAdapter(adapter);

        DialogLayoutParams params = new DialogLayoutParams(recyclerView);
        ruleListPopup = BottomDialog.newDialog(this)
                .setContentHolder(params)
                .setGravity(Gravity.TOP)
                .setOnDismissListener(this::onRulePopupDismiss)
                .setPadding(ViewUtils.dp2px(10f, this), ViewUtils.dp2px(10f, this), ViewUtils.dp2px(10f, this), ViewUtils.dp2px(12f, this))
                .setCancelable(true)
                .setMargin(0, ViewUtils.dp2px(DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode) ? 53f : 44f, BettingActivity.this), 0, 0)
                .create();

        if (ruleListPopup != null) {
            ruleListShowing = true;
            animateArrowTo(binding.lotteryArrow, true);
            ruleListPopup.show();
        }
    }

    /**
     * Handles a lottery picked in the list. Status "0" shows the toast_lottery_closed message and
     * "3" shows toast_lottery_maintenance; in both cases the current lottery stays. Any other
     * status records the new lottery, sets the name and icon and closes the list. Closing triggers
     * onRulePopupDismiss, which does the reload because lotteryChanged is true.
     */
    private void onLotterySelected(int position) {
        if ("0".equals(presenter.getLotteries().get(position).getStatus())) {
            ToastUtils.show(R.string.toast_lottery_closed, getBaseContext());
        } else if ("3".equals(presenter.getLotteries().get(position).getStatus())) {
            ToastUtils.show(R.string.toast_lottery_maintenance, getBaseContext());
        } else {
            lotteryChanged = true;
            presenter.selectLottery(position);
            lotteryId = presenter.getLotteries().get(position).getLotteryId();
            lotteryCode = presenter.getLotteries().get(position).getCode();
            lotteryIcon = presenter.getLotteries().get(position).getLotteryIcon();
            lotteryStatus = presenter.getLotteries().get(position).getStatus();
            ImageLoader.load(binding.lotteryIcon, lotteryIcon, R.color.light_gray, this);

            if (!TextUtils.isEmpty(presenter.getLotteries().get(position).getLotteryName())){
                // Name size by length: more than 16 characters gives 10 dp, 5 to 16 gives 13.4 dp,
                // 4 or fewer gives 14 dp. For example a 17-character name gets 10 dp and a
                // 6-character one 13.4 dp; the Ksan skin then overrides any of these with 18 dp.
                if (presenter.getLotteries().get(position).getLotteryName().length()>16){
                    binding.lotteryNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                }else if (presenter.getLotteries().get(position).getLotteryName().length()>4){
                    binding.lotteryNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.4f);
                }else{
                    binding.lotteryNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                }
                if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                    binding.lotteryNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                }
            }else{
                if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                    binding.lotteryNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                }else{
                    binding.lotteryNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                }
            }

            binding.lotteryNameText.setText(presenter.getLotteries().get(position).getLotteryName());
            ruleListPopup.dismiss();
            // The theme is applied again because the Ksan check depends on the lotteryCode just
            // changed.
            applyLayoutTheme();
        }
        // This runs for refused picks as well. The follow button shows follow_bet only outside
        // bet-list mode, for non-6hc lotteries and not for the special channel; otherwise it is
        // hidden and labelled bet_slips.
        if(!presenter.isBetListMode()
                && !LotteryHelper.is6hcLottery(lotteryCode) && !isSpecialChannel()){
            ViewUtils.setVisible(binding.followButton,true);
            binding.followButton.setText(R.string.follow_bet);
        }else{
            binding.followButton.setText(R.string.bet_slips);
            ViewUtils.setVisible(binding.followButton,false);
        }
    }

    /**
     * True when the channel_name resource contains a fixed substring. That channel loses the
     * follow, rule and action buttons and the refresh hint.
     */
    private boolean isSpecialChannel() {
        return getString(R.string.channel_name).contains("8364");
    }

    /**
     * The flag is cleared before animateArrow so its end handler shows the down arrow and, if a
     * play was picked, reloads plays.
     */
    private void onPopupDismiss(BottomDialog dialog) {
        popupShowing = false;
        animateArrow();
    }

    /**
     * Dismiss handler of the pcdd grid; same order as onPopupDismiss.
     */
    private void onRoadmapDismiss(BottomDialog dialog) {
        popupShowing = false;
        animateArrow();
    }

    /**
     * A pcdd option was picked. Bets are reset and the group index set, and betSelected makes the
     * arrow end handler reload plays once the dialog closes.
     */
    private void onSelectionPicked(BottomDialog dialog, Object item, View contentView, int position) {
        betSelected = true;
        popupShowing = false;
        presenter.resetBets();
        presenter.setGroupIndex(position);
        popup.dismiss();
    }

    /**
     * Clears the panel and adapter references so onReloadFinished and stopRefreshing stop touching
     * a closed panel. The arrow turns back on the Ksan or default history arrow.
     */
    private void onPanelDismiss(SlidingPanel view) {
        panelShowing = false;
        animateArrowCollapse(DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode) ? binding.historyArrowKsan : binding.historyArrow);
        historyAdapter = null;
        panel = null;
    }

    /**
     * Pull to refresh in the history panel. The false flag separates this from the EventBus
     * refresh in onReceiveLottery, which passes true.
     */
    private void onRefresh() {
        presenter.onLotteryRefresh(new RefreshSignal(), false);
    }

    /**
     * When the countdown hits zero, an expanded limit panel outside bet-list mode is collapsed,
     * then the next issue is requested with the last flag true. onDrawTimeReceived then restarts
     * the countdown.
     */
    private void onCountdownEnd(CountdownView countDownView) {
        if (!presenter.isBetListMode()) {
            if (limitFragment != null && limitFragment.isExpandedState()) {
                limitFragment.collapsePrimary();
            }
        }
        presenter.loadIssue(false, lotteryId, 1, false, true);
    }

    /**
     * Called every 1000 ms as set in onCreate; the presenter decides what a tick updates.
     */
    private void onCountdownTick(CountdownView countDownView, long remain) {
        presenter.onCountdownTick();
    }

    /**
     * Draws the latest draw result. The caption chooses a summary row: "|" shows the sum row, a
     * trailing "," the comma row, a leading "(" the bracket row, and each gets size and parity
     * labels from LotteryHelper. The flags then choose one of four renderers: a dated row, colour
     * tags in two rows, one coloured ball, or the default ball grid. A layout pass is posted at
     * the end to re-measure the header.
     */
    private void updateBetArea(boolean showDrawDate, boolean pcddStyle, boolean showColorTags, boolean showSingleColorBall, String caption, List<String> balls, long drawDate) {
        ViewUtils.setVisible(binding.captionText, DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode));
        ViewUtils.setVisible(binding.historyArrow, !(DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ballGrid.getLayoutParams();
        layoutParams.width = ViewUtils.dp2px(0f,this);
        binding.ballGrid.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(caption)) {
            // Sum row: tag backgrounds follow the label text, with the primary background when the
            // size label equals tag_primary_text and the secondary one when the parity label
            // equals tag_secondary_text. The Ksan skin uses its own drawables and white text.
            if (caption.equals("|")) {
                ViewUtils.setVisible(binding.sumLayout, true);
                ViewUtils.setVisible(binding.historyArrowKsan, DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode));
                ViewUtils.setVisible(binding.sumParityLayout, true);
                if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                    ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) binding.sumParityText.getLayoutParams();
                    marginLayoutParams.setMargins(0,0,0,0);
                    binding.sumParityText.setLayoutParams(marginLayoutParams);
                } else {
                    ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) binding.sumParityText.getLayoutParams();
                    marginLayoutParams.setMargins(0,0,ViewUtils.dp2px(6f,this),0);
                    binding.sumParityText.setLayoutParams(marginLayoutParams);
                }

                binding.sumSizeText.setText(LotteryHelper.getSizeLabelTenForSum(this, balls));
                binding.sumParityText.setText(LotteryHelper.getParityLabelForSum(this, balls));

                if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                    binding.sumSizeText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    binding.sumParityText.setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    binding.sumSizeText.setTextColor(ContextCompat.getColor(this, R.color.ksan_background));
                    binding.sumParityText.setTextColor(ContextCompat.getColor(this, R.color.ksan_background));
                }

                if (binding.sumSizeText.getText().equals(getString(R.string.tag_primary_text))) {
                    if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                        binding.sumSizeText.setBackgroundResource(R.drawable.bg_tag_primary_ksan);
                    } else {
                        binding.sumSizeText.setBackgroundResource(R.drawable.bg_tag_primary);
                    }
                } else {
                    if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                        binding.sumSizeText.setBackgroundResource(R.drawable.bg_tag_secondary_ksan);
                    } else {
                        binding.sumSizeText.setBackgroundResource(R.drawable.bg_tag_secondary);
                    }
                }

                if (binding.sumParityText.getText().equals(getString(R.string.tag_secondary_text))) {
                    if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                        binding.sumParityText.setBackgroundResource(R.drawable.bg_tag_secondary_ksan);
                    } else {
                        binding.sumParityText.setBackgroundResource(R.drawable.bg_tag_secondary);
                    }
                } else {
                    if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                        binding.sumParityText.setBackgroundResource(R.drawable.bg_tag_primary_ksan);
                    } else {
                        binding.sumParityText.setBackgroundResource(R.drawable.bg_tag_primary);
                    }
                }

                if (DeviceUtils2.isAltSkin(this)) {
                    ViewUtils.setVisible(binding.captionText, false);
                    binding.lastIssueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.5f);
                }
            } else if (caption.endsWith(",")) {
                ViewUtils.setVisible(binding.commaLayout, true);
                ViewUtils.setVisible(binding.captionText, true);
                binding.commaSizeText.setText(LotteryHelper.getSizeLabelWideForSum(this, balls));
                binding.commaParityText.setText(LotteryHelper.getParityLabelForSum(this, balls));

                if (binding.commaSizeText.getText().equals(getString(R.string.tag_primary_text))) {
                    binding.commaSizeText.setBackgroundResource(R.drawable.bg_tag_primary);
                } else {
                    binding.commaSizeText.setBackgroundResource(R.drawable.bg_tag_secondary);
                }

                if (binding.commaParityText.getText().equals(getString(R.string.tag_secondary_text))) {
                    binding.commaParityText.setBackgroundResource(R.drawable.bg_tag_secondary);
                } else {
                    binding.commaParityText.setBackgroundResource(R.drawable.bg_tag_primary);
                }
            } else if (caption.startsWith("(")) {
                ViewUtils.setVisible(binding.bracketLayout, true);
                ViewUtils.setVisible(binding.captionText, true);
                binding.bracketSizeText.setText(LotteryHelper.getSizeLabelForSum(this, balls));
                binding.bracketParityText.setText(LotteryHelper.getParityLabelForSum(this, balls));
                if (binding.bracketSizeText.getText().equals(getString(R.string.tag_primary_text))) {
                    binding.bracketSizeText.setBackgroundResource(R.drawable.bg_tag_primary);
                } else {
                    binding.bracketSizeText.setBackgroundResource(R.drawable.bg_tag_secondary);
                }
                if (binding.bracketParityText.getText().equals(getString(R.string.tag_secondary_text))) {
                    binding.bracketParityText.setBackgroundResource(R.drawable.bg_tag_secondary);
                } else {
                    binding.bracketParityText.setBackgroundResource(R.drawable.bg_tag_primary);
                }
            }
            binding.captionText.setText(caption);
        } else {
            ViewUtils.setVisible(binding.captionText, false);
            ViewUtils.setVisible(binding.sumLayout, false);
            ViewUtils.setVisible(binding.commaLayout, false);
            ViewUtils.setVisible(binding.bracketLayout, false);
            ViewUtils.setVisible(binding.historyArrowKsan, false);
            if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                ViewUtils.setVisible(binding.sumParityLayout, false);
            }
        }

        // Base side margin of 4 dp shared by the renderers below.
        int sz = ViewUtils.dp2px(4.0f, this);
        // Dated row: one column per ball, so 6 balls give 6 columns, with the draw date passed to
        // the adapter.
        if (showDrawDate) {
            DrawDateAdapter drawDateBar = new DrawDateAdapter(this);
            drawDateBar.setDate(drawDate);
            drawDateBar.setItems(balls);
            ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) binding.ballGrid.getLayoutParams();
            marginLayoutParams.setMargins(sz, ViewUtils.dp2px(5.0f, this), 0, 0);
            binding.ballGrid.setLayoutParams(marginLayoutParams);
            ConstraintLayout.LayoutParams textLayoutParams = (ConstraintLayout.LayoutParams) binding.captionText.getLayoutParams();
            textLayoutParams.setMargins(0,0,0,0);
            binding.ballGrid.setNumColumns(balls.size());
            binding.ballGrid.setAdapter(drawDateBar);
        } else if (showColorTags) {
            ColorTagAdapter colorTagBar = new ColorTagAdapter(this);
            colorTagBar.setItems(balls);
            binding.ballGrid.setNumColumns((int) Math.ceil(balls.size() / 2.0));
            ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) binding.ballGrid.getLayoutParams();
            marginLayoutParams.setMargins(sz, ViewUtils.dp2px(5.0f, this), sz, 0);
            binding.ballGrid.setLayoutParams(marginLayoutParams);
            binding.ballGrid.setAdapter(colorTagBar);
        } else if (showSingleColorBall) {
            String num = balls.get(0);
            binding.colorBallText.setText(num);
            ArrayList<Integer> colors = LotteryHelper.getColorsForCode(this, num);
            if (colors.size() == 1) {
                ViewUtils.setVisible(binding.colorCardFirst, true);
                ViewUtils.setVisible(binding.colorCardSecond, false);
                binding.colorCardFirst.setCardBackgroundColor(colors.get(0));
            } else if (colors.size() == 2) {
                ViewUtils.setVisible(binding.colorCardFirst, true);
                ViewUtils.setVisible(binding.colorCardSecond, true);
                binding.colorCardFirst.setCardBackgroundColor(colors.get(0));
                binding.colorCardSecond.setCardBackgroundColor(colors.get(1));
            } else {
                ViewUtils.setVisible(binding.colorCardFirst, false);
                ViewUtils.setVisible(binding.colorCardSecond, false);
                ViewUtils.setVisible(binding.colorBallText, false);
            }
        } else {
            LotteryBallAdapter ballBar = new LotteryBallAdapter(this);

            int mLeft = sz;
            int mRight;
            ballBar.setBallMode(pcddStyle);
            ballBar.setLotteryCode(lotteryCode);
            ballBar.setItems(balls);
            ballBar.setHighlightSelected(true);

            // More than 7 balls wrap into two rows, so 10 balls give 5 columns; up to 7 stay in
            // one row capped at 5 columns, so 3 balls give 3 and 6 give 5.
            if (balls.size() > 7) {
                binding.ballGrid.setNumColumns((int) Math.ceil(balls.size() / 2.0));
            } else {
                binding.ballGrid.setNumColumns(Math.min(balls.size(), 5));
            }

            // With a caption and fewer than 5 balls the grid gets a 15 dp left margin and 4 dp
            // right margin, and the caption a 15 dp right margin. Simple input with pcdd style
            // keeps 4 dp on both sides. Without a caption, fewer than 5 balls get 20 dp on both
            // sides.
            if (!TextUtils.isEmpty(caption)) {
                if (balls.size() < 5) {
                    if (!useSimpleInput || !pcddStyle) {
                        int captionMargin = ViewUtils.dp2px(15.0f, this);
                        ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) binding.captionText.getLayoutParams();
                        marginLayoutParams.setMargins(0, 0, captionMargin, 0);
                        mRight = mLeft;
                        mLeft = captionMargin;
                    } else {
                        mRight = mLeft;
                    }
                } else {
                    ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) binding.captionText.getLayoutParams();
                    marginLayoutParams.setMargins(0, 0, 0, 0);
                    mRight = mLeft;
                }
            } else {
                if (balls.size() < 5) {
                    mLeft = ViewUtils.dp2px(20.0f, this);
                }
                mRight = mLeft;
            }

            // The Ksan skin fixes the grid at 100 dp wide and leaves its margins alone; other
            // skins use width 0 (match constraints) with the margins worked out above.
            if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) binding.ballGrid.getLayoutParams();
                marginLayoutParams.width = ViewUtils.dp2px(100f, this);
                binding.ballGrid.setLayoutParams(marginLayoutParams);
            } else {
                ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) binding.ballGrid.getLayoutParams();
                marginLayoutParams.setMargins(mLeft, ViewUtils.dp2px(5f,this), mRight, 0);
                marginLayoutParams.width = ViewUtils.dp2px(0f,this);
                binding.ballGrid.setLayoutParams(marginLayoutParams);
            }
            binding.ballGrid.setAdapter(ballBar);
        }
        // Posted so drawInfoLayout has its new height before the panel offset is recalculated.
        binding.drawInfoLayout.post(this::recalcHeaderOffset);
    }

    /**
     * Shows the operator search fragment and removes the other two in the same transaction. Unlike
     * the other two show methods it does not clear the container's views first.
     */
    private void showSlipsFragment(boolean isEmpty, List<BetOperator> slipList) {
        FragmentTransaction tra = fragmentManager.beginTransaction();
        if (slipsFragment == null) {
            slipsFragment = OperatorSearchFragment.newInstance(isEmpty, slipList);
            slipsFragment.setListener(BettingActivity.this);
            tra.add(R.id.bet_container, slipsFragment);
        } else {
            tra.show(slipsFragment);
        }
        if (bettingFragment != null && bettingFragment.isAdded()) {
            tra.remove(bettingFragment);
            bettingFragment.setCode("");
            bettingFragment = null;
        }
        if (ballFragment != null && ballFragment.isAdded()) {
            tra.remove(ballFragment);
            ballFragment = null;
        }
        tra.commitAllowingStateLoss();
        refreshPanelLayout();
    }

    /**
     * Feeds new groups to an existing bet fragment after making it the visible one; it does
     * nothing when no bet fragment exists.
     */
    private void updateBettingFragment(List<BetGroup> groups) {
        if (bettingFragment != null) {
            switchFragment(bettingFragment, false);
            bettingFragment.setCode(lotteryCode);
            bettingFragment.setBetList(groups);
        }
    }

    /**
     * Makes fragment the visible bet area by removing whichever of the other two kinds is present,
     * then showing it. Removed references are nulled, which is what keeps at most one of the three
     * set after this call. The bottom bar is redone only when force is set or the lottery is in
     * pcdd mode.
     */
    private void switchFragment(Fragment fragment, boolean force) {
        FragmentTransaction tra = fragmentManager.beginTransaction();
        if (fragment instanceof BetSelectionFragment) {
            if (ballFragment != null) {
                tra.remove(ballFragment);
                ballFragment = null;
            }
            if (slipsFragment != null) {
                tra.remove(slipsFragment);
                slipsFragment = null;
            }
        } else if (fragment instanceof BallGridFragment) {
            if (bettingFragment != null) {
                tra.remove(bettingFragment);
                bettingFragment = null;
            }
            if (slipsFragment != null) {
                tra.remove(slipsFragment);
                slipsFragment = null;
            }
        } else if (fragment instanceof OperatorSearchFragment) {
            if (bettingFragment != null) {
                tra.remove(bettingFragment);
                bettingFragment = null;
            }
            if (ballFragment != null) {
                tra.remove(ballFragment);
                ballFragment = null;
            }
        }
        tra.show(fragment);
        tra.commitAllowingStateLoss();
        if (force || presenter.isPcddMode()) {
            refreshPanelLayout();
        }
    }

    /**
     * Focus handler in simple input mode. Gaining focus empties the field. Losing it raises an
     * amount below the minimum to the formatted minimum, so with a minimum of 2 an entry of 1.5
     * becomes MoneyUtils.format(2); unparsable text is left as is.
     */
    private void onAmountFocus(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (!TextUtils.isEmpty(binding.amountInput.getText())) {
                try {
                    if ((Double.parseDouble(binding.amountInput.getText().toString()) < presenter.getMinAmount())) {
                        binding.amountInput.setText(MoneyUtils.format(presenter.getMinAmount()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            binding.amountInput.setText("");
        }
    }

    /**
     * Focus handler outside simple input mode: gaining focus empties the field and reloads the
     * limit panel.
     */
    private void onAmountClear(View view, boolean hasFocus) {
        if (hasFocus) {
            clearAmount();
            resetLimitInput();
        }
    }

    /**
     * Compares on-screen rectangles. If either view has no visible part, getGlobalVisibleRect
     * returns false and the result is false.
     */
    public boolean isViewsOverlapping(View view1, View view2) {
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();
        boolean visible1 = view1.getGlobalVisibleRect(rect1);
        boolean visible2 = view2.getGlobalVisibleRect(rect2);
        if (visible1 && visible2) {
            return Rect.intersects(rect1, rect2);
        }
        return false;
    }

    /**
     * Switches the play list to another group tab. Positions past the end are ignored. The current
     * play is highlighted only when the tab is the presenter's group; otherwise -1 clears it. A
     * group with exactly one play holding exactly one sub-play is selected at once (indices 0 and
     * 0), and the dialog closes so the arrow handler reloads plays.
     */
    private void onLotteryTabSelected(LotteryTabAdapter tabAdapter, LotteryPlayAdapter playAdapter, int dataPosition) {
        if (presenter.getPlayGroups().size()> dataPosition){
            tabAdapter.setSelectedPosition(dataPosition);
            tabAdapter.notifyDataSetChanged();
            playAdapter.setGroupIndex(dataPosition);
            if (presenter.getGroupIndex() == dataPosition){
                playAdapter.setSelectedPosition(presenter.getPlayIndex());
                playAdapter.setSelectedValue(presenter.getSubPlayIndex());
            }else {
                playAdapter.setSelectedPosition(-1);
                playAdapter.setSelectedValue(-1);
            }
            playAdapter.setData(presenter.getPlayGroups().get(dataPosition).getLotteryPlayList());

            if (presenter.getPlayGroups().get(dataPosition).getLotteryPlayList()!=null && presenter.getPlayGroups().get(dataPosition).getLotteryPlayList().size() == 1
                    && presenter.getPlayGroups().get(dataPosition).getLotteryPlayList().get(0) != null
                    && presenter.getPlayGroups().get(dataPosition).getLotteryPlayList().get(0).getLotteryPlayList()!=null
                    && presenter.getPlayGroups().get(dataPosition).getLotteryPlayList().get(0).getLotteryPlayList().size() == 1) {
                betSelected = true;
                presenter.resetBets();
                presenter.setGroupIndex(dataPosition);
                presenter.setPlayIndex(0);
                presenter.setSubPlayIndex(0);
                if (popupShowing){
                    if (popup != null){
                        popupShowing = false;
                        popup.dismiss();
                    }
                }
            }
        }
    }

    /**
     * A play tapped in the list: the three arguments become the presenter's group, play and
     * sub-play indices in that order. Bets are reset, and betSelected makes the close animation
     * reload plays.
     */
    private void onPlaySelected(int pIndex, int ggIndex, int groupIndex) {
        betSelected = true;
        presenter.resetBets();
        presenter.setGroupIndex(pIndex);
        presenter.setPlayIndex(ggIndex);
        presenter.setSubPlayIndex(groupIndex);
        if (popupShowing){
            if (popup != null){
                popupShowing = false;
                popup.dismiss();
            }
        }
    }

    /**
     * Long-click listener for the WebView; returning true consumes the event.
     */
    private static boolean consumeLongClick(View view) {
        return true;
    }

    /**
     * Confirm in the exit dialog closes the dialog and the screen, discarding the unsent bets.
     */
    private void onExitConfirmClick(ActionDialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    private static void onExitCancelClick(ActionDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Second step of the first-run guide, pointing at the action button. Steps chain through
     * dismiss handlers: open hint, play popup, refresh hint, random pick, lottery hint, bet start.
     * Each step is shown once because its flag is stored in AppConfig before showing.
     */
    private void showRefreshHint() {
        TooltipBuilder bulder = new TooltipBuilder();
        bulder.setTargetView(binding.actionButton)
                .setAlpha(150)
                .setHighlightCorner(0).setHighlightPadding(0)
                .setOverlayTarget(false)
                .setAutoDismiss(false)
                .setOutsideTouchable(false);
        bulder.setOnDismissListener(this::onRoadmapTabClick);
        bulder.addComponent(new BadgeItem());
        bulder.addComponent(new CaptionItem(R.string.hint_refresh));

        guide = bulder.create();
        guide.setCheckLocation(true);
        guide.show(this);
    }

    /**
     * Dismisses the refresh hint and performs the random pick it points at. The first time in
     * bet-list mode it then records the lottery hint as shown and displays it.
     */
    private void onRoadmapTabClick(ViewGroup next) {
        if (guide != null) {
            guide.dismiss();
            presenter.randomPick();
            if (presenter.isBetListMode() && !initialized) {
                initialized = true;
                AppConfig.LOTTERY_HINT_SHOWN.put(Boolean.TRUE, this);
                showLotteryHint();
            }
        }
    }

    /**
     * Last tooltip in the chain, pointing at the bet button; dismissing it starts a bet.
     */
    private void showLotteryHint() {
        TooltipBuilder bulder = new TooltipBuilder();
        bulder.setTargetView(binding.betButton)
                .setAlpha(150)
                .setHighlightCorner(0).setHighlightPadding(0)
                .setOverlayTarget(false)
                .setAutoDismiss(false)
                .setOutsideTouchable(false);
        bulder.setOnDismissListener(this::onLotterySpinnerDismiss);
        bulder.addComponent(new ArrowItem());
        bulder.addComponent(new TextItem(R.string.hint_lottery));

        guide = bulder.create();
        guide.setCheckLocation(true);
        guide.show(this);
    }

    /**
     * Ends the guide chain by dismissing the tooltip and starting a bet, or asking for login when
     * logged out.
     */
    private void onLotterySpinnerDismiss(ViewGroup next) {
        if (guide != null) {
            guide.dismiss();
            openBetWhenLogged();
        }
    }

    /**
     * First tooltip, pointing at the issue bar; posted from showIssueNumber so the target has been
     * laid out.
     */
    private void showOpenHint() {
        TooltipBuilder bulder = new TooltipBuilder();
        bulder.setTargetView(binding.issueBar)
                .setAlpha(150)
                .setHighlightCorner(10).setHighlightPadding(5)
                .setOverlayTarget(false)
                .setAutoDismiss(false)
                .setOutsideTouchable(false);
        bulder.setOnDismissListener(this::onHintDismiss);
        bulder.addComponent(new IconItem());
        bulder.addComponent(new LabelItem(R.string.hint_open));

        guide = bulder.create();
        guide.setCheckLocation(true);
        guide.show(this);
    }

    /**
     * Dismissing the open hint opens the play popup; the refresh hint later follows from that
     * popup's close.
     */
    private void onHintDismiss(ViewGroup next) {
        if (guide != null) {
            guide.dismiss();
            togglePopup();
        }
    }

    /**
     * Raises the soft keyboard on the amount field.
     */
    @Override
    public void showBannerView() {
        AppUtils.showSoftInput(this, binding.amountInput);
    }

    /**
     * Reloads the limit panel's input state; callers run it after clearing the amount.
     */
    private void resetLimitInput() {
        if (limitFragment != null && limitFragment.isAdded()) {
            limitFragment.reload();
        }
    }

    /**
     * Pauses the limit panel's secondary part before a clear or bet action changes the selection.
     */
    private void pauseLimitFragment() {
        if (limitFragment != null && limitFragment.isAdded()) {
            limitFragment.pauseSecondary();
        }
    }

    /**
     * Opens the pcdd slips screen with request code 1. The amount is first raised to the minimum
     * when the field is empty, below the minimum or unparsable, but only if a positive minimum
     * exists. "value" carries the available amount and the end time is adjusted as in
     * openBettingSlips.
     */
    @Override
    public void openPcddSlips(ArrayList<BetEntity> betLists) {
        onEmptyAction();
        if (presenter.getMinAmount() > 0) {
            boolean needsFill;
            try {
                needsFill = TextUtils.isEmpty(binding.amountInput.getText())
                        || Double.parseDouble(binding.amountInput.getText().toString()) < presenter.getMinAmount();
            } catch (NumberFormatException e) {
                needsFill = true;
            }
            if (needsFill) {
                binding.amountInput.setText(useSimpleInput ? String.valueOf(presenter.getMinAmount()) : LotteryHelper.getLocaleFlag(this));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", lotteryId);
        BetRecord record = presenter.getCurrentRecord();
        if (record != null) {
            record.setEndTime(record.getSysDate() + binding.countdownView.getRemainTime() - 1000);
        }
        bundle.putParcelable("record", record);
        bundle.putParcelableArrayList("data", betLists);
        bundle.putDouble("value", presenter.getAvailableAmount());
        bundle.putSerializable("rates", new ArrayList<>(presenter.getRates()));
        launchForResult(BettingSlipsPcddActivity.class, 1, bundle);
    }

    /**
     * Opens the 6hc slips screen with request code 1. The minimum, available amount and single-bet
     * limit go along with the list, and "preset" carries the repeat flag.
     */
    @Override
    public void openLiuheSlips(ArrayList<BetEntity> betLists, boolean repeat) {
        Bundle bundle = new Bundle();
        bundle.putString("id", lotteryId);
        BetRecord record = presenter.getCurrentRecord();
        if (record != null) {
            record.setEndTime(record.getSysDate() + binding.countdownView.getRemainTime() - 1000);
        }
        bundle.putParcelable("record", record);
        bundle.putDouble("min", presenter.getMinAmount());
        bundle.putParcelableArrayList("data", betLists);
        bundle.putDouble("value", presenter.getAvailableAmount());
        bundle.putDouble("singleBetLimit", presenter.getSingleBetLimit());
        bundle.putBoolean("preset", repeat);
        bundle.putSerializable("rates", new ArrayList<>(presenter.getRates()));
        launchForResult(BettingSlipsLiuheActivity.class, 1, bundle);
    }

    /**
     * The action button doubles as random pick and clear, chosen by its current text, which
     * updateBalanceStatus sets. Random pick also vibrates for 300 ms when the vibrator exists;
     * clear empties the bets and the amount and reloads the limit input.
     */
    private void onClearClick(Object obj) throws Exception {
        pauseLimitFragment();

        if (binding.actionButton.getText().toString().equals(getString(R.string.random_pick))) {
            presenter.randomPick();
            if (vibrator != null) {
                vibrator.vibrate(300);
            }
        } else {
            presenter.clearBets();
            clearAmount();
            resetLimitInput();
        }
    }

    /**
     * Opens game records when logged in, else login with request code 2.
     */
    private void onRecordClick(Object obj) throws Exception {
        if (loggedIn) {
            launch(GameRecordActivity.class);
        } else {
            launchIntentForResult(ActivityNavigator.loginIntent(this), 2);
        }
    }

    /**
     * Opens the trend screen; name and code are added only when a lottery is loaded, while id is
     * always added and may be null.
     */
    private void onTrendClick(Object obj) throws Exception {
        Bundle bundle = new Bundle();
        if (presenter.getLottery() != null) {
            bundle.putString("name", presenter.getLottery().getLotteryName());
            bundle.putString("code", presenter.getLottery().getCode());
        }
        bundle.putString("id", lotteryId);
        launch(TrendActivity.class, bundle);
    }

    private void onRecordsClick(Object obj) throws Exception {
        if (loggedIn) {
            launch(GameRecordActivity.class);
        } else {
            launchIntentForResult(ActivityNavigator.loginIntent(this), 2);
        }
    }

    /**
     * Bet button: pauses the limit panel's secondary part, then starts a bet or asks for login.
     */
    private void onRefreshClick(Object obj) throws Exception {
        pauseLimitFragment();
        openBetWhenLogged();
    }

    private void onChatClick(Object obj) throws Exception {
        launch(ChatActivity.class);
    }

    /**
     * Unlike the other login checks it goes through isLoggedIn and openLogin, which read and use
     * the same loggedIn flag and request code 2.
     */
    private void onDragonClick(View view) {
        if (isLoggedIn()) {
            launch(DragonActivity.class);
        } else {
            openLogin();
        }
    }

    /**
     * Updates the bottom bar after a bet count change. A positive count turns the action button
     * into clear_selection and, in the Ksan skin, gives the bet button its active look. A zero
     * count shows random_pick, or in the Ksan skin hides the action button and sets the disabled
     * bet look.
     */
    @Override
    public void updateBalanceStatus(int count, SpannableStringBuilder ssb) {
        if (count > 0) {
            ViewUtils.setVisible(binding.actionButton, !isSpecialChannel());
            binding.actionButton.setText(R.string.clear_selection);
            if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                binding.betButton.setText(R.string.bet_ksan);
                binding.betButton.setBackground(ContextCompat.getDrawable(this, R.color.ksan_accent));
                binding.betButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                binding.betButton.setTextColor(ContextCompat.getColor(this, R.color.ksan_button_text));
            }
            ViewUtils.setVisible(binding.floatView, presenter.isBetListMode());
        } else {
            if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                ViewUtils.setVisible(binding.actionButton, false);
                binding.betButton.setText(R.string.bet_ksan_disabled);
                binding.betButton.setBackground(ContextCompat.getDrawable(this, R.color.ksan_button_disabled));
                binding.betButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                binding.betButton.setTextColor(ContextCompat.getColor(this, R.color.ksan_button_text));
            } else {
                binding.actionButton.setText(R.string.random_pick);
            }
            // Runs after both branches, so with random pick disabled in config the label reads
            // clear_selection even at zero bets.
            if (!AppConfig.RANDOM_PICK_ENABLED.get(this)) binding.actionButton.setText(R.string.clear_selection);
            ViewUtils.setVisible(binding.floatView, AppConfig.SHOW_FLOAT_VIEW.get(this));
        }

        // The count text goes to the pcdd field only in bet-list mode for 6hc or pcdd lotteries,
        // and that field is visible only with a positive count; every other case uses the normal
        // count text.
        if (presenter.isBetListMode()) {
            if (presenter.getLottery() != null && (LotteryHelper.is6hcLottery(presenter.getLottery().getCode()) || LotteryHelper.isPcddLottery(presenter.getLottery().getCode()))) {
                ViewUtils.setVisible(binding.pcddBetCountText, count > 0);
                binding.pcddBetCountText.requestFocus();
                binding.pcddBetCountText.setText(ssb);
            } else {
                ViewUtils.setVisible(binding.pcddBetCountText, false);
                binding.betCountText.requestFocus();
                binding.betCountText.setText(ssb);
            }
        } else {
            ViewUtils.setVisible(binding.pcddBetCountText, false);
            binding.betCountText.requestFocus();
            binding.betCountText.setText(ssb);
        }
    }

    /**
     * Floating menu item; closes the menu before opening the trend screen with the same extras as
     * onTrendClick.
     */
    private void onTrendMenuClick(View view) {
        if (tipView != null && tipView.isOpen()) {
            tipView.close(true);
        }
        Bundle bundle = new Bundle();
        if (presenter.getLottery() != null) {
            bundle.putString("name", presenter.getLottery().getLotteryName());
            bundle.putString("code", presenter.getLottery().getCode());
        }
        bundle.putString("id", lotteryId);
        launch(TrendActivity.class, bundle);
    }

    /**
     * Floating menu item; closes the menu, then opens rules as openRules does.
     */
    private void onRulesClick(View view) {
        if (tipView != null && tipView.isOpen()) {
            tipView.close(true);
        }
        Bundle bundle = new Bundle();
        if (presenter.getLottery() != null) {
            bundle.putString("id", presenter.getLottery().getLottrryTypeRuleId());
        }
        launch(GameRuleActivity.class, bundle);
    }

    /**
     * Floating menu item; closes the menu, then opens the lottery detail screen. Id, title and
     * code are added only when a lottery is loaded.
     */
    private void onLotteryItemClick(View view) {
        if (tipView != null && tipView.isOpen()) {
            tipView.close(true);
        }
        Bundle bundle = new Bundle();
        if (presenter.getLottery() != null) {
            bundle.putString("id", presenter.getLottery().getLotteryId());
            bundle.putString("title", presenter.getLottery().getLotteryName());
            bundle.putString("code", lotteryCode);
        }
        launch(LotteryItemActivity.class, bundle);
    }

    /**
     * Floating menu version of onSlipsClick with the same branches, without the follow button's
     * pressed look.
     */
    private void onSlipsMenuClick(Object obj) throws Exception {
        if (tipView != null && tipView.isOpen()) {
            tipView.close(true);
        }

        if (presenter.isBetListMode()) {
            if (presenter.getBetList() != null && presenter.getBetList().size() > 0) {
                if (LotteryHelper.is6hcLottery(lotteryCode)) {
                    openLiuheSlips(presenter.getBetList(), false);
                } else {
                    if (!presenter.isPcddMode()) {
                        openBettingSlips(presenter.getBetList());
                    } else {
                        openPcddSlips(presenter.getBetList());
                    }
                }
            } else {
                ToastUtils.show(R.string.toast_empty_bet_list, this);
            }
        } else {
            if (LotteryHelper.is6hcLottery(lotteryCode)) {
                openBetWhenLogged();
            } else {
                if (limitFragment != null) {
                    presenter.setChaseEnabled(!limitFragment.isExpandedState());
                    limitFragment.syncTopPanel();
                }
            }
        }
    }

    /**
     * Floating menu item; closes the menu, then opens records or login like onRecordClick.
     */
    private void onRecordsClickLegacy(View view) {
        if (tipView != null && tipView.isOpen()) {
            tipView.close(true);
        }

        if (loggedIn) {
            launch(GameRecordActivity.class);
        } else {
            launchIntentForResult(ActivityNavigator.loginIntent(this), 2);
        }
    }

    /**
     * Back handling closes the first open overlay in the order play popup, history panel, lottery
     * list, and stops there. With nothing open it asks for confirmation when unsent bets exist,
     * else finishes right away.
     */
    private void onBackAction() {
        if (popupShowing && popup != null) {
            popupShowing = false;
            popup.dismiss();
            return;
        }
        if (panelShowing && panel != null) {
            panelShowing = false;
            panel.dismiss();
            return;
        }
        if (ruleListShowing && ruleListPopup != null) {
            ruleListShowing = false;
            ruleListPopup.dismiss();
            return;
        }

        ArrayList<BetEntity> betList = presenter.getBetList();
        if (betList != null && !betList.isEmpty()) {
            ActionDialog dialog = new ActionDialog(this);
            dialog.setTitle(R.string.exit_confirm_title);
            dialog.setPositiveButton(R.string.confirm, view -> onExitConfirmClick(dialog, view));
            dialog.setNegativeButton(R.string.cancel, view -> onExitCancelClick(dialog, view));
            dialog.setCancelable(true);
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * The text size is fitted to the plain balance before the styled text is set, so prefix and
     * unit do not affect the fit.
     */
    private void showStatusText(String balance, SpannableStringBuilder ssb) {
        TextSizeHelper.fit(binding.balanceText, balance);
        binding.balanceText.setText(ssb);
    }

    /**
     * Empty or null text clears the notice; otherwise the styled text is set with selection turned
     * off.
     */
    @Override
    public void setNoticeText(SpannableStringBuilder ssb) {
        if (!TextUtils.isEmpty(ssb)) {
            binding.noticeText.setTextIsSelectable(false);
            binding.noticeText.setText(ssb);
        }else{
            binding.noticeText.setText("");
        }
    }

    /**
     * Order matters here: the binding must exist before listeners, the presenter before setLottery
     * and restoreState, useSimpleInput before setupAmountInput, and lotteryCode before the hint
     * flags and applyLayoutTheme. The first lottery and issue loads start once lotteryId is read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DetailPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backButton.setOnClickListener(this);
        binding.playSelector.setOnClickListener(this);
        binding.expandButton.setOnClickListener(this);
        binding.shakeButton.setOnClickListener(this);
        binding.noticeMoreButton.setOnClickListener(this);
        binding.historyButton.setOnClickListener(this);
        binding.recordButton.setOnClickListener(this);
        binding.errorLayout.retryButton.setOnClickListener(this);
        binding.lotteryTitleLayout.setOnClickListener(this);
        binding.menuMask.setOnClickListener(this);
        binding.videoCover.setOnClickListener(this);

        useSimpleInput = DeviceUtils2.isSimpleInput(this);
        fragmentManager = getSupportFragmentManager();
        presenter = new BettingPresenter(this, this);
        lotteryCode = getIntent().getStringExtra("code");
        lotteryStatus = getIntent().getStringExtra("status");
        presenter.setLottery(lotteryCode, lotteryStatus);
        presenter.restoreState(savedInstanceState);
        binding.amountUnitText.setText(AppConfig.AMOUNT_UNIT.get(this));
        // Logged in simply means a non-empty stored token.
        loggedIn = !TextUtils.isEmpty(AppConfig.TOKEN.get(this));
        hasShownHint = AppConfig.OPEN_HINT_SHOWN.get(this);
        // In the Ksan skin both refreshPending and initialized start true, so the refresh and
        // lottery tooltips are never shown there.
        if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
            refreshPending = true;
        } else {
            refreshPending = AppConfig.REFRESH_HINT_SHOWN.get(this);
        }
        if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
            initialized = true;
        } else {
            initialized = AppConfig.LOTTERY_HINT_SHOWN.get(this);
        }

        binding.scrollView.setOnScrollListener(this);
        animatorSet = new AnimatorSet();
        setupWebView();
        setupSoundPool();
        bindTouchListeners();
        setupAmountInput();

        // Full mode shows the dragon button per config and lays the vertical label out one
        // character per line. Simple mode uses another chat icon, hides the dragon button, caps
        // the issue text at 120 dp and switches the amount field to decimal number input.
        if (!useSimpleInput) {
            binding.chatButton.setImageResource(R.drawable.ic_chat);
            ViewUtils.setVisible(binding.dragonButton, AppConfig.DRAGON_ENABLED.get(this));
            binding.verticalLabel.setEms(1);
        } else {
            binding.chatButton.setImageResource(R.drawable.ic_chat_simple);
            binding.dragonButton.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) binding.issueText.getLayoutParams();
            marginLayoutParams.matchConstraintMaxWidth = ViewUtils.dp2px(120f,this);
            binding.issueText.setLayoutParams(marginLayoutParams);
            binding.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        binding.countdownView.setOnCountdownEndListener(this::onCountdownEnd);
        // Ticks every 1000 ms; the end listener loads the next issue.
        binding.countdownView.setOnCountdownIntervalListener(1000L, this::onCountdownTick);
        lotteryId = getIntent().getStringExtra("id");
        lotteryIcon = getIntent().getStringExtra("pic");
        presenter.loadLotteryInfo(lotteryId);
        presenter.loadIssue(true, lotteryId, 1, false, false);
        ImageLoader.load(binding.lotteryIcon, lotteryIcon, R.color.light_gray, this);
        // The listener stays attached, so the overflow check runs on every layout pass of the
        // notice text.
        binding.noticeText.getViewTreeObserver().addOnGlobalLayoutListener(this::checkTextOverflow);
        ViewUtils.setVisible(binding.floatingMenuButton, false);
        showBanner = AppConfig.CHAT_ENABLED.get(this);
        ViewUtils.setVisible(binding.floatView, AppConfig.SHOW_FLOAT_VIEW.get(this));

        ViewUtils.setVisible(binding.chatButton, showBanner);

        // Channels whose name contains this substring show the floating menu button and hide the
        // menu and dragon buttons.
        if (getString(R.string.channel_name).contains("by8315")) {
            ViewUtils.setVisible(binding.floatingMenuButton, true);

            ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) binding.floatingMenuButton.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, ViewUtils.dp2px(250f,this));

            ViewUtils.setVisible(binding.chatButton, showBanner);
            ViewUtils.setVisible(binding.menuButton, false);
            ViewUtils.setVisible(binding.dragonButton,false);
        }

        // Same follow button rules as in onLotterySelected, applied to the lottery from the
        // intent.
        if (!presenter.isBetListMode()
                && !LotteryHelper.is6hcLottery(lotteryCode)
                && !isSpecialChannel()) {
            ViewUtils.setVisible(binding.followButton, true);
            binding.followButton.setText(R.string.follow_bet);
        } else {
            binding.followButton.setText(R.string.bet_slips);
            ViewUtils.setVisible(binding.followButton, false);
        }

        if (isSpecialChannel()) {
            ViewUtils.setVisible(binding.followButton, false);
            ViewUtils.setVisible(binding.ruleButton, false);
            ViewUtils.setVisible(binding.actionButton, false);
        }

        binding.dragonButton.setOnClickListener(this::onDragonClick);

        // throttleFirst lets the first click through and drops others within one second; each
        // button below uses the same guard so a double tap does not start two actions.
        RxView.clicks(binding.chatButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onChatClick);

        RxView.clicks(binding.betButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onRefreshClick);

        RxView.clicks(binding.actionButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onClearClick);

        RxView.clicks(binding.recordButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onRecordClick);

        RxView.clicks(binding.trendButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onTrendClick);

        RxView.clicks(binding.recordTextButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onRecordsClick);

        RxView.clicks(binding.followButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onSlipsClick);

        RxView.clicks(binding.ruleButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::openRules);

        // Registered here and unregistered in onDestroy; the @Subscribe methods below are
        // delivered on the main thread.
        EventBus.getDefault().register(this);
        applyLayoutTheme();

        setupVideoPlayer();

        // The countdown digits use a bundled font.
        Typeface typeface = ResourcesCompat.getFont(this, R.font.countdown_font);
        binding.countdownView.setFontRobust(typeface);
    }

    /**
     * Sets up the embedded video player with touch gestures and the Wi-Fi prompt off. The play
     * click starts the lottery's video. The listener's playVideo callback hides a visible player,
     * shows the cover again and releases all players. Only onStatusUpdate does anything among the
     * state callbacks.
     */
    private void setupVideoPlayer() {
        binding.videoPlayer.setIsTouchWiget(false);
        binding.videoPlayer.setNeedShowWifiTip(false);
        Registry.register(PlayerEvent.class);

        binding.videoPlayer.setOnVideoPlayerClickListener(new MyVideoPlayer.VideoClickListener() {
            @Override
            public void onPlayClick() {
                // Reads the video URL from the loaded lottery, so the lottery must be loaded
                // before the player is clicked.
                BettingActivity.this.playVideo(presenter.getLottery().getVideo());
            }

            @Override
            public void playVideo() {
                if (ViewUtils.isVisible(binding.videoPlayer)) {
                    ViewUtils.setVisible(binding.videoPlayer,false);
                    ViewUtils.setVisible(binding.videoCover,true);

                    VideoHelper.releaseAll();
                    binding.videoPlayer.release();
                }
            }
        });

        binding.videoPlayer.setVideoAllCallBack(new VideoCallback() {
            @Override
            public void onPrepareStart(String url, Object... objects) {
            }

            @Override
            public void onPrepareDone(String url, Object... objects) {
            }

            @Override
            public void onStartClick(String url, Object... objects) {
            }

            @Override
            public void onStartError(String url, Object... objects) {
            }

            @Override
            public void onStopClick(String url, Object... objects) {
            }

            @Override
            public void onStopFullscreenClick(String url, Object... objects) {
            }

            @Override
            public void onResumeClick(String url, Object... objects) {
            }

            @Override
            public void onResumeFullscreenClick(String url, Object... objects) {
            }

            @Override
            public void onSeekbarClick(String url, Object... objects) {
            }

            @Override
            public void onSeekbarFullscreenClick(String url, Object... objects) {
            }

            @Override
            public void onStatusUpdate(String url, Object... objects) {
                // When getCurrentState() returns 5, the lottery video is set up and started again
                // through playVideo.
                if (binding.videoPlayer.getCurrentState() == 5) {
                    playVideo(presenter.getLottery().getVideo());
                }
            }

            @Override
            public void onCompleted(String url, Object... objects) {
            }

            @Override
            public void onFullscreenEnter(String url, Object... objects) {
            }

            @Override
            public void onFullscreenQuit(String url, Object... objects) {
            }

            @Override
            public void onSmallWindowQuit(String url, Object... objects) {
            }

            @Override
            public void onSmallWindowEnter(String url, Object... objects) {
            }

            @Override
            public void onVolumeSeek(String url, Object... objects) {
            }

            @Override
            public void onPositionSeek(String url, Object... objects) {
            }

            @Override
            public void onBrightnessSeek(String url, Object... objects) {
            }

            @Override
            public void onErrorOccurred(String url, Object... objects) {
            }
        });

    }

    /**
     * Builds the floating menu overlay attached to the menu button. It holds four items, plus a
     * fifth only outside simple input mode, each a square of menu_item_size. One builder is
     * reused, with each build() taking the content view set just before it. Opening and closing
     * show or hide the mask, move the chat and dragon buttons by menu_offset and cross-fade the
     * two menu icons over 500 ms.
     */
    @Override
    @SuppressLint("CheckResult")
    public void setupFloatingMenu() {
        GuideItem.Builder builder = new GuideItem.Builder(this);
        builder.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_menu_item));
        int width = getResources().getDimensionPixelSize(R.dimen.menu_item_size);
        int height = width;
        builder.setLayoutParams(new FrameLayout.LayoutParams(width,height));

        LinearLayout view1 = LotteryHelper.createMenuItem(this, R.drawable.ic_menu_rule, R.string.menu_rule);
        GuideItem item1 = builder.setContentView(view1).build();
        view1.setOnClickListener(this::onRulesClick);

        LinearLayout view2 = LotteryHelper.createMenuItem(this, R.drawable.ic_menu_record, R.string.menu_record);
        GuideItem item2 = builder.setContentView(view2).build();
        view2.setOnClickListener(this::onRecordsClickLegacy);

        LinearLayout view3 = LotteryHelper.createMenuItem(this, R.drawable.ic_menu_lottery, R.string.menu_lottery);
        GuideItem item3 = builder.setContentView(view3).build();
        view3.setOnClickListener(this::onLotteryItemClick);

        LinearLayout view4 = LotteryHelper.createMenuItem(this, R.drawable.ic_menu_trend, R.string.menu_trend);
        GuideItem item4 = builder.setContentView(view4).build();
        view4.setOnClickListener(this::onTrendMenuClick);

        LinearLayout view5;
        if(!presenter.isBetListMode() && !LotteryHelper.is6hcLottery(lotteryCode)){
            // The fifth item reads follow_bet outside bet-list mode for non-6hc lotteries, else
            // bet_slips; its click is throttled like the bottom buttons.
            view5  = LotteryHelper.createMenuItem(this, R.drawable.ic_menu_follow, R.string.follow_bet);
        }else{
            view5  = LotteryHelper.createMenuItem(this, R.drawable.ic_menu_follow, R.string.bet_slips);
        }
        GuideItem item5 = builder.setContentView(view5).build();
        RxView.clicks(view5)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(this::onSlipsMenuClick);

        GuideOverlay.Builder overlayBuilder = new GuideOverlay.Builder(this).addItem(item1, width, height).addItem(item2, width, height)
                .addItem(item3, width, height).addItem(item4, width, height);
        if (!useSimpleInput) {
            overlayBuilder.addItem(item5,width,height);
        }
        overlayBuilder.attachTo(this.binding.menuButton);
        tipView = overlayBuilder.build();

        tipView.setStateListener(new GuideOverlay.Listener() {
            @Override
            public void onClosed(GuideOverlay overlay) {
                // Closing: the mask goes at once, while the overlay is hidden only when the icon
                // fade ends, so it stays visible during the animation.
                ViewUtils.setVisible(binding.menuMask, false);
                binding.floatingMenuButton.setMenuOpen(false);

                binding.menuClosedIcon.setAlpha(0.0f);
                binding.menuOpenedIcon.setAlpha(1.0f);
                if (showBanner) {
                    PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -getResources().getDimensionPixelSize(R.dimen.menu_offset), 0);
                    ObjectAnimator bannerAnimation = ObjectAnimator.ofPropertyValuesHolder(binding.chatButton, holder1);

                    bannerAnimation.setDuration(500);
                    bannerAnimation.start();
                }
                PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -getResources().getDimensionPixelSize(R.dimen.menu_offset), 0);
                ObjectAnimator dragonAnimation = ObjectAnimator.ofPropertyValuesHolder(binding.dragonButton, holder2);

                dragonAnimation.setDuration(500);
                dragonAnimation.start();


                PropertyValuesHolder va1 = PropertyValuesHolder.ofFloat(View.ALPHA, 1f);
                ObjectAnimator va2 = ObjectAnimator.ofPropertyValuesHolder(binding.menuClosedIcon, va1);
                va2.setDuration(500);

                va2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ViewUtils.setVisible(binding.menuClosedIcon,true);
                        ViewUtils.setVisible(binding.menuOpenedIcon,false);
                        ViewUtils.setVisible(binding.menuOverlay,false);

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                PropertyValuesHolder va3 = PropertyValuesHolder.ofFloat(View.ALPHA, 0f);
                ObjectAnimator va4 = ObjectAnimator.ofPropertyValuesHolder(binding.menuOpenedIcon, va3);
                va4.setDuration(500);

                va2.start();
                va4.start();
            }

            @Override
            public void onOpened(GuideOverlay overlay) {
                // Opening: the mask and overlay appear first, then the buttons move up by
                // menu_offset and the icons fade over 500 ms.
                ViewUtils.setVisible(binding.menuMask, true);
                ViewUtils.setVisible(binding.menuOverlay,true);
                binding.floatingMenuButton.setMenuOpen(true);

                binding.menuClosedIcon.setAlpha(1.0f);
                binding.menuOpenedIcon.setAlpha(0.0f);
                if (showBanner) {
                    PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -getResources().getDimensionPixelSize(R.dimen.menu_offset));
                    ObjectAnimator bannerAnimation = ObjectAnimator.ofPropertyValuesHolder(binding.chatButton, holder1);

                    bannerAnimation.setDuration(500);
                    bannerAnimation.start();
                }
                PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -getResources().getDimensionPixelSize(R.dimen.menu_offset));
                ObjectAnimator dragonAnimation = ObjectAnimator.ofPropertyValuesHolder(binding.dragonButton, holder2);

                dragonAnimation.setDuration(500);
                dragonAnimation.start();


                PropertyValuesHolder va1 = PropertyValuesHolder.ofFloat(View.ALPHA, 0f);
                ObjectAnimator va2 = ObjectAnimator.ofPropertyValuesHolder(binding.menuClosedIcon, va1);
                va2.setDuration(500);

                va2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ViewUtils.setVisible(binding.menuClosedIcon,false);
                        ViewUtils.setVisible(binding.menuOpenedIcon,true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                PropertyValuesHolder va3 = PropertyValuesHolder.ofFloat(View.ALPHA, 1f);
                ObjectAnimator va4 = ObjectAnimator.ofPropertyValuesHolder(binding.menuOpenedIcon, va3);
                va4.setDuration(500);

                va2.start();
                va4.start();
            }
        });

    }

    /**
     * Wires the amount field. The decimal filter is used only outside simple input mode. After
     * each change the value is clamped to a positive single-bet limit, the presenter is notified,
     * and the limit panel's total is updated when the length changed.
     */
    private void setupAmountInput() {
        if (!useSimpleInput) {
            binding.amountInput.setFilters(new InputFilter[]{(charSequence, i1, i2, spanned, i3, i4) -> {
                return filterAmountInput(charSequence, i1, i2, spanned, i3, i4);
            }});
        }

        binding.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                beforeTextLength = charSequence.length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                afterTextLength = editable.length();
                try {
                    // With a limit of 500, typing 800 replaces the text with the formatted limit
                    // and puts the cursor at the end. That setText runs this watcher again; the
                    // value then equals the limit, so the second pass reaches onAmountChanged.
                    // Unparsable text still notifies the presenter from the catch block.
                    if (presenter.getSingleBetLimit() > 0) {
                        if (!TextUtils.isEmpty(editable) &&
                                Double.parseDouble(editable.toString()) > presenter.getSingleBetLimit()) {
                            String str = MoneyUtils.format(presenter.getSingleBetLimit());
                            binding.amountInput.setText(str);
                            binding.amountInput.setSelection(str.length());
                        } else {
                            presenter.onAmountChanged(editable);
                        }
                    } else {
                        presenter.onAmountChanged(editable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    presenter.onAmountChanged(editable);
                }

                // The first edit after setAmount(false, ...) only sets the flag; every later edit
                // stops the limit panel's secondary part.
                if (hasBalance) {
                    if (limitFragment != null && limitFragment.isAdded()) {
                        limitFragment.stopSecondary();
                    }
                } else {
                    hasBalance = true;
                }

                // Runs only when the length changed, so replacing text with text of the same
                // length skips it. The total becomes 0.0 for an empty field and the parsed value
                // otherwise, after the same limit clamp.
                if (afterTextLength > beforeTextLength || afterTextLength < beforeTextLength) {
                    try {
                        if (limitFragment != null && limitFragment.getSecondaryFragment() != null) {
                            if (presenter.getSingleBetLimit() > 0 && !TextUtils.isEmpty(editable) &&
                                    Double.parseDouble(editable.toString()) > presenter.getSingleBetLimit()) {
                                String str = MoneyUtils.format(presenter.getSingleBetLimit());
                                binding.amountInput.setText(str);
                                binding.amountInput.setSelection(str.length());
                            } else if (editable.length() == 0) {
                                limitFragment.getSecondaryFragment().setTotal(0.0);
                            } else {
                                limitFragment.getSecondaryFragment().setTotal(Double.parseDouble(editable.toString()));
                            }
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Balance updates from elsewhere in the app redraw the status line with the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(BalanceChangeEvent event) {
        showStatusText(event.getBalance(), buildStatusSpannable(event.getBalance()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (presenter != null) {
            presenter.onLogout();
        }
    }

    /**
     * Refresh events for other lotteries are ignored; a match is passed on with true, unlike pull
     * to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLottery(RefreshSignal event) {
        if (event != null && !TextUtils.isEmpty(event.getLotteryId()) && event.getLotteryId().equals(lotteryId)) {
            presenter.onLotteryRefresh(event, true);
        }
    }

    /**
     * Fresh history goes into the list only while the panel is showing and its adapter exists; the
     * refresh spinner is stopped in either case.
     */
    @Override
    public void onReloadFinished() {
        if (panelShowing) {
            RecyclerListAdapter adapter = historyAdapter;
            if (adapter != null) {
                adapter.setData(presenter.getHistory());
            }
        }
        stopRefreshing();
    }

    /**
     * Stops the history panel's pull-to-refresh spinner when the panel and its refresh layout
     * exist.
     */
    @Override
    public void stopRefreshing() {
        if (panel != null && panel.findViewById(R.id.refresh_layout) != null) {
            ((SwipeRefreshLayout) panel.findViewById(R.id.refresh_layout)).setRefreshing(false);
        }
    }

    /**
     * The sound pool and presenter are released and EventBus unregistered before super.onDestroy;
     * the video player is released after.
     */
    @Override
    public void onDestroy() {
        if (this.soundPool != null) {
            this.soundPool.release();
        }
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        soundPool = null;
        sensorManager = null;
        sensor = null;
        binding.videoPlayer.release();
        VideoHelper.releaseAll();
    }

    /**
     * Pauses the presenter, stops shake detection and video playback and clears running arrow
     * animations so none finish while the screen is hidden.
     */
    @Override
    protected void onPause() {
        presenter.pause();
        resumed = false;
        super.onPause();

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        binding.playArrow.clearAnimation();
        binding.historyArrow.clearAnimation();
        binding.videoPlayer.onVideoPause();

    }

    /**
     * Before the resume check, a countdown that ran out while paused leaves remaining time 0. Once
     * an issue time has been received, the next issue is loaded. Shake detection is registered at
     * game rate only when initShakeSensor has already run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        presenter.onResume();
        if (binding.countdownView.getRemainTime() == 0 && drawTimeReceived) {
            presenter.loadIssue(false, lotteryId, 1, false, true);
        }
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.stop();
        super.onStop();
    }

    /**
     * Dispatches the plain click listeners by view id. The play selector and lottery title close
     * whichever overlay is open before opening their own, so two dialogs are never opened by one
     * tap. The history button toggles the panel, and the video cover swaps to the player and
     * starts the lottery video.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.backButton.getId()) {
            onBackAction();
        }else if (v.getId() == binding.playSelector.getId()) {
            if (panelShowing && panel != null) {
                panelShowing = false;
                panel.dismiss();
            } else if (ruleListShowing && ruleListPopup != null) {
                ruleListShowing = false;
                ruleListPopup.dismiss();
            } else {
                togglePopup();
            }
        }else if (v.getId() == binding.expandButton.getId()) {
            setLimitFragmentVisible(true);
        }else if (v.getId() == binding.shakeButton.getId()) {
            presenter.randomPick();
            if (vibrator != null) {
                vibrator.vibrate(300);
            }
        }else if (v.getId() == binding.noticeMoreButton.getId()) {
            showNoticeDialog();
        }else if (v.getId() == binding.historyButton.getId()) {
            if (panelShowing && panel != null) {
                panelShowing = false;
                panel.dismiss();
            } else {
                showRoadmapPopup();
                animateArrowCollapse(DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode) ? binding.historyArrowKsan : binding.historyArrow);
            }
        }else if (v.getId() == binding.errorLayout.retryButton.getId()) {
            presenter.loadLotteryInfo(lotteryId);
        }else if (v.getId() == binding.lotteryTitleLayout.getId()) {
            if (panelShowing && panel != null) {
                panelShowing = false;
                panel.dismiss();
            } else if (popupShowing && popup != null) {
                popupShowing = false;
                popup.dismiss();
            } else if (ruleListShowing && ruleListPopup != null) {
                ruleListShowing = false;
                ruleListPopup.dismiss();
            } else {
                presenter.showLotteryList();
            }
        }else if (v.getId() == binding.menuMask.getId()) {
            if (tipView!=null){
                if (tipView.isOpen()){
                    tipView.close(true);
                }
            }
        }else if (v.getId() == binding.videoCover.getId()) {
            if (ViewUtils.isVisible(binding.videoCover)) {
                ViewUtils.setVisible(binding.videoCover,false);
                ViewUtils.setVisible(binding.videoPlayer,true);
                playVideo(presenter.getLottery().getVideo());
            }
        }
    }

    // Counts strong acceleration samples; two or more trigger a random pick.
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (presenter.isBetListMode() &&
                event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Events within 300 ms of the last accepted one are dropped; only accepted events
            // update lastShakeTime, so diffTime is always at least 300 here.
            long curTime = System.currentTimeMillis();
            long diffTime = (curTime - lastShakeTime);
            if (diffTime < 300) {
                return;
            }

            lastShakeTime = curTime;
            samples.add(new float[]{event.values[0], event.values[1], event.values[2]});
            int detectedShakes;
            // Every kept sample is compared with the one before it; lastX/Y/Z follow the loop, so
            // the first sample is compared with the last one from the previous pass.
            synchronized (lock) {
                detectedShakes = 0;
                for (float[] sample : samples) {
                    float curX = sample[0];
                    float curY = sample[1];
                    float curZ = sample[2];
                    float dx = curX - lastX;
                    float dy = curY - lastY;
                    float dz = curZ - lastZ;

                    lastX = curX;
                    lastY = curY;
                    lastZ = curZ;

                    // Speed is the vector delta divided by the current interval, times 500. A
                    // delta of (10, 10, 10) over 300 ms gives 17.32 / 300 * 500 = 28.9, below 30.
                    // A delta of (12, 12, 12) gives 20.78 / 300 * 500 = 34.6, which counts.
                    double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / diffTime * 500;
                    if (speed >= 30) {
                        detectedShakes++;
                    }
                }
            }

            // Two counted samples in one pass trigger a random pick with a 300 ms vibration;
            // clearing samples makes the next shake start from an empty history.
            if (detectedShakes >= 2) {
                vibrator.vibrate(300);
                presenter.randomPick();
                samples.clear();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Canceled results are ignored. Request 1 (a slips screen) replaces the presenter's bet list
     * with the returned one, when data is present, and clears the amount. Request 2 (login) marks
     * the user logged in, then reloads plays and balance.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            if (data != null) {
                ArrayList<BetEntity> betList = data.getParcelableArrayListExtra("data");
                presenter.setBetList(betList);
            }
            clearAmount();
        } else if (requestCode == 2) {
            loggedIn = true;
            presenter.onLogin();
            presenter.loadPlays(lotteryId);
            presenter.refreshBalance();
        }
    }

    /**
     * System back uses the same overlay-closing order as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        onBackAction();
    }

    // Swiping vertically over the bet area in the alternate skin hides the limit panel.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is always passed on to super, so watching for the swipe never blocks touches
        // to child views.
        switch (ev.getAction()) {
            // A swipe is tracked only in the Ksan skin, when the touch lands inside the bet
            // container's screen bounds and the selection area overlaps that container.
            case MotionEvent.ACTION_DOWN:
                int[] location = new int[2];
                binding.betContainer.getLocationOnScreen(location);
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                    if (x >= location[0] && x <= location[0] + binding.betContainer.getWidth() &&
                            y >= location[1] && y <= location[1] + binding.betContainer.getHeight()) {
                        if (isViewsOverlapping(binding.selectionArea, binding.betContainer)) {
                            touchStartY = ev.getY();
                            swipeTracking = true;
                        }
                    }
                }
                break;
            // A vertical move of more than 50 px either way hides the limit panel; smaller moves
            // only end tracking.
            case MotionEvent.ACTION_UP:
                if (swipeTracking) {
                    float touchEndY = ev.getY();
                    float deltaY = touchStartY - touchEndY;
                    if (Math.abs(deltaY) > 50) {
                        if (deltaY > 0) {
                            System.out.println("上滑");
                            setLimitFragmentVisible(false);
                        } else {
                            System.out.println("下滑");
                            setLimitFragmentVisible(false);
                        }
                    }
                    swipeTracking = false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSlipsLoaded() {
    }

    @Override
    public void onEmptyAction() {
    }

    @Override
    public void onItemRangeChanged(int first, int second, int third, int fourth) {
    }

    /**
     * Clears the limit container's views, removes the panel and drops the reference so
     * showLimitFragment builds a new one; the float view then follows config.
     */
    @Override
    public void removeLimitFragment() {
        binding.limitContainer.removeAllViews();
        if (limitFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(limitFragment);
            transaction.commitAllowingStateLoss();
            limitFragment = null;
        }
        ViewUtils.setVisible(binding.floatView, AppConfig.SHOW_FLOAT_VIEW.get(this));
    }

    /**
     * Operators come from the bet fragment if it is added, else from the search fragment; null
     * when neither is added.
     */
    @Override
    public List<BetOperator> getSelectedOperators() {
        if (bettingFragment != null && bettingFragment.isAdded()) {
            return bettingFragment.getOperators();
        } else if (slipsFragment != null && slipsFragment.isAdded()){
            return slipsFragment.getOperators();
        }
        return null;
    }

    /**
     * Reports the loader visibility of the first added fragment in the order bet selection, ball
     * grid, operator search; false when none is added.
     */
    @Override
    public boolean hasSelection() {
        if (bettingFragment != null && bettingFragment.isAdded()) {
            return bettingFragment.isLoaderVisible();
        }
        if (ballFragment != null && ballFragment.isAdded()) {
            return ballFragment.isLoaderVisible();
        }
        if (slipsFragment != null && slipsFragment.isAdded()) {
            return slipsFragment.isLoaderVisible();
        }
        return false;
    }

    /**
     * Refreshes operators in the bet fragment, after resetting its code, or else in the search
     * fragment.
     */
    @Override
    public void refreshFragment() {
        if (bettingFragment != null && bettingFragment.isAdded()) {
            bettingFragment.setCode(lotteryCode);
            bettingFragment.refreshOperators();
        } else if (slipsFragment != null && slipsFragment.isAdded()){
            slipsFragment.refreshOperators();
        }
    }

    /**
     * Top level of the limit panel, or 0 when it does not exist.
     */
    @Override
    public int getLimitCount() {
        return this.limitFragment != null ? this.limitFragment.getTopLevel() : 0;
    }

    /**
     * While loading, the loading layout replaces the draw info and the bet button takes the
     * loading colour. Afterwards the button takes the Ksan accent or the configured bet colour.
     */
    @Override
    public void setLoadingVisible(boolean boo) {
        ViewUtils.setVisible(binding.loadingLayout, boo);
        ViewUtils.setVisible(binding.drawInfoLayout, !boo);
        if (boo) {
            ImageLoader.load(binding.loadingIcon, lotteryIcon, R.color.light_gray, this);
            binding.betButton.setBackgroundColor(ContextCompat.getColor(BettingActivity.this, R.color.loading_button_background));
        } else {
            if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                binding.betButton.setBackgroundColor(ContextCompat.getColor(this, R.color.ksan_accent));
                binding.betButton.setTextColor(ContextCompat.getColor(this, R.color.ksan_button_text));
            } else {
                binding.betButton.setBackgroundColor(AppUtils.getBetButtonColor(BettingActivity.this));
            }
        }
    }

    /**
     * Outside the Ksan skin the "more" button follows visible. The shake button is shown when
     * visible is true but never hidden here.
     */
    @Override
    public void setAmountVisible(boolean visible) {
        if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
            ViewUtils.setVisible(binding.noticeMoreButton, false);
            ViewUtils.setVisible(binding.noticeText, true);
        } else {
            ViewUtils.setVisible(binding.noticeMoreButton, visible);
        }

        if (visible) ViewUtils.setVisible(binding.shakeButton, true);
    }

    /**
     * The Ksan skin always shows the notice text. When a notice is shown while the "more" button
     * is up, the more button, shake button and divider are hidden.
     */
    @Override
    public void setNoticeVisible(boolean visible) {
        if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
            ViewUtils.setVisible(binding.noticeMoreButton, false);
            ViewUtils.setVisible(binding.noticeText, true);
        } else {
            ViewUtils.setVisible(binding.noticeText, visible);
        }
        if (visible && ViewUtils.isVisible(binding.noticeMoreButton)) {
            ViewUtils.setVisible(binding.noticeMoreButton, false);
            ViewUtils.setVisible(binding.shakeButton, false);
            ViewUtils.setVisible(binding.noticeDivider, false);
        }
    }

    /**
     * The tip text is replaced only when shown, so hiding keeps the last text.
     */
    @Override
    public void setTipVisible(boolean flag, String hint) {
        ViewUtils.setVisible(binding.tipText, flag);
        if (flag) {
            binding.tipText.setText(hint);
        }
    }

    /**
     * The limit panel is hidden first, then the existing search fragment is reused with a forced
     * bottom-bar refresh, or a new one is built.
     */
    @Override
    public void onOperatorsLoaded(boolean isEmpty, List<BetOperator> operators) {
        hideLimitFragment();
        if (slipsFragment != null) {
            switchFragment(slipsFragment, true);
            slipsFragment.setOperatorsVisible(isEmpty, operators);
        } else {
            showSlipsFragment(isEmpty, operators);
        }
    }

    /**
     * An empty or null list opens nothing.
     */
    @Override
    public void onBetListReady(ArrayList<BetEntity> betLists) {
        onEmptyAction();
        if (betLists != null && !betLists.isEmpty()) {
            openBettingSlips(betLists);
        }
    }

    @Override
    public void onOperatorToggled(int pos) {
        presenter.toggleOperator(pos);
    }

    @Override
    public void onSearchChanged(String query) {
        presenter.search(query);
    }

    /**
     * A count from a screen with no position row is recorded at position 0.
     */
    @Override
    public void onNumberSelected(int count) {
        presenter.selectNumber(0, count);
    }

    @Override
    public void onPositionNumberSelected(int position, int count) {
        presenter.selectNumber(position, count);
    }

    /**
     * Sends the mode to the bet fragment if it exists, else to the ball grid.
     */
    @Override
    public void onPlaySwitched(int mode) {
        if (bettingFragment != null) {
            bettingFragment.setBetIndex(mode);
        } else if (ballFragment != null) {
            ballFragment.setSelectedNumber(mode);
        }
    }

    /**
     * Opening or closing betting on the limit panel. When open, the bottom bar shows the bet panel
     * if the panel's top part is hidden and the status hint otherwise. When closed, the presenter
     * decides whether the panel hides; the status hint and action button are shown and the expand
     * button hidden.
     */
    @Override
    public void onBetOpen(boolean flag) {
        if (limitFragment != null && limitFragment.isAdded()) {
            if (limitFragment.isHidden() && flag) setLimitFragmentVisible(false);
            limitFragment.showPanel(flag);
            if (flag) {
                if (limitFragment.isTopPanelHidden()) {
                    showBetPanel();
                } else {
                    showStatusHint();
                }
            } else {
                if (presenter.shouldHideLimit()) hideLimitFragment();
                showStatusHint();
                ViewUtils.setVisible(binding.actionButton, !isSpecialChannel());
                ViewUtils.setVisible(binding.expandButton, false);
            }
        }
    }

    @Override
    public void onScaleChanged(double scale) {
        presenter.setScale(scale);
    }

    /**
     * A positive level is stored for the current lottery; zero or below clears it.
     */
    @Override
    public void onLevelChanged(int level) {
        if (level > 0) {
            presenter.setLevel(lotteryId, level);
        } else {
            presenter.clearLevel();
        }
    }

    /**
     * When the limit panel is ready it gets the current code. If it opened expanded, a
     * programmatic click on the follow button runs onSlipsClick through the throttled RxView
     * stream.
     */
    @Override
    public void onFragmentReady() {
        if (limitFragment != null) {
            limitFragment.applyCode(lotteryCode);
            if (isLimitVisible()) {
                binding.followButton.requestFocus();
                binding.followButton.performClick();
            }
        }
    }

    /**
     * Plays the clip from key 1 at full volume with priority 0, no loop and normal rate. It is
     * skipped in simple input mode or when the bet sound is off in config.
     */
    @Override
    public void playSoundIfEnabled() {
        if (!useSimpleInput && AppConfig.BET_SOUND_ENABLED.get(this)) {
            soundPool.play(soundIds.get(1), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    /**
     * Posting to the WebView lets this be called from JsBridge callbacks, which the WebView
     * delivers on its own background thread, while loadUrl itself runs on the UI thread.
     */
    @Override
    public void postUrlLoad(String str) {
        AppLogger.d("jsUrl:" + str);
        binding.webView.post(() -> loadUrl(str));
    }

    private void loadUrl(String url) {
        binding.webView.loadUrl(url);
    }

    @Override
    public void loadBetScript(String str) {
        AppLogger.d("jsName:" + str);
        binding.webView.removeJavascriptInterface("LotteryBet");
        binding.webView.addJavascriptInterface(new JsBridge(), "LotteryBet");
        String htmlStr = "<!DOCTYPE html><html><head><title></title><meta charset=\"utf-8\" /></head><body><script src=\"file:///android_asset/libs/"
                + str + ".js\"></script></body></html>";
        binding.webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
    }

    /**
     * Shows a fixed amount in a compact 62 dp field with its label and unit. Simple input shows
     * the full double, so 2.0 reads "2.0"; otherwise the value is cut to an int, so 2.9 reads "2".
     * The cursor goes to the end.
     */
    @Override
    public void setAmountText(double amount) {
        LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewUtils.dp2px(62f,this), LinearLayout.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(ViewUtils.dp2px(5f,this), ViewUtils.dp2px(2f,this),
                ViewUtils.dp2px(5f,this), ViewUtils.dp2px(2f,this));
        binding.amountInput.setLayoutParams(marginLayoutParams);
        binding.amountInput.setBackgroundResource(R.drawable.bg_amount_small);
        binding.amountInput.setHint("");

        String amtStr;
        refreshPanelLayout();
        ViewUtils.setVisible(binding.amountLabel, true);
        ViewUtils.setVisible(binding.amountUnitText, true);
        if (useSimpleInput) {
            amtStr = String.valueOf(amount);
        } else {
            amtStr = String.valueOf((int)amount);
        }

        binding.amountInput.setText(amtStr);
        binding.amountInput.setSelection(binding.amountInput.getText().length());
    }

    /**
     * Full-size amount field for a min–max range. Simple input starts at min and clamps on focus
     * loss through onAmountFocus; otherwise the field clears on focus through onAmountClear. The
     * limit panel receives the range and is shown again if it was hidden.
     */
    @Override
    public void setAmountText(double minVal, double maxVal) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        binding.amountInput.setLayoutParams(layoutParams);
        if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
            binding.amountInput.setBackgroundResource(R.drawable.bg_amount_ksan);
        } else {
            binding.amountInput.setBackgroundResource(R.drawable.bg_amount);
        }
        binding.amountInput.setHint(R.string.amount_hint);
        refreshPanelLayout();

        ViewUtils.setVisible(binding.amountLabel, false);
        ViewUtils.setVisible(binding.amountUnitText, false);

        if (useSimpleInput) {
            binding.amountInput.setText(String.valueOf(minVal));
            binding.amountInput.setOnFocusChangeListener(this::onAmountFocus);
        } else {
            binding.amountInput.setFocusable(true);
            binding.amountInput.setFocusableInTouchMode(true);
            binding.amountInput.setOnFocusChangeListener(this::onAmountClear);
        }

        if (limitFragment != null) {
            limitFragment.setRange(minVal, maxVal);
            if (limitFragment.isAdded() && limitFragment.isHidden()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(limitFragment);
                ViewUtils.setVisible(binding.floatView, false);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Sends the required count to the bet fragment if it exists, else to the ball grid.
     */
    @Override
    public void setRequiredCount(int needCount) {
        if (bettingFragment != null) {
            bettingFragment.setBetColumn(needCount);
        } else if (ballFragment != null) {
            ballFragment.setColumnIndex(needCount);
        }
    }

    /**
     * Bottom level of the limit panel, or 0 when it does not exist.
     */
    @Override
    public int getLimitMode() {
        return limitFragment != null ? limitFragment.getBottomLevel() : 0;
    }

    @Override
    public boolean isLimitVisible() {
        return (this.limitFragment != null) && this.limitFragment.isExpandedState();
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Moves focus onto the shake button, taking it off the amount field. That runs the amount
     * field's focus-loss handler, which in simple input mode raises a too-small amount.
     */
    @Override
    public void focusAmountField() {
        binding.shakeButton.setFocusable(true);
        binding.shakeButton.setFocusableInTouchMode(true);
        binding.shakeButton.requestFocus();
    }

    @Override
    public void openLogin() {
        launchIntentForResult(ActivityNavigator.loginIntent(this), 2);
    }

    @Override
    public void showSimpleDialog() {
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setOnConfirmListener(view -> dismissDialog(dialog, view));
        dialog.show();
    }

    /**
     * Shows the limit container and its panel. A new panel is built with the code on first use; an
     * existing one gets the code and minimum amount before being shown. The float view is hidden
     * either way.
     */
    @Override
    public void showLimitFragment(String code) {
        ViewUtils.setVisible(binding.limitContainer, true);
        FragmentTransaction tra = fragmentManager.beginTransaction();
        if (limitFragment == null) {
            limitFragment = PanelHostFragment.withCode(code);
            limitFragment.setListener(BettingActivity.this);
            tra.add(R.id.limit_container, limitFragment);
        } else {
            limitFragment.applyCode(code);
            limitFragment.setCodeAndScale(code, presenter.getMinAmount());
            tra.show(limitFragment);
        }

        ViewUtils.setVisible(binding.floatView, false);
        tra.commitAllowingStateLoss();
    }

    /**
     * Updates one selected group. Non-pcdd lotteries outside ball mode update the bet fragment at
     * position, so balls must hold that index. All other cases refresh the whole ball grid.
     */
    @Override
    public void onBallSelected(int position, List<BetGroup> balls) {
        if (!(presenter.isPcddMode())) {
            if (!presenter.isBallMode()) {
                if (bettingFragment != null) {
                    switchFragment(bettingFragment, false);
                    bettingFragment.setCode(lotteryCode);
                    bettingFragment.updateBetAt(position, balls.get(position));
                }
            } else {
                refreshBallFragment(balls);
            }
        } else {
            refreshBallFragment(balls);
        }
    }

    /**
     * Routes loaded groups to the ball grid for pcdd or ball-mode plays and to the bet fragment
     * otherwise.
     */
    @Override
    public void onBallsLoaded(List<BetGroup> list) {
        if (!(presenter.isPcddMode())) {
            if (presenter.isBallMode()) {
                refreshBallFragment(list);
            } else {
                updateBettingFragment(list);
            }
        } else {
            refreshBallFragment(list);
        }
    }

    /**
     * Routes a selection change to the ball grid for pcdd or ball mode and to the bet fragment
     * otherwise, keeping position and mode.
     */
    @Override
    public void onBallsUpdated(List<BetGroup> balls, int position, int mode) {
        if (!(presenter.isPcddMode())) {
            if (presenter.isBallMode()) {
                updateBallFragment(balls, position, mode);
            } else {
                updateBallFragmentAlt(balls, position, mode);
            }
        } else {
            updateBallFragment(balls, position, mode);
        }
    }

    /**
     * New plays arrived. Pcdd and ball-mode plays refresh the grid. Otherwise an existing bet
     * fragment is forced visible and refilled with the presenter's default play index, odds and
     * operators, or a new one is built with them.
     */
    @Override
    public void onPlaysLoaded(boolean open, List<BetGroup> list, List<BetOperator> operators, double odds, long playLimit) {
        if (!presenter.isPcddMode()) {
            if (presenter.isBallMode()) {
                refreshBallFragment(list);
            } else if (bettingFragment != null) {
                switchFragment(bettingFragment, true);
                bettingFragment.setCode(lotteryCode);
                bettingFragment.setBetListWithIndices(list, 0, presenter.getDefaultPlayIndex());
                bettingFragment.setValue(odds);
                bettingFragment.setOperatorsVisible(open, operators);
            } else {
                showBettingFragment(open, list, operators, odds, playLimit);
            }
        } else {
            refreshBallFragment(list);
        }
    }

    /**
     * A new issue time starts the countdown from remainTime in milliseconds. Formatting uses the
     * simplified Chinese locale. In the Ksan skin the last-issue label is rebuilt around
     * lastIssue. The issue-closed toast appears only when notify is set and the screen is resumed.
     */
    @Override
    public void onDrawTimeReceived(String issue, long remainTime, boolean notify, String lastIssue) {
        drawTimeReceived = true;
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        binding.currentIssueText.setText(String.format(locale, getString(R.string.current_issue_format), issue));
        if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
            binding.lastIssueText.setText(String.format("%s\u671f\u5f00\u5956\u53f7\u7801", lastIssue));
        }
        binding.countdownView.start(remainTime);
        if (notify && resumed) {
            ToastUtils.show(String.format(locale, getString(R.string.issue_closed_format), issue), 1, this);
        }
    }

    /**
     * Issues longer than 8 characters use 15 dp and shorter ones 16 dp, so "123456789" gets 15 dp.
     * The lottery must already be loaded, because its name and video URL are read here. The video
     * entry shows only when that URL is non-empty.
     */
    @Override
    public void showIssueNumber(String issue) {
        if (!TextUtils.isEmpty(issue) && issue.length() > 8) {
            binding.issueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        } else {
            binding.issueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        }
        binding.issueText.setText(issue);
        binding.lotteryNameText.setText(presenter.getLottery().getLotteryName());
        // The first time in bet-list mode the open hint is recorded in AppConfig and posted, so it
        // appears after the issue bar is laid out.
        if (presenter.isBetListMode() && !hasShownHint) {
            hasShownHint = true;
            AppConfig.OPEN_HINT_SHOWN.put(Boolean.TRUE, this);
            binding.issueBar.post(this::showOpenHint);
        }
        ViewUtils.setVisible(binding.videoEntry, !TextUtils.isEmpty(presenter.getLottery().getVideo()));
    }

    /**
     * The retry button and the bet area swap visibility.
     */
    @Override
    public void showLoadError(boolean show) {
        ViewUtils.setVisible(binding.errorLayout.retryButton, show);
        ViewUtils.setVisible(binding.betContainer, !show);
    }

    /**
     * Hides the soft keyboard using the decor view's window token, then reloads the limit input.
     */
    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        resetLimitInput();
    }

    /**
     * Sets up the shake sensor, vibrator, lock and sample list. The listener is registered only in
     * onResume, so detection starts at the next resume after this call.
     */
    @Override
    public void initShakeSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        lock = new Object();
        samples = new ArrayList<>();
    }

    @Override
    public void setLimitMode(int mode) {
        if (limitFragment != null) {
            limitFragment.setLevel(mode);
        }
    }

    @Override
    public void searchOperators(String keyword) {
        if (slipsFragment != null && slipsFragment.isAdded()) {
            slipsFragment.setSearchText(keyword);
        }
    }

    @Override
    public String getLotteryId() {
        return lotteryId;
    }

    /**
     * Sets loading on the first added fragment in the order bet selection, ball grid, operator
     * search.
     */
    @Override
    public void setBetEnabled(boolean boo) {
        if (bettingFragment != null && bettingFragment.isAdded()) {
            bettingFragment.setLoading(boo);
        } else if (ballFragment != null && ballFragment.isAdded()) {
            ballFragment.setLoading(boo);
        } else if (slipsFragment != null && slipsFragment.isAdded()) {
            slipsFragment.setLoading(boo);
        }
    }

    /**
     * Reloads the plays for the current lottery id; refreshPlays does the same.
     */
    @Override
    public void reloadPlays() {
        presenter.loadPlays(lotteryId);
    }

    @Override
    public void refreshPlays() {
        presenter.loadPlays(lotteryId);
    }

    /**
     * True only when the limit panel exists and reports its secondary part active.
     */
    @Override
    public boolean isLimitEnabled() {
        return limitFragment != null && limitFragment.isSecondaryActive();
    }

    @Override
    public void setBetButtonText(int resId) {
        binding.betButton.setText(resId);
    }

    /**
     * The maximum is sent to the limit panel through setScale.
     */
    @Override
    public void setMaxAmount(double max) {
        if (this.limitFragment != null) {
            this.limitFragment.setScale(max);
        }
    }

    /**
     * Minimum value of the limit panel, or 0.0 when it does not exist.
     */
    @Override
    public double getLimitAmount() {
        return this.limitFragment != null ? this.limitFragment.getMinValue() : 0.0;
    }

    /**
     * Puts a presenter amount in the field; each setText here runs the amount TextWatcher again.
     * Simple input raises a value below the minimum to the formatted minimum and resets unparsable
     * text to String.valueOf(min). Otherwise a value above a positive single-bet limit becomes
     * String.valueOf(limit), so 800 with a limit of 500.0 reads "500.0"; unparsable text leaves
     * the field as it was.
     */
    @Override
    public void setAmount(boolean hasBalance, String amount) {
        this.hasBalance = hasBalance;
        if (useSimpleInput) {
            try {
                if (Double.parseDouble(amount) < presenter.getMinAmount()) {
                    binding.amountInput.setText(MoneyUtils.format(presenter.getMinAmount()));
                    int selection = 0;
                    if (!TextUtils.isEmpty(binding.amountInput.getText())) selection = binding.amountInput.getText().length();
                    binding.amountInput.setSelection(selection);
                } else {
                    binding.amountInput.setText(amount);
                    int selection = 0;

                    if (!TextUtils.isEmpty(amount)) selection = amount.length();
                    binding.amountInput.setSelection(selection);
                }
            } catch (Exception e) {
                binding.amountInput.setText(String.valueOf(presenter.getMinAmount()));
                binding.amountInput.setSelection(binding.amountInput.getText().length());
            }
        } else {
            try {
                if (Double.parseDouble(amount) > presenter.getSingleBetLimit() && presenter.getSingleBetLimit() > 0) {
                    binding.amountInput.setText(String.valueOf(presenter.getSingleBetLimit()));
                    binding.amountInput.setSelection(String.valueOf(presenter.getSingleBetLimit()).length());
                } else {
                    binding.amountInput.setText(amount);
                    int selection = 0;
                    if (!TextUtils.isEmpty(amount)) selection = amount.length();
                    binding.amountInput.setSelection(selection);
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    @Override
    public void clearLimitSelection() {
        if (limitFragment != null) {
            limitFragment.hideSecondary();
        }
    }

    @Override
    public String getAmountText() {
        return binding.amountInput.getText().toString();
    }

    /**
     * Sends the chosen play result to the limit panel. The sub-play id is read through the current
     * group, play and sub-play indices, which must all be in range. For pk10 lotteries whose play
     * id passes is50401Code, the text is first formatted with formatRankedNames.
     */
    @Override
    public void setPlayResult(String str) {
        if (limitFragment != null) {
            String lotteryPlayId = presenter.getPlayGroups().get(presenter.getGroupIndex()).getLotteryPlayList()
                    .get(presenter.getPlayIndex()).getLotteryPlayList().get(presenter.getSubPlayIndex()).getLotteryPlayId();
            if (LotteryHelper.isPk10Lottery(lotteryCode) && LotteryHelper.is50401Code(presenter.getPlayGroups().get(presenter.getGroupIndex()).getLotteryPlayList()
                    .get(presenter.getPlayIndex()).getLotteryPlayId())) {
                limitFragment.setAddress(LotteryHelper.formatRankedNames(str, lotteryPlayId, false));
            } else {
                limitFragment.setAddress(str);
            }
        }
    }

    /**
     * Search text of the added search fragment, or "" when there is none.
     */
    @Override
    public String getRecordPlayCode() {
        return slipsFragment != null && slipsFragment.isAdded() ? slipsFragment.getSearchText() : "";
    }

    /**
     * Expanded shows the bet panel with the expanded button label; collapsed sets the collapsed
     * label and shows the status hint.
     */
    @Override
    public void onExpandedChanged(boolean expanded) {
        if (expanded) {
            showBetPanel();
            setBetButtonText(R.string.bet_button_expanded);
        } else {
            setBetButtonText(R.string.bet_button_collapsed);
            showStatusHint();
        }
    }

    @Override
    public void onRangeChanged(int minVal, int maxVal) {
        presenter.setRange(minVal, maxVal);
    }

    /**
     * Refreshes the draw result area after the theme is applied again. The grid is made
     * non-clickable because it only displays results. The arguments map in order to
     * updateBetArea's date, pcdd style, colour tags, single ball, caption, balls and date
     * parameters. With no numbers, the Ksan skin shows three "0" balls and other skins show
     * no_draw_result.
     */
    @Override
    public void updateBetPanel(boolean orderHistory, boolean dateStyle, boolean posBar, boolean showBar, String hint, List<String> nums, long delayTime, String id) {
        applyLayoutTheme();
        binding.ballGrid.setClickable(false);
        binding.ballGrid.setPressed(false);
        binding.ballGrid.setEnabled(false);

        if (nums != null && !nums.isEmpty()) {
            binding.emptyDrawText.setText("");
            if (showBar) {
                ViewUtils.setVisible(binding.ballGrid, false);
                ViewUtils.setVisible(binding.colorBallLayout, true);
            } else {
                ViewUtils.setVisible(binding.ballGrid, true);
                ViewUtils.setVisible(binding.colorBallLayout, false);
            }
            updateBetArea(orderHistory, dateStyle, posBar, showBar, hint, nums, delayTime);

            ViewUtils.setVisible(binding.historyArrowKsan, DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode));
        } else {
            if (DeviceUtils2.isAltSkin(this) && LotteryHelper.isKsanLottery(lotteryCode)) {
                ViewUtils.setVisible(binding.historyArrowKsan, false);
                binding.emptyDrawText.setText("");
                ViewUtils.setVisible(binding.sumLayout, true);
                ViewUtils.setVisible(binding.ballGrid, true);

                // The placeholder uses an empty caption, so the summary rows stay hidden while the
                // grid shows three zeros.
                updateBetArea(false, false, false, false, "", Arrays.asList("0", "0", "0"), delayTime);
            } else {
                binding.emptyDrawText.setText(R.string.no_draw_result);
                ViewUtils.setVisible(binding.sumLayout, false);
                ViewUtils.setVisible(binding.ballGrid, false);
            }

            ViewUtils.setVisible(binding.commaLayout, false);
            ViewUtils.setVisible(binding.bracketLayout, false);
            ViewUtils.setVisible(binding.colorBallLayout, false);
            binding.captionText.setText("");
            // Posted so the header height is measured after the empty-state layout is applied.
            binding.drawInfoLayout.post(this::updateHeaderOffset);
        }
    }

    /**
     * Same 180 degree turn as animateArrow, but the final icon comes from the up argument rather
     * than a flag.
     */
    private void animateArrowTo(ImageView target, boolean up) {
        Animation arrowAnim = new RotateAnimation(
                0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        arrowAnim.setDuration(300);
        arrowAnim.setInterpolator(new AccelerateInterpolator());
        arrowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                target.clearAnimation();
                if (up) {
                    target.setImageResource(R.drawable.ic_lottery_arrow_up);
                } else {
                    target.setImageResource(R.drawable.ic_lottery_arrow_down);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        target.startAnimation(arrowAnim);
    }

    /**
     * Turns a history arrow; the final icon follows panelShowing when the animation ends, so the
     * flag must already hold the new state.
     */
    private void animateArrowCollapse(ImageView target) {
        Animation rotateAnim = new RotateAnimation(
                0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(300);
        rotateAnim.setInterpolator(new AccelerateInterpolator());
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                target.clearAnimation();
                if (panelShowing) {
                    target.setImageResource(R.drawable.ic_history_arrow_up);
                } else {
                    target.setImageResource(R.drawable.ic_history_arrow_down);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        target.startAnimation(rotateAnim);
    }

    /**
     * Uses the limit panel's top-panel state when the panel is added, else the stored AUTO_BET
     * setting equal to "1".
     */
    @Override
    public boolean isAutoBetOn() {
        if (limitFragment != null && limitFragment.isAdded()) {
            return limitFragment.isTopPanelHidden();
        } else {
            return "1".equals(AppConfig.AUTO_BET.get(this));
        }
    }

    /**
     * Applies the window background to another activity: the dark background when dark theme is
     * on, else the main gradient, with no Ksan branch. The status bar colour is resolved against
     * this activity's context.
     */
    @Override
    public void applyWindowTheme(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            Drawable background;
            if (DeviceUtils2.isDarkTheme(this)) {
                background = ContextCompat.getDrawable(activity, R.drawable.bg_dark_window);
                setTheme(R.style.dark);
            } else {
                background = ContextCompat.getDrawable(activity, R.drawable.bg_main_gradient);
            }

            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * In bet-list mode the floating button shrinks to 0 when scrolling starts and grows back to 1
     * when scrolling stops, only when the state actually changes. Outside bet-list mode any scroll
     * hides the limit panel once bets have been counted.
     */
    @Override
    public void onScrollStateChanged(ListenedScrollView view, int scrollState) {
        if (presenter.isBetListMode()) {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                if (this.scrollState != scrollState) {
                    this.scrollState = scrollState;
                    if (!animatorSet.isRunning()) {
                        animatorSet.cancel();
                    }
                    animateScale(1f);
                }
            } else {
                if (this.scrollState != scrollState) {
                    this.scrollState = scrollState;
                    if (!animatorSet.isRunning()) {
                        animateScale(0f);
                    }
                }
            }
        } else {
            if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                if (limitFragment != null && limitFragment.isAdded()) {
                    BettingPresenterContract p = presenter;
                    if (p != null && p.getBetCount() > 0) {
                        setLimitFragmentVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Object exposed to page scripts as "LotteryBet". Its methods are called from script on the
     * WebView's background thread and only log and forward values to the presenter.
     */
    private class JsBridge {
        /**
         * Receives the bet count computed by the script, including after validLimitCount runs.
         */
        @JavascriptInterface
        public void callBetLimitCount(int count) {
            AppLogger.d("callback:" + count);
            presenter.onLimitCount(count);
        }

        /**
         * One-argument form; passes "" as the extra to the same presenter method as the
         * two-argument form.
         */
        @JavascriptInterface
        public void showBettingAmount(int count) {
            AppLogger.d("callback:" + count);
            presenter.onBetAmount(count, "");
        }

        /**
         * Random balls chosen by the script go to the presenter as the raw string.
         */
        @JavascriptInterface
        public void showRandomBalls(String balls) {
            AppLogger.d("callback:" + balls);
            presenter.onRandomBalls(balls);
        }

        /**
         * Two-argument form; forwards the count and the script's extra result string.
         */
        @JavascriptInterface
        public void showBettingAmount(int count, String extra) {
            AppLogger.d("callback:" + count + ",result:" + extra);
            presenter.onBetAmount(count, extra);
        }
    }
}
