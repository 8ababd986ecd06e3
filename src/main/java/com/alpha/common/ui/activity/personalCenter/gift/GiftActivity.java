/*
 * Lists gift groups in a paged RecyclerView under a fading title bar and lets the user expand a
 * group and claim its conditions. The presenter delivers pages through onGiftsLoaded and a group's
 * child list through onChildListLoaded. The flags loading, loadingMore and noMore keep requests
 * from overlapping, and page and pageSize decide when the last page has arrived. A claim goes
 * through a verification activity when the group's phone-verify flag is "1"; otherwise it goes
 * straight to presenter.claimCourtesy, after a captcha if anti-cheat is on. clickedGroup and
 * clickedChild hold the chosen slot across the phone-binding round trip.
 */
package com.alpha.common.ui.activity.personalCenter.gift;

import app.captcha.AppUtils;
import app.captcha.CaptchaHelper;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import recycler.MergeAdapter;

import app.adapter.TaskRewardAdapter;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityGiftBinding;

import com.alpha.book.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alpha.common.ui.activity.agentCenter.agent.AgentCenterActivity;
import com.alpha.common.ui.activity.lottery.LotteryActivity;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeTypeActivity;
import com.alpha.common.ui.activity.personalCenter.personalInfo.MyPhoneNumberActivity;
import com.alpha.common.ui.activity.personalCenter.personalInfo.PersonalInfoActivity;
import com.alpha.common.ui.activity.recharge.ChatChargeGlobalActivity;
import com.alpha.origin.entity.personal.GiftGroup;
import com.alpha.origin.entity.personal.GiftItem;

import core.AppConfig;

import java.util.List;

import event.GiftReceivedEvent;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import listener.LoadMoreScrollListener;

import utils.ActivityNavigator;
import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import dialog.SuccessDialog;

