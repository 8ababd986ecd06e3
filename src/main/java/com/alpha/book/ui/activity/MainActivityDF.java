package com.alpha.book.ui.activity;

import app.captcha.AppUtils;
import app.captcha.StatusBarUtils;

import base.BetDialog;

import com.alpha.book.databinding.MainActivityBinding;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import app.personal.PersonalCenterFragment;
import app.personal.PersonalCenterFragment2;

import support.CommonUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.alpha.book.R;
import com.alpha.book.receiver.NetWorkStateReceiver;
import com.alpha.book.ui.fragment.buyLottery.GameHallFragment;
import com.alpha.book.ui.fragment.homepagev2.HomepageFragment;
import com.alpha.common.ui.activity.chat.ChatMoreRoomActivity;
import com.alpha.common.ui.activity.personalCenter.setting.SettingActivity;
import com.alpha.common.ui.fragment.chat.ChatHomeFragment;
import com.alpha.common.ui.fragment.discount.DiscountContainerFragment;
import com.alpha.common.ui.fragment.qrCode.HomeMyQRCodeFragment;
import com.alpha.expansion.iMlib.ImClient;
import com.alpha.origin.entity.helpCenter.ExperienceSignInfo;

import core.ApiCallback;
import core.AppConfig;

import tab.TabEntity;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import event.AdminEvent;
import event.BalanceChangeEvent;
import event.CheckedChangeEvent;
import event.ExperienceEvent;
import event.GiftEvent;
import event.InstallApkEvent;
import event.LineSwitchEvent;
import event.LineSwitchRestartEvent;
import event.LoginEvent;
import event.LogoutEvent;
import event.NetWorkChangeEvent;
import event.NoticeBadgeEvent;
import event.RefreshEvent;
import event.RelinkEvent;
import event.RongConnectedEvent;
import event.UnreadEvent;
import event.VersionNotifyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.DeviceUtils2;
import util.ToastUtils;

public class MainActivityDF extends BetDialog implements HomepageFragment.HomeCallback, PersonalCenterFragment2.SignListener, PersonalCenterFragment.SignCallback {
    private MainActivityBinding binding;
    private HomepageFragment homeFragment;
    private GameHallFragment gameHallFragment;
    private HomeMyQRCodeFragment myQRCodeFragment;
    private ChatHomeFragment chatFragment;

    private PersonalCenterFragment accountFragment;
    private DiscountContainerFragment discountFragment;

    private NetWorkStateReceiver netWorkStateReceiver;              ////网络

    private IUnReadMessageObserver unReadMessageObserver;

    /**
     * Index 2 is the QR tab; chat uses its own icons and is not part of these arrays.
     */
    private final int[] iconUnselectIds = {
            R.drawable.vector_home_default, R.drawable.ic_buy_default, R.drawable.qrcode_nav,
            R.drawable.vector_detail_default, R.drawable.vector_account_default,
    };
    private final int[] iconSelectIds = {
            R.drawable.vector_home_selected,R.drawable.ic_buy_selected, R.drawable.qrcode_nav_on,
            R.drawable.vector_detail_selected, R.drawable.vector_account_selected,
    };
    private long lastBackPressTime;
    private boolean restarting;
    private String[] titles;
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();//标签栏

