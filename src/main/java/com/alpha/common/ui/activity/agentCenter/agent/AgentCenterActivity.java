/*
 * Shows the agent center screen: the user name, avatar and balance from stored preferences, a menu
 * of buttons and items that each open an agent sub-screen, and a promotion code the user can copy.
 * onCreate connects every menu view to the shared onClick dispatcher and builds an
 * AgentListPresenter whose data fills the code text through onListLoaded. It then hides or
 * restyles entries according to the channel string and the stored platform. Balance updates arrive
 * later as EventBus events, so the activity registers in onCreate and unregisters in onDestroy.
 * The presenter receives each lifecycle step, after super while starting and before super while
 * stopping.
 */
package com.alpha.common.ui.activity.agentCenter.agent;

import app.captcha.StatusBarUtils;
import app.captcha.AppUtils;
import app.captcha.ViewUtils;
import app.captcha.ImageLoader;

import com.alpha.book.R;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityAgentCenterBinding;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

import agent.report.AgentListLoader;
import agent.report.AgentListCallback;
import agent.report.AgentListPresenter;

import event.BalanceChangeEvent;

import prefs.AppPrefs;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.jakewharton.rxbinding4.view.RxView;

import util.DeviceUtils2;
import util.ToastUtils;

public class AgentCenterActivity extends BaseActivity implements AgentListCallback, View.OnClickListener {

    /**
     * View binding inflated in onCreate; every other method reads its views through it, so none of
     * them may run before onCreate assigns it.
     */
    private ActivityAgentCenterBinding binding;
    /**
     * Created in onCreate and then used by every lifecycle override, so those overrides rely on
     * onCreate having run first.
     */
    private AgentListLoader presenter;

    /**
     * The check is a substring match on the channel resource, so any longer channel name that
     * contains the code also matches.
     */
    private boolean isSh8360Channel(){return  getString(R.string.channel).contains("sh8360");}

    /**
     * Runs as the RxJava consumer for throttled copy-button clicks, which is why it declares
     * Exception, and it ignores the click value. It copies the current promotion code text and
     * shows a toast, and does nothing while the text is empty, for example before onListLoaded has
     * filled it.
     */
    private void copyExpandQrCode(Object obj) throws Exception {
        if (!TextUtils.isEmpty(binding.expandQrCodeText.getText())) {
            AppUtils.copyToClipboard(this, binding.expandQrCodeText.getText().toString(), false);
            ToastUtils.show(R.string.copy_success, this);
        }
    }

    /**
     * AgentListCallback result. Only the first AgentBonus is read, for its expand QR code text. A
     * null or empty list leaves the current text unchanged, and page and needReload are ignored.
     */
    @Override
    public void onListLoaded(int page, List<AgentBonus> datas, boolean needReload) {
        if (datas != null && datas.size() > 0) {
            binding.expandQrCodeText.setText(datas.get(0).getExpandQrCode());
        }
    }

