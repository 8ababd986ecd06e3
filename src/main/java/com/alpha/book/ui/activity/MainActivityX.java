/*
 * Hosts the main tabbed screen. onCreate picks tab titles and icons from build and resource
 * checks. initFragments then creates only the fragments that layout needs, and setupTabs binds
 * them to the tab bar in the same order as the titles. After that, EventBus subscriber methods and
 * fragment callbacks fan events out to whichever fragments exist, null-checking each one because
 * several are never created in some layouts. Two extra entry views beside the tab bar open a
 * finance page or a red-packet dialog, and a currency change restarts the activity, with the
 * restarting flag telling onDestroy that pending API callbacks were already cancelled.
 */
package com.alpha.book.ui.activity;

import app.captcha.AppUtils;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import base.BaseTabActivity;

import com.alpha.book.databinding.ActivityMainXBinding;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import app.personal.PersonalCenterFragment;

import bank.BankFragment;

import redpacket.RedPacketFragment;

import helper.UiUtils;

import swipe.SwipeController;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alpha.book.R;
import com.alpha.book.receiver.NetWorkStateReceiver;
import com.alpha.book.ui.fragment.buyLottery.BuyLotteryFragment;
import com.alpha.book.ui.fragment.homePage.HomeFragment;
import com.alpha.common.ui.activity.allLottery.AllLotteryActivityDF;
import com.alpha.common.ui.activity.personalCenter.setting.SettingActivity;
import com.alpha.common.ui.activity.yubao.FinancialManagementActivity;
import com.alpha.common.ui.activity.yubao.YuBaoInfoActivity;
import com.alpha.common.ui.fragment.chat.ChatHomeFragment;
import com.alpha.common.ui.fragment.discount.DiscountContainerFragment;
import com.alpha.expansion.iMlib.ImClient;
import com.alpha.origin.entity.helpCenter.ExperienceSignInfo;

import core.ApiCallback;
import core.AppConfig;

import service.ServiceFragment;

import tab.TabEntity;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import event.AddBankEvent;
import event.ApkDownloadEvent;
import event.BalanceChangeEvent;
import event.ChangeMainTabEvent;
import event.CheckedChangeEvent;
import event.CurrencyChangedEvent;
import event.ExperienceEvent;
import event.GiftNotifyEvent;
import event.AdminEvent;
import event.LineSwitchEvent;
import event.LoginEvent;
import event.LogoutEvent;
import event.NoticeBadgeEvent;
import event.DeleteMsgEvent;
import event.RelinkEvent;
import event.RongConnectedEvent;
import event.VersionNotifyEvent;
import event.WithdrawEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.jakewharton.rxbinding4.view.RxView;

import util.DeviceUtils2;
import util.ToastUtils;

/**
 * Implements the home and personal-center callbacks so those fragments can notify the activity;
 * initFragments registers this instance with setCallback on both.
 */
public class MainActivityX extends BaseTabActivity implements HomeFragment.HomeCallback, PersonalCenterFragment.SignCallback {
    private ActivityMainXBinding binding;
    /**
     * Set only by onReload just before it cancels pending API calls, so onDestroy does not cancel
     * them a second time.
     */
    private boolean restarting;
    /**
     * Each fragment field stays null when initFragments skips it for the current layout, which is
     * why the handlers below null-check before every use.
     */
    private HomeFragment homeFragment;
    private BuyLotteryFragment buyLotteryFragment;
    private ServiceFragment newsFragment;
    private BankFragment bankFragment;
    private RedPacketFragment redPacketFragment;
    private ChatHomeFragment chatFragment;
    private DiscountContainerFragment discountFragment;
    private PersonalCenterFragment accountFragment;
    /**
     * Unread-count observer registered with RongIM on each connection event; kept so it can be
     * removed before a replacement and again in onDestroy.
     */
    private IUnReadMessageObserver unreadObserver;
    /**
     * Time of the last back press in milliseconds; 0 means no press yet, which onKeyDown treats as
     * a first press.
     */
    private long lastBackPressTime;
    private NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Guards loadBankOptions so it runs only the first time the account tab is selected in a home
     * build.
     */
    private boolean autoSwitched = false;

