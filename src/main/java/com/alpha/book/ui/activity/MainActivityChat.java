/*
 * Main screen that hosts three fragments behind a bottom tab bar: ChatHomeFragment at index 0,
 * DiscountContainerFragment at 1 and HomeFragment at 2. onCreate builds the views and the
 * throttled header button, then creates the fragments before binding them to the tab layout, and
 * only then registers for EventBus events. Event handlers forward login, logout, balance, badge,
 * admin and delete-message events to the matching fragment. A currency change relaunches the
 * activity. A Rong connected event registers the unread-count observer that feeds the chat tab
 * badge. Back must be pressed twice within two seconds to leave.
 */
package com.alpha.book.ui.activity;

import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import com.alpha.book.databinding.MainActivityBinding;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import app.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.setting.SettingActivity;
import com.alpha.common.ui.fragment.chat.ChatHomeFragment;
import com.alpha.common.ui.fragment.discount.DiscountContainerFragment;
import com.alpha.common.ui.fragment.homePage.HomePageFragment;
import com.alpha.expansion.iMlib.IMManager;

import core.ApiCallback;
import core.AppConfig;

import tab.TabEntity;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import event.AdminEvent;
import event.BalanceChangeEvent;
import event.CurrencyChangedEvent;
import event.DeleteMsgEvent;
import event.LoginEvent;
import event.LogoutEvent;
import event.NoticeBadgeEvent;
import event.RefreshEvent;
import event.RongConnectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.jakewharton.rxbinding4.view.RxView;

import app.home.HomeFragment;

import utils.ActivityNavigator;
import util.ToastUtils;

public class MainActivityChat extends BaseActivity implements HomePageFragment.HomePageCallback {

    /**
     * These are indices into fragments and tabItems. TAB_MINE = 2 points at the mine fragment only
     * because chatFragment is set before createFragmentList runs.
     */
    private static final int TAB_CHAT = 0;
    private static final int TAB_MINE = 2;

    /**
     * These arrays are filled in onCreate. createTabItems reads indices 0 to 2 of each, so the
     * string array and both icon arrays need at least three entries.
     */
    private String[] titles;
    private int[] selectedIcons;
    private int[] unselectedIcons;

    private DiscountContainerFragment discoverFragment;
    private ChatHomeFragment chatFragment;
    private HomeFragment mineFragment;

    private final ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Holds the current Rong observer, which is replaced on each connection event and removed in
     * onDestroy.
     */
    private IUnReadMessageObserver unreadObserver;
    /**
     * Time of the first back press in the two-press exit window. It is 0 until the first press.
     */
    private long lastBackPressTime;
    /**
     * Set by onReload so that onDestroy does not call cancelAll a second time.
     */
    private boolean restarting;

    private MainActivityBinding binding;