    private final ArrayList<Fragment> fragments = new ArrayList<>();//片段

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar mode is set before super.onCreate and before content is attached.
        StatusBarUtils.setStatusBarLightMode(this, true);
        super.onCreate(savedInstanceState);
         binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        titles = getResources().getStringArray(R.array.home_txt);
        ImageViewCompat.setImageTintList(binding.homeIcon, ColorStateList.valueOf(AppUtils.getAttrAccentColor(this)));
        // Fragments must exist before initTabs builds the fragment list from these fields.
        initFragments();
        initTabs();
        EventBus.getDefault().register(this);
        netWorkStateReceiver = new NetWorkStateReceiver();   //绑定网络状态
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//绑定网络
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(netWorkStateReceiver, intentFilter);

    }

    /**
     * Builds whose app name contains "8364" never show the chat tab.
     */
    private boolean isSpecialBuild() {
        return getString(R.string.app_name).contains("8364");
    }

    /**
     * Decides both whether the chat tab exists and whether chat events are forwarded, so it must
     * give the same answer at setup and later.
     */
    private boolean isChatEnabled() {
        return !isSpecialBuild() && AppConfig.isFeatureEnabled(this);

    }

    /**
     * Tab entries are matched to fragments by position, so this list must keep the same order and
     * the same conditions as createFragmentList. With chat and QR both on the order is home, game
     * hall, chat, QR, discount, account; with both off it is four tabs.
     */
    private ArrayList<CustomTabEntity> createTabEntities() {
        ArrayList<CustomTabEntity> entities = new ArrayList<>();
        entities.add(new TabEntity(titles[0], iconSelectIds[0], iconUnselectIds[0]));
        entities.add(new TabEntity(titles[1], iconSelectIds[1], iconUnselectIds[1]));
        if (isChatEnabled())
            entities.add(new TabEntity(getResources().getString(R.string.chat), R.drawable.chat_nav_on, R.drawable.chat_nav));
        if (AppConfig.config.isEnabled(this))
            entities.add(new TabEntity(titles[2], iconSelectIds[2], iconUnselectIds[2]));
        entities.add(new TabEntity(titles[3], iconSelectIds[3], iconUnselectIds[3]));
        entities.add(new TabEntity(titles[4], iconSelectIds[4], iconUnselectIds[4]));
        return entities;
    }

    /**
     * Reads fragment fields, so initFragments must have run first. Each conditional fragment is
     * added only when its tab was added in createTabEntities, or tabs and fragments would pair up
     * wrongly.
     */
    private ArrayList<Fragment> createFragmentList() {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(homeFragment);
        list.add(gameHallFragment);
        if (isChatEnabled() && chatFragment != null)
            list.add(chatFragment);
        if (AppConfig.config.isEnabled(this) && myQRCodeFragment != null)
            list.add(myQRCodeFragment);
        list.add(discountFragment);
        list.add(accountFragment);
        return list;
    }

    private void initFragments() {
        discountFragment = new DiscountContainerFragment();
        homeFragment = new HomepageFragment();
        homeFragment.setListener(this);
        Bundle bundle = new Bundle();
        homeFragment.setArguments(bundle);
        gameHallFragment = new GameHallFragment();
        Bundle bundle2 = new Bundle();
        gameHallFragment.setArguments(bundle2);

        if (AppConfig.config.isEnabled(this)) {
            myQRCodeFragment = new HomeMyQRCodeFragment();
            Bundle bundle3 = new Bundle();
            myQRCodeFragment.setArguments(bundle3);
        }

        Bundle bundle4 = new Bundle();
        discountFragment.setArguments(bundle4);

        accountFragment = new PersonalCenterFragment();
        accountFragment.setCallback(this);

        Bundle bundle5 = new Bundle();
        accountFragment.setArguments(bundle5);

        if (isChatEnabled()) {
            chatFragment = new ChatHomeFragment();
            Bundle bundle6 = new Bundle();
            chatFragment.setArguments(bundle6);
        }
    }

    @SuppressLint("CheckResult")
    private void initTabs() {
        binding.tabLayout.setTabSpaceEqual(true);                               ///bottombar
        tabEntities.clear();
        tabEntities.addAll(createTabEntities());
        fragments.clear();
        fragments.addAll(createFragmentList());            //片段
        binding.tabLayout.setTabData(tabEntities, this, R.id.containerFrame, fragments);

        // Width is a fixed fifth of the screen, e.g. 1080 px wide gives 216 px, whatever the
        // number of tabs.
        binding.tabContainer.getLayoutParams().width = CommonUtils.getScreenWidth(this) / 5;//重新定位
        binding.tabContainer.requestLayout();//重新定位

        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                // Tabs shift position when chat or QR are off, so the fragment's type decides the
                // action rather than the index.
                Fragment selectedFragment = fragments.get(index);

                if (selectedFragment instanceof HomepageFragment) {
                    if (homeFragment != null)
                        homeFragment.showFundDialog();
                    // The game hall is told it is hidden on every other tab and shown on its own,
                    // so it can pause or resume its work.
                    if (gameHallFragment != null)
                        gameHallFragment.setPageVisible(false);
                } else if (selectedFragment instanceof GameHallFragment) {
                    if (gameHallFragment != null)
                        gameHallFragment.setPageVisible(true);
                } else if (selectedFragment instanceof HomeMyQRCodeFragment && selectedFragment.isAdded()) {

                    // The QR refresh needs the fragment attached.
                    if (myQRCodeFragment != null && myQRCodeFragment.isAdded())
                        myQRCodeFragment.refreshQrCodes();
                    if (gameHallFragment != null)
                        gameHallFragment.setPageVisible(false);

                } else if (selectedFragment instanceof DiscountContainerFragment) {
                    if (discountFragment != null)
                        discountFragment.showFragment();
                    if (gameHallFragment != null)
                        gameHallFragment.setPageVisible(false);
                } else if (selectedFragment instanceof PersonalCenterFragment) {
                    // Sign state and permission requests need the account fragment attached.
                    if (accountFragment != null && accountFragment.isAdded()) {
                        accountFragment.refreshSignState(true);
                        accountFragment.requestPermissions();
                    }
                    if (gameHallFragment != null)
                        gameHallFragment.setPageVisible(false);
                } else if (gameHallFragment != null) {
                    gameHallFragment.setPageVisible(false);
                }

            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // The first tab is always home.
        binding.tabLayout.setCurrentTab(0);
    }

    @Override
    protected void onDestroy() {
        // Pending API calls are cancelled before teardown, or earlier on a restart, so no callback
        // reaches this finished activity.
        if (!restarting)
            ApiCallback.cancelAll();
        super.onDestroy();
        // The observer exists only after a connection event, hence the null check.
        if (unReadMessageObserver != null)
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadMessageObserver);//移出没读信息统计

        // Undoes the EventBus and receiver registrations made in onCreate.
        EventBus.getDefault().unregister(this);//解除绑定
            if (netWorkStateReceiver != null)
                unregisterReceiver(netWorkStateReceiver);
        

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void IMAdminEvent(AdminEvent event) {
        if (chatFragment != null && isChatEnabled())
            chatFragment.onAdminChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftNotify(GiftEvent giftEvent) {
        if (accountFragment != null)
            accountFragment.enableSignPolling();
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        if (code == KeyEvent.KEYCODE_BACK) {
            // 两秒内再按一次才退出
            if (lastBackPressTime == 0 || System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToast(R.string.exit_app_hint, MainActivityDF.this);//提示
                lastBackPressTime = System.currentTimeMillis();
                // Returning before super.onKeyDown keeps the default back handling from running,
                // so the first press only shows the hint.
                return false;
            } else {
                // The IM connection is dropped before either exit path.
                ImClient.getInstance().disconnect();
                // Builds whose app name contains this text end the whole process; others only
                // finish this activity.
                if (getString(R.string.app_name).contains("yanli")) {
                    finishAffinity();//结束所有Activity
                    android.os.Process.killProcess(android.os.Process.myPid());//结束进程
                    System.exit(0);//虚拟机退出

                } else {
                     finish();//其他app 直接结束当前Activity
                }
            }
        }
        return super.onKeyDown(code, event);
    }

    private void updateChatUnreadCount(int count) {
        if (chatFragment != null && chatFragment.isAdded())
            chatFragment.updateUnreadBadge(count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainTab(RefreshEvent event) {
        // Matched case-insensitively; this target opens the room list and leaves the current tab
        // unchanged.
        if ("CHAT_ROOM_LIST".equalsIgnoreCase(event.getTarget())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("type", true);
            openActivity(ChatMoreRoomActivity.class, bundle);
            return;
        }
        binding.tabLayout.setCurrentTab(event.getTabIndex());

        // Home and game hall are always the first two tabs, so index 1 is always the game hall.
        if (1 == event.getTabIndex())
            gameHallFragment.onRefreshEvent(event);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installApk(InstallApkEvent event) {
        installApkFromPath(event.getUrl());
    }

    @Override
    public void onApkReady(String path) {
        installApkFromPath(path);
    }

    /**
     * POSTING runs on whatever thread posted the event, unlike the other handlers here, which run
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void netWorkChange(NetWorkChangeEvent event) {
        if (gameHallFragment != null)
            gameHallFragment.onNetworkChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(BalanceChangeEvent event) {
        if (homeFragment != null)
            homeFragment.onBalanceChange(event);
        if (accountFragment != null)
            accountFragment.onBalanceChange(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedChange(CheckedChangeEvent event) {
        if (homeFragment != null)
            homeFragment.onCheckedChange(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLineSwitchChange(LineSwitchEvent event) {
        if (homeFragment != null)
            homeFragment.onLineSwitchChange(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Failed logins are handled here first, and the event still goes to the fragments.
        if (!event.isSuccess())
            CommonUtils.handleLoginEvent(this, event);
        if (homeFragment != null)
            homeFragment.onLoginEvent(event);
        if (accountFragment != null)
            accountFragment.onLoginEvent(event);
        // Chat only exists when enabled, so both the field and the flag are checked.
        if (chatFragment != null && isChatEnabled())
            chatFragment.resetConversations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (homeFragment != null)
            homeFragment.onLogoutEvent();
        if (accountFragment != null)
            accountFragment.onLogoutEvent(event);
        if (chatFragment != null && isChatEnabled())
            chatFragment.resetTeamTabs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeBadgeChange(UnreadEvent event) {
        if (homeFragment != null)
            homeFragment.onNoticeBadgeChange(event);
        if (accountFragment != null)
            accountFragment.onRechargeResult(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelinkEvent(RelinkEvent event) {//重新连接
        if (homeFragment != null && homeFragment.isAdded())
            homeFragment.onRelinkEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongConnSuccess(RongConnectedEvent event) {
        // A new connection replaces the earlier observer so repeated connects do not stack several
        // observers.
        if (unReadMessageObserver != null)
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadMessageObserver);
        unReadMessageObserver = countResult -> updateChatUnreadCount(countResult);//没读信息统计
        // Only private conversations are counted for the chat badge.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(
                unReadMessageObserver,
                Conversation.ConversationType.PRIVATE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionNotify(VersionNotifyEvent event) {//版本更新
        if (homeFragment != null)
            homeFragment.onVersionNotify();
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        // On emulators the account menu is never refreshed.
        if (accountFragment != null && !DeviceUtils2.isEmulator(this))
            accountFragment.refreshMenu(isVisible);
    }

    @Override
    public void onRefreshRequested() {
    }

    @Override
    public void onSignStateChanged(boolean hasPending) {
    }

    @Override
    public void onTextChanged(String query) {
        if (gameHallFragment != null && gameHallFragment.isAdded())
            gameHallFragment.onSearchText(query);
    }

    @Override
    public void onExtraToggle(boolean isExpanded) {
    }

    @Override
    public void onStateChanged(boolean hasPending, boolean hasWithdraw) {
        if (accountFragment != null)
            accountFragment.refreshSignState(hasPending, hasWithdraw);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLineSwitchChange(LineSwitchRestartEvent event) {
        // Relaunching with NEW_TASK and CLEAR_TASK drops every activity in the task, then the
        // settings screen opens on top of the new main screen.
        restarting = true;
        ApiCallback.cancelAll();
        finish();
        Intent intent = new Intent(this, MainActivityDF.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        openActivity(SettingActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(NoticeBadgeEvent event) {
        if (accountFragment != null)
            accountFragment.updateMenuAfterWithdraw(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(ExperienceEvent event) {
        // The event's fields are copied into a sign info object for the account page; a null event
        // is ignored.
        if (accountFragment != null && event != null) {
            ExperienceSignInfo experienceSignInfo = new ExperienceSignInfo();
            experienceSignInfo.setExperienceValue(event.getExperienceValue());
            experienceSignInfo.setExperienceNext(event.getExperienceNext());
            experienceSignInfo.setSignDay(event.getSignDay());
            accountFragment.onSignInfoLoaded(experienceSignInfo);
        }
    }
}
