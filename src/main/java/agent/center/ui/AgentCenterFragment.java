/*
 * Builds the agent center screen. initView sizes the status-bar spacer, sends every menu entry's
 * clicks to this fragment's onClick, and fills avatar, nickname and balance from AppConfig. It
 * also hides entries by channel string, applies dark-theme colors and picks the default or
 * alternative menu by platform. When a login state is stored, it asks AgentListPresenter for page
 * 1 of up to 100 items, and onListLoaded puts the first item's expand QR code into the link text
 * that the copy button copies. Balance updates arrive over EventBus, and the lifecycle overrides
 * forward to the loader, so listLoader must be assigned in initView before they run.
 */
package agent.center.ui;

import app.captcha.AppUtils;
import app.captcha.ImageLoader;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import base.BaseBindingFragment;
import core.AppConfig;
import event.BalanceChangeEvent;
import util.ThemeUtils;
import util.ToastUtils;
import com.alpha.book.databinding.AgentCenterBinding;

import agent.report.AgentListCallback;
import agent.report.AgentListLoader;
import agent.report.AgentListPresenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alpha.common.ui.activity.agentCenter.agentNextLevelReportDF.AgentNextLevelReportActivityDF;
import com.alpha.common.ui.activity.agentCenter.agentReportDF.AgentReportActivityDF;
import com.alpha.common.ui.activity.agentCenter.angecyReport.AgencyReportActivity;
import com.alpha.common.ui.activity.agentCenter.bettingRecord.AgentBetRecordActivity;
import com.alpha.common.ui.activity.agentCenter.commission.AgentCommissionActivity;
import com.alpha.common.ui.activity.agentCenter.explain.AgentExplainActivity;
import com.alpha.common.ui.activity.agentCenter.extension.AgentExtensionActivity;
import com.alpha.common.ui.activity.agentCenter.manage.AddUserActivity;
import com.alpha.common.ui.activity.agentCenter.manage.AgentManageActivity;
import com.alpha.common.ui.activity.agentCenter.myCommission.MyCommissionActivity;
import com.alpha.common.ui.activity.agentCenter.qrCode.MyQRCodeActivity;
import com.alpha.common.ui.activity.agentCenter.report.AgentReportActivity;
import com.alpha.common.ui.activity.agentCenter.subordinateReport.SubordinateReportActivity;
import com.alpha.common.ui.activity.agentCenter.transaction.TransactionDetailActivity;
import com.alpha.origin.entity.agent.AgentBonus;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.jakewharton.rxbinding4.view.RxView;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts both as the presenter's result callback and as the single click listener for all menu
 * entries, telling entries apart by view id in onClick.
 */
public class AgentCenterFragment extends BaseBindingFragment<AgentCenterBinding> implements AgentListCallback, View.OnClickListener {

    /**
     * Assigned in initView; refreshList and every lifecycle override dereference it, so calling
     * them before initView throws NullPointerException.
     */
    private AgentListLoader listLoader;

