/*
 * Drives the personal-center screen: it inflates a view binding, shows a logged-in or logged-out
 * header from AppConfig values, builds a menu list whose item ids route taps to other activities,
 * and hosts a sign-in calendar dialog and a bank-option picker. A PersonalPresenter created in
 * initView does the data work and answers through the PersonalCenterView overrides such as
 * showHomeInfo, showSignInfo, onSignDaysLoaded, showBankPicker and openWithdrawPage. Visibility
 * and routing depend on substrings of the tg_channel string resource, on the stored channelType
 * and on whether DeviceUtils2 reports a special region. initView must run first because it creates
 * the presenter, the subscription container and the repository that later methods use. Login and
 * logout events reset the header and sign state, and onDestroyView clears subscriptions and
 * destroys the presenter.
 */
package app.personal;

import app.captcha.AppUtils;
import app.captcha.ImageLoader;
import util.PermissionUtils;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import base.BaseBindingFragment;

import adapter.PersonalMenuAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.book.R;
import com.alpha.book.ui.activity.login.LoginActivity;
import com.alpha.book.ui.activity.personalCenter.betSet.BetSetActivity;
import com.alpha.book.ui.activity.personalCenter.rewardDetail.RewardDetailActivity;
import com.alpha.book.ui.activity.register.RegisterActivity;
import com.alpha.common.ui.activity.agentCenter.agent.AgentCenterActivity;
import com.alpha.common.ui.activity.agentCenter.report.PersonalReportActivity;
import com.alpha.common.ui.activity.borrow.BorrowActivity;
import com.alpha.common.ui.activity.chess.CreditConversionActivity;
import com.alpha.common.ui.activity.creditConversion.CreditConversionRecordActivity;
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
import com.alpha.common.ui.activity.recharge.ChatChargeGlobalActivity;
import com.alpha.common.ui.activity.yubao.YuBaoInfoActivity;
import com.alpha.common.widget.monthDateView.MonthDateView;
import com.alpha.expansion.util.ChannelUtils;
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

import app.request.SignInRequest;

import event.BalanceChangeEvent;
import event.LoginEvent;
import event.LogoutEvent;
import event.NoticeBadgeEvent;
import event.RefreshEvent;
import event.UnreadEvent;

import repository.DataRepository;
import repository.RepositoryFactory;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;

import dialog.ConfirmDialog;

import dialog.DialogFactory;

import com.alpha.book.databinding.PersonalCenterBinding;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener so initView can register this one object on every header button;
 * onClick then tells the buttons apart by comparing view ids.
 */
