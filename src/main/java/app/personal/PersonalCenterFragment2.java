/*
 * Shows the personal center screen: a header with the user's name, balance, level, sign-in state
 * and avatar (or login and register buttons), a grid of function entries, and a month calendar
 * dialog for daily sign-in. A PersonalPresenter does the loading; it reports back through the
 * PersonalCenterView callbacks such as onPersonalInfoLoaded, setSignDays, showSignInfo and
 * updateNoticeNum. Event handlers for login, logout, balance, unread and notice changes repaint
 * the same views. The signedToday flag, the today and view year-month fields and the lazily built
 * dialog are shared by the header, the calendar and the event handlers. The grid is filled in
 * onResume through the adapter that initView creates, and initToday must run before any calendar
 * request or month navigation.
 */
package app.personal;

import app.captcha.AppUtils;
import app.captcha.ImageLoader;
import util.PermissionUtils;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import base.BaseBindingFragment;

import app.dialog.GridSpacingDecoration;

import app.request.SignInRequest;

import adapter.MenuAdapter;

import com.alpha.book.databinding.PersonalCenterBinding;
import com.alpha.book.R;

import dialog.DialogFactory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.book.ui.activity.login.LoginActivity;
import com.alpha.book.ui.activity.personalCenter.betSet.BetSetActivity;
import com.alpha.book.ui.activity.personalCenter.rewardDetail.RewardDetailActivity;
import com.alpha.book.ui.activity.register.RegisterActivity;
import com.alpha.common.ui.activity.agentCenter.agent.AgentCenterActivity;
import com.alpha.common.ui.activity.agentCenter.report.PersonalReportActivity;
import com.alpha.common.ui.activity.borrow.BorrowActivity;
import com.alpha.common.ui.activity.chess.CreditConversionActivity;
import com.alpha.common.ui.activity.gameRecord.GameRecordActivity;
import com.alpha.common.ui.activity.helpCenter.help.HelpCenterActivity;
import com.alpha.common.ui.activity.personalCenter.accountDetail.AccountDetailActivity;
import com.alpha.common.ui.activity.personalCenter.changeUserIcon.ChangeUserIconActivity;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeTypeActivity;
import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPasswordActivity;
import com.alpha.common.ui.activity.personalCenter.gameRule.GameRuleActivity;
import com.alpha.common.ui.activity.personalCenter.gift.GiftActivity;
import com.alpha.common.ui.activity.personalCenter.infoNotice.InfoNoticeActivity;
import com.alpha.common.ui.activity.personalCenter.personalInfo.PersonalInfoActivity;
import com.alpha.common.ui.activity.personalCenter.recharge.RechargeRecordActivity;
import com.alpha.common.ui.activity.personalCenter.setting.SettingActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.CashRecordActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawDigitalActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawTypeActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawTypeActivity364;
import com.alpha.common.ui.activity.yubao.FinancialManagementActivity;
import com.alpha.common.ui.activity.yubao.YuBaoInfoActivity;
import com.alpha.common.widget.monthDateView.MonthDateView;
import com.alpha.origin.entity.helpCenter.ExperienceSignInfo;
import com.alpha.origin.entity.homepage.BankOption;
import com.alpha.origin.entity.homepage.CodeUrlInfo;
import com.alpha.origin.entity.homepage.UserProfile;
import com.alpha.origin.entity.personal.PersonalMenuItem;

import core.AppConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import event.BalanceChangeEvent;
import event.LoginEvent;
import event.LogoutEvent;
import event.NoticeBadgeEvent;
import event.RefreshEvent;
import event.UnreadEvent;

import org.greenrobot.eventbus.EventBus;

import dialog.ConfirmDialog;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;
import com.jakewharton.rxbinding4.view.RxView;

/**
 * Acts as the click listener for the header views and as the view side of the presenter. Stored
 * settings from AppConfig decide what is shown: a non-empty login state means logged in, and the
 * user type and guest mode select the branches.
 */
public class PersonalCenterFragment2 extends BaseBindingFragment<PersonalCenterBinding> implements PersonalCenterView, View.OnClickListener {

    /**
     * Created in initView, released in onDestroyView and replaced on logout. Calls that can come
     * before initView check it for null.
     */
    private PersonalPresenterContract presenter;
    private MenuAdapter menuAdapter;

    /**
     * Separates the first onResume, which always builds the menu, from later ones, which rebuild
     * only when the agent status changes.
     */
    private boolean resumed = false;
    /**
     * True when the stored user type equals "10". It picks the menu arrays that include the entry
     * with menu id 5.
     */
    private boolean isAgent;
    /**
     * Last value passed to a menu builder, reused by onResume. It starts false, so the entry with
     * menu id 15 is absent until a builder receives true.
     */
    private boolean showVipMenu;
    /**
     * Stays true until the first profile arrives. loadUserData requests user info only while it
     * holds.
     */
    private boolean firstLoad = true;
    /**
     * Last badge count accepted by setUnreadBadge. loadUserData uses it to ask for the badge again
     * when the badge is not showing.
     */
    private int unreadCount;

    /**
     * Written only by updateLayoutState. showUserInfo feeds the current pair back in, and
     * showLoginPrompt reads both.
     */
    private boolean isLoggedIn;
    private boolean isVip;
    /**
     * Local guard for the header sign button, so one tap sends at most one sign-in before a
     * profile, login or logout resets it.
     */
    private boolean signedToday = false;
    private SignListener listener;

    /**
     * The dialog, its calendar and its sign button are built together, once, by ensureSignDialog.
     * calendarInitialized is cleared on logout so the next opening builds them again.
     */
    private Dialog signDialog;
    private MonthDateView calendarView;
    private TextView signButton;
    /**
     * Set to "last" or "next" by the month navigation handlers.
     */
    private String lastNavigation = "";
    private boolean calendarInitialized = false;

    @Override
    public PersonalCenterBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToParent is false so the inflated root is not added to the container here.
        return PersonalCenterBinding.inflate(inflater, container, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        // The default page stays hidden while the personal center content is shown.
        ViewUtils.setVisible(binding.defaultPage, false);
        binding.btnCharge.setOnClickListener(this);
        binding.tvBtnLogin.setOnClickListener(this);
        binding.tvBtnRegister.setOnClickListener(this);
        binding.ivUserIcon.setOnClickListener(this);
        binding.ivRefresh.setOnClickListener(this);
        binding.llBtnSign.setOnClickListener(this);
        binding.tvUserBalanceFs.setOnClickListener(this);
        binding.lliYubao.setOnClickListener(this);
        binding.ibYubaoLeft.setOnClickListener(this);
        binding.ivBorrow.setOnClickListener(this);

        boolean isTablet = DeviceUtils2.isTablet(requireContext());
        // The top padding equals the status bar height so the bottom button row starts below the
        // status bar. The bottom padding is a fixed 15dp.
        binding.lliBottomBtn.setPadding(0, StatusBarUtils.getStatusBarHeight(requireContext()), 0, ViewUtils.dpToPx(15, requireContext()));

        firstLoad = true;
        // Fills the header at once from cached name and balance, before the presenter loads
        // anything. When the login state is empty, the login prompt is shown instead.
        if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
            showUserInfo(AppConfig.userName.get(requireContext()), AppConfig.userBalance.get(requireContext()));
        } else {
            showLoginPrompt();
        }