    /**
     * Reloads page 1 with size 100 only while a login state is stored; with an empty one nothing
     * is requested and the current link text stays as it is.
     */
    public void refreshList() {
        if (!TextUtils.isEmpty(AppConfig.LoginState.get(requireContext()))) {
            listLoader.loadList(1, 100, false);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        ViewGroup.LayoutParams layoutParams = binding.statusBarView.getLayoutParams();
        // The spacer takes the device status bar height so the content below starts under it; the
        // params are set back so the new height takes effect.
        layoutParams.height = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.statusBarView.setLayoutParams(layoutParams);
        // Default and alternative entries all share this listener. headerLayout is registered too,
        // but no onClick branch matches its id, so tapping it starts nothing.
        binding.headerLayout.setOnClickListener(this);
        binding.explainItem.setOnClickListener(this);
        binding.extensionItem.setOnClickListener(this);
        binding.qrCodeItem.setOnClickListener(this);
        binding.commissionItem.setOnClickListener(this);
        binding.reportItem.setOnClickListener(this);
        binding.betRecordItem.setOnClickListener(this);
        binding.transactionItem.setOnClickListener(this);
        binding.subordinateReportItem.setOnClickListener(this);
        binding.manageItem.setOnClickListener(this);
        binding.altAgencyReportItem.setOnClickListener(this);
        binding.agencyReportItem.setOnClickListener(this);
        binding.qrCodeTextItem.setOnClickListener(this);
        binding.myCommissionItem.setOnClickListener(this);
        binding.altTransactionItem.setOnClickListener(this);
        binding.altBetRecordItem.setOnClickListener(this);
        binding.addUserItem.setOnClickListener(this);
        binding.altManageItem.setOnClickListener(this);
        binding.altExplainItem.setOnClickListener(this);
        binding.altNextLevelReportItem.setOnClickListener(this);
        binding.altReportItem.setOnClickListener(this);

        // The presenter keeps this fragment as its callback until the presenter's onDestroy drops
        // it, so results arrive in onListLoaded.
        listLoader = new AgentListPresenter(requireContext(), this);
        // With no stored login state the first load is skipped, so onListLoaded is not called and
        // the link text stays empty, which also makes the copy button do nothing.
        if (!TextUtils.isEmpty(AppConfig.LoginState.get(requireContext()))) {
            listLoader.loadList(1, 100, false);
        }
        ImageLoader.load(binding.avatarImage, AppConfig.Avatar.get(requireContext()), R.drawable.default_avatar, requireContext());

        binding.nicknameText.setText(AppConfig.Nickname.get(requireContext()));
        // Balance and currency are joined with no separator, e.g. "100.00" and "USD" give
        // "100.00USD"; onBalanceChange rebuilds the text in the same format from the event's
        // balance.
        binding.balanceText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", AppConfig.Balance.get(requireContext()), AppConfig.Currency.get(requireContext())));

        // Some channel builds hide the explain, commission and commission report entries
        if (isSpecialChannel() || getString(R.string.channel).contains("lg8361") || getString(R.string.channel).contains("ds8363")) {
            // This first branch is the only one that also hides commissionItem; a channel
            // containing "sh8360", "lg8361" or "ds8363" loses all four entries.
            ViewUtils.setVisible(binding.explainItem, false);
            ViewUtils.setVisible(binding.altExplainItem, false);
            ViewUtils.setVisible(binding.myCommissionItem, false);
            ViewUtils.setVisible(binding.commissionItem, false);
        }
        else if (getString(R.string.channel).contains("8358") || getString(R.string.channel).contains("8365")) {
            ViewUtils.setVisible(binding.explainItem, false);
            ViewUtils.setVisible(binding.altExplainItem, false);
            ViewUtils.setVisible(binding.myCommissionItem, false);
        }
        else{
            // For all other channels only explainItem follows the hide_agent_explain flag;
            // altExplainItem keeps its layout visibility.
            ViewUtils.setVisible(binding.explainItem, !getResources().getBoolean(R.bool.hide_agent_explain));
        }

        // This check is separate from the chain above, so a channel containing "8365" loses both
        // QR code entries in addition to the three entries hidden by the else-if.
        if (getString(R.string.channel).contains("8365")) {
            ViewUtils.setVisible(binding.qrCodeTextItem, false);
            ViewUtils.setVisible(binding.qrCodeItem, false);
        }

        // throttleFirst passes only the first click of each 1000 ms window: clicks at 0, 400 and
        // 1100 ms copy at 0 and 1100 ms. The click value is handed on but copyQrCode does not use
        // it.
        RxView.clicks(binding.copyButton).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(click -> copyQrCode(click));

        // EventBus throws if the same subscriber registers twice, so the check lets initView run
        // again without failing; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // extensionItem is shown for every channel and platform, whatever the layout says.
        ViewUtils.setVisible(binding.extensionItem, true);
        if (ThemeUtils.isDarkTheme(requireContext())) {
            binding.headerImage.setImageResource(R.drawable.agent_header_dark);
            binding.menuLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background));
            // setSize(-1, 1) gives the drawable no intrinsic width and a 1 px height, and with
            // SHOW_DIVIDER_MIDDLE the menu draws it only between children, not before the first or
            // after the last.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setSize(-1, 1);
            drawable.setColor(ContextCompat.getColor(requireContext(), R.color.divider));
            binding.menuLayout.setDividerDrawable(drawable);
            binding.menuLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            // In the light theme these labels keep their layout colors; only the dark theme
            // recolors them here.
            binding.qrCodeTextItem.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.manageItem.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.myCommissionItem.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.explainLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.extensionLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.qrCodeLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.commissionLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.reportLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.agencyReportLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.betRecordLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.transactionLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.subordinateReportLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.expandLinkText.setTextColor(AppUtils.getHighlightColor(requireContext()));
            binding.balanceTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.contentBackground.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_dark));
            // themeDivider appears only in the dark theme on the default menu, but the platform
            // branch below shows it in both themes.
            ViewUtils.setVisible(binding.themeDivider, true);
        }

        // One platform uses the alternative menu layout
        if (AppConfig.Platform.get(requireContext()).equals("DAFA")) {
            // Runs after the dark-theme block, so for this platform contentBackground and
            // themeDivider are set again for both themes. equals is called on the stored Platform
            // value, so that value must not be null here.
            binding.sectionTitle.setText(R.string.agent_center_title);
            // Exactly one of menuLayout and altMenuLayout ends up visible: this branch shows the
            // alternative menu and hides defaultSection, and the else branch reverses all three.
            ViewUtils.setVisible(binding.defaultSection, false);
            ViewUtils.setVisible(binding.altMenuLayout, true);
            ViewUtils.setVisible(binding.menuLayout, false);
            // A separate divider for altMenuLayout, in the same 1 px form as the dark-theme one,
            // applied below after the theme colors are chosen.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setSize(-1, 1);
            drawable.setColor(ContextCompat.getColor(requireContext(), R.color.divider));
            // The five separators always take the same color as contentBackground for the current
            // theme, dark or light.
            if (ThemeUtils.isDarkTheme(requireContext())) {
                binding.contentBackground.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_dark));
                ViewUtils.setVisible(binding.themeDivider, true);
                binding.firstSeparator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_dark));
                binding.secondSeparator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_dark));
                binding.thirdSeparator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_dark));
                binding.fourthSeparator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_dark));
                binding.fifthSeparator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_dark));
            } else {
                binding.contentBackground.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_light));
                ViewUtils.setVisible(binding.themeDivider, true);
                binding.firstSeparator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_light));
                binding.secondSeparator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_light));
                binding.thirdSeparator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_light));
                binding.fourthSeparator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_light));
                binding.fifthSeparator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_light));
            }
            binding.altMenuLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background));
            binding.altMenuLayout.setDividerDrawable(drawable);
            binding.altMenuLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            // These labels get text_primary in both themes, unlike the default menu labels, which
            // are recolored only in the dark theme.
            binding.altExplainLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.altManageLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.altAgencyReportLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.altBetRecordLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.altTransactionLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.altAddUserLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
            binding.altReportLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary));
        } else {
            ViewUtils.setVisible(binding.defaultSection, true);
            ViewUtils.setVisible(binding.altMenuLayout, false);
            ViewUtils.setVisible(binding.menuLayout, true);
        }
    }

    /**
     * True when the channel resource contains "sh8360"; it is used only as the first test of the
     * channel chain in initView.
     */
    private boolean isSpecialChannel() {
        return getString(R.string.channel).contains("sh8360");
    }

    private void copyQrCode(Object object) throws Exception {
        // Copies only once onListLoaded has filled the link text; while it is empty, a click gives
        // no copy and no toast.
        if (!TextUtils.isEmpty(binding.expandLinkText.getText())) {
            AppUtils.copyToClipboard(requireContext(), binding.expandLinkText.getText().toString(), false);
            ToastUtils.show(R.string.copy_success, requireContext());
        }
    }

    @Override
    public AgentCenterBinding inflateBinding(LayoutInflater inflater,  @Nullable ViewGroup container) {
        // Passes false so the view is not attached to container here; for fragments the framework
        // attaches the returned root itself.
        return AgentCenterBinding.inflate(inflater, container, false);
    }

    @Override
    public void onListLoaded(int total, List<AgentBonus> data, boolean swipeRefresh) {
        // Only the first item's expand QR code is used, and total and swipeRefresh are ignored. An
        // empty list, which the presenter sends after errors and null results, leaves the previous
        // text in place.
        if (data != null && data.size() > 0) {
            binding.expandLinkText.setText(data.get(0).getExpandQrCode());
        }
    }

    /**
     * MAIN delivery runs the text update on the UI thread whatever thread posted the event; the
     * balance comes from the event, but the currency is still read from AppConfig.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(BalanceChangeEvent event) {
        binding.balanceText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", event.getBalance(), AppConfig.Currency.get(requireContext())));
    }

    @Override
    public void onClick(View v) {
        // Each default entry and its alternative counterpart open one activity, and qrCodeItem and
        // qrCodeTextItem both open MyQRCodeActivity.
        if (v.getId() == binding.explainItem.getId() || v.getId() == binding.altExplainItem.getId()) {
            startActivityByClass(AgentExplainActivity.class);
        } else if (v.getId() == binding.manageItem.getId() || v.getId() == binding.altManageItem.getId()) {
            startActivityByClass(AgentManageActivity.class);
        } else if (v.getId() == binding.extensionItem.getId()) {
            startActivityByClass(AgentExtensionActivity.class);
        } else if (v.getId() == binding.qrCodeItem.getId()) {
            startActivityByClass(MyQRCodeActivity.class);
        } else if (v.getId() == binding.commissionItem.getId()) {
            startActivityByClass(AgentCommissionActivity.class);
        } else if (v.getId() == binding.reportItem.getId()) {
            startActivityByClass(AgentReportActivity.class);
        } else if (v.getId() == binding.agencyReportItem.getId() || v.getId() == binding.altAgencyReportItem.getId()) {
            startActivityByClass(AgencyReportActivity.class);
        } else if (v.getId() == binding.subordinateReportItem.getId()) {
            startActivityByClass(SubordinateReportActivity.class);
        } else if (v.getId() == binding.betRecordItem.getId() || v.getId() == binding.altBetRecordItem.getId()) {
            startActivityByClass(AgentBetRecordActivity.class);
        } else if (v.getId() == binding.transactionItem.getId() || v.getId() == binding.altTransactionItem.getId()) {
            // The transaction screen is the only target given extras: its title string goes under
            // the "title" key.
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.transaction_detail));
            startActivityWithBundle(TransactionDetailActivity.class, bundle);
        } else if (v.getId() == binding.qrCodeTextItem.getId()) {
            startActivityByClass(MyQRCodeActivity.class);
        } else if (v.getId() == binding.myCommissionItem.getId()) {
            startActivityByClass(MyCommissionActivity.class);
        } else if (v.getId() == binding.addUserItem.getId()) {
            startActivityByClass(AddUserActivity.class);
        } else if (v.getId() == binding.altReportItem.getId()) {
            // The alternative report entries open their own DF activities, not the default report
            // screens.
            startActivityByClass(AgentReportActivityDF.class);
        } else if (v.getId() == binding.altNextLevelReportItem.getId()) {
            startActivityByClass(AgentNextLevelReportActivityDF.class);
        }
    }

    @Override
    public void onDestroy() {
        // Disposes pending list requests and drops the presenter's reference to this fragment
        // before super runs; unregistering pairs with the register in initView.
        listLoader.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pause and stop reach the loader before super, and start and resume after super;
        // AgentListPresenter leaves all four empty.
        listLoader.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        listLoader.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        listLoader.onStart();
    }

    @Override
    public void onStop() {
        listLoader.onStop();
        super.onStop();
    }
}