public class PersonalCenterFragment extends BaseBindingFragment<PersonalCenterBinding>
        implements PersonalCenterView, View.OnClickListener {

    /**
     * False until the first onResume after initView. That first resume computes isVip and builds
     * the menu; later resumes rebuild it only when channelType moves into or out of "10".
     */
    private boolean hasResumed = false;
    /**
     * While true, refreshSignState asks the presenter for the profile. showHomeInfo clears it when
     * a profile arrives, and initView and logout set it again.
     */
    private boolean needRefresh = true;
    /**
     * Sign flag kept by the fragment. trySign uses it on the alternate channels so that at most
     * one direct sign request is sent before it falls back to the calendar. showSignInfo and
     * showHomeInfo set it, and login and logout clear it.
     */
    private boolean signedToday = false;

    /**
     * One timestamp serves both one-second guards, the fund dialog confirm and the refresh-text
     * branch of onClick, so a tap on one can suppress a tap on the other within that second.
     */
    private long lastClickTime;
    /**
     * Last value given to setUnreadCount; refreshSignState reads it to resync the presenter when
     * the badge is not visible.
     */
    private int unreadCount;
    /**
     * Mirrors whether channelType equals "10"; refreshMenu reads it to choose between the 9-entry
     * list and the 8-entry list.
     */
    private boolean isVip;
    /**
     * Recorded by refreshMenu and passed back into it on login and on resume.
     */
    private boolean isGiftEnabled;
    /**
     * Cached once in initView; setUnreadCount and the credit button read this cached value, while
     * updateBalance and the recharge branch query DeviceUtils2 again.
     */
    private boolean isRegionSpecial;

    private PersonalMenuAdapter menuAdapter;
    /**
     * Optional listener installed through setCallback; every use checks it for null first.
     */
    private SignCallback callback;
    /**
     * Replaced with a new instance on logout, so code must read this field at call time rather
     * than keep its own copy.
     */
    private PersonalPresenterContract presenter;
    private CompositeDisposable disposables;

    /**
     * calendarView, signButton and calendarDialog are built together in initSignDialog while
     * calendarReady is false and stay null before the first calendar is shown. Code outside that
     * path checks calendarView or signButton for null before using them.
     */
    private MonthDateView calendarView;
    private TextView signButton;
    private Dialog calendarDialog;
    /**
     * Holds only the most recent fund-password dialog; both of its button handlers dismiss
     * whatever this field refers to.
     */
    private AlertDialog dialog;
    /**
     * Repository from RepositoryFactory; loadBankOptions subscribes to its request() single for
     * the bank list.
     */
    private DataRepository timerTask;

    /**
     * The today fields are filled by initCalendarToday with a 1-based month. currentMonth and
     * selectedYear are the month shown in the calendar: they start at today and move with the
     * previous and next month buttons.
     */
    public int todayYear;
    public int todayMonth;
    public int currentMonth;
    public int selectedYear;
    public String todayDate;
    public int todayDay;

    /**
     * Built again on every showBankPicker call; the confirm and cancel handlers act on the picker
     * that was built last.
     */
    private OptionsPickerView<String> bankPicker;

    /**
     * Guards the one-time build of the calendar dialog. Logout sets it back to false, so the next
     * display builds a new dialog.
     */
    private boolean calendarReady = false;

    /**
     * onSignChecked receives the sign state after a profile arrives or after an update result.
     * onBankChanged fires when the user picks a bank whose code does not start with the current
     * channel code.
     */
    public interface SignCallback {
        void onSignChecked(boolean checked);

        void onBankChanged();
    }

    /**
     * Reads tg_channel again on each call and tests for the substring. It decides whether the
     * customer-service entry is left out of the menu and whether the help button is shown.
     */
    private boolean isSh8360Channel() {
        return getString(R.string.tg_channel).contains("sh8360");
    }

    /**
     * True when tg_channel contains either substring. Only trySign consults it, to choose between
     * signing directly and opening the calendar.
     */
    private boolean isAltChannel() {
        String channel = requireContext().getString(R.string.tg_channel);
        return channel.contains("8315") || channel.contains("8351");
    }

    /**
     * Bound to the calendar's sign button. The sign result comes back through showSignInfo or
     * onSignInfoLoaded, which both disable the button while the calendar is attached.
     */
    private void onSignClick(View v) {
        presenter.sign();
    }

    /**
     * Steps the shown month back by one, wrapping from month 1 to month 12 of the previous year,
     * and requests that month's sign days. The reply rebinds the calendar through
     * onSignDaysLoaded.
     */
    private void onPrevMonthClick(View v) {
        if (currentMonth > 1) {
            currentMonth--;
        } else {
            selectedYear--;
            currentMonth = 12;
        }
        // Records the direction of the last move as "last"; the next-month handler writes "next".
        lastNavigation = "last";
        presenter.requestSignInfo(new SignInRequest(formatMonth(selectedYear, currentMonth)));
    }

    private void onNextMonthClick(View v) {
        // the calendar month is zero-based
        if (calendarView.selectedYear >= todayYear && calendarView.selectedMonth + 1 >= todayMonth) {
            ToastUtils.showToast("超过当前月份", requireContext());
            return;
        }
        // Month 12 wraps to month 1 of the following year, so the request key rolls over into that
        // year.
        if (currentMonth < 12) {
            currentMonth++;
        } else {
            currentMonth = 1;
            selectedYear++;
        }
        lastNavigation = "next";
        presenter.requestSignInfo(new SignInRequest(formatMonth(selectedYear, currentMonth)));
    }

    /**
     * The two guards drop a tap when the list is missing or empty, or when the position lies past
     * its end. The switch routes on the item's menuId rather than its position, so the ids
     * assigned in refreshMenu decide where each row leads.
     */
    private void onMenuItemClick(int position) {
        if (menuAdapter == null || menuAdapter.getData() == null || menuAdapter.getData().size() <= 0) {
            return;
        }
        if (menuAdapter.getData().size() <= position) {
            return;
        }
        int menuId = menuAdapter.getData().get(position).getMenuId();
        switch (menuId) {
            // Entries that need an account treat an empty loginState as logged out. Money-related
            // entries also reject guest mode, and each failed check shows its own toast instead of
            // navigating.
            case 0:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    startActivityByClass(PersonalInfoActivity.class);
                } else {
                    ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    // Request code 3 is handled in onActivityResult, which posts a RefreshEvent
                    // when the result is RESULT_OK. The alpha animation pair cross-fades the
                    // transition.
                    startActivityForResult(new Intent(requireContext(), GameRecordActivity.class), 3);
                    requireActivity().overridePendingTransition(R.anim.alpha_0_1, R.anim.alpha_1_0);
                } else {
                    ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityByClass(AccountDetailActivity.class);
                    } else {
                        ToastUtils.showToast(R.string.tg_guest_mode, requireContext());
                    }
                } else {
                    ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityByClass(RechargeRecordActivity.class);
                    } else {
                        ToastUtils.showToast(R.string.tg_guest_mode, requireContext());
                    }
                } else {
                    ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityByClass(CashRecordActivity.class);
                    } else {
                        ToastUtils.showToast(R.string.tg_guest_mode, requireContext());
                    }
                } else {
                    ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    startActivityByClass(AgentCenterActivity.class);
                } else {
                    ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
                }
                break;
            // Ids 6, 7, 8, 9, 12 and 100 open their pages without any login or guest check.
            case 6:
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
                // Passes the presenter's cash balance under the key value and its digital balance
                // under the key data, both as ints.
                Bundle infoNoticeBundle = new Bundle();
                infoNoticeBundle.putInt("value", presenter.getCashBalance());
                infoNoticeBundle.putInt("data", presenter.getDigitalBalance());
                startActivityWithBundle(InfoNoticeActivity.class, infoNoticeBundle);
                break;
            case 11:
                // The presenter handles the help action itself; the fragment starts nothing here.
                presenter.openHelp();
                break;
            case 12:
                startActivityByClass(SettingActivity.class);
                break;
            case 13:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityWithBundle(PersonalReportActivity.class, new Bundle());
                    } else {
                        ToastUtils.showToast(R.string.tg_guest_mode, requireContext());
                    }
                } else {
                    ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
                }
                break;
            // When giftEnabled is set, the gift page opens even for logged-out users. Otherwise
            // the usual login and guest checks apply. Request code 4 shares the refresh handling
            // of code 3 in onActivityResult.
            case 14:
                if (AppConfig.giftEnabled.get(requireContext())) {
                    startActivityForResult(new Intent(requireContext(), GiftActivity.class), 4);
                    requireActivity().overridePendingTransition(R.anim.alpha_0_1, R.anim.alpha_1_0);
                } else if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityForResult(new Intent(requireContext(), GiftActivity.class), 4);
                        requireActivity().overridePendingTransition(R.anim.alpha_0_1, R.anim.alpha_1_0);
                    } else {
                        ToastUtils.showToast(R.string.tg_guest_mode, requireContext());
                    }
                } else {
                    ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
                }
                break;
            case 15:
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        startActivityByClass(CreditConversionActivity.class);
                    } else {
                        ToastUtils.showToast(R.string.tg_guest_mode, requireContext());
                    }
                } else {
                    ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
                }
                break;
            case 100:
                startActivityByClass(HelpCenterActivity.class);
                break;
        }
    }

    /**
     * Subscriber of the throttled withdrawRow click stream. A logged-in user outside guest mode
     * who has no fund password gets the fund-password dialog of type 1. Otherwise the presenter
     * chooses the withdraw page and answers through openWithdrawPage.
     */
    private void onWithdrawTick(Object o) throws Exception {
        if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
            if (!AppConfig.guestMode.get(requireContext())) {
                if (!AppConfig.hasFundPassword.get(requireContext())) {
                    showFundDialog(1, R.string.tg_set_fund_password, R.string.tg_fund_password_message);
                } else {
                    presenter.openWithdraw();
                }
            } else {
                ToastUtils.showToast(R.string.tg_guest_mode, requireContext());
            }
        } else {
            ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
        }
    }

    /**
     * Subscriber of the throttled signText click stream; each click that passes the one-second
     * throttle calls trySign.
     */
    private void onSignTimerTick(Object o) throws Exception {
        trySign();
    }

    /**
     * Posted to the calendar view on logout, so today's mark is removed when the view next
     * processes its message queue.
     */
    private void clearSignedToday() {
        calendarView.setIsTodaySign(false);
    }

    /**
     * Type 1 opens the fund-password page with request code 1; on RESULT_OK, onActivityResult
     * continues into the withdraw flow. Other types only close the dialog.
     */
    private void onFundDialogConfirm(int type, View v) {
        // ignore repeated taps within one second
        if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime <= 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The type test sits after the time update, so a tap that passes the guard always resets
        // the one-second window, whatever its type.
        if (1 == type) {
            startActivityForResult(new Intent(requireContext(), FundPasswordActivity.class), 1);
            requireActivity().overridePendingTransition(R.anim.alpha_0_1, R.anim.alpha_1_0);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onDialogCancel(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Posted from showSignInfo so today's mark is set on the view's own message queue.
     */
    private void markSignedToday() {
        calendarView.setIsTodaySign(true);
    }

    /**
     * Posted from onSignInfoLoaded; it has the same effect as markSignedToday.
     */
    private void markSignedTodayDeferred() {
        calendarView.setIsTodaySign(true);
    }

    /**
     * Picker selection listener. pos indexes the list given to showBankPicker; pos2, pos3 and view
     * are not read. A valid new code is saved to channelConfig and then reported through the
     * callback.
     */
    private void onBankOptionSelected(List<BankOption> options, int pos, int pos2, int pos3, View view) {
        if (options.size() <= pos) {
            return;
        }
        if (options.get(pos).getCode() == null) {
            return;
        }
        String channelCode = ChannelUtils.getChannelCode(requireActivity());
        String optionCode = options.get(pos).getCode();
        // A code that starts with the current channel code counts as the bank already in use, so
        // nothing is saved and the callback is not told.
        if (optionCode.startsWith(channelCode)) {
            return;
        }
        AppConfig.channelConfig.set(options.get(pos).getCode(), requireContext());
        if (callback != null) {
            callback.onBankChanged();
        }
    }

    /**
     * returnData runs the selection listener, onBankOptionSelected, before the picker closes.
     */
    private void onPickerConfirm(View v) {
        bankPicker.returnData();
        bankPicker.dismiss();
    }

    private void onPickerCancel(View v) {
        bankPicker.dismiss();
    }

    /**
     * Styles the picker's custom layout with header and body colours. It wires tv_title as the
     * confirm action and cancel_button as the cancel action.
     */
    private void setupPickerView(View view) {
        view.findViewById(R.id.outside_top_view).setBackgroundResource(R.color.tg_divider_color2);
        TextView confirmText = view.findViewById(R.id.tv_title);
        confirmText.setTextColor(ContextCompat.getColor(requireContext(), R.color.tg_text_color1));
        TextView cancelText = view.findViewById(R.id.cancel_button);
        cancelText.setTextColor(ContextCompat.getColor(requireContext(), R.color.tg_divider_color2));
        ((RelativeLayout) view.findViewById(R.id.body_layout)).setBackgroundResource(R.color.tg_window_background2);
        confirmText.setOnClickListener(v -> onPickerConfirm(v));
        cancelText.setOnClickListener(v -> onPickerCancel(v));
    }

    /**
     * Shows the balance after the currency symbol. On special-region devices where the currency
     * differs from the default and the exchange rate is positive, a second amount equal to balance
     * divided by the rate is shown with the secondary symbol; for example, a balance of 700 at
     * rate 7 gives 100 before formatting. Every other case hides rebateLayout.
     */
    private void updateBalance(double balance) {
        binding.balanceText.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                "%s%s", AppConfig.currencySymbol.get(requireContext()), MoneyUtils.formatAmount(balance)));
        if (DeviceUtils2.isRegionSpecial(requireContext())) {
            float exchangeRate = AppConfig.exchangeRate.get(requireContext());
            double rebate = balance / exchangeRate;
            if (AppConfig.currency.get(requireContext()).equals(AppConfig.defaultCurrency.get(requireContext()))) {
                binding.rebateLayout.setVisibility(View.GONE);
            } else {
                if (exchangeRate > 0) {
                    binding.rebateLayout.setVisibility(View.VISIBLE);
                    binding.rebateText.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                            "%s%s", AppConfig.secondaryCurrencySymbol.get(requireContext()), MoneyUtils.formatAmount(rebate)));
                } else {
                    binding.rebateLayout.setVisibility(View.GONE);
                }
            }
        } else {
            binding.rebateLayout.setVisibility(View.GONE);
        }
    }

    // signs in directly on some channels, otherwise opens the sign calendar
    private void trySign() {
        if (presenter == null) {
            return;
        }
        // The presenter already reports today as signed, so the calendar is shown instead of
        // sending another request.
        if (presenter.isSignedToday()) {
            loadSignCalendar();
            return;
        }
        // Channels outside the alternate pair never sign from here; signing happens through the
        // calendar's button.
        if (!isAltChannel()) {
            loadSignCalendar();
            return;
        }
        // signedToday is set before the request goes out, so a second tap while it is pending
        // opens the calendar instead of sending another sign.
        if (!signedToday) {
            signedToday = true;
            presenter.sign();
        } else {
            loadSignCalendar();
        }
    }

    /**
     * Resets the shown month to today, then requests that month's sign days keyed by year and
     * month. The days are then displayed by onSignDaysLoaded, which builds the dialog or reuses
     * it.
     */
    private void loadSignCalendar() {
        if (presenter == null) {
            return;
        }
        initCalendarToday();
        SignInRequest request = new SignInRequest();
        request.setYearAndMonth(formatMonth(todayYear, todayMonth));
        presenter.requestSignInfo(request);
    }

    /**
     * Builds a cancelable AlertDialog from a shared layout. Its confirm button is relabelled with
     * tg_setting_real_name and passes type on to onFundDialogConfirm. The dialog field is
     * overwritten, so only the newest dialog can be dismissed by the handlers.
     */
    private void showFundDialog(int type, int titleRes, int messageRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.tg_setting_password_layout, null);
        ((TextView) dialogView.findViewById(R.id.setting_title)).setText(titleRes);
        ((TextView) dialogView.findViewById(R.id.setting_message)).setText(messageRes);
        Button confirmButton = dialogView.findViewById(R.id.real_name_setting_button);
        confirmButton.setText(R.string.tg_setting_real_name);
        confirmButton.setOnClickListener(v -> onFundDialogConfirm(type, v));
        dialogView.findViewById(R.id.real_name_cancel_button).setOnClickListener(v -> onDialogCancel(v));
        builder.setView(dialogView);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the sign views and the experience bar and hides the guest layout, then applies channel
     * rules. channelType "09" hides withdraw, the sign entry and the experience bar with GONE and
     * leaves balanceText as it was. The four listed channel substrings hide them with INVISIBLE,
     * which keeps their space. Any other channel shows them.
     */
    private void showLoggedInState(String nickname, String balance) {
        ViewUtils.setVisibleOrGone(binding.signLayout, true);
        ViewUtils.setVisibleOrGone(binding.signEntry, true);
        ViewUtils.setVisibleOrGone(binding.experienceBar, true);
        ViewUtils.setVisibleOrGone(binding.guestLayout, false);
        binding.nicknameText.setText(nickname);
        if ("09".equals(AppConfig.channelType.get(requireContext()))) {
            ViewUtils.setVisibleOrGone(binding.withdrawLayout, false);
            ViewUtils.setVisibleOrGone(binding.signEntry, false);
            ViewUtils.setVisibleOrGone(binding.experienceBar, false);
        } else {
            if (getString(R.string.tg_channel).contains("8350") ||
                    getString(R.string.tg_channel).contains("8355") ||
                    getString(R.string.tg_channel).contains("8361") ||
                    getString(R.string.tg_channel).contains("8365")) {
                ViewUtils.setVisibleOrInvisible(binding.withdrawLayout, false);
                ViewUtils.setVisibleOrInvisible(binding.signEntry, false);
                ViewUtils.setVisibleOrInvisible(binding.experienceBar, false);
            } else {
                ViewUtils.setVisibleOrGone(binding.withdrawLayout, true);
                ViewUtils.setVisibleOrGone(binding.signEntry, true);
                ViewUtils.setVisibleOrGone(binding.experienceBar, true);
            }
            // The balance text is written only outside channelType "09"; on that type it keeps
            // whatever it showed before.
            binding.balanceText.setText(balance);
        }
    }

    /**
     * Hides all account-only views with GONE and shows the guest layout with its login and
     * register buttons.
     */
    private void showLoggedOutState() {
        ViewUtils.setVisibleOrGone(binding.signLayout, false);
        ViewUtils.setVisibleOrGone(binding.signEntry, false);
        ViewUtils.setVisibleOrGone(binding.experienceBar, false);
        ViewUtils.setVisibleOrGone(binding.withdrawLayout, false);
        ViewUtils.setVisibleOrGone(binding.guestLayout, true);
    }

    /**
     * Builds the dialog on first use, or rebinds its days, and then shows it.
     */
    private void showSignCalendar(List<Integer> days) {
        initSignDialog(days);
        calendarDialog.show();
    }

    /**
     * Static accessors used from the anonymous SingleObserver in loadBankOptions to reach the
     * fragment's subscription container and presenter.
     */
    static CompositeDisposable getDisposables(PersonalCenterFragment fragment) {
        return fragment.disposables;
    }

    static PersonalPresenterContract getPresenter(PersonalCenterFragment fragment) {
        return fragment.presenter;
    }

    /**
     * currentMonth is 1-based, and the calendar view takes a zero-based month, hence the minus
     * one; for example, currentMonth 3 is passed as 2. todayDay is passed for whichever month is
     * shown. An empty list is replaced with a new empty list before it is handed to the view.
     */
    private void bindCalendarDays(View calendarRoot, List<Integer> markedDays) {
        MonthDateView monthView = calendarRoot.findViewById(R.id.calendar_view);
        monthView.setDate(selectedYear, currentMonth - 1, todayDay);
        TextView signCountText = calendarRoot.findViewById(R.id.sign_month_text);
        TextView monthTitle = calendarRoot.findViewById(R.id.month_text);
        monthView.setTextView(signCountText, monthTitle);
        if (!markedDays.isEmpty()) {
            monthView.setDaysHasThingList(markedDays);
        } else {
            monthView.setDaysHasThingList(new ArrayList<>());
        }
    }

    /**
     * Reads the device clock in the default time zone; adding zero days leaves the date unchanged.
     * Both the today fields and the shown-month fields are reset, so the calendar reopens on the
     * current month. Calendar.MONTH is zero-based, so 1 is added to both month fields.
     */
    private void initCalendarToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        selectedYear = calendar.get(Calendar.YEAR);
        todayYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DATE);
        todayDate = formatDate(todayYear, todayMonth, todayDay);
    }

    /**
     * Builds the year-month key for SignInRequest, with the month zero-padded to two digits after
     * a hyphen; month 3 becomes 03.
     */
    private String formatMonth(int year, int month) {
        return String.format(Locale.SIMPLIFIED_CHINESE, "%d-%02d", year, month);
    }

    /**
     * The dialog, calendar view and sign button are built only once per calendarReady cycle; later
     * calls only rebind days. The button's label and clickability come from
     * presenter.isSignedToday at build time, and after that showSignInfo, showHomeInfo and logout
     * keep them in step. Days are bound to the dialog root that DialogFactory.getCurrentDialog
     * returns, not through the calendarDialog field.
     */
    private void initSignDialog(List<Integer> markedDays) {
        if (!calendarReady) {
            calendarReady = true;
            calendarDialog = DialogFactory.createDialog(requireContext(), R.layout.app_layout_sign_month_view);
            calendarView = calendarDialog.findViewById(R.id.calendar_view);
            // Uses the theme's tint colour for the selected-day background.
            calendarView.setmSelectBGColor(AppUtils.getAttrTintColor(requireContext()));
            signButton = calendarDialog.findViewById(R.id.real_sign_button);
            // Set before the clickable state below, since setting a listener makes the view clickable.
            signButton.setOnClickListener(v -> onSignClick(v));
            if (presenter.isSignedToday()) {
                signButton.setText("已簽到");
                signButton.setClickable(false);
            } else {
                signButton.setText("立即签到");
                signButton.setClickable(true);
            }
            calendarDialog.findViewById(R.id.last_month_button).setOnClickListener(v -> onPrevMonthClick(v));
            calendarDialog.findViewById(R.id.next_month_button).setOnClickListener(v -> onNextMonthClick(v));
            // Cancelable, so back or an outside tap closes the dialog; the built views stay in the
            // fields for reuse.
            calendarDialog.setCancelable(true);
        }
        bindCalendarDays(DialogFactory.getCurrentDialog(), markedDays);
    }

    /**
     * Maps the options to their names in order, so picker row i is options.get(i) when
     * onBankOptionSelected reads it. selectedIndex preselects a row. The picker is attached to the
     * activity's content view rather than shown as a dialog.
     */
    @Override
    public void showBankPicker(List<BankOption> options, int selectedIndex) {
        List<String> bankMessages = new ArrayList<>();
        for (BankOption option : options) {
            bankMessages.add(option.getName());
        }
        bankPicker = new OptionsPickerBuilder(requireActivity(), (pos, pos2, pos3, view) -> onBankOptionSelected(options, pos, pos2, pos3, view))
                .setLayoutRes(R.layout.app_pickerview_custom_options, view -> setupPickerView(view))
                .isDialog(false)
                .setDividerColor(ContextCompat.getColor(requireActivity(), R.color.tg_holo_orange_light))
                .setDecorView((ViewGroup) requireActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.tg_holo_blue_light))
                .setBgColor(ContextCompat.getColor(requireContext(), R.color.tg_gray3)).build();
        bankPicker.setPicker(bankMessages);
        bankPicker.setSelectOptions(selectedIndex);
        bankPicker.show();
    }

    /**
     * Stores the count. A positive count shows the badge, except on special-region devices, where
     * the badge's visibility is left as it is and only its text and background change. Above 99 it
     * shows the tg_more_than_99 text on a second background, so 120 shows that text and 42 shows
     * "42". Zero or less hides the badge.
     */
    @Override
    public void setUnreadCount(int count) {
        unreadCount = count;
        if (count > 0) {
            if (!isRegionSpecial) {
                ViewUtils.setVisibleOrGone(binding.unreadBadge, true);
            }
            if (count > 99) {
                binding.unreadBadge.setText(getString(R.string.tg_more_than_99));
                binding.unreadBadge.setBackgroundResource(R.drawable.tg_round_red_oval_02);
            } else {
                binding.unreadBadge.setText(String.valueOf(count));
                binding.unreadBadge.setBackgroundResource(R.drawable.tg_round_red_oval);
            }
        } else {
            ViewUtils.setVisibleOrGone(binding.unreadBadge, false);
        }
    }

    /**
     * Writes count into the first menu item with id 10 and redraws only that row. Nothing happens
     * when the adapter has no data or no item with that id.
     */
    @Override
    public void setSignPoints(int count) {
        if (menuAdapter == null || menuAdapter.getData() == null) {
            return;
        }
        int index = 0;
        List<PersonalMenuItem> data = menuAdapter.getData();
        for (PersonalMenuItem item : data) {
            if (10 == item.getMenuId()) {
                item.setNum(count);
                menuAdapter.notifyItemChanged(index);
                return;
            }
            index++;
        }
    }

    /**
     * Every branch shows the calendar. When the dialog is not built yet and the list is empty, a
     * new empty list is passed instead.
     */
    @Override
    public void onSignDaysLoaded(List<Integer> days) {
        if (calendarReady) {
            showSignCalendar(days);
        } else if (days.isEmpty()) {
            showSignCalendar(new ArrayList<>());
        } else {
            showSignCalendar(days);
        }
    }

    /**
     * Opens the link described by info, using the activity as the host.
     */
    @Override
    public void showLevelPopup(CodeUrlInfo info) {
        AppUtils.openUrlFromEntity(requireActivity(), info, null);
    }

    /**
     * Rebuilds the whole menu and replaces the adapter's items. The adapter is left alone while it
     * is still null, which is the case before initView runs.
     */
    public void refreshMenu(boolean giftEnabled) {
        isGiftEnabled = giftEnabled;
        int[] titles;
        int[] icons;
        int[] ids;
        // titles, icons and ids are parallel arrays paired by index, and titles drives the loop.
        // All three must keep the same length and order, or an entry gets the wrong icon or id, or
        // the loop throws ArrayIndexOutOfBoundsException. The VIP list has 9 entries because it
        // adds the recharge record (id 3) at position 3; the other list has 8.
        if (isVip) {
            titles = new int[]{R.string.tg_personal_menu_personal_information, R.string.tg_personal_menu_game_record, R.string.tg_personal_menu_bill_record, R.string.tg_personal_menu_recharge_record, R.string.tg_personal_menu_info_notice, R.string.tg_personal_menu_extend_income, R.string.tg_personal_menu_invite_friend, R.string.tg_personal_menu_cash_back, R.string.tg_personal_menu_customer_service};
            icons = new int[]{R.drawable.tg_personal_menu_personal_information, R.drawable.tg_personal_menu_game_record, R.drawable.tg_personal_menu_income_icon, R.drawable.tg_personal_menu_recharge_record_icon, R.drawable.tg_personal_menu_info_notice, R.drawable.tg_personal_menu_invite_friend_icon, R.drawable.ic_personal_menu_up, R.drawable.tg_personal_menu_cash_back_icon, R.drawable.tg_personal_menu_customer_service};
            ids = new int[]{0, 1, 2, 3, 10, 13, 5, 8, 100};
        } else {
            titles = new int[]{R.string.tg_personal_menu_personal_information, R.string.tg_personal_menu_game_record, R.string.tg_personal_menu_bill_record, R.string.tg_personal_menu_info_notice, R.string.tg_personal_menu_extend_income, R.string.tg_personal_menu_invite_friend, R.string.tg_personal_menu_cash_back, R.string.tg_personal_menu_customer_service};
            icons = new int[]{R.drawable.tg_personal_menu_personal_information, R.drawable.tg_personal_menu_game_record, R.drawable.tg_personal_menu_income_icon, R.drawable.tg_personal_menu_info_notice, R.drawable.tg_personal_menu_invite_friend_icon, R.drawable.ic_personal_menu_up, R.drawable.tg_personal_menu_cash_back_icon, R.drawable.tg_personal_menu_customer_service};
            ids = new int[]{0, 1, 2, 10, 13, 5, 8, 100};
        }
        List<PersonalMenuItem> items = new ArrayList<>();
        int index = 0;
        // index is advanced inside the icons lookup, so the later reads of ids[index - 1] see the
        // current entry's id, not the next one.
        for (int t : titles) {
            PersonalMenuItem item = new PersonalMenuItem();
            item.setMenuId(ids[index]);
            item.setImgResId(icons[index++]);
            item.setTextResId(t);
            // Only an entry with id 14 is marked as large.
            item.setBig(14 == ids[index - 1]);
            // the sh8360 channel hides the customer service entry
            if (ids[index - 1] != 100 || !isSh8360Channel()) {
                items.add(item);
            }
        }
        if (menuAdapter != null) {
            menuAdapter.setItems(items);
        }
    }

    /**
     * Type "01,03" subtracts the count from the cash balance, and type "03" subtracts it from the
     * digital balance; any other type changes neither. Then the number on the id-10 item drops by
     * the same count, but only if it is positive; for example, 5 with a count of 2 becomes 3,
     * while 0 stays 0.
     */
    public void updateMenuAfterWithdraw(NoticeBadgeEvent event) {
        if (event == null) {
            return;
        }
        if ("01,03".equals(event.getType())) {
            presenter.setCashBalance(presenter.getCashBalance() - event.getCount());
        } else if ("03".equals(event.getType())) {
            presenter.setDigitalBalance(presenter.getDigitalBalance() - event.getCount());
        }
        if (menuAdapter == null || menuAdapter.getData() == null) {
            return;
        }
        int index = 0;
        List<PersonalMenuItem> data = menuAdapter.getData();
        for (PersonalMenuItem item : data) {
            if (10 == item.getMenuId() && item.getNum() > 0) {
                item.setNum(item.getNum() - event.getCount());
                menuAdapter.notifyItemChanged(index);
                return;
            }
            index++;
        }
    }

    @Override
    public PersonalCenterBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return PersonalCenterBinding.inflate(inflater, container, false);
    }

    /**
     * Applies the info with fromUpdate false, so the callback is not notified. When the calendar
     * view is attached it also marks today through a posted call and disables the sign button.
     */
    public void onSignInfoLoaded(ExperienceSignInfo info) {
        showSignInfo(info, false);
        if (calendarView != null && calendarView.isAttachedToWindow()) {
            calendarView.post(() -> markSignedTodayDeferred());
            signButton.setText("已簽到");
            signButton.setClickable(false);
        }
    }

    /**
     * Returns early when logged out. Otherwise it turns presenter polling off, requests the
     * profile only while needRefresh is set, and asks the presenter to sync when a positive unread
     * count exists but the badge is not visible.
     */
    public void refreshSignState(boolean force) {
        if (TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
            return;
        }
        presenter.setPollingEnabled(false);
        if (needRefresh && presenter != null) {
            presenter.refreshProfile();
        }
        if (unreadCount > 0 && !ViewUtils.isVisible(binding.unreadBadge)) {
            presenter.syncUnread(unreadCount);
        }
    }

    /**
     * Turns polling on only for a logged-in user with a presenter in place.
     */
    public void enableSignPolling() {
        if (TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
            return;
        }
        if (presenter != null) {
            presenter.setPollingEnabled(true);
        }
    }

    /**
     * Fetches bank options on the io scheduler and delivers them on the main thread. The
     * subscription joins disposables so onDestroyView can cancel it. An empty list or an error
     * tells the presenter that loading has stopped.
     */
    @Override
    public void loadBankOptions() {
        timerTask.request().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<BankOption>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables(PersonalCenterFragment.this).add(d);
                    }

                    @Override
                    public void onSuccess(List<BankOption> banks) {
                        if (banks.size() == 0) {
                            PersonalPresenterContract p = getPresenter(PersonalCenterFragment.this);
                            p.setLoading(false);
                            return;
                        }
                        for (BankOption bank : banks) {
                            // Matching here uses contains, whereas onBankOptionSelected uses
                            // startsWith. refreshText shows the name of the first option whose
                            // code contains the channel code and keeps its old text when none
                            // matches.
                            if (bank.getCode() != null && bank.getCode().contains(ChannelUtils.getChannelCode(requireContext()))) {
                                binding.refreshText.setText(bank.getName());
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PersonalPresenterContract p = getPresenter(PersonalCenterFragment.this);
                        p.setLoading(false);
                    }
                });
    }

    /**
     * Puts the header sign text into the signed style with the signed-day count. It fills the
     * experience bar with the next-level value as maximum and the current value as progress. The
     * callback is told only when fromUpdate is true.
     */
    @Override
    public void showSignInfo(ExperienceSignInfo info, boolean fromUpdate) {
        signedToday = true;
        // The signed style has no right padding, while the unsigned style in showHomeInfo keeps
        // 8dp on that side.
        binding.signText.setPadding(ViewUtils.dp2px(8, requireActivity()), ViewUtils.dp2px(1, requireActivity()), 0, ViewUtils.dp2px(1, requireActivity()));
        binding.signText.setBackgroundResource(R.color.tg_sign_ok_bg);
        binding.signText.setTextColor(AppUtils.getAttrAccentColor(requireContext()));
        binding.signText.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.tg_current_sign_days), info.getSignDay()));
        binding.experienceText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d/%d", info.getExperienceValue(), info.getExperienceNext()));
        binding.experienceBar.setMax(MoneyUtils.toInt(info.getExperienceNext()));
        binding.experienceBar.setProgress(MoneyUtils.toInt(info.getExperienceValue()));
        if (fromUpdate && callback != null) {
            callback.onSignChecked(true);
        }
        // Calendar updates happen only while the view is attached to a window; the mark itself is
        // posted to the view's message queue.
        if (calendarView != null && calendarView.isAttachedToWindow()) {
            calendarView.post(() -> markSignedToday());
            signButton.setText("已簽到");
            signButton.setClickable(false);
        }
    }

    /**
     * Replaces any previous listener; passing null stops all callback notifications.
     */
    public void setCallback(SignCallback cb) {
        callback = cb;
    }

    public void onSignStatusChanged(boolean val, boolean force) {
    }

    /**
     * Set to "last" or "next" by the month buttons.
     */
    private String lastNavigation = "";

    /**
     * A null event changes nothing; otherwise its count goes through setUnreadCount for the badge
     * rules.
     */
    public void onRechargeResult(UnreadEvent event) {
        if (event != null) {
            setUnreadCount(event.getCount());
        }
    }

    /** A withdrawal changed the balance: the profile is loaded again. */
    public void updateMenuAfterWithdraw(event.WithdrawEvent event) {
        if (presenter != null) {
            presenter.refreshProfile();
        }
    }

    /**
     * Delegates to the one-argument form.
     */
    public void refreshSignState(boolean force, boolean hasWithdraw) {
        refreshSignState(force);
    }

    /**
     * Each flag counts as enabled only when it equals "1". Exactly one enabled method opens its
     * page directly with a type code: bank 00, WeChat 01 and Alipay 02 go to WithdrawActivity, and
     * digital 03 goes to WithdrawDigitalActivity.
     */
    @Override
    public void openWithdrawPage(String supportDigital, String supportWechat, String supportAlipay, String supportBank) {
        Bundle bundle = new Bundle();
        if ("1".equals(supportBank) && !"1".equals(supportWechat) && !"1".equals(supportAlipay) && !"1".equals(supportDigital)) {
            bundle.putString("type", "00");
            startActivityWithBundle(WithdrawActivity.class, bundle);
            return;
        }
        if (!"1".equals(supportBank) && !"1".equals(supportWechat) && !"1".equals(supportAlipay) && "1".equals(supportDigital)) {
            bundle.putString("type", "03");
            startActivityWithBundle(WithdrawDigitalActivity.class, bundle);
            return;
        }
        if (!"1".equals(supportBank) && "1".equals(supportWechat) && !"1".equals(supportAlipay) && !"1".equals(supportDigital)) {
            bundle.putString("type", "01");
            startActivityWithBundle(WithdrawActivity.class, bundle);
            return;
        }
        if (!"1".equals(supportBank) && !"1".equals(supportWechat) && "1".equals(supportAlipay) && !"1".equals(supportDigital)) {
            bundle.putString("type", "02");
            startActivityWithBundle(WithdrawActivity.class, bundle);
            return;
        }
        // Any other mix, including none enabled or several, reaches here. For example, bank "1"
        // with WeChat "1" passes all four flags to a type chooser, and the 8364 channel gets its
        // own chooser class.
        bundle.putString("is_bank", supportBank);
        bundle.putString("is_wechat", supportWechat);
        bundle.putString("is_alipay", supportAlipay);
        bundle.putString("is_digital", supportDigital);
        if (getString(R.string.tg_channel).contains("8364")) {
            startActivityWithBundle(WithdrawTypeActivity364.class, bundle);
        } else {
            startActivityWithBundle(WithdrawTypeActivity.class, bundle);
        }
    }

    /**
     * Creates the presenter, the subscription container and the repository before anything uses
     * them, and caches isRegionSpecial. Every header button shares this fragment as its click
     * listener.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        presenter = new PersonalPresenter(requireContext(), this);
        disposables = new CompositeDisposable();
        timerTask = RepositoryFactory.create(requireContext());
        isRegionSpecial = DeviceUtils2.isRegionSpecial(requireContext());
        ViewUtils.setVisible(binding.chatPage, false);
        binding.rechargeButton.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        binding.registerButton.setOnClickListener(this);
        binding.avatarView.setOnClickListener(this);
        binding.balanceRefreshButton.setOnClickListener(this);
        binding.balanceText.setOnClickListener(this);
        binding.signEntry.setOnClickListener(this);
        binding.settingButton.setOnClickListener(this);
        binding.creditButton.setOnClickListener(this);
        binding.giftButton.setOnClickListener(this);
        binding.bonusButton.setOnClickListener(this);
        binding.refreshText.setOnClickListener(this);
        binding.refreshIcon.setOnClickListener(this);
        binding.exchangeButton.setOnClickListener(this);
        // The help button is shown and wired only on the sh8360 channel, so the helpButton branch
        // of onClick can only fire there.
        if (isSh8360Channel()) {
            binding.helpButton.setVisibility(View.VISIBLE);
            binding.helpButton.setOnClickListener(this);
        }
        // Sets the spacer's top margin to the status bar height, which pushes the content below
        // the status bar.
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) binding.statusBarSpace.getLayoutParams();
        param.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.statusBarSpace.setLayoutParams(param);
        needRefresh = true;
        if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
            showLoggedInState(AppConfig.nickname.get(requireContext()), AppConfig.balance.get(requireContext()));
        } else {
            showLoggedOutState();
        }
        // The header layout is chosen in this order: special region, then the 8355, 8361 or 8365
        // channels, then 8364, then the default. Only the special-region and default branches set
        // the balance text size: 18dp when the currency is the default one and 16dp otherwise in
        // the special region, and 18dp always in the default branch.
        if (isRegionSpecial) {
            binding.vipHeader.setVisibility(View.VISIBLE);
            binding.loggedInHeader.setVisibility(View.GONE);
            binding.rechargeButton.setVisibility(View.GONE);
            binding.withdrawRow.setVisibility(View.GONE);
            binding.refreshIcon.setVisibility(View.GONE);
            binding.refreshText.setVisibility(View.VISIBLE);
            binding.creditButton.setText(getString(R.string.tg_401));
            if (AppConfig.currency.get(requireContext()).equals(AppConfig.defaultCurrency.get(requireContext()))) {
                binding.balanceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            } else {
                binding.balanceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            }
        } else if (requireContext().getString(R.string.tg_channel).contains("8355") ||
                requireContext().getString(R.string.tg_channel).contains("8361") ||
                requireContext().getString(R.string.tg_channel).contains("8365")) {
            binding.vipHeader.setVisibility(View.GONE);
            ViewUtils.setVisibleOrInvisible(binding.signEntry, false);
            ViewUtils.setVisibleOrInvisible(binding.experienceBar, false);
        } else if (requireContext().getString(R.string.tg_channel).contains("8364")) {
            binding.vipHeader.setVisibility(View.GONE);
        } else {
            binding.vipHeader.setVisibility(View.INVISIBLE);
            binding.loggedInHeader.setVisibility(View.VISIBLE);
            binding.rechargeButton.setVisibility(View.VISIBLE);
            binding.withdrawRow.setVisibility(View.VISIBLE);
            binding.refreshIcon.setVisibility(View.GONE);
            binding.refreshText.setVisibility(View.GONE);
            binding.balanceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        }
        // The adapter starts empty; the first onResume fills it through refreshMenu, because
        // hasResumed is reset here.
        binding.menuList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        menuAdapter = new PersonalMenuAdapter();
        hasResumed = false;
        binding.menuList.setAdapter(menuAdapter);
        // A change duration of zero removes the cross-fade when setSignPoints or
        // updateMenuAfterWithdraw redraws a single row.
        if (binding.menuList.getItemAnimator() != null) {
            binding.menuList.getItemAnimator().setChangeDuration(0);
        }
        binding.menuList.setNestedScrollingEnabled(false);
        menuAdapter.setOnItemClickListener(pos -> onMenuItemClick(pos));
        // clicks are throttled to one per second
        RxView.clicks(binding.withdrawRow).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> onWithdrawTick(o));
        RxView.clicks(binding.signText).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> onSignTimerTick(o));
        // needRefresh was set just above, so a logged-in user's profile is requested right away.
        refreshSignState(false);
        if (getString(R.string.tg_channel).contains("8350") ||
                getString(R.string.tg_channel).contains("8355") ||
                getString(R.string.tg_channel).contains("8361") ||
                getString(R.string.tg_channel).contains("8365")) {
            // On the four listed channels the sign text is removed with GONE, so it takes up no
            // space.
            ViewUtils.setVisibleOrGone(binding.signText, false);
        }
        initCalendarToday();
        // Swaps the background image only on special layouts whose integer tg_channel resource
        // equals 1.
        if (DeviceUtils2.isSpecialLayout(requireContext()) && requireContext().getResources().getInteger(R.integer.tg_channel) == 1) {
            binding.backgroundImage.setImageResource(R.drawable.tg_background2_noon);
        }
    }

    /**
     * Called when a profile arrives. A sign flag of 1 means signed; it is reported to the callback
     * and drives the header and calendar sign views. Clearing needRefresh makes later
     * refreshSignState calls skip the profile request until login state changes again.
     */
    @Override
    public void showHomeInfo(UserProfile profile) {
        if (callback != null) {
            callback.onSignChecked(1L == profile.getSignFlag());
        }
        // The unclaimed total becomes the unread badge count after conversion to int.
        setUnreadCount(MoneyUtils.toInt(profile.getUngetTotal()));
        needRefresh = false;
        if (getString(R.string.tg_channel).contains("8350") || getString(R.string.tg_channel).contains("8355") ||
                getString(R.string.tg_channel).contains("8361") || getString(R.string.tg_channel).contains("8365")) {
            ViewUtils.setVisibleOrInvisible(binding.withdrawLayout, false);
            ViewUtils.setVisibleOrInvisible(binding.signEntry, false);
            ViewUtils.setVisibleOrInvisible(binding.experienceBar, false);
        } else {
            // Outside the four listed channels, withdraw, the sign entry and the experience bar
            // are shown for every channel type except "09".
            boolean vipFlag = !"09".equals(AppConfig.channelType.get(requireContext()));
            ViewUtils.setVisibleOrGone(binding.withdrawLayout, vipFlag);
            ViewUtils.setVisibleOrGone(binding.signEntry, vipFlag);
            ViewUtils.setVisibleOrGone(binding.experienceBar, vipFlag);
        }
        // The formatted balance is parsed back into a double for updateBalance, so the text
        // formatAmount returns must be accepted by Double.parseDouble, or a NumberFormatException
        // is thrown.
        updateBalance(Double.parseDouble(MoneyUtils.formatAmount(profile.getBalance())));
        ImageLoader.load(binding.levelIcon, profile.getUserLevelIcon(), requireContext());
        if (menuAdapter != null) {
            // channelType "10" shows the bonus group with its rebate scaled by 100, so 0.05 is
            // shown as 5.0, and redraws the whole list.
            if (AppConfig.channelType.get(requireContext()).equals("10")) {
                menuAdapter.setBonusGroupVisible(true);
                float rebate = profile.getBonusGroupRebate() * 100;
                menuAdapter.setRebateValue(rebate);
                menuAdapter.setBonusGroupName(profile.getBonusGroupName());
                menuAdapter.notifyDataSetChanged();
            } else {
                menuAdapter.setBonusGroupVisible(false);
            }
        }
        binding.experienceText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d/%d", profile.getExperienceValue(), profile.getExperienceNext()));
        binding.experienceBar.setMax(MoneyUtils.toInt(profile.getExperienceNext()));
        binding.experienceBar.setProgress(MoneyUtils.toInt(profile.getExperienceValue()));
        // Picks the signed or unsigned header style and keeps signedToday in step with the
        // profile, so trySign and the header agree.
        if (1L == profile.getSignFlag()) {
            signedToday = true;
            binding.signText.setPadding(ViewUtils.dp2px(8, requireActivity()), ViewUtils.dp2px(1, requireActivity()), 0, ViewUtils.dp2px(1, requireActivity()));
            binding.signText.setBackgroundResource(R.color.tg_sign_ok_bg);
            binding.signText.setTextColor(AppUtils.getAttrAccentColor(requireContext()));
            binding.signText.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.tg_current_sign_days), profile.getSignDay()));
        } else {
            signedToday = false;
            binding.signText.setPadding(ViewUtils.dp2px(8, requireActivity()), ViewUtils.dp2px(1, requireActivity()), ViewUtils.dp2px(8, requireActivity()), ViewUtils.dp2px(1, requireActivity()));
            binding.signText.setBackgroundResource(R.drawable.tg_sign_ng_bg);
            binding.signText.setTextColor(ContextCompat.getColor(requireContext(), R.color.tg_gray3));
            binding.signText.setText(R.string.tg_sign);
        }
        // The calendar's sign button exists only after the first calendar display; until then only
        // the header is updated.
        if (signButton != null) {
            if (1L == profile.getSignFlag()) {
                signButton.setText("已簽到");
                signButton.setClickable(false);
            } else {
                signButton.setText("立即签到");
                signButton.setClickable(true);
            }
        }
    }

    /**
     * Only RESULT_OK results act. Codes 1 and 2 resume the withdraw flow through the presenter.
     * Codes 3 and 4 post RefreshEvent(1) on the default EventBus. Code 5 opens YuBaoInfoActivity,
     * and code 6 opens the borrow page with the borrowEnabled flag under the key type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                presenter.openWithdraw();
                break;
            case 2:
                presenter.openWithdraw();
                break;
            case 3:
            case 4:
                EventBus.getDefault().post(new RefreshEvent(1));
                break;
            case 5:
                startActivityByClass(YuBaoInfoActivity.class);
                break;
            case 6:
                Bundle borrowBundle = new Bundle();
                borrowBundle.putBoolean("type", AppConfig.borrowEnabled.get(requireContext()));
                startActivityWithBundle(BorrowActivity.class, borrowBundle);
                break;
        }
    }

    /**
     * Shows the event balance exactly as given, without formatAmount and without the rebate line
     * that updateBalance maintains.
     */
    public void onBalanceChange(BalanceChangeEvent event) {
        binding.balanceText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", AppConfig.currencySymbol.get(requireContext()), event.getBalance()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.rechargeButton.getId()) {
            if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                if (!AppConfig.guestMode.get(requireContext())) {
                    // Special-region devices and the three channels DeviceUtils2 checks go to the
                    // global chat recharge page; all others go to the recharge type list.
                    if (DeviceUtils2.isRegionSpecial(requireContext()) ||
                            DeviceUtils2.isChannelOne(requireContext()) ||
                            DeviceUtils2.isChannelTwo(requireContext()) ||
                            DeviceUtils2.isChannelThree(requireContext())) {
                        startActivityByClass(ChatChargeGlobalActivity.class);
                    } else {
                        startActivityByClass(ChargeTypeActivity.class);
                    }
                } else {
                    ToastUtils.showToast(R.string.tg_guest_mode, requireContext());
                }
            } else {
                ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
            }
        } else if (v.getId() == binding.loginButton.getId()) {
            startActivityByClass(LoginActivity.class);
        } else if (v.getId() == binding.registerButton.getId()) {
            startActivityByClass(RegisterActivity.class);
        } else if (v.getId() == binding.avatarView.getId()) {
            startActivityByClass(ChangeUserIconActivity.class);
        } else if (v.getId() == binding.balanceRefreshButton.getId() || v.getId() == binding.balanceText.getId()) {
            presenter.setPollingEnabled(true);
            presenter.refreshProfile();
        } else if (v.getId() == binding.signEntry.getId()) {
            ConfirmDialog signDialog;
            if (DeviceUtils2.isRegionSpecial(requireContext())) {
                signDialog = ConfirmDialog.newInstance(getString(R.string.tg_sign_rule_title), getString(R.string.tg_60), false);
            } else {
                signDialog = ConfirmDialog.newInstance(getString(R.string.tg_sign_rule_title), getString(R.string.tg_59), false);
            }
            // The rule dialog is added through the child fragment manager; commitAllowingStateLoss
            // lets the commit proceed even after state has been saved.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(signDialog, "tg_personal_center_sign");
            ft.commitAllowingStateLoss();
        } else if (v.getId() == binding.settingButton.getId()) {
            startActivityByClass(SettingActivity.class);
        } else if (v.getId() == binding.creditButton.getId()) {
            if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                if (!AppConfig.guestMode.get(requireContext())) {
                    // On special-region devices the credit button opens the conversion record.
                    // Elsewhere it opens the conversion page with type true.
                    if (isRegionSpecial) {
                        startActivityByClass(CreditConversionRecordActivity.class);
                    } else {
                        Bundle creditBundle = new Bundle();
                        creditBundle.putBoolean("type", true);
                        startActivityWithBundle(CreditConversionActivity.class, creditBundle);
                    }
                } else {
                    ToastUtils.showToast(R.string.tg_guest_mode, requireContext());
                }
            } else {
                ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
            }
        } else if (v.getId() == binding.giftButton.getId() || v.getId() == binding.bonusButton.getId() ||
                v.getId() == binding.exchangeButton.getId()) {
            if (AppConfig.giftEnabled.get(requireContext())) {
                startActivityForResult(new Intent(requireContext(), GiftActivity.class), 4);
                requireActivity().overridePendingTransition(R.anim.alpha_0_1, R.anim.alpha_1_0);
            } else if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                if (!AppConfig.guestMode.get(requireContext())) {
                    startActivityForResult(new Intent(requireContext(), GiftActivity.class), 4);
                    requireActivity().overridePendingTransition(R.anim.alpha_0_1, R.anim.alpha_1_0);
                } else {
                    ToastUtils.showToast(R.string.tg_guest_mode, requireContext());
                }
            } else {
                ToastUtils.showToast(R.string.tg_please_login_first, requireContext());
            }
        } else if (v.getId() == binding.refreshText.getId() || v.getId() == binding.refreshIcon.getId()) {
            // Taps within one second of the previous guarded tap are ignored; a tap that passes
            // marks the presenter as loading.
            if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis();
                presenter.setLoading(true);
            }
        } else if (v.getId() == binding.helpButton.getId()) {
            presenter.openHelp();
        }
    }

    /**
     * clear cancels the tracked subscriptions but leaves the container reusable, and the presenter
     * is told to release its work.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        presenter.onDestroy();
    }

    /**
     * Resets signedToday before showing the new user, so the header and trySign wait for the
     * refreshed profile. The menu is rebuilt with the stored gift flag.
     */
    public void onLoginEvent(LoginEvent event) {
        signedToday = false;
        showLoggedInState(event.getNickname(), MoneyUtils.formatAmount(event.getBalance()));
        refreshSignState(true);
        refreshMenu(isGiftEnabled);
    }

    /**
     * Replaces the presenter with a fresh one and resets the header text. needRefresh and
     * calendarReady are set so that the next login requests the profile and the next calendar
     * display builds a new dialog. setSignPoints runs before clear, so it updates the list that is
     * about to be emptied.
     */
    public void onLogoutEvent(LogoutEvent event) {
        signedToday = false;
        if (presenter != null) {
            presenter.onDestroy();
            presenter = new PersonalPresenter(requireContext(), this);
        }
        showLoggedOutState();
        binding.nicknameText.setText("");
        binding.balanceText.setText("");
        needRefresh = true;
        calendarReady = false;
        setSignPoints(0);
        menuAdapter.clear();
        binding.signText.setText(R.string.tg_sign);
        if (calendarView != null && calendarView.isAttachedToWindow()) {
            calendarView.post(() -> clearSignedToday());
        }
        if (signButton != null) {
            signButton.setText("立即签到");
            signButton.setClickable(true);
        }
    }

    /**
     * The first resume builds the menu. Later resumes rebuild it only when channelType has moved
     * into or out of "10", which switches between the 9-entry and 8-entry lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!hasResumed) {
            hasResumed = true;
            isVip = "10".equals(AppConfig.channelType.get(requireContext()));
            refreshMenu(isGiftEnabled);
        } else {
            if ("10".equals(AppConfig.channelType.get(requireContext()))) {
                if (!isVip) {
                    isVip = true;
                    refreshMenu(isGiftEnabled);
                }
            } else {
                if (isVip) {
                    isVip = false;
                    refreshMenu(isGiftEnabled);
                }
            }
        }
        // Reloads the avatar on every resume with the default drawable as placeholder, so a
        // changed avatar URL shows up after returning from another page.
        ImageLoader.loadWithPlaceholder(binding.avatarView, AppConfig.avatarUrl.get(requireContext()), R.drawable.app_drawable_default_avatar, requireContext());
    }

    /**
     * Runs its body only while the configStore flag is false. The flag is set after the first pass
     * whether or not permission was granted, so the request is made at most once.
     */
    public void requestPermissions() {
        if (!AppConfig.configStore.get(requireContext())) {
            if (!PermissionUtils.isGranted(requireContext())) {
                PermissionUtils.request(requireContext());
            }
            AppConfig.configStore.set(Boolean.TRUE, requireContext());
        }
    }

    /**
     * Joins the year, month and day with the character markers after each and zero-pads month and
     * day below 10; month 3 and day 7 become 03 and 07.
     */
    public String formatDate(int year, int month, int day) {
        String dateStr = year + "年";
        dateStr = dateStr + (month < 10 ? "0" : "") + month + "月";
        dateStr = dateStr + (day < 10 ? "0" : "") + day + "日";
        return dateStr;
    }
}