        // The presenter has to exist before the menu click, sign and refresh paths below can run.
        presenter = new PersonalPresenter(requireContext(), this);
        // Three columns. Each menu item's position is mapped to its menu id in onMenuItemClick, so
        // the column count does not affect dispatch.
        binding.rvFunctionMenu.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        menuAdapter = new MenuAdapter();
        binding.rvFunctionMenu.setAdapter(menuAdapter);
        binding.rvFunctionMenu.addItemDecoration(new GridSpacingDecoration(requireActivity(),
                1, ContextCompat.getColor(requireContext(), R.color.transparent), 3, true));

        // A zero change duration means notifyItemChanged, used for the message count, redraws the
        // cell at once instead of cross-fading it.
        if (null != binding.rvFunctionMenu.getItemAnimator()) {
            binding.rvFunctionMenu.getItemAnimator().setChangeDuration(0);
        }
        // Disabling nested scrolling leaves scrolling to an enclosing scrolling parent.
        binding.rvFunctionMenu.setNestedScrollingEnabled(false);
        menuAdapter.setOnItemClickListener(this::onMenuItemClick);

        // throttleFirst passes only the first click in each one-second window. A quick double tap
        // therefore runs the handler once.
        RxView.clicks(binding.ivEyeFs)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onFundPasswordCheck);
        // The header sign text uses the same one-second throttle, so repeated taps cannot queue
        // several trySignIn calls.
        RxView.clicks(binding.tvUserSign)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onSignViewClick);

        // On tablets user data is requested as soon as the view is ready. On phones this happens
        // only when a caller invokes loadUserData.
        if (isTablet) {
            loadUserData(false);
        }

        // Sets both the today fields and the viewed month to the current month before the calendar
        // is used.
        initToday();

        if (AppConfig.yuBaoEnabled.get(requireContext())) {
            binding.tvLabelItem1.setText(requireContext().getString(R.string.txt_finance_manage));
        }
    }

    private void onSignViewClick(Object event) throws Exception {
        trySignIn();
    }

    /**
     * Decides between signing in and only opening the calendar. The calendar is opened when there
     * is no presenter, when the presenter already reports today as signed, when this build is not
     * enabled for direct sign-in, or when a sign-in was already sent. Otherwise signedToday is set
     * before the request, so a second tap while the request is pending opens the calendar instead
     * of sending again.
     */
    private void trySignIn() {
        if (presenter == null) {
            return;
        }

        if (presenter.isSignedToday()) {
            loadCurrentMonth();
            return;
        }

        if (!isSignEnabled()) {
            loadCurrentMonth();
            return;
        }

        if (signedToday) {
            loadCurrentMonth();
            return;
        }

        signedToday = true;
        presenter.signIn();
    }

    // Only these builds sign in straight from the header button; the others open the calendar.
    private boolean isSignEnabled() {
        // Matching is by substring of the package name resource, so any package name containing
        // either digit group qualifies.
        String pkg = requireContext().getString(R.string.app_package_name);
        if (pkg.contains("8315") || pkg.contains("8351")) {
            return true;
        }
        return false;
    }

    /**
     * initToday runs first, so the request always asks for the current month, even if the dialog
     * was last moved to another month. The dialog itself appears when the presenter answers
     * through setSignDays.
     */
    private void loadCurrentMonth() {
        if (presenter == null) {
            return;
        }
        initToday();
        SignInRequest request = new SignInRequest();
        request.setYearAndMonth(formatYearMonth(todayYear, todayMonth));
        presenter.loadSignCalendar(request);
    }

    private String formatYearMonth(int year, int month) {
        // The month is padded to two digits after a dash, so month 3 becomes "03" and month 11
        // stays "11". Both the calendar request and the month navigation use this format.
        return String.format(Locale.SIMPLIFIED_CHINESE, "%d-%02d", year, month);
    }

    private void showUserInfo(String userName, String userBalance) {
        // Re-applies the stored login and VIP flags, so the finance and borrow entries match the
        // current login state before the user block is shown.
        updateLayoutState(isLoggedIn, isVip);

        ViewUtils.setVisible(binding.frContentUser, true);
        ViewUtils.setVisible(binding.llLogin, false);
        binding.tvUserName.setText(userName);

        // User type "09" shows the balance with the currency symbol in the secondary balance text
        // and hides the level bar and sign widgets. Every other type shows the plain balance with
        // the sign widgets.
        if (!"09".equals(AppConfig.userType.get(requireContext()))) {
            ViewUtils.setVisible(binding.linBalance, true);
            ViewUtils.setVisible(binding.prgbarLevelProgress, true);
            ViewUtils.setVisible(binding.tvUserSign, true);
            ViewUtils.setVisible(binding.llBtnSign, true);
            ViewUtils.setVisible(binding.tvUserBalanceFs, false);
            binding.tvUserBalance.setText(userBalance);
        } else {
            ViewUtils.setVisible(binding.linBalance, false);
            ViewUtils.setVisible(binding.prgbarLevelProgress, false);
            ViewUtils.setVisible(binding.tvUserSign, false);
            ViewUtils.setVisible(binding.llBtnSign, false);
            ViewUtils.setVisible(binding.tvUserBalanceFs, true);
            binding.tvUserBalanceFs.setText(
                    String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                            AppConfig.currencySymbol.get(requireContext()), userBalance));
        }

        // This package check runs after the type branch, so these builds always hide the level and
        // sign widgets, whatever the user type.
        if (getString(R.string.app_package_name).contains("8358") || getString(R.string.app_package_name).contains("ds8363")) {
            ViewUtils.setVisible(binding.llUserLevel, false);
            ViewUtils.setVisible(binding.tvUserSign, false);
            ViewUtils.setVisible(binding.prgbarLevelProgress, false);
            ViewUtils.setVisible(binding.llBtnSign, false);
        }
    }

    private void showLoginPrompt() {
        // Puts back the 8dp top margin on the grid that updateLayoutState removes for a logged-in
        // VIP user.
        if (isLoggedIn && isVip) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.rvFunctionMenu.getLayoutParams();
            params.setMargins(0, ViewUtils.dpToPx(8, requireContext()), 0, 0);
            binding.rvFunctionMenu.setLayoutParams(params);
        }
        ViewUtils.setVisible(binding.llBorrow, false);
        ViewUtils.setVisible(binding.frContentUser, false);
        ViewUtils.setVisible(binding.linBalance, false);
        ViewUtils.setVisible(binding.llLogin, true);
        // A count of zero takes the hide branch of setUnreadBadge, unless this build returns early
        // there.
        setUnreadBadge(0);
    }

    /**
     * Receives the signed state from each loaded profile, and true after a successful sign-in
     * through showSignInfo.
     */
    public interface SignListener {
        void onSignStateChanged(boolean signed);
    }

    public void setListener(SignListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses between the finance entry and the borrow entry. Tablets, an empty stored login state
     * and user type "09" hide both. Otherwise the entry is visible when the user is logged in or
     * the finance feature is enabled: a visible non-VIP gets finance; a visible VIP gets borrow
     * and a zero grid margin; a hidden non-VIP gets neither. A hidden VIP matches no branch, so
     * visibility is left as it was.
     */
    public void updateLayoutState(boolean loggedIn, boolean vip) {
        isLoggedIn = loggedIn;
        isVip = vip;
        // loggedIn is the caller's flag, but the login check below reads the stored login state. A
        // caller passing true while the stored state is empty still hides both entries.
        boolean yubaoVisible = loggedIn || AppConfig.yuBaoEnabled.get(requireContext());
        if (!DeviceUtils2.isTablet(requireContext())) {
            if (TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                ViewUtils.setVisible(binding.lliYubao, false);
                ViewUtils.setVisible(binding.llBorrow, false);
                return;
            }
            if (!"09".equals(AppConfig.userType.get(requireContext()))) {
                if (yubaoVisible && !vip) {
                    ViewUtils.setVisible(binding.llBorrow, false);
                    ViewUtils.setVisible(binding.lliYubao, true);
                }
                if (yubaoVisible && vip) {
                    ViewUtils.setVisible(binding.lliYubao, false);
                    ViewUtils.setVisible(binding.llBorrow, true);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.rvFunctionMenu.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    binding.rvFunctionMenu.setLayoutParams(params);
                }
                if (!yubaoVisible && !vip) {
                    ViewUtils.setVisible(binding.lliYubao, false);
                    ViewUtils.setVisible(binding.llBorrow, false);
                }
            } else {
                ViewUtils.setVisible(binding.lliYubao, false);
                ViewUtils.setVisible(binding.llBorrow, false);
            }
        } else {
            ViewUtils.setVisible(binding.lliYubao, false);
            ViewUtils.setVisible(binding.llBorrow, false);
        }
    }

    /**
     * Rejects an empty list or an out-of-range position before reading the item. Dispatch is by
     * the item's menu id, not its position, so the menu arrays can be reordered freely. Any id
     * without a case does nothing.
     */
    private void onMenuItemClick(int position) {
        if (menuAdapter == null || menuAdapter.getItems() == null
                || menuAdapter.getItems().size() <= 0
                || menuAdapter.getItems().size() <= position) {
            return;
        }
        PersonalMenuItem item = menuAdapter.getItems().get(position);
        switch (item.getMenuId()) {
            case 0:
                // Most entries need a non-empty login state, and the money-related ones also
                // refuse guest mode. Each refusal shows a toast and starts nothing.
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    startActivityByClass(PersonalInfoActivity.class);
                } else {
                    ToastUtils.show(R.string.login_first, requireContext());
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    // Request code 3 comes back to onActivityResult, which posts a RefreshEvent
                    // when the result is RESULT_OK.
                    startActivityForResult(new Intent(requireContext(), GameRecordActivity.class), 3);
                    requireActivity().overridePendingTransition(R.anim.anim_pop_enter, R.anim.anim_pop_exit);
                } else {
                    ToastUtils.show(R.string.login_first, requireContext());
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityByClass(AccountDetailActivity.class);
                    } else {
                        ToastUtils.show(R.string.guest_mode_not_support, requireContext());
                    }
                } else {
                    ToastUtils.show(R.string.login_first, requireContext());
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityByClass(RechargeRecordActivity.class);
                    } else {
                        ToastUtils.show(R.string.guest_mode_not_support, requireContext());
                    }
                } else {
                    ToastUtils.show(R.string.login_first, requireContext());
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityByClass(CashRecordActivity.class);
                    } else {
                        ToastUtils.show(R.string.guest_mode_not_support, requireContext());
                    }
                } else {
                    ToastUtils.show(R.string.login_first, requireContext());
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    startActivityByClass(AgentCenterActivity.class);
                } else {
                    ToastUtils.show(R.string.login_first, requireContext());
                }
                break;
            case 6:
                // Ids 6, 7, 8, 9 and 12 open their screens without login or guest checks.
                startActivityByClass(GameRuleActivity.class);
                break;
            case 7:
                startActivityByClass(BetSetActivity.class);
                break;
            case 8:
                startActivityByClass(RewardDetailActivity.class);
                break;
            case 9:
                startActivityByClass(HelpCenterActivity.class);
                break;
            case 10:
                Bundle bundle = new Bundle();
                // The combined notice count goes under "value" and the user notice count under
                // "data". onWithdrawEvent later lowers these presenter counts.
                bundle.putInt("value", presenter.getCombinedNoticeCount());
                bundle.putInt("data", presenter.getUserNoticeCount());
                startActivityWithBundle(InfoNoticeActivity.class, bundle);
                break;
            case 11:
                // Logout goes through the presenter. This fragment resets its own views only when
                // the logout event arrives.
                presenter.logout();
                break;
            case 12:
                startActivityByClass(SettingActivity.class);
                break;
            case 13:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        Bundle bun = new Bundle();
                        startActivityWithBundle(PersonalReportActivity.class, bun);
                    } else {
                        ToastUtils.show(R.string.guest_mode_not_support, requireContext());
                    }
                } else {
                    ToastUtils.show(R.string.login_first, requireContext());
                }
                break;
            case 14:
                // When gifts are allowed without login, the screen opens at once and the return
                // skips the login and guest checks below. Both paths use request code 4.
                if (AppConfig.giftNoLogin.get(requireContext())) {
                    startActivityForResult(new Intent(requireContext(), GiftActivity.class), 4);
                    requireActivity().overridePendingTransition(R.anim.anim_pop_enter, R.anim.anim_pop_exit);
                    return;
                }
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityForResult(new Intent(requireContext(), GiftActivity.class), 4);
                        requireActivity().overridePendingTransition(R.anim.anim_pop_enter, R.anim.anim_pop_exit);
                    } else {
                        ToastUtils.show(R.string.guest_mode_not_support, requireContext());
                    }
                } else {
                    ToastUtils.show(R.string.login_first, requireContext());
                }
                break;
            case 15:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityByClass(CreditConversionActivity.class);
                    } else {
                        ToastUtils.show(R.string.guest_mode_not_support, requireContext());
                    }
                } else {
                    ToastUtils.show(R.string.login_first, requireContext());
                }
                break;
        }
    }

    /**
     * Runs from the throttled eye icon. A logged-in, non-guest user without a fund password gets
     * the setup prompt dialog, and one with a password triggers a presenter refresh.
     */
    private void onFundPasswordCheck(Object event) throws Exception {
        if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
            if (!AppConfig.guestMode.get(requireContext())) {
                if (!AppConfig.hasFundPassword.get(requireContext())) {
                    FundPasswordActivity.showPasswordTipDialog(requireActivity());
                } else {
                    presenter.refresh();
                }
            } else {
                ToastUtils.show(R.string.guest_mode_not_support, requireContext());
            }
        } else {
            ToastUtils.show(R.string.login_first, requireContext());
        }
    }

    /**
     * Builds the phone menu from one of four array sets chosen by isAgent and showVipMenu. Agents
     * get the extra entry with id 5, and VIP menus add id 15, giving 15, 14, 14 or 13 items. The
     * text resource 0 at index 4 pairs with id 14, the gift entry, which is the one item marked
     * big.
     */
    public void buildMenuItems(boolean showVipMenu) {
        this.showVipMenu = showVipMenu;
        // Parallel arrays: text, icon and the menu id handled in onMenuItemClick.
        int[] menuStrIds;
        int[] menuDrawableIds;
        int[] menuTypeIds;
        // All three arrays in a set must have the same length and order. The loop runs over the
        // text array and indexes the other two with the same counter, so a shorter array would
        // throw ArrayIndexOutOfBoundsException.
        if (isAgent) {
            if (showVipMenu) {
                menuStrIds = new int[]{R.string.txt_personal_info, R.string.txt_bet_record, R.string.txt_account, R.string.txt_charge_record, 0,
                        R.string.txt_withdraw_record, R.string.txt_agent_center, R.string.txt_team_report, R.string.txt_message, R.string.txt_credit_conversion, R.string.txt_bet_rule,
                        R.string.txt_bet_set, R.string.txt_help, R.string.txt_logout, R.string.txt_personal_setting};
                menuDrawableIds = new int[]{R.drawable.icon_personal_info, R.drawable.icon_bet_record, R.drawable.icon_account, R.drawable.icon_charge_record, R.drawable.icon_gift,
                        R.drawable.icon_withdraw_record, R.drawable.icon_agent_center, R.drawable.icon_team_report, R.drawable.icon_message, R.drawable.icon_integral_coversion, R.drawable.icon_bet_rule,
                        R.drawable.icon_bet_set, R.drawable.icon_help, R.drawable.icon_logout, R.drawable.icon_setting};
                menuTypeIds = new int[]{0, 1, 2, 3, 14, 4, 13, 5, 10, 15, 6, 7, 9, 11, 12};
            } else {
                menuStrIds = new int[]{R.string.txt_personal_info, R.string.txt_bet_record, R.string.txt_account, R.string.txt_charge_record, 0,
                        R.string.txt_withdraw_record, R.string.txt_agent_center, R.string.txt_team_report, R.string.txt_message, R.string.txt_bet_rule,
                        R.string.txt_bet_set, R.string.txt_help, R.string.txt_logout, R.string.txt_personal_setting};
                menuDrawableIds = new int[]{R.drawable.icon_personal_info, R.drawable.icon_bet_record, R.drawable.icon_account, R.drawable.icon_charge_record, R.drawable.icon_gift,
                        R.drawable.icon_withdraw_record, R.drawable.icon_agent_center, R.drawable.icon_team_report, R.drawable.icon_message, R.drawable.icon_bet_rule,
                        R.drawable.icon_bet_set, R.drawable.icon_help, R.drawable.icon_logout, R.drawable.icon_setting};
                menuTypeIds = new int[]{0, 1, 2, 3, 14, 4, 13, 5, 10, 6, 7, 9, 11, 12};
            }
        } else {
            if (showVipMenu) {
                menuStrIds = new int[]{R.string.txt_personal_info, R.string.txt_bet_record, R.string.txt_account, R.string.txt_charge_record, 0,
                        R.string.txt_withdraw_record, R.string.txt_agent_center, R.string.txt_message, R.string.txt_credit_conversion, R.string.txt_bet_rule,
                        R.string.txt_bet_set, R.string.txt_help, R.string.txt_logout, R.string.txt_personal_setting};
                menuDrawableIds = new int[]{R.drawable.icon_personal_info, R.drawable.icon_bet_record, R.drawable.icon_account, R.drawable.icon_charge_record, R.drawable.icon_gift,
                        R.drawable.icon_withdraw_record, R.drawable.icon_agent_center, R.drawable.icon_message, R.drawable.icon_integral_coversion, R.drawable.icon_bet_rule,
                        R.drawable.icon_bet_set, R.drawable.icon_help, R.drawable.icon_logout, R.drawable.icon_setting};
                menuTypeIds = new int[]{0, 1, 2, 3, 14, 4, 13, 10, 15, 6, 7, 9, 11, 12};
            } else {
                menuStrIds = new int[]{R.string.txt_personal_info, R.string.txt_bet_record, R.string.txt_account, R.string.txt_charge_record, 0,
                        R.string.txt_withdraw_record, R.string.txt_agent_center, R.string.txt_message, R.string.txt_bet_rule,
                        R.string.txt_bet_set, R.string.txt_help, R.string.txt_logout, R.string.txt_personal_setting};
                menuDrawableIds = new int[]{R.drawable.icon_personal_info, R.drawable.icon_bet_record, R.drawable.icon_account, R.drawable.icon_charge_record, R.drawable.icon_gift,
                        R.drawable.icon_withdraw_record, R.drawable.icon_agent_center, R.drawable.icon_message, R.drawable.icon_bet_rule,
                        R.drawable.icon_bet_set, R.drawable.icon_help, R.drawable.icon_logout, R.drawable.icon_setting};
                menuTypeIds = new int[]{0, 1, 2, 3, 14, 4, 13, 10, 6, 7, 9, 11, 12};
            }
        }

        List<PersonalMenuItem> items = new ArrayList<>();
        PersonalMenuItem item;
        int index = 0;
        // Example with an agent and the VIP menu, index 4: id 14, the gift icon and text resource
        // 0 give a big item without a tag. At index 9, id 15 gets the corner tag image.
        for (int menuStrId : menuStrIds) {
            item = new PersonalMenuItem();
            item.setMenuId(menuTypeIds[index]);
            if (15 == menuTypeIds[index]) {
                item.setTagImgResId(R.drawable.icon_bg_lefttop);
            }
            item.setImgResId(menuDrawableIds[index]);
            item.setTextResId(menuStrId);
            item.setBig(14 == menuTypeIds[index]);
            items.add(item);
            index++;
        }

        // If this runs before initView has created the adapter, the items are built and then
        // dropped.
        if (null != menuAdapter) {
            menuAdapter.setItems(items);
        }
    }

    /**
     * Tablet menu. It holds the same kinds of entries as buildMenuItems minus ids 6, 7, 9 and 11,
     * giving 11, 10, 10 or 9 items. For packages containing "8358" the VIP flag is forced off,
     * including in the stored field, so onResume keeps passing false.
     */
    public void buildMenuItemsFiltered(boolean showVipMenu) {
        this.showVipMenu = showVipMenu;
        if (getString(R.string.app_package_name).contains("8358")) {
            this.showVipMenu = false;
        }
        int[] menuStrIds;
        int[] menuDrawableIds;
        int[] menuTypeIds;
        if (isAgent) {
            if (this.showVipMenu) {
                menuStrIds = new int[]{R.string.txt_personal_info, R.string.txt_bet_record, R.string.txt_account, R.string.txt_charge_record, 0,
                        R.string.txt_withdraw_record, R.string.txt_agent_center, R.string.txt_team_report, R.string.txt_message, R.string.txt_credit_conversion,
                        R.string.txt_personal_setting};
                menuDrawableIds = new int[]{R.drawable.icon_personal_info, R.drawable.icon_bet_record, R.drawable.icon_account, R.drawable.icon_charge_record, R.drawable.icon_gift,
                        R.drawable.icon_withdraw_record, R.drawable.icon_agent_center, R.drawable.icon_team_report, R.drawable.icon_message, R.drawable.icon_integral_coversion,
                        R.drawable.icon_setting};
                menuTypeIds = new int[]{0, 1, 2, 3, 14, 4, 13, 5, 10, 15, 12};
            } else {
                menuStrIds = new int[]{R.string.txt_personal_info, R.string.txt_bet_record, R.string.txt_account, R.string.txt_charge_record, 0,
                        R.string.txt_withdraw_record, R.string.txt_agent_center, R.string.txt_team_report, R.string.txt_message,
                        R.string.txt_personal_setting};
                menuDrawableIds = new int[]{R.drawable.icon_personal_info, R.drawable.icon_bet_record, R.drawable.icon_account, R.drawable.icon_charge_record, R.drawable.icon_gift,
                        R.drawable.icon_withdraw_record, R.drawable.icon_agent_center, R.drawable.icon_team_report, R.drawable.icon_message,
                        R.drawable.icon_setting};
                menuTypeIds = new int[]{0, 1, 2, 3, 14, 4, 13, 5, 10, 12};
            }
        } else {
            if (this.showVipMenu) {
                menuStrIds = new int[]{R.string.txt_personal_info, R.string.txt_bet_record, R.string.txt_account, R.string.txt_charge_record, 0,
                        R.string.txt_withdraw_record, R.string.txt_agent_center, R.string.txt_message, R.string.txt_credit_conversion,
                        R.string.txt_personal_setting};
                menuDrawableIds = new int[]{R.drawable.icon_personal_info, R.drawable.icon_bet_record, R.drawable.icon_account, R.drawable.icon_charge_record, R.drawable.icon_gift,
                        R.drawable.icon_withdraw_record, R.drawable.icon_agent_center, R.drawable.icon_message, R.drawable.icon_integral_coversion,
                        R.drawable.icon_setting};
                menuTypeIds = new int[]{0, 1, 2, 3, 14, 4, 13, 10, 15, 12};
            } else {
                menuStrIds = new int[]{R.string.txt_personal_info, R.string.txt_bet_record, R.string.txt_account, R.string.txt_charge_record, 0,
                        R.string.txt_withdraw_record, R.string.txt_agent_center, R.string.txt_message,
                        R.string.txt_personal_setting};
                menuDrawableIds = new int[]{R.drawable.icon_personal_info, R.drawable.icon_bet_record, R.drawable.icon_account, R.drawable.icon_charge_record, R.drawable.icon_gift,
                        R.drawable.icon_withdraw_record, R.drawable.icon_agent_center, R.drawable.icon_message,
                        R.drawable.icon_setting};
                menuTypeIds = new int[]{0, 1, 2, 3, 14, 4, 13, 10, 12};
            }
        }

        List<PersonalMenuItem> items = new ArrayList<>();
        PersonalMenuItem item;
        int index = 0;
        for (int menuStrId : menuStrIds) {
            item = new PersonalMenuItem();
            item.setMenuId(menuTypeIds[index]);
            if (15 == menuTypeIds[index]) {
                item.setTagImgResId(R.drawable.icon_bg_lefttop);
            }
            item.setImgResId(menuDrawableIds[index]);
            item.setTextResId(menuStrId);
            item.setBig(14 == menuTypeIds[index]);
            // For packages containing "8358" or "ds8363" the gift item is skipped by the empty
            // branch. The index still advances, so the later text, icon and id entries stay
            // paired.
            if (14 == menuTypeIds[index] && (getString(R.string.app_package_name).contains("8358") || getString(R.string.app_package_name).contains("ds8363"))) {
            } else {
                items.add(item);
            }
            index++;
        }

        if (null != menuAdapter) {
            menuAdapter.setItems(items);
        }
    }

    /**
     * Places the badge over the grid, using the first laid-out cell as a size reference. The left
     * margin is twice the cell width minus 18dp, and the top margin is the cell height minus 2dp.
     * Example: cell 120x100 px at density 2 gives 240-36 = 204 px left and 100-4 = 96 px top.
     * Counts over 99 show the fixed maximum text.
     */
    @Override
    public void setUnreadBadge(int count) {
        // These builds return before storing the count, so unreadCount keeps its old value and
        // loadUserData will not resend it.
        if (getString(R.string.app_package_name).contains("8358") || getString(R.string.app_package_name).contains("ds8363")) {
            return;
        }
        unreadCount = count;
        // A zero or negative count, or a grid with no children, hides the badge. If a child exists
        // but still has zero size, nothing changes: the badge keeps its previous state and
        // loadUserData may request it again later.
        if (count > 0
                && binding.rvFunctionMenu.getLayoutManager() != null
                && binding.rvFunctionMenu.getLayoutManager().getChildCount() > 0
                && binding.rvFunctionMenu.getLayoutManager().getChildAt(0) != null) {
            if (binding.rvFunctionMenu.getLayoutManager().getChildAt(0).getHeight() > 0
                    && binding.rvFunctionMenu.getLayoutManager().getChildAt(0).getWidth() > 0) {
                binding.tvUnreadMessage.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.tvUnreadMessage.getLayoutParams();
                params.setMargins((binding.rvFunctionMenu.getLayoutManager().getChildAt(0).getWidth() * 2)
                                - ViewUtils.dpToPx(18, requireContext()),
                        (binding.rvFunctionMenu.getLayoutManager().getChildAt(0).getHeight())
                                - ViewUtils.dpToPx(2, requireContext()),
                        0, 0);
                binding.tvUnreadMessage.setLayoutParams(params);
                if (count > 99) {
                    binding.tvUnreadMessage.setText(String
                            .format(Locale.SIMPLIFIED_CHINESE, getString(R.string.txt_notice_num_message_rv_badge),
                                    getString(R.string.txt_max_num_message_notice)));
                } else {
                    binding.tvUnreadMessage.setText(String
                            .format(Locale.SIMPLIFIED_CHINESE,
                                    getString(R.string.txt_notice_num_message_rv_badge), String.valueOf(count)));
                }
            }
        } else {
            binding.tvUnreadMessage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null event is ignored. Otherwise the count goes through the same path as a presenter
     * update.
     */
    public void onUnreadCountEvent(UnreadEvent event) {
        if (event != null) {
            setUnreadBadge(event.getCount());
        }
    }

    public void onBalanceChange(BalanceChangeEvent event) {
        // Same split by user type as showUserInfo: type "09" gets the currency-prefixed secondary
        // text. The event's balance string is shown as given, without MoneyUtils formatting.
        if (!"09".equals(AppConfig.userType.get(requireContext()))) {
            binding.tvUserBalance.setText(event.getBalance());
        } else {
            binding.tvUserBalanceFs.setText(
                    String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", AppConfig.currencySymbol.get(requireContext()), event.getBalance()));
        }
    }

    /**
     * Lowers the presenter's notice counts by the event count: type "01,03" lowers the combined
     * count, and type "03" lowers the user count. Any other type changes only the menu item. Then
     * the first item with menu id 10 is lowered if its number is positive, for example 5 with an
     * event count of 2 becomes 3, and only that cell is redrawn.
     */
    public void onWithdrawEvent(NoticeBadgeEvent event) {
        if (event != null) {
            if ("01,03".equals(event.getType())) {
                presenter.setCombinedNoticeCount(presenter.getCombinedNoticeCount() - event.getCount());
            } else if ("03".equals(event.getType())) {
                presenter.setUserNoticeCount(presenter.getUserNoticeCount() - event.getCount());
            }
            if (menuAdapter != null
                    && menuAdapter.getItems() != null) {
                int i = 0;
                for (PersonalMenuItem item : menuAdapter.getItems()) {
                    if (10 == item.getMenuId()
                            && item.getNum() > 0) {
                        item.setNum(item.getNum() - event.getCount());
                        menuAdapter.notifyItemChanged(i);
                        break;
                    }
                    i++;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the header views one id at a time. The charge button uses the same login and
        // guest-mode rule as the menu.
        if (v.getId() == binding.btnCharge.getId()) {
            if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                if (!AppConfig.guestMode.get(requireContext())) {
                    startActivityByClass(ChargeTypeActivity.class);
                } else {
                    ToastUtils.show(R.string.guest_mode_not_support, requireContext());
                }
            } else {
                ToastUtils.show(R.string.login_first, requireContext());
            }
        } else if (v.getId() == binding.tvBtnLogin.getId()) {
            startActivityByClass(LoginActivity.class);
        } else if (v.getId() == binding.tvBtnRegister.getId()) {
            startActivityByClass(RegisterActivity.class);
        } else if (v.getId() == binding.ivUserIcon.getId()) {
            startActivityByClass(ChangeUserIconActivity.class);
        } else if (v.getId() == binding.ivRefresh.getId() || v.getId() == binding.tvUserBalanceFs.getId()) {
            presenter.setRefreshing(true);
            presenter.loadUserInfo();
        } else if (v.getId() == binding.llBtnSign.getId()) {
            ConfirmDialog confirmDialog;
            // Large screens get a different message resource, and the dialog is created with false
            // as its third argument.
            if (DeviceUtils2.isLargeScreen(requireContext())) {
                confirmDialog = ConfirmDialog.newInstance(getString(R.string.txt_welfare_sign),
                        getString(R.string.txt_welfare_sign_message_large), false);
            } else {
                confirmDialog = ConfirmDialog.newInstance(getString(R.string.txt_welfare_sign),
                        getString(R.string.txt_welfare_sign_message), false);
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(confirmDialog, "tg_personal_center_sign");
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state, where a plain commit would throw.
            ft.commitAllowingStateLoss();
        } else if (v.getId() == binding.lliYubao.getId()) {
            // With the finance feature enabled, the usual login and guest checks lead to the
            // management screen. With it disabled, the info screen opens without any check.
            if (AppConfig.yuBaoEnabled.get(requireContext())) {
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityWithTransition(new Intent(requireContext(), FinancialManagementActivity.class));
                    } else {
                        ToastUtils.show(R.string.guest_mode_not_support, requireContext());
                    }
                } else {
                    ToastUtils.show(R.string.login_first, requireContext());
                }
            } else {
                startActivityByClass(YuBaoInfoActivity.class);
            }
        } else if (v.getId() == binding.ibYubaoLeft.getId()) {
            if (AppConfig.yuBaoEnabled.get(requireContext())) {
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityWithTransition(new Intent(requireContext(), FinancialManagementActivity.class));
                    } else {
                        ToastUtils.show(R.string.guest_mode_not_support, requireContext());
                    }
                } else {
                    ToastUtils.show(R.string.login_first, requireContext());
                }
            } else {
                startActivityByClass(YuBaoInfoActivity.class);
            }
        } else if (v.getId() == binding.ivBorrow.getId()) {
            Bundle bun = new Bundle();
            // The borrow screen gets the stored borrow permission under "type". onActivityResult
            // case 6 passes the same bundle.
            bun.putBoolean("type", AppConfig.borrowAllowed.get(requireContext()));
            startActivityWithBundle(BorrowActivity.class, bun);
        }
    }

    /**
     * The dialog button signs in directly, without the signedToday guard. The button is made
     * unclickable once a signed state is shown.
     */
    private void onSignButtonClick(View v) {
        presenter.signIn();
    }

    private void onPrevMonthClick(View v) {
        // Wraps back across the year: viewing month 1 moves to month 12 of the previous year. The
        // request for that month's signed days then goes to the presenter.
        if (viewMonth > 1) {
            viewMonth = viewMonth - 1;
        } else {
            viewYear = viewYear - 1;
            viewMonth = 12;
        }
        lastNavigation = "last";
        SignInRequest request = new SignInRequest(formatYearMonth(viewYear, viewMonth));
        presenter.loadSignCalendar(request);
    }

    private void onNextMonthClick(View v) {
        // setupCalendar gives MonthDateView the 1-based month minus one, and this check adds one
        // back before comparing with the 1-based todayMonth. Example: viewing the current month 6,
        // the calendar holds 5, and 5+1 >= 6 blocks the move with a toast. Any month of a later
        // year is also blocked.
        if (calendarView.currentYear >= todayYear
                && (calendarView.currentMonth + 1) >= todayMonth) {
            ToastUtils.showText("超过当前月份", requireContext());
            return;
        }
        // Wraps forward across the year: month 12 moves to month 1 of the next year.
        if (viewMonth < 12) {
            viewMonth = viewMonth + 1;
        } else {
            viewMonth = 1;
            viewYear = viewYear + 1;
        }
        lastNavigation = "next";
        SignInRequest request = new SignInRequest(formatYearMonth(viewYear, viewMonth));
        presenter.loadSignCalendar(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the menu is always built from the stored user type. On later resumes
        // it is rebuilt only when the type flips to or from "10", so the menu does not flicker on
        // every return.
        if (!resumed) {
            resumed = true;
            isAgent = "10".equals(AppConfig.userType.get(requireContext()));
            // Phones get the full menu and tablets the filtered one. This device test is repeated
            // in each branch below.
            if (!DeviceUtils2.isTablet(requireContext())) {
                buildMenuItems(showVipMenu);
            } else {
                buildMenuItemsFiltered(showVipMenu);
            }
        } else {
            if ("10".equals(AppConfig.userType.get(requireContext()))) {
                if (!isAgent) {
                    isAgent = true;
                    if (!DeviceUtils2.isTablet(requireContext())) {
                        buildMenuItems(showVipMenu);
                    } else {
                        buildMenuItemsFiltered(showVipMenu);
                    }
                }
            } else {
                if (isAgent) {
                    isAgent = false;
                    if (!DeviceUtils2.isTablet(requireContext())) {
                        buildMenuItems(showVipMenu);
                    } else {
                        buildMenuItemsFiltered(showVipMenu);
                    }
                }
            }
        }
        // The avatar is reloaded on every resume, so a change made in the icon screen shows up
        // when the user returns. The placeholder covers an empty URL.
        ImageLoader.loadWithPlaceholder(binding.ivUserIcon,
                AppConfig.avatarUrl.get(requireContext()),
                R.drawable.icon_place_holder_header,
                requireContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter along with the view. A new view goes through initView, which
        // creates a new presenter.
        presenter.onDestroy();
    }

    /**
     * Does nothing when logged out. setRefreshing(false) marks this as an automatic load. User
     * info is requested only until the first profile clears firstLoad. When a positive unread
     * count is stored but the badge is not visible, for example because the grid had no laid-out
     * cell yet, the presenter is asked to deliver the count again.
     */
    public void loadUserData(boolean force) {
        if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
            presenter.setRefreshing(false);
            if (firstLoad) {
                if (null != presenter) {
                    presenter.loadUserInfo();
                }
            }
            if (unreadCount > 0) {
                if (!ViewUtils.isVisible(binding.tvUnreadMessage)) {
                    presenter.notifyUnread(unreadCount);
                }
            }
        }
    }

    /**
     * Only marks the next load as user-started. It starts no request of its own.
     */
    public void enableRefresh() {
        if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
            if (null != presenter) {
                presenter.setRefreshing(true);
            }
        }
    }

    /**
     * Applies a fresh profile. A sign flag of 1 means signed today and drives the listener, the
     * header sign text, signedToday and the dialog button. The unread total is converted to an int
     * for the badge, and firstLoad is cleared so later loadUserData calls skip the profile
     * request.
     */
    @Override
    public void onPersonalInfoLoaded(UserProfile userProfile) {
        if (listener != null) {
            listener.onSignStateChanged(1L == userProfile.getSignFlag());
        }
        setUnreadBadge(MoneyUtils.toInt(userProfile.getUngetTotal()));
        firstLoad = false;
        if (!"09".equals(AppConfig.userType.get(requireContext()))) {
            // For types other than "09", the sign text is visible unless the package name contains
            // "8358" or "ds8363".
            ViewUtils.setVisible(binding.tvUserSign, !(getString(R.string.app_package_name).contains("8358") || getString(R.string.app_package_name).contains("ds8363")));
            binding.tvUserBalance.setText(MoneyUtils.format(userProfile.getBalance()));
        } else {
            ViewUtils.setVisible(binding.tvUserSign, false);
            binding.tvUserBalanceFs.setText(
                    String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                            AppConfig.currencySymbol.get(requireContext()), MoneyUtils.format(userProfile.getBalance())));
        }
        ImageLoader.load(binding.ivUserVipIcon,
                userProfile.getUserLevelIcon(), requireContext());
        // The rebate is scaled by 100 and formatted through the txt_return_a resource. The outer
        // format then appends a literal percent sign and the group name in parentheses. Example:
        // rebate 0.085 becomes 8.5, and a formatted part "R" with group "G" gives "R%(G)".
        float rate = userProfile.getBonusGroupRebate() * 100;
        binding.tvUserLevelConfigure.setText(String
                .format(Locale.SIMPLIFIED_CHINESE, "%s%%(%s)",
                        String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.txt_return_a),
                                rate), userProfile.getBonusGroupName()));
        // Shows current and next experience as "value/next". The progress bar uses next as its
        // maximum, so 30 and 100 fill 30 percent.
        binding.tvUserSignDays.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d/%d",
                userProfile.getExperienceValue(), userProfile.getExperienceNext()));
        binding.prgbarLevelProgress.setMax(MoneyUtils.toInt(userProfile.getExperienceNext()));
        binding.prgbarLevelProgress.setProgress(MoneyUtils.toInt(userProfile.getExperienceValue()));
        if (1L == userProfile.getSignFlag()) {
            signedToday = true;
            binding.tvUserSign.setBackgroundResource(R.drawable.sign_bg);
            binding.tvUserSign.setTextColor(AppUtils.getAttrAccentColor(requireActivity()));
            binding.tvUserSign.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                    getString(R.string.txt_fill_days), userProfile.getSignDay()));
        } else {
            signedToday = false;
            binding.tvUserSign.setBackgroundResource(R.drawable.button_bg_sign_back3);
            binding.tvUserSign.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextBlack11));
            binding.tvUserSign.setText(R.string.txt_welfare_receive);
        }

        // The dialog button exists only after the dialog has been built once, hence the null
        // check.
        if (signButton != null) {
            if (1L == userProfile.getSignFlag()) {
                signButton.setText("已簽到");
                signButton.setClickable(false);
            } else {
                signButton.setText("立即签到");
                signButton.setClickable(true);
            }
        }
    }

    @Override
    public void onBannersLoaded(List<BankOption> bannerList, int rollTime) {
    }

    /**
     * Sets the count on the first item with menu id 10 and redraws only that cell. If the menu has
     * no such item, nothing changes.
     */
    @Override
    public void updateNoticeNum(int num) {
        if (menuAdapter != null
                && menuAdapter.getItems() != null) {
            int i = 0;
            for (PersonalMenuItem item : menuAdapter.getItems()) {
                if (10 == item.getMenuId()) {
                    item.setNum(num);
                    menuAdapter.notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }
    }

    /**
     * The today fields hold the current date with a 1-based month. viewYear and viewMonth hold the
     * month the calendar is showing; initToday resets them and the navigation handlers move them.
     */
    public int todayYear;
    public int todayMonth;
    public int todayDay;
    public String todayDate;
    public int viewYear;
    public int viewMonth;

    /**
     * Run through calendarView.post from the sign and logout paths, so the flag is applied on the
     * UI thread after pending layout.
     */
    private void markTodaySigned() {
        calendarView.setIsTodaySign(true);
    }

    private void unmarkTodaySigned() {
        calendarView.setIsTodaySign(false);
    }

    private void markCalendarSigned() {
        calendarView.setIsTodaySign(true);
    }

    /**
     * Presenter callback carrying the signed days of the requested month. Every path ends in
     * showSignDialog, before the first build with a new empty list when no days came back. The
     * list must not be null, because isEmpty is called on it here or in setupCalendar.
     */
    @Override
    public void setSignDays(List<Integer> days) {
        if (calendarInitialized) {
            showSignDialog(days);
        } else {
            if (days.isEmpty()) {
                List<Integer> dayList = new ArrayList<>();
                showSignDialog(dayList);
            } else {
                showSignDialog(days);
            }
        }
    }

    /**
     * Fills the calendar and shows the dialog on every call. Building happens only on the first
     * call after creation or logout.
     */
    private void showSignDialog(List<Integer> signedDays) {
        ensureSignDialog(signedDays);
        signDialog.show();
    }

    /**
     * The dialog, calendar, sign button and month arrows are wired once. The button's first state
     * comes from the presenter's signed-today value. The calendar contents are applied on every
     * call, using the view returned by DialogFactory.getContentView().
     */
    private void ensureSignDialog(List<Integer> signedDays) {
        if (!calendarInitialized) {
            calendarInitialized = true;

            signDialog = DialogFactory.create(requireContext(), R.layout.dialog_personal_sign);

            calendarView = signDialog.findViewById(R.id.monthDateView);
            calendarView.setmSelectBGColor(AppUtils.getAttrTintColor(requireContext()));
            signButton = signDialog.findViewById(R.id.tv_sign_in);
            // Set before the clickable state below, since setting a listener makes the view clickable.
            signButton.setOnClickListener(this::onSignButtonClick);
            if (presenter.isSignedToday()) {
                signButton.setText("已簽到");
                signButton.setClickable(false);
            } else {
                signButton.setText("立即签到");
                signButton.setClickable(true);
            }
            signDialog.findViewById(R.id.ibtnBackLastMonth).setOnClickListener(this::onPrevMonthClick);
            signDialog.findViewById(R.id.ibtnBackNextMonth).setOnClickListener(this::onNextMonthClick);
            signDialog.setCancelable(true);
        }
        View root = DialogFactory.getContentView();
        setupCalendar(root, signedDays);
    }

    /**
     * Moves the calendar to viewYear, viewMonth minus one and today's day, connects the month
     * labels, and replaces the marked days. An empty input list is replaced by a new empty list.
     */
    private void setupCalendar(View root, List<Integer> signedDays) {
        MonthDateView monthDateView = root.findViewById(R.id.monthDateView);
        monthDateView.setDate(viewYear, viewMonth - 1, todayDay);

        TextView featureMonthTxt = root.findViewById(R.id.tv_last_month);
        TextView nextMonthTxt = root.findViewById(R.id.tv_next_month);
        monthDateView.setNavigationButtons(featureMonthTxt, nextMonthTxt);

        if (!signedDays.isEmpty()) {
            monthDateView.setDaysHasThingList(signedDays);
        } else {
            monthDateView.setDaysHasThingList(new ArrayList<>());
        }
    }

    /**
     * Adding zero days leaves the date unchanged. Calendar.MONTH is zero-based, so 1 is added: a
     * value of 0 becomes month 1. Both the today and view fields are set, so each call also resets
     * calendar navigation to the current month.
     */
    private void initToday() {
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DAY_OF_MONTH, 0);
        viewYear = today.get(Calendar.YEAR);
        todayYear = today.get(Calendar.YEAR);
        viewMonth = today.get(Calendar.MONTH) + 1;
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);

        todayDate = formatDate(todayYear, todayMonth, todayDay);
    }

    @Override
    public void onDataEmpty() {

    }

    /**
     * Pads month and day below 10 with a leading zero and follows each part with its date marker,
     * so month 5 and day 9 appear as 05 and 09.
     */
    public String formatDate(int year, int month, int day) {
        return year +
                "年" +
                (month < 10 ? "0" : "") +
                month +
                "月" +
                (day < 10 ? "0" : "") +
                day +
                "日";
    }

    /**
     * Applies a sign-in result: sets signedToday, switches the header to the signed style, and
     * updates experience text and progress as onPersonalInfoLoaded does. The listener is told only
     * when isSignSuccess is true. The dialog is updated only while its calendar is attached.
     * signButton is set whenever calendarView is, since ensureSignDialog assigns both.
     */
    @Override
    public void showSignInfo(ExperienceSignInfo signInfo, boolean isSignSuccess) {
        signedToday = true;
        binding.tvUserSign.setBackgroundResource(R.drawable.sign_bg);
        binding.tvUserSign.setTextColor(AppUtils.getAttrAccentColor(requireActivity()));
        binding.tvUserSign.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.txt_fill_days), signInfo.getSignDay()));
        binding.tvUserSignDays.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d/%d", signInfo.getExperienceValue(), signInfo.getExperienceNext()));
        binding.prgbarLevelProgress.setMax(MoneyUtils.toInt(signInfo.getExperienceNext()));
        binding.prgbarLevelProgress.setProgress(MoneyUtils.toInt(signInfo.getExperienceValue()));
        if (isSignSuccess) {
            if (listener != null) {
                listener.onSignStateChanged(true);
            }
        }
        if (calendarView != null && calendarView.isAttachedToWindow()) {
            calendarView.post(this::markTodaySigned);
            signButton.setText("已簽到");
            signButton.setClickable(false);
        }
    }

    /**
     * Reuses showSignInfo with false, so this path does not notify the listener.
     */
    public void onSignSuccess(ExperienceSignInfo info) {
        showSignInfo(info, false);
        if (calendarView != null && calendarView.isAttachedToWindow()) {
            calendarView.post(this::markCalendarSigned);
            signButton.setText("已簽到");
            signButton.setClickable(false);
        }
    }

    @Override
    public void openHomeItem(CodeUrlInfo urlInfo) {
        // Passes the entity's link data to the shared opener with the current activity and a null
        // third argument.
        AppUtils.openUrlFromEntity(requireActivity(), urlInfo, null);
    }

    /**
     * A flag equal to "1" marks a withdrawal channel as available. Exactly one channel opens its
     * withdraw screen directly with a type code: bank "00", wechat "01", alipay "02", digital
     * "03". Zero or several channels open the chooser with all four flags. Example: bank "1" and
     * wechat "1" go to the chooser, and so do all flags "0".
     */
    @Override
    public void onWithdrawTypeSelected(String hasUm, String hasWechat, String hasAlipay, String hasBank) {
        Bundle bundle = new Bundle();
        if ("1".equals(hasBank) && !"1".equals(hasWechat) && !"1".equals(hasAlipay) && !"1".equals(hasUm)) {
            bundle.putString("type", "00");
            startActivityWithBundle(WithdrawActivity.class, bundle);
        } else if (!"1".equals(hasBank) && !"1".equals(hasWechat) && !"1".equals(hasAlipay) && "1".equals(hasUm)) {
            bundle.putString("type", "03");
            startActivityWithBundle(WithdrawDigitalActivity.class, bundle);
        } else if (!"1".equals(hasBank) && "1".equals(hasWechat) && !"1".equals(hasAlipay) && !"1".equals(hasUm)) {
            bundle.putString("type", "01");
            startActivityWithBundle(WithdrawActivity.class, bundle);
        } else if (!"1".equals(hasBank) && !"1".equals(hasWechat) && "1".equals(hasAlipay) && !"1".equals(hasUm)) {
            bundle.putString("type", "02");
            startActivityWithBundle(WithdrawActivity.class, bundle);
        } else {
            bundle.putString("is_bank", hasBank);
            bundle.putString("is_wechat", hasWechat);
            bundle.putString("is_alipay", hasAlipay);
            bundle.putString("is_digital", hasUm);
            // Packages whose name contains "8364" use their own chooser screen.
            if (requireContext().getString(R.string.app_package_name).contains("8364")) {
                startActivityWithBundle(WithdrawTypeActivity364.class, bundle);
            } else {
                startActivityWithBundle(WithdrawTypeActivity.class, bundle);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                presenter.refresh();
                break;
            case 2:
                presenter.refresh();
                break;
            // Codes 3 and 4 come from the bet record and gift entries. Both post a RefreshEvent
            // with 1 on the default EventBus instead of refreshing here.
            case 3:
            case 4:
                EventBus.getDefault().post(new RefreshEvent(1));
                break;
            case 5:
                startActivityByClass(YuBaoInfoActivity.class);
                break;
            // Opens the borrow screen with the same bundle as the borrow button.
            case 6:
                Bundle bun = new Bundle();
                bun.putBoolean("type", AppConfig.borrowAllowed.get(requireContext()));
                startActivityWithBundle(BorrowActivity.class, bun);
                break;
        }
    }

    /**
     * One attempt only: the stored flag is set whether the permission is already held or was just
     * requested, so a later call does nothing, even if the request was denied.
     */
    public void requestStoragePermission() {
        if (!AppConfig.permissionRequested.get(requireContext())) {
            boolean result = PermissionUtils.hasPermission(requireContext());
            if (result) {
                AppConfig.permissionRequested.set(true, requireContext());
            } else {
                PermissionUtils.requestPermission(requireContext());
                AppConfig.permissionRequested.set(true, requireContext());
            }
        }
    }

    public void onLoginEvent(LoginEvent event) {
        // Cleared so the header sign button can send a sign-in for the newly logged-in account.
        signedToday = false;
        showUserInfo(event.getUserName(), MoneyUtils.format(event.getBalance()));
        // firstLoad is still true after a logout, so this requests the new user's profile. The
        // true argument is not read in loadUserData.
        loadUserData(true);
    }

    public void onLogoutEvent(LogoutEvent event) {
        signedToday = false;
        if (null != presenter) {
            // The old presenter is released and a new one created, so the next session starts with
            // a fresh presenter instance.
            presenter.onDestroy();
            presenter = new PersonalPresenter(requireContext(), this);
        }
        // Switches the header to the login prompt and hides the badge. The fields below then clear
        // the old user's text.
        showLoginPrompt();
        binding.tvUserName.setText("");
        binding.tvUserLevelConfigure.setText("");
        binding.tvUserBalance.setText("");
        // Both reset so the next login loads the profile again and the next calendar opening
        // builds a new dialog.
        firstLoad = true;
        calendarInitialized = false;
        binding.tvUserSign.setText(R.string.txt_welfare_receive);
        // The old calendar is cleared through post only while it is still attached. The dialog
        // button is reset separately, because it may exist even when the calendar is detached.
        if (calendarView != null && calendarView.isAttachedToWindow()) {
            calendarView.post(this::unmarkTodaySigned);
        }
        if (signButton != null) {
            signButton.setText("立即签到");
            signButton.setClickable(true);
        }
    }
}