    /**
     * Three-tab icon set used only by the sh8360 layout; its entries equal the first, second and
     * last entries of the default five-tab selected icons in onCreate, matching the titles taken
     * from indexes 0, 1 and 4.
     */
    private int[] getSelectedTabIcons() {
        final int[] selectedIcons = {2131232215, 2131232211, 2131232218};
        return selectedIcons;
    }

    /**
     * Unselected counterpart of getSelectedTabIcons, taken the same way from the first, second and
     * last default unselected icons.
     */
    private int[] getUnselectedTabIcons() {
        final int[] unselectedIcons = {2131232214, 2131232210, 2131232217};
        return unselectedIcons;
    }

    /**
     * Chooses one destination in priority order: the finance page if financeEnabled, else the
     * YuBao page if yubaoEnabled, else the all-lottery screen. The first two need a non-empty
     * userId and guestMode off; an empty userId or guest mode shows a toast instead of opening
     * anything, while the lottery fallback has no such check.
     */
    private void openFinancePage() {
        if (AppConfig.financeEnabled.get(this)) {
            if (!TextUtils.isEmpty(AppConfig.userId.get(this))) {
                if (!AppConfig.guestMode.get(this)) {
                    startActivityWithIntent(new Intent(this, FinancialManagementActivity.class));
                } else
                    ToastUtils.showShortToast(2131887535, this);
            } else
                ToastUtils.showShortToast(2131887549, this);
        } else {
            if (AppConfig.yubaoEnabled.get(this)) {
                if (!TextUtils.isEmpty(AppConfig.userId.get(this))) {
                    if (!AppConfig.guestMode.get(this)) {
                        startActivityWithIntent(new Intent(this, YuBaoInfoActivity.class));
                    } else
                        ToastUtils.showShortToast(2131887535, this);
                } else
                    ToastUtils.showShortToast(2131887549, this);
            } else {
                startActivityOfClass(AllLotteryActivityDF.class);
            }

        }
    }

    /**
     * Creates the fragments for the current layout and must run before setupTabs, which puts these
     * fields into the tab list. The sh8360 channel gets only home, buy-lottery and account; other
     * layouts add bank (home builds) or news plus red packet (otherwise), then discount or chat.
     * Each fragment gets an empty Bundle as arguments.
     */
    private void initFragments(boolean isHome) {
        homeFragment = new HomeFragment();
        homeFragment.setCallback(MainActivityX.this);
        Bundle args = new Bundle();
        homeFragment.setArguments(args);
        buyLotteryFragment = new BuyLotteryFragment();
        Bundle buyArgs = new Bundle();
        buyLotteryFragment.setArguments(buyArgs);
        if (!isSpecialChannel()) {
            if (isHome) {
                bankFragment = new BankFragment();
                Bundle bankArgs = new Bundle();
                bankFragment.setArguments(bankArgs);
            } else {
                newsFragment = new ServiceFragment();
                Bundle newsArgs = new Bundle();
                newsFragment.setArguments(newsArgs);
                redPacketFragment = new RedPacketFragment();
                Bundle redArgs = new Bundle();
                redPacketFragment.setArguments(redArgs);
            }
            // The same string test appears in setupTabs, so both methods agree on whether the
            // discount or the chat fragment fills the fourth slot.
            if (getString(2131886280).contains("8350")) {
                discountFragment = new DiscountContainerFragment();
                Bundle discountArgs = new Bundle();
                discountFragment.setArguments(discountArgs);
            } else {
                chatFragment = new ChatHomeFragment();
                Bundle chatArgs = new Bundle();
                chatFragment.setArguments(chatArgs);
            }
        }
        accountFragment = new PersonalCenterFragment();
        accountFragment.setCallback(MainActivityX.this);
        Bundle accountArgs = new Bundle();
        accountFragment.setArguments(accountArgs);
    }