public class GiftActivity extends BaseActivity implements GiftView, TaskRewardAdapter.RewardActionListener, NestedScrollView.OnScrollChangeListener,
        View.OnClickListener {

    private GiftContract presenter;
    private TaskRewardAdapter adapter;
    private ActivityGiftBinding ui;
    private MergeAdapter concatAdapter;
    /**
     * Set only in the phone-verify branch of onSlotAction, and read back in onActivityResult after
     * the bind-phone or receive screen returns.
     */
    private int clickedGroup;
    private int clickedChild;
    /**
     * Recomputed from the groups of each batch onGiftsLoaded receives, and decremented after a
     * claim. It decides whether the unclaimed badge is shown.
     */
    private int totalUnget;
    private int page = 1;
    /**
     * Used for the end-of-list test. For example, on page 2 with totalCount 150, 150 <= 200 sets
     * noMore.
     */
    private final int pageSize = 100;
    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean noMore = false;

    /**
     * Resets the paging state and asks the presenter for page 1 as a replace, not an append. It is
     * skipped while loading is true; onGiftsLoaded clears that flag.
     */
    private void requestFirstPage() {
        if (loading){
            return;
        }
        page = 1;
        noMore = false;
        loading = true;
        presenter.loadGifts(page, pageSize, false);
    }

    private void setupRecyclerView() {
        ui.recyclerView.setHasFixedSize(false);

        // Every animation duration is set to zero so that notifyItemChanged on expand or collapse
        // redraws the row at once.
        if (ui.recyclerView.getItemAnimator() != null) {
            ui.recyclerView.getItemAnimator().setAddDuration(0);
            ui.recyclerView.getItemAnimator().setChangeDuration(0);
            ui.recyclerView.getItemAnimator().setMoveDuration(0);
            ui.recyclerView.getItemAnimator().setRemoveDuration(0);
            if (ui.recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) ui.recyclerView.getItemAnimator())
                        .setSupportsChangeAnimations(false);
            }
        }

        // The list sits inside the outer NestedScrollView, whose scroll also drives the title fade
        // in onScrollChange.
        ui.recyclerView.setNestedScrollingEnabled(false);
        ui.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new TaskRewardAdapter();
        adapter.setListener(this);
        // Wraps the reward adapter with a load-more footer row, which setFooterVisible turns on
        // and off.
        concatAdapter = new MergeAdapter(R.layout.item_load_more, adapter);

        ui.recyclerView.setAdapter(concatAdapter);

        ui.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider_color)
                .drawable(R.drawable.divider_height)
                .build());

        ui.recyclerView.addOnScrollListener(new LoadMoreScrollListener() {

            @Override
            public void onScrolledToBottom() {
                    if (!loadingMore) {
                        requestNextPage();
                    }
            }
        });


    }

    /**
     * Does nothing while a next-page load is running or after the end was reached. The page number
     * is advanced before the response arrives, and the footer is shown only when the list already
     * has rows.
     */
    private void requestNextPage() {
        if (loadingMore || noMore ){
            return;
        }

        loadingMore = true;
        page++;
        presenter.loadGifts(page, pageSize, true);
        concatAdapter.setFooterVisible(adapter.getItemCount() > 0);
    }

    /**
     * Runs on pull-to-refresh and, like requestFirstPage, does nothing while a first-page load is
     * running.
     */
    private void onRefreshRequested(){
        if (loading){
            return;
        }
        requestFirstPage();
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == ui.backButton.getId()) {
            finish();
        }
    }

    /**
     * These request codes tell onActivityResult which screen returned: login or help, phone
     * binding, or claim verification.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_BIND_PHONE = 2;
    private static final int REQUEST_RECEIVE = 3;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Made translucent before super.onCreate. The title bar then gets a top margin equal to
        // the status bar height so that it sits below the status bar.
        StatusBarUtils.setTranslucent(this, true);
        super.onCreate(savedInstanceState);
        ui = ActivityGiftBinding.inflate(getLayoutInflater());
        setContentView(ui.getRoot());
        ui.backButton.setOnClickListener(this);
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        layoutParams.setMargins(0, statusHeight, 0, 0);
        ui.titleBar.setLayoutParams(layoutParams);

        presenter = new GiftPresenter(this, this);
        presenter.onCreate(savedInstanceState);
        page = 1;
        ui.refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        ui.scrollView.setOnScrollChangeListener(this);
        setupRecyclerView();

        // The first load calls the presenter directly instead of requestFirstPage, so loading
        // stays false and a pull-to-refresh during this load is not blocked.
        presenter.loadGifts(page, pageSize, false);
        // The theme colours and header image are replaced only when a custom theme is active and
        // theme_style is 1.
        if (DeviceUtils2.isCustomTheme(this)) {
            if (getResources().getInteger(R.integer.theme_style) == 1) {
                ui.headerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gift_header_bg));
                ui.titleText.setTextColor(ContextCompat.getColor(this, R.color.theme_text_color));
                ui.hintText.setTextColor(ContextCompat.getColor(this, R.color.theme_text_color));
                ui.subtitleText.setTextColor(ContextCompat.getColor(this, R.color.theme_text_color));
                ui.headerDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_line_color));
                ui.contentDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_line_color));
            }
        }
        // When the site name resource contains this substring, the info section and the header
        // divider are hidden.
        if (getString(R.string.site_name).contains("8365")) {
            ViewUtils.setVisible(ui.infoSection, false);
            ViewUtils.setVisible(ui.headerDivider, false);
        }
    }

    /**
     * After the user confirms, the phone-number screen opens; its result comes back under
     * REQUEST_BIND_PHONE.
     */
    private void onPhoneDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        launchIntentForResult(new Intent(GiftActivity.this, MyPhoneNumberActivity.class), REQUEST_BIND_PHONE);
    }

    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The title bar fades as the user scrolls down: scrollY 0 gives alpha 1, 150 gives 0.5,
        // and anything above 300 gives 0. At exactly 300 the alpha is left unchanged. The bar is
        // hidden whenever its alpha is 0.
        if (ui.scrollView.getScrollY() > 300) {
            ui.titleBar.setAlpha(0);
        } else if (ui.scrollView.getScrollY() < 300) {
            ui.titleBar.setAlpha((300 - ui.scrollView.getScrollY()) / 300F);
        }
        ViewUtils.setVisible(ui.titleBar, ui.titleBar.getAlpha() != 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void setTotalAmount(double amount) {
        ui.totalAmountText.setText(MoneyUtils.format(amount));
    }

    /**
     * For type "2", the row's activity URL opens if there is one. For other types, the row
     * collapses if it is open, expands from a child list it already holds, or else asks the
     * presenter for details, which arrive through onChildListLoaded.
     */
    @Override
    public void onItemClick(final int index) {

        if (adapter == null) {
            return;
        }

        // An index past the end of the list is ignored.
        if (adapter.getItemCount()<=index){
            return;
        }

        if ("2".equals(adapter.getItem(index).getType())) {
            if (!TextUtils.isEmpty(adapter.getItem(index).getActivityUrl()))
                AppUtils.openUrl(this, adapter.getItem(index).getActivityUrl());
        } else {
            if (adapter.getItem(index).isShowChild()) {
                adapter.getItem(index).setShowChild(false);
                adapter.notifyItemChanged(index);
            } else {

                if (adapter.getItem(index).getChildList() != null &&
                        adapter.getItem(index).getChildList().size() > 0) {
                    adapter.getItem(index).setShowChild(true);
                    adapter.notifyItemChanged(index);
                } else {
                    presenter.loadCourtesyDetails(index, adapter.getItem(index).getCourtesyId());
                }
            }
        }
    }

    @Override
    public void decrementUnget(int index) {
        totalUnget--;
        adapter.getItem(index).setUngetTotal(adapter.getItem(index).getUngetTotal() - 1);
        adapter.notifyItemChanged(index);
    }

    @Override
    public void setTotalLabel(double label) {
        ui.withdrawLimitText.setText(MoneyUtils.format(label));
    }

    @Override
    public void onChildListLoaded(int index, List<GiftItem> childList) {
        // The index is checked again because the list may have been replaced while the details
        // were loading.
        if (adapter != null && adapter.getItemCount() > index) {
            adapter.getItem(index).setShowChild(true);
            adapter.getItem(index).setChildList(childList);
            adapter.getItem(index).setUngetTotal(adapter.getItem(index).getUngetTotal());
            adapter.notifyItemChanged(index);
        }

        // The badge visibility follows totalUnget after the child list is applied.
        ViewUtils.setVisible(ui.unclaimedBadge, totalUnget > 0 ? true : false);
    }

    @Override
    public void setBalance(double balance) {
       ui.balanceText.setText(MoneyUtils.format(balance));
    }

    @Override
    public void onGiftsLoaded(int totalCount, List<GiftGroup> groups, double balance, double totalCourtesyAmount, double totalWithdrawLimitAmount, boolean loadMore) {
        // Both loading flags and the refresh spinner are cleared first, so any response, first
        // page or later, allows new requests again.
        totalUnget = 0;
        loading = false;
        loadingMore = false;
        ui.refreshLayout.setRefreshing(false);
        for (GiftGroup group : groups) {
            // Counts only the groups of this batch, since totalUnget was reset just above.
            totalUnget += group.getUngetTotal();
        }
        if (loadMore) {
            concatAdapter.setFooterVisible(false);
        }
        setBalance(balance);
        setTotalAmount(totalCourtesyAmount);
        setTotalLabel(totalWithdrawLimitAmount);
        // The end of the list is reached once page times pageSize covers totalCount.
        if (totalCount <= page * pageSize) {
            noMore = true;
        }
        if (adapter != null) {
            // A next-page response appends its groups; a first-page response replaces the list.
            if (loadMore)
                adapter.addData(groups);
            else
                adapter.setData(groups);
        }
        ViewUtils.setVisible(ui.unclaimedBadge, totalUnget > 0 ? true : false);
    }

    @Override
    public void showSuccessDialog() {
        SuccessDialog fragment = SuccessDialog.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(fragment, "tg_gift_center_success");
        // Committing with state loss allowed lets the dialog be added even after the activity
        // state has been saved. The event posted next tells other listeners that a gift was
        // received.
        ft.commitAllowingStateLoss();
        EventBus.getDefault().post(new GiftReceivedEvent());
    }

    @Override

    public void onSlotAction(int index, int subIndex, String channel) {
        // The group and child indices are checked before any slot data is read, so stale taps are
        // ignored.
        if (adapter != null && adapter.getItemCount()>index && adapter.getItem(index).getChildList() != null && adapter.getItem(index).getChildList().size() > subIndex) {
            if ("1".equals(adapter.getItem(index).getPhoneVerify())) {
                clickedGroup = index;
                clickedChild = subIndex;
                // With a stored phone number, the verification screen gets the condition id,
                // courtesy id, channel and row position. Without one, the user is asked to bind a
                // phone first.
                if (!TextUtils.isEmpty(AppConfig.phone.get(this))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", adapter.getItem(index).getChildList().get(subIndex).getConditionId());
                    bundle.putString("targetId", adapter.getItem(index).getCourtesyId());
                    bundle.putString("type", channel);
                    bundle.putInt("position", index);
                    launchForResult(ReceiveVerificationActivity.class, REQUEST_RECEIVE, bundle);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.bind_phone_title);
                    builder.setPositiveButton(R.string.confirm, (dialog, which) -> onPhoneDialogConfirm(dialog, which));
                    builder.setNegativeButton(R.string.cancel, (dialog, which) -> onDialogCancel(dialog, which));
                    builder.setCancelable(true);
                    builder.show();
                }
            } else {
                // When anti-cheat is on, the captcha result s is passed as the claim code;
                // otherwise the code is null.
                if (presenter.isAntiCheat()) {
                    CaptchaHelper.show(this, getSupportFragmentManager(), s -> receiveCourtesy(index, subIndex, channel, s));
                } else {
                    receiveCourtesy(index, subIndex, channel, null);
                }
            }
        }
    }

    private void receiveCourtesy(int index, int subIndex, String channel, String code) {
        presenter.claimCourtesy(index, adapter.getItem(index).getCourtesyId(), adapter.getItem(index).getChildList().get(subIndex).getConditionId(), channel, code);
    }

    @Override
    public void onHelpClick() {
        launchIntentForResult(ActivityNavigator.buildIntent(this), REQUEST_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_LOGIN:
                // Reloads the list from the first page.
                requestFirstPage();
                break;
            case REQUEST_BIND_PHONE:
                // After phone binding, the remembered slot is checked again and the verification
                // screen opens only if a phone number is now stored.
                if (adapter != null && adapter.getItemCount()>clickedGroup && adapter.getItem(clickedGroup).getChildList() != null && adapter.getItem(clickedGroup).getChildList().size() > clickedChild) {
                    if (!TextUtils.isEmpty(AppConfig.phone.get(this))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", adapter.getItem(clickedGroup).getChildList().get(clickedChild).getConditionId());
                        bundle.putString("targetId", adapter.getItem(clickedGroup).getCourtesyId());
                        launchForResult(ReceiveVerificationActivity.class, REQUEST_RECEIVE, bundle);
                    }
                }
                break;
            case REQUEST_RECEIVE:
                // Acts only when the result carries a positive "value". That value is shown as the
                // balance, the counts at "position" are lowered, the first page is reloaded and
                // the success dialog is shown.
                if (adapter != null && adapter.getItemCount()>clickedGroup && data != null && data.getDoubleExtra("value", 0)>0) {
                    int pos = data.getIntExtra("position", 0);
                    ui.balanceText.setText(MoneyUtils.format(data.getDoubleExtra("value", 0)));
                    adapter.getItem(pos).setUngetTotal(adapter.getItem(pos).getUngetTotal() - 1);
                    totalUnget--;
                    requestFirstPage();
                    showSuccessDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageOpen(String clicked) {
        switch (clicked) {
            case "personalCenter": // 个人中心
                launch(PersonalInfoActivity.class);
                break;
            case "rechargeCenter": // 充值中心
                if (TextUtils.isEmpty(AppConfig.token.get(this))) {
                    ToastUtils.show(R.string.not_logged_in, this);
                } else if (AppConfig.rechargeDisabled.get(this)) {
                    ToastUtils.show(R.string.recharge_not_allowed, this);
                } else {
                    if (DeviceUtils2.useChatCharge(this)) {
                        launch(ChatChargeGlobalActivity.class);
                    } else {
                        launch(ChargeTypeActivity.class);
                    }
                }
                break;
            case "bettingLobby": // 投注大厅
                launch(LotteryActivity.class);
                break;
            case "agencyCenter": // 代理中心
                launch(AgentCenterActivity.class);
                break;
            case "userSign": // 每日签到
                finish();
                break;
            default:
                break;
        }
    }
}