    /**
     * EventBus delivers this on the main thread, so it can update views directly. It rebuilds the
     * balance line as the balance followed by the stored currency, the same format onCreate uses;
     * for example, 12.5 and CNY give 12.5CNY.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(BalanceChangeEvent balanceChangeEvent){
        binding.balanceText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", balanceChangeEvent.getBalance(), AppPrefs.CURRENCY.get(this)));
    }

    /**
     * Single click dispatcher for every view registered in onCreate. It compares the clicked id
     * branch by branch and opens the screen for the first match. Several button and item pairs
     * open the same activity, and a view with no branch falls through with no effect.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.backButton.getId()) {
            finish();
        } else if (v.getId() == binding.agentExplainButton.getId() || v.getId() == binding.agentExplainItem.getId()) { //代理介绍
            openActivity(AgentExplainActivity.class);
        } else if (v.getId() == binding.agentManageButton.getId() || v.getId()==binding.agentManageItem.getId()) { //注册线
            openActivity(AgentManageActivity.class);
        } else if (v.getId() == binding.extensionButton.getId()) { //推广二维码
            openActivity(AgentExtensionActivity.class);
        } else if (v.getId() == binding.myQrCodeButton.getId()) { //我的二维码
            openActivity(MyQRCodeActivity.class);
        } else if (v.getId() == binding.commissionButton.getId()) { //体育返利
            openActivity(AgentCommissionActivity.class);
        } else if (v.getId() == binding.agentReportButton.getId()) { //代理报表
            openActivity(AgentReportActivity.class);
        } else if (v.getId() ==  binding.agencyReportButton.getId() || v.getId() ==  binding.agencyReportItem.getId()) { //代理流水
            openActivity(AgencyReportActivity.class);
        }else if (v.getId() == binding.subordinateReportButton.getId()) { //下级查询
            openActivity(SubordinateReportActivity.class);
        } else if (v.getId() == binding.betRecordButton.getId() || v.getId()==binding.betRecordItem.getId()) { //投注记录
            openActivity(AgentBetRecordActivity.class);
        } else if (v.getId() == binding.transactionButton.getId() || v.getId()==binding.transactionItem.getId()) { //下级头寸
            // Only this target receives extras: the localized transaction detail title, passed
            // under the key title.
            Bundle startBundle = new Bundle();
            startBundle.putString("title", getString(R.string.transaction_detail));
            openActivityWithBundle(TransactionDetailActivity.class, startBundle);
        } else if (v.getId() == binding.myQrCodeItem.getId()) {
            openActivity(MyQRCodeActivity.class);
        } else if (v.getId() == binding.myCommissionButton.getId()) { //个人返点
            openActivity(MyCommissionActivity.class);
        } else if (v.getId() == binding.addUserButton.getId()) { //添加用户
            openActivity(AddUserActivity.class);
        }else if(v.getId()==binding.agentReportDfItem.getId()) { //代理报表3系统
            openActivity(AgentReportActivityDF.class);
        }else if(v.getId()==binding.nextLevelReportDfItem.getId()) { //下线报表3系统
            openActivity(AgentNextLevelReportActivityDF.class);
        }

    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar mode is set before super.onCreate. The spacer statusBarView is then
        // resized to the measured status bar height so the content starts below the bar.
        StatusBarUtils.setStatusBarMode(this,true);
        super.onCreate(savedInstanceState);
        binding = ActivityAgentCenterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewGroup.LayoutParams p = binding.statusBarView.getLayoutParams();
        int height = StatusBarUtils.getStatusBarHeight(this);
        p.height=height;
        binding.statusBarView.setLayoutParams(p);
        // Each view registered here needs a matching branch in onClick, or its clicks do nothing.
        binding.backButton.setOnClickListener(this);
        binding.agentExplainButton.setOnClickListener(this);
        binding.extensionButton.setOnClickListener(this);
        binding.myQrCodeButton.setOnClickListener(this);
        binding.commissionButton.setOnClickListener(this);
        binding.agentReportButton.setOnClickListener(this);
        binding.betRecordButton.setOnClickListener(this);
        binding.transactionButton.setOnClickListener(this);
        binding.subordinateReportButton.setOnClickListener(this);
        binding.agentManageButton.setOnClickListener(this);
        binding.agencyReportItem.setOnClickListener(this);
        binding.agencyReportButton.setOnClickListener(this);
        binding.myQrCodeItem.setOnClickListener(this);
        binding.myCommissionButton.setOnClickListener(this);
        binding.transactionItem.setOnClickListener(this);
        binding.betRecordItem.setOnClickListener(this);
        binding.addUserButton.setOnClickListener(this);
        binding.agentManageItem.setOnClickListener(this);
        binding.agentExplainItem.setOnClickListener(this);
        binding.nextLevelReportDfItem.setOnClickListener(this);
        binding.agentReportDfItem.setOnClickListener(this);
        // The activity is passed for both constructor arguments. The presenter is then given the
        // saved state, and later lifecycle steps are forwarded to it by the overrides below.
        presenter = new AgentListPresenter(this, this);
        presenter.onCreate(savedInstanceState);
        // The list is requested only when a login token is stored, with page 1, 100 and no reload.
        // Without a token, onListLoaded is never triggered here, so the promotion code is never
        // filled.
        if (!TextUtils.isEmpty(AppPrefs.TOKEN.get(this))) {
            presenter.loadList(1, 100, false);
        }
        ImageLoader.loadImage(binding.avatarImage, AppPrefs.AVATAR.get(this), R.drawable.default_avatar, this);
        binding.userNameText.setText(AppPrefs.USER_NAME.get(this));
        // This sets the starting balance from preferences; later changes replace it through
        // onBalanceChange.
        binding.balanceText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", AppPrefs.BALANCE.get(this), AppPrefs.CURRENCY.get(this)));
        // Entries hidden depending on the channel code
        if(isSh8360Channel() || getString(R.string.channel).contains("lg8361") || getString(R.string.channel).contains("ds8363")){
            // These three channels hide four entries. Channels containing 8358 or 8365 hide three
            // of them. All other channels show the explain button unless hide_agent_explain is
            // true. Later blocks can still hide more.
            ViewUtils.setVisible(binding.agentExplainButton,false);
            ViewUtils.setVisible(binding.agentExplainItem,false);
            ViewUtils.setVisible(binding.myCommissionButton,false);
            ViewUtils.setVisible(binding.commissionButton,false);
        }else if((getString(R.string.channel).contains("8358"))||(getString(R.string.channel).contains("8365"))){
            ViewUtils.setVisible(binding.agentExplainButton,false);
            ViewUtils.setVisible(binding.agentExplainItem,false);
            ViewUtils.setVisible(binding.myCommissionButton,false);
        }else {
            // Only this branch reads hide_agent_explain, and the explain item keeps its layout
            // visibility.
            ViewUtils.setVisible(binding.agentExplainButton, !getResources().getBoolean(R.bool.hide_agent_explain));
        }
        // throttleFirst lets the first click through and drops the others for 1000 ms. For
        // example, taps at 0, 400 and 1200 ms copy only at 0 and 1200. The subscription is not
        // kept, hence the CheckResult suppression on onCreate.
        RxView.clicks(binding.copyButton).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(o -> copyExpandQrCode(o));

        // The guard avoids registering the same instance twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // Made visible whatever the channel, since none of the channel blocks touches it.
        ViewUtils.setVisible(binding.extensionButton,true);
        // The DAFA platform swaps the default menu and info layouts for the dafa menu and recolors
        // it. Any other value keeps the default layouts.
        if(AppPrefs.PLATFORM.get(this).equals("DAFA")){
            binding.dafaTitleText.setText(R.string.dafa_title);
            ViewUtils.setVisible(binding.defaultMenuLayout,false);
            ViewUtils.setVisible(binding.dafaMenuLayout,true);
            ViewUtils.setVisible(binding.defaultInfoLayout,false);
            // A GradientDrawable with width -1 and height 1 px serves as a thin line divider.
            // SHOW_DIVIDER_MIDDLE draws it only between the children of dafaMenuLayout, not before
            // the first or after the last.
            int interval = 1;
            GradientDrawable verticalDivideDrawable = new GradientDrawable();
            verticalDivideDrawable.setSize(-1, interval);
            verticalDivideDrawable.setColor(ContextCompat.getColor(this, R.color.divider));
            // The five divider views take the dark or light divider color to match the current
            // theme.
            if (DeviceUtils2.isDarkTheme(this)){
                binding.firstDivider.setBackgroundColor(ContextCompat.getColor(this,R.color.divider_dark));
                binding.secondDivider.setBackgroundColor(ContextCompat.getColor(this,R.color.divider_dark));
                binding.thirdDivider.setBackgroundColor(ContextCompat.getColor(this,R.color.divider_dark));
                binding.fourthDivider.setBackgroundColor(ContextCompat.getColor(this,R.color.divider_dark));
                binding.fifthDivider.setBackgroundColor(ContextCompat.getColor(this,R.color.divider_dark));
            }else {
                binding.firstDivider.setBackgroundColor(ContextCompat.getColor(this,R.color.divider_light));
                binding.secondDivider.setBackgroundColor(ContextCompat.getColor(this,R.color.divider_light));
                binding.thirdDivider.setBackgroundColor(ContextCompat.getColor(this,R.color.divider_light));
                binding.fourthDivider.setBackgroundColor(ContextCompat.getColor(this,R.color.divider_light));
                binding.fifthDivider.setBackgroundColor(ContextCompat.getColor(this,R.color.divider_light));
            }
            binding.dafaMenuLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.dafa_menu_bg));
            binding.dafaMenuLayout.setDividerDrawable(verticalDivideDrawable);
            binding.dafaMenuLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // All seven labels share the dafa_text color against the dafa menu background.
            binding.firstLabel.setTextColor(ContextCompat.getColor(this,R.color.dafa_text));
            binding.secondLabel.setTextColor(ContextCompat.getColor(this,R.color.dafa_text));
            binding.thirdLabel.setTextColor(ContextCompat.getColor(this,R.color.dafa_text));
            binding.fourthLabel.setTextColor(ContextCompat.getColor(this,R.color.dafa_text));
            binding.fifthLabel.setTextColor(ContextCompat.getColor(this,R.color.dafa_text));
            binding.sixthLabel.setTextColor(ContextCompat.getColor(this,R.color.dafa_text));
            binding.seventhLabel.setTextColor(ContextCompat.getColor(this,R.color.dafa_text));

        }else {
            ViewUtils.setVisible(binding.defaultMenuLayout,true);
            ViewUtils.setVisible(binding.dafaMenuLayout,false);
            ViewUtils.setVisible(binding.defaultInfoLayout,true);
        }
        // Channels containing 8350 hide four entries, including the copy button, and use a fixed
        // header image. This runs after the earlier channel block, so a view that block left
        // visible can still be hidden here.
        if (getString(R.string.channel).contains("8350")){
            ViewUtils.setVisible(binding.myCommissionButton,false);
            ViewUtils.setVisible(binding.agentExplainButton,false);
            ViewUtils.setVisible(binding.commissionButton,false);
            ViewUtils.setVisible(binding.copyButton,false);
            binding.headerBackground.setImageResource(R.drawable.am_bg_top_hg);
        }else if(DeviceUtils2.hasThemedHeader(this)){
            if(getResources().getInteger(R.integer.top_bg_style)==1){
                binding.headerBackground.setImageResource(R.drawable.am_bg_top_cq);
            }
        }
        // These substring checks are independent of each other, so a channel matching several
        // codes gets every matching change.
        if (getString(R.string.channel).contains("8364")){
            ViewUtils.setVisible(binding.subordinateReportButton,false);
            ViewUtils.setVisible(binding.betRecordButton,false);
            ViewUtils.setVisible(binding.transactionButton,false);
        }

        // Channels containing 8365 already lost three entries above; this also hides both QR code
        // entries.
        if (getString(R.string.channel).contains("8365")){
            ViewUtils.setVisible(binding.myQrCodeItem,false);
            ViewUtils.setVisible(binding.myQrCodeButton,false);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before unregistering and before super, the reverse of the
        // order used while starting.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // super runs first on the way up, so the activity is resumed before the presenter is told.
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        // The presenter stops before super, matching onPause and onDestroy.
        presenter.onStop();
        super.onStop();
    }
}