    @SuppressLint("CheckResult")
    private void setupTabs(boolean isHome, String[] titles, int[] unselectedIcons, int[] selectedIcons) {
        binding.tabBar.setBackgroundColor(ContextCompat.getColor(this, 2131100533));
        final ArrayList<Fragment> fragments = new ArrayList<>();
        if (isSpecialChannel()) {
            fragments.add(homeFragment);
            fragments.add(buyLotteryFragment);
            fragments.add(accountFragment);
        } else {
            fragments.add(homeFragment);
            fragments.add(buyLotteryFragment);
            if (isHome) {
                fragments.add(bankFragment);
            } else {
                fragments.add(newsFragment);
            }
            if (getString(2131886280).contains("8350")) {
                fragments.add(discountFragment);
            } else {
                fragments.add(chatFragment);
            }
            fragments.add(accountFragment);
        }

        final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], selectedIcons[i], unselectedIcons[i]));
        }
        binding.tabBar.setTabData(tabEntities, this, R.id.fl_tab, fragments);
        if (isSpecialChannel()) {
            binding.leftTab.setVisibility(View.GONE);
            binding.rightTab.setVisibility(View.GONE);
        } else {
            // Home builds hide the left entry; other layouts size it to one fifth of the screen
            // width, the width of one of five tabs.
            if (isHome) {
                binding.leftTab.setVisibility(View.GONE);
            } else {
                binding.leftTab.setVisibility(View.VISIBLE);
                binding.leftTab.getLayoutParams().width = UiUtils.getScreenWidth(this) / 5;
                binding.leftTab.requestLayout();
            }
        }
        if (!isSpecialChannel()) {
            if (getString(2131886280).contains("8365")) {
                binding.leftIcon.setImageResource(2131231754);
                binding.leftLabel.setText(2131886925);
                binding.rightIcon.setImageResource(2131231754);
                binding.rightIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                binding.rightLabel.setText(2131886925);
            }
            // throttleFirst passes the first click and drops further clicks within 1000 ms, so a
            // quick double tap opens the page or dialog only once.
            RxView.clicks(binding.leftTab)
                    .throttleFirst(1000, java.util.concurrent.TimeUnit.MILLISECONDS)
                    .subscribe(this::onFirstEntryClick);
            RxView.clicks(binding.rightTab)
                    .throttleFirst(1000, java.util.concurrent.TimeUnit.MILLISECONDS)
                    .subscribe(this::onSecondEntryClick);
        }


        binding.tabBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Fragment fragment = fragments.get(position);
                // Swipe is disabled only while the chat fragment is selected and is re-enabled for
                // any other tab.
                SwipeController.setEnabled(!(fragment instanceof ChatHomeFragment));
                if (fragment instanceof HomeFragment) {
                    if (homeFragment != null) {
                        homeFragment.refreshHome();
                    }
                } else if (fragment instanceof BuyLotteryFragment) {
                    if (buyLotteryFragment != null) {
                        buyLotteryFragment.refreshBuyLottery();
                    }
                } else if (fragment instanceof DiscountContainerFragment) {
                    if (discountFragment != null && discountFragment.isAdded()) {
                        discountFragment.showFragment();
                    }
                } else if (fragment instanceof PersonalCenterFragment) {
                    if (accountFragment != null && accountFragment.isAdded()) {
                        accountFragment.refreshSignState(false);
                        accountFragment.requestPermissions();
                        // autoSwitched makes loadBankOptions run once per activity instance, on
                        // the first selection of the account tab in a home build.
                        if (isHome && !autoSwitched) {
                            autoSwitched = true;
                            accountFragment.loadBankOptions();
                        }
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        binding.tabBar.setCurrentTab(0);

    }

    /**
     * True when the channel string contains sh8360; this switches the screen to the three-tab
     * layout and hides both entry views.
     */
    private boolean isSpecialChannel() {
        return getString(2131886280).contains("sh8360");
    }

    /**
     * Under the 8365 channel both entry views open the finance page; otherwise they show the
     * red-packet dialog. redPacketFragment is null in home builds, so the click then does nothing,
     * and an already-added dialog is not shown again, since adding the same fragment twice would
     * fail.
     */
    private void onFirstEntryClick(Object unit) throws Exception {
        if (getString(2131886280).contains("8365")) {
            openFinancePage();
        } else {
            if (redPacketFragment != null) {
                if (redPacketFragment.isAdded()) {
                    return;
                }
                redPacketFragment.show(getSupportFragmentManager(), "RedPacketFragment");
            }
        }
    }

    /**
     * Same behaviour as onFirstEntryClick, bound to the right entry view instead of the left one.
     */
    private void onSecondEntryClick(Object unit) throws Exception {
        if (getString(2131886280).contains("8365")) {
            openFinancePage();
        } else {
            if (redPacketFragment != null) {
                if (redPacketFragment.isAdded()) {
                    return;
                }
                redPacketFragment.show(getSupportFragmentManager(), "RedPacketFragment");
            }
        }
    }

    /**
     * Called by the RongIM unread observer; the badge update is skipped while the chat fragment is
     * absent or not attached.
     */
    private void onUnreadCountChanged(int total) {
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.updateUnreadBadge(total);
        }
    }

    // The sh8360 channel shows only three tabs, so indices of the full tab bar are mapped onto them.
    private int mapTabIndex(int index) {
        if (!isSpecialChannel()) {
            return index;
        }
        // Worked mapping for sh8360: 4 (account) becomes 2, 0 and 1 stay, and 2 or 3, which have
        // no tab there, fall back to 0.
        if (index == 4) {
            return 2;
        }
        return (index == 0 || index == 1) ? index : 0;
    }

    @Override
    public void onTabVisibilityChanged(boolean hideAll) {
        if (accountFragment != null) {
            accountFragment.refreshMenu(hideAll);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void IMAdminEvent(AdminEvent event) {
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.refreshGroupList();
        }
    }

    @Override
    public void onRefreshRequested() {
        refreshContent(false);
    }

    /**
     * Passes connectivity changes to the account and red-packet fragments; either may be null
     * depending on the layout.
     */
    @Override
    public void onNetworkChanged(boolean isConnected, boolean isWifi) {
        if (accountFragment != null) {
            accountFragment.onSignStatusChanged(isConnected, isWifi);
        }

        if (redPacketFragment != null) {
            redPacketFragment.onNetworkChanged(isConnected, isWifi);
        }
    }

    @Override
    public void onForegroundChanged(boolean isForeground) {
        if (redPacketFragment != null) {
            redPacketFragment.onForegroundChanged(isForeground);
        }
    }

    /**
     * Target indexes in events use the five-tab numbering; mapTabIndex converts them for the
     * three-tab layout, so a request for tab 4 selects tab 2 there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainTab(ChangeMainTabEvent event) {
        binding.tabBar.setCurrentTab(mapTabIndex(event.getTargetTab()));
    }

    /**
     * The EventBus path and the download callback both end in installApkFile with the same file
     * path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installApk(ApkDownloadEvent event) {
        installApkFile(event.getFilePath());
    }

    @Override
    public void onApkDownloaded(String filePath) {
        installApkFile(filePath);
    }

    /**
     * Download failures are ignored; no message is shown.
     */
    @Override
    public void onApkDownloadFailed(String errorMessage) {
    }

    /**
     * Only RESULT_OK results are handled. Codes 1, 3 and 101 reload the bank list and 2 reloads
     * bank cards; these are no-ops when bankFragment is null outside home builds. Codes 1001 and 4
     * post changes to tab 1 and tab 0, which reach changeMainTab and pass through mapTabIndex.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
            case 3:
            case 101:
                if (bankFragment != null) {
                    bankFragment.refreshBankList();
                }
                break;
            case 2:
                if (bankFragment != null) {
                    bankFragment.refreshBankCards();
                }
                break;
            case 1001:
                EventBus.getDefault().post(new ChangeMainTabEvent(1));
                break;
            case 4:
                EventBus.getDefault().post(new ChangeMainTabEvent(0));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddBankEvent(AddBankEvent event) {
        if (bankFragment != null && bankFragment.isAdded()) {
            bankFragment.onAddBankEvent();
        }
    }

    /**
     * EventBus picks the overload by event type, so this method and the two other onBalanceChange
     * methods receive different events despite the shared name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(BalanceChangeEvent event) {
        if (homeFragment != null) {
            homeFragment.onBalanceChange(event);
        }
        if (accountFragment != null) {
            accountFragment.onBalanceChange(event);
        }
        if (bankFragment != null && bankFragment.isAdded()) {
            bankFragment.onBalanceChange(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedChange(CheckedChangeEvent event) {
        if (homeFragment != null) {
            homeFragment.onCheckedChange(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this, true);
        super.onCreate(savedInstanceState);
        binding = ActivityMainXBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // isHome selects the gold-build layout, which has a bank tab in place of news.
        boolean isHome = DeviceUtils2.isGoldBuild(this);
        String[] titles;
        int[] unselectedIcons;
        int[] selectedIcons;
        // Branch order decides the layout: sh8360 first, then home builds, then the 8350 channel,
        // then X builds whose integer resource is 1, then the default. The three-tab branch takes
        // titles 0, 1 and 4 of the five-title array so they line up with mapTabIndex and the
        // three-entry icon arrays.
        if (isSpecialChannel()) {
            String[] allTitles = getResources().getStringArray(2130903086);
            titles = new String[]{allTitles[0], allTitles[1], allTitles[4]};
            unselectedIcons = getUnselectedTabIcons();
            selectedIcons = getSelectedTabIcons();
        } else if (isHome) {
            titles = getResources().getStringArray(2130903088);
            unselectedIcons = new int[]{2131232214, 2131232210, 2131232193, 2131232200, 2131232217};
            selectedIcons = new int[]{2131232215, 2131232211, 2131232193, 2131232199, 2131232218};
        } else if (getString(2131886280).contains("8350")) {
            titles = getResources().getStringArray(2130903087);
            unselectedIcons = new int[]{2131232214, 2131232210, 2131101018, 2131232203, 2131232217};
            selectedIcons = new int[]{2131232215, 2131232211, 2131101018, 2131232202, 2131232218};
        } else if (DeviceUtils2.isXBuild(this) && getResources().getInteger(2131427431) == 1) {
            titles = getResources().getStringArray(2130903086);
            unselectedIcons = new int[]{2131232213, 2131232209, 2131101018, 2131232195, 2131232235};
            selectedIcons = new int[]{2131232212, 2131232208, 2131101018, 2131232194, 2131232234};
        } else {
            titles = getResources().getStringArray(2130903086);
            unselectedIcons = new int[]{2131232214, 2131232210, 2131101018, 2131232229, 2131232217};
            selectedIcons = new int[]{2131232215, 2131232211, 2131101018, 2131232230, 2131232218};
        }
        // Fragments must exist before setupTabs builds the tab list. EventBus is registered after
        // both, so no event arrives while the fragment fields are still null.
        initFragments(isHome);
        binding.leftLabel.setTextColor(ContextCompat.getColor(this, 2131100532));
        binding.topBar.setBackgroundColor(AppUtils.getAttrAccentColor(this));
        setupTabs(isHome, titles, unselectedIcons, selectedIcons);
        EventBus.getDefault().register(this);
        netWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(netWorkStateReceiver, intentFilter);
        // This final visibility pass overrides what setupTabs set. Outside sh8360, one of the two
        // entry views is shown: the right one when the integer resource is non-zero, the left one
        // when it is 0.
        if (isSpecialChannel()) {
            ViewUtils.setViewVisible(binding.leftTab, false);
            ViewUtils.setViewVisible(binding.rightTab, false);
        } else {
            if (getResources().getInteger(2131427431) != 0) {
                ViewUtils.setViewVisible(binding.leftTab, false);
                ViewUtils.setViewVisible(binding.rightTab, true);
            } else {
                ViewUtils.setViewVisible(binding.leftTab, true);
                ViewUtils.setViewVisible(binding.rightTab, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending API callbacks are cancelled first, or earlier on a restart, so none reach
        // fragments during teardown.
        if (!restarting)
            ApiCallback.cancelAll();
        super.onDestroy();
        // The unread observer exists only after a RongConnectedEvent, hence the null check.
        if (unreadObserver != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(unreadObserver);
        }
        EventBus.getDefault().unregister(this);
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onGiftNotify(GiftNotifyEvent event) {
        if (accountFragment != null) {
            accountFragment.enableSignPolling();
        }
    }

    /**
     * Double press to exit. A first press, or one more than 2000 ms after the last, shows a toast,
     * records the time and returns false. A second press within 2000 ms disconnects the IM client,
     * then kills the process under the yanli channel or finishes otherwise. Example: presses at 0
     * ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the toast twice.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lastBackPressTime == 0
                    || System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToast(2131887743, this);
                lastBackPressTime = System.currentTimeMillis();
                return false;
            } else {
                ImClient.getInstance().disconnect();
                if (getString(2131886280).contains("yanli")) {
                    finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLineSwitchChange(LineSwitchEvent event) {
        if (homeFragment != null) {
            homeFragment.onLineSwitchChange(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // UiUtils handling runs only for logged-out events, and it runs before any fragment is
        // told.
        if (!event.isLoggedIn()) {
            UiUtils.handleLoginEvent(this, event);
        }
        if (homeFragment != null) {
            homeFragment.onLoginChanged(event);
        }
        if (accountFragment != null) {
            accountFragment.onLoginEvent(event);
        }
        if (redPacketFragment != null) {
            redPacketFragment.onLoginChanged(event);
        }
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.resetConversations();
        }
        if (bankFragment != null && bankFragment.isAdded()) {
            bankFragment.onLoginEvent(event);
        }
    }

    /**
     * Logout mirrors login; the chat and bank fragments are notified only when attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (homeFragment != null) {
            homeFragment.onLogout();
        }
        if (accountFragment != null) {
            accountFragment.onLogoutEvent(event);
        }
        if (redPacketFragment != null) {
            redPacketFragment.onLogout();
        }
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.resetTeamTabs();
        }
        if (bankFragment != null && bankFragment.isAdded()) {
            bankFragment.onLogoutEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeBadgeChange(NoticeBadgeEvent event) {
        if (homeFragment != null) {
            homeFragment.onNoticeBadgeChanged(event);
        }
        if (accountFragment != null) {
            accountFragment.updateMenuAfterWithdraw(event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Swipe is re-enabled whenever this screen pauses, so a state disabled by the chat tab
        // does not carry over to other screens.
        SwipeController.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivateChatDeleteMsg(DeleteMsgEvent event) {
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.refreshTeamChat();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelinkEvent(RelinkEvent event) {
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.onRelinkEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReload(CurrencyChangedEvent event) {
        // restarting tells onDestroy that cancelAll already ran. finish() comes before the
        // relaunch; the NEW_TASK and CLEAR_TASK flags clear the existing task and start a fresh
        // MainActivityX, and SettingActivity is then opened on top of it.
        restarting = true;
        ApiCallback.cancelAll();
        finish();
        Intent i = new Intent(MainActivityX.this, MainActivityX.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        startActivityOfClass(SettingActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tab index 3 is the chat-or-discount slot in five-tab layouts, so swipe is turned off
        // when resuming on it; the sh8360 layout always has swipe on.
        SwipeController.setEnabled(isSpecialChannel() || binding.tabBar.getCurrentTab() != 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongConnSuccess(RongConnectedEvent event) {
        // The previous observer is removed first, so repeated connection events do not stack
        // several observers. The new one counts only PRIVATE conversations and forwards the total
        // to onUnreadCountChanged.
        if (unreadObserver != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(unreadObserver);
        }
        unreadObserver = total -> onUnreadCountChanged(total);
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unreadObserver, Conversation.ConversationType.PRIVATE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionNotify(VersionNotifyEvent event) {
        if (homeFragment != null) {
            homeFragment.onVersionNotify();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(WithdrawEvent event) {
        if (accountFragment != null) {
            accountFragment.updateMenuAfterWithdraw(event);
        }
    }

    /**
     * The event's values are copied into an ExperienceSignInfo so the account fragment takes them
     * through onSignInfoLoaded. When the event or accountFragment is null, nothing happens, and
     * that includes the red-packet foreground notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(ExperienceEvent event) {
        if (accountFragment != null && event != null) {
            ExperienceSignInfo info = new ExperienceSignInfo();
            info.setExperienceValue(event.getExperienceValue());
            info.setExperienceNext(event.getExperienceNext());
            info.setSignDay(event.getSignDay());
            accountFragment.onSignInfoLoaded(info);
            if (redPacketFragment != null) {
                redPacketFragment.onForegroundChanged(true);
            }
        }
    }
}