    /**
     * 构建 Tab 切换时使用的 Fragment 列表。
     *
     * @return 按 Tab 顺序排列的 Fragment 列表
     */
    private ArrayList<Fragment> createFragmentList() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // A null chatFragment would shift the other tabs down by one index. initFragments always
        // sets it first.
        if (chatFragment != null) {
            fragmentList.add(chatFragment);
        }
        fragmentList.add(discoverFragment);
        fragmentList.add(mineFragment);
        return fragmentList;
    }

    /**
     * 构建底部导航栏所需的 Tab 数据。
     *
     * @return 按 Tab 顺序排列的导航项列表
     */
    private ArrayList<CustomTabEntity> createTabItems() {
        ArrayList<CustomTabEntity> items = new ArrayList<>();
        items.add(new TabEntity(titles[0], unselectedIcons[0], selectedIcons[0]));
        items.add(new TabEntity(titles[1], unselectedIcons[1], selectedIcons[1]));
        items.add(new TabEntity(titles[2], unselectedIcons[2], selectedIcons[2]));
        return items;
    }

    /** 初始化各 Tab 对应的 Fragment 实例。 */
    private void initFragments() {
        discoverFragment = new DiscountContainerFragment();
        chatFragment = new ChatHomeFragment();
        Bundle chatArgs = new Bundle();
        // The arguments are empty bundles. The chat fragment gets this activity as its
        // HomePageFragment.HomePageCallback, which routes loading, message and text callbacks to
        // the overrides below.
        chatFragment.setArguments(chatArgs);
        chatFragment.setCallback(this);
        mineFragment = new HomeFragment();
        Bundle mineArgs = new Bundle();
        mineFragment.setArguments(mineArgs);
    }

    /** 初始化底部导航栏配置并绑定到 Fragment 容器。 */
    private void initTabs() {
        binding.tabLayout.setIconVisible(true);
        fragments.addAll(createFragmentList());
        tabItems.addAll(createTabItems());
        // Binds the fragments to R.id.docker_container in list order, which must line up
        // one-to-one with tabItems.
        binding.tabLayout.setTabData(tabItems, this, R.id.docker_container, fragments);
        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Dispatches on the fragment's type, not its index. Only the discover and mine
                // tabs react, and only after their fragment has been added.
                Fragment target = fragments.get(position);
                if (target instanceof DiscountContainerFragment) {
                    if (discoverFragment != null && discoverFragment.isAdded()) {
                        discoverFragment.showFragment();
                    }
                }
                if (target instanceof HomeFragment) {
                    if (mineFragment != null && mineFragment.isAdded()) {
                        mineFragment.refresh(true);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Opens on the chat tab.
        binding.tabLayout.setCurrentTab(TAB_CHAT);
    }

    /** 更新会话页未读气泡数。 */
    private void refreshUnreadCount(int unreadCount) {
        // Called by the Rong observer. The count is dropped if the chat fragment is not attached
        // yet.
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.updateUnreadBadge(unreadCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void IMAdminEvent(AdminEvent event) {
        if(chatFragment != null) {
            chatFragment.refreshGroupList();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightMode(this, true);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        titles = getResources().getStringArray(2130903081);
        selectedIcons = new int[]{
                2131232198,
                2131232207,
                2131232241
        };
        unselectedIcons = new int[]{
                2131232196,
                2131232206,
                2131232240
        };
        binding.tabLayout.setBackgroundResource(2131233231);
        binding.headerView.setBackgroundResource(2131099850);
        ViewUtils.setVisible(binding.headerView, true);
        ViewUtils.setVisible(binding.headerAltView, false);
        ViewUtils.setVisible(binding.headerExtraView, false);

        binding.tabLayout.setElevation(20f);
        binding.tabLayout.setTextSelectColor(ContextCompat.getColor(this, 2131099829));
        binding.tabLayout.setTextUnselectColor(ContextCompat.getColor(this, 2131099770));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 浅色状态栏，布局延伸至状态栏区域
            View decorView = getWindow().getDecorView();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // quick double tap cannot start two navigations.
        RxView.clicks(binding.mineButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // With a stored session key the mine tab opens. Otherwise an empty login state opens
            // the login screen, guest mode shows a toast, and any other login state also opens the
            // mine tab.
            if (!TextUtils.isEmpty(AppConfig.SessionKey.get(this))) {
                if (binding.tabLayout.getCurrentTab() != TAB_MINE) {
                    binding.tabLayout.setCurrentTab(TAB_MINE);
                    // onTabSelect is also called directly so the mine fragment's refresh runs for
                    // this programmatic switch.
                    if (binding.tabLayout.getOnTabSelectListener() != null) {
                        binding.tabLayout.getOnTabSelectListener().onTabSelect(TAB_MINE);
                    }
                }
            } else if (TextUtils.isEmpty(AppConfig.LoginState.get(this))) {
                Intent intent = ActivityNavigator.createLoginIntent(this);
                startActivity(intent);
            } else if (AppConfig.GuestMode.get(this)) {
                ToastUtils.showLong(2131887535, MainActivityChat.this);
            } else {
                if (binding.tabLayout.getCurrentTab() != TAB_MINE) {
                    binding.tabLayout.setCurrentTab(TAB_MINE);
                    if (binding.tabLayout.getOnTabSelectListener() != null) {
                        binding.tabLayout.getOnTabSelectListener().onTabSelect(TAB_MINE);
                    }
                }
            }
        });
        // initTabs reads the fragment fields, so initFragments must run first. EventBus
        // registration comes last, so no handler runs before the fragments exist.
        initFragments();
        initTabs();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoadFinished() {
        showLoading(false);
    }

    @Override
    public void onTextChanged(String text) {
    }

    @Override
    public void onShowMessage(String text) {
        showMessage(text);
    }

    @Override
    protected void onDestroy() {
        // Pending API callbacks are cancelled before the activity is torn down, or earlier on a
        // restart.
        if (!restarting)
            ApiCallback.cancelAll();
        super.onDestroy();
        // Removes the observer added in onRongConnSuccess, and unregistering EventBus undoes the
        // register in onCreate.
        if (unreadObserver != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(unreadObserver);
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * 余额变更事件处理，仅在"我"Tab 已添加时同步更新余额显示。
     *
     * @param event 余额变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(BalanceChangeEvent event) {
        if (mineFragment != null && mineFragment.isAdded()) {
            mineFragment.onBalanceChange(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReload(CurrencyChangedEvent event) {
        // The flag is set before finish so the onDestroy that follows skips its own cancelAll. The
        // activity is then relaunched in a cleared task and the settings screen is opened.
        restarting = true;
        ApiCallback.cancelAll();
        finish();
        Intent intent = new Intent(this, MainActivityChat.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        openActivity(SettingActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event){
        // Login forwards the event to the mine fragment and resets the chat conversations. Logout
        // below does the same but resets the team tabs.
        if (mineFragment != null) {
            mineFragment.onLoginEvent(event);
        }
        if (chatFragment != null) {
            chatFragment.resetConversations();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event){
        if (mineFragment != null) {
            mineFragment.onLogoutEvent(event);
        }
        if (chatFragment != null) {
            chatFragment.resetTeamTabs();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms with lastBackPressTime 0 shows the toast, stores 10000
            // and returns false. A press at 11500 ms, 1500 ms later, exits. One at 12500 ms, 2500
            // ms later, shows the toast again and restarts the window.
            if (lastBackPressTime == 0 || System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showShort(2131887743, MainActivityChat.this);
                lastBackPressTime = System.currentTimeMillis();
                return false;
            } else {
                // Exit disconnects IM first. A build whose string resource contains "sampleapp"
                // ends the whole process, and any other build only finishes this activity.
                IMManager.getInstance().disconnect();
                if(getString(2131886280).contains("sampleapp")){
                    finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }else{
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabEvent(RefreshEvent event){
        // The index follows the fragment order: 0 chat, 1 discover, 2 mine.
        binding.tabLayout.setCurrentTab(event.getTabIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeBadgeEvent(NoticeBadgeEvent event){
        if (mineFragment != null) {
            // Unlike onBalanceChange, this forwards the event even before the mine fragment has
            // been added.
            mineFragment.onBalanceDeducted(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivateChatDeleteMsg(DeleteMsgEvent event){
        if (chatFragment != null){
            chatFragment.refreshTeamChat();
        }
    }

    /**
     * 处理融云连接成功事件，重新注册私聊未读数监听器
     *
     * @param event   融云连接成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongConnSuccess(RongConnectedEvent event) {
        // Removing the previous observer first stops reconnects from stacking duplicate observers.
        // The new observer counts only private conversations and feeds refreshUnreadCount.
        if (unreadObserver != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(unreadObserver);
        }
        unreadObserver = this::refreshUnreadCount;
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unreadObserver, Conversation.ConversationType.PRIVATE);
    }
}
