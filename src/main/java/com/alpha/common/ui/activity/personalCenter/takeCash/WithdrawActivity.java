/*
 * Runs a withdrawal screen for one payout channel, chosen by the "type" intent extra. The screen
 * themes itself for that channel, asks the presenter for withdrawal info, and fills an account
 * list, balance, fee text and limits through the WithdrawView callbacks. Text typed into the
 * amount field is sent to the presenter for fee updates and is capped to the balance or to the
 * user's fee maximum. When an account, an amount and a 4-digit password are all present, the
 * throttled submit button sends a WithdrawRequest. Success reloads the user profile, whose
 * callback closes the screen, and any BalanceChangeEvent reloads the homepage data.
 */
package com.alpha.common.ui.activity.personalCenter.takeCash;

import app.captcha.ActivityLayoutHelper;
import app.captcha.SpanBuilder;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.adapter.BankAccountAdapter;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityWithdrawBinding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.alpha.common.ui.activity.personalCenter.bindBankCard.BindBankCardActivity;
import com.alpha.common.ui.activity.takeCash.WithdrawAddAccountActivity;
import com.alpha.common.widget.gridPassword.GridPasswordView;
import com.alpha.origin.entity.homepage.BalanceInfo;
import com.alpha.origin.entity.homepage.BankAccount;
import com.alpha.origin.entity.homepage.DigiccyInfo;
import com.alpha.origin.entity.homepage.UserProfile;
import com.alpha.origin.entity.homepage.WithdrawConfig;

import app.wallet.WithdrawPresenter;
import app.wallet.WithdrawPresenter2;
import app.wallet.WithdrawView;

import core.AppConfig;

import listener.ItemClickListener;

import span.SpanItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.request.WithdrawRequest;

import event.BalanceChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.jakewharton.rxbinding4.view.RxView;

import util.DeviceUtils;
import util.MoneyUtils;
import util.PasswordEncoder;

/**
 * Acts as the presenter's view, the account list's click listener and the click handler for the
 * back, add-account, limit-description and password views.
 */
public class WithdrawActivity extends BaseActivity implements WithdrawView, ItemClickListener, View.OnClickListener {

    private ActivityWithdrawBinding binding;
    private WithdrawPresenter presenter;
    private BankAccountAdapter bankAdapter;
    /**
     * Colour resource for the current channel, set in initView and reused for tinting, the balance
     * span, the fee alert span and the presenter's text colour.
     */
    @ColorRes
    private int textColorId = R.color.f2;
    /**
     * Channel code from the intent; "00", "01" and "02" select the branches that use the
     * withdraw_bank_*, withdraw_wechat_* and withdraw_alipay_* resources.
     */
    private String takeType;
    /**
     * Mirrors the isShow flag from showWithdrawTip; canSubmit refuses to submit while it is true.
     */
    private boolean isDataLoaded = false;
    /**
     * User bank id sent in the request; it stays null until an account of the current channel is
     * selected.
     */
    private String selectedAccountId;
    /**
     * Formatted withdrawable balance; the amount watcher parses it, so it stays null until
     * showBalance has run.
     */
    private String currentBalance;

    /**
     * The exchange rate is ignored by this screen.
     */
    @Override
    public void showExchangeRate(float rate) {
    }

    @Override
    public void showBalance(BalanceInfo balanceInfo) {
        // Kept as a string because the amount watcher both parses it and writes it back into the
        // field.
        currentBalance = MoneyUtils.format(balanceInfo.getBalanceWithDraw());
        binding.tvBalance.setText(buildBalanceText(this, currentBalance));
    }

    @Override
    public void showWithdrawTip(boolean isShow, SpannableStringBuilder payload) {
        // The same flag controls both the notice's visibility and canSubmit, so showing the notice
        // also disables submission.
        isDataLoaded = isShow;
        ViewUtils.setVisible(binding.layoutFeeNotice, isDataLoaded);
        // The text is only replaced when there is some to show; a hidden notice keeps its old
        // text.
        if (isDataLoaded && !TextUtils.isEmpty(payload)) {
            binding.tvFeeNotice.setText(payload);
        }
    }

    @Override
    public void showRemainingTimes(SpannableStringBuilder payload) {
        binding.tvFee.setText(payload);
    }

    @Override
    public void showActualAmount(SpannableStringBuilder payload, double fee) {
        // A null payload clears the detail text and hides the actual-amount line.
        if (payload != null) {
            binding.tvFeeDetail.setText(payload);
            // The actual-amount line is shown only when the app_site_code string resource contains
            // this fixed code.
            boolean isUSDT = getString(R.string.app_site_code).contains("8365");
            ViewUtils.setVisible(binding.tvActualAmount, isUSDT);
            if (isUSDT) {
                // Shows the fee argument, formatted by MoneyUtils, with a fixed Chinese label and
                // unit.
                binding.tvActualAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "实出金额: %s元", MoneyUtils.format(fee)));
            }
        } else {
            binding.tvFeeDetail.setText("");
            ViewUtils.setVisible(binding.tvActualAmount, false);
        }
    }

    @Override
    public void resetPaymentList(List<BankAccount> accounts) {
    }

    @Override
    public void showDigiccyList(List<BankAccount> bankAccounts, List<DigiccyInfo> digiccyInfos, String aliquotNote, WithdrawConfig withdrawConfig) {
    }

    @Override
    public void showPaymentList(List<BankAccount> bankAccounts, WithdrawConfig withdrawConfig) {
        // A null or empty list falls through to setBankListVisible(false), which shows only the
        // add-account button.
        if (bankAccounts != null && bankAccounts.size() > 0) {
            // Only a value of exactly "1" sets the real-name flag; it is later passed to the
            // add-account screen as the "name" extra.
            if ("1".equals(withdrawConfig.getIsRealName())) {
                isNameState = true;
            } else {
                isNameState = false;
            }
            // The homepage is reloaded whenever accounts are present, whatever their type.
            presenter.loadHomepage();
            BankAccount firstAccount = bankAccounts.get(0);
            if (firstAccount.getType() != null) {
                // Only the first account's type is checked; if it matches the channel, its id
                // becomes the preselected account, otherwise the id is cleared.
                selectedAccountId = firstAccount.getType().equals(takeType) ? firstAccount.getUserBankId() : null;
                // Each branch builds the list only when the first account belongs to the current
                // channel; otherwise the second switch below hides the list.
                switch (takeType) {
                    case "00":
                        if (firstAccount.getType().equals("00")) {
                            hasBankCard = true;
                            ViewUtils.setVisible(binding.layoutAccount, false);
                            bankAdapter = new BankAccountAdapter();
                            ViewUtils.setVisible(binding.btnAddAccount, false);
                            ViewUtils.setVisible(binding.rvAccounts, true);
                            // The add button stays visible only while the saved count is below the
                            // config maximum; for example, 2 cards with a maximum of 3 shows it,
                            // and 3 of 3 hides it.
                            if (withdrawConfig.getLotUserBankList().size() < withdrawConfig.getBankMaxnum()) {
                                ViewUtils.setVisible(binding.btnAddAccount, true);
                            } else {
                                ViewUtils.setVisible(binding.btnAddAccount, false);
                            }
                            binding.rvAccounts.setHasFixedSize(true);
                            binding.rvAccounts.setItemAnimator(new DefaultItemAnimator());
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                            binding.rvAccounts.setLayoutManager(mLayoutManager);
                            bankAdapter.setData(bankAccounts);
                            bankAdapter.setOnItemClickListener(this);
                            // onItemClick(0) runs before the adapter is attached, which works
                            // because the data is already set; it sets selectedAccountId from the
                            // first item.
                            bankAdapter.setSelectedPosition(0);
                            onItemClick(0);
                            binding.rvAccounts.setAdapter(bankAdapter);
                        }
                        break;
                    case "01":
                        if (firstAccount.getType().equals("01")) {
                            hasWechat = true;
                            ViewUtils.setVisible(binding.layoutAccount, false);
                            bankAdapter = new BankAccountAdapter();
                            ViewUtils.setVisible(binding.btnAddAccount, false);
                            ViewUtils.setVisible(binding.rvAccounts, true);
                            if (withdrawConfig.getLotUserWechatList().size() < withdrawConfig.getWechatMaxnum()) {
                                ViewUtils.setVisible(binding.btnAddAccount, true);
                            } else {
                                ViewUtils.setVisible(binding.btnAddAccount, false);
                            }
                            binding.rvAccounts.setHasFixedSize(true);
                            binding.rvAccounts.setItemAnimator(new DefaultItemAnimator());
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                            binding.rvAccounts.setLayoutManager(mLayoutManager);
                            bankAdapter.setData(bankAccounts);
                            bankAdapter.setOnItemClickListener(this);
                            bankAdapter.setSelectedPosition(0);
                            onItemClick(0);
                            binding.rvAccounts.setAdapter(bankAdapter);
                        }
                        break;
                    case "02":
                        if (firstAccount.getType().equals("02")) {
                            hasAlipay = true;
                            ViewUtils.setVisible(binding.layoutAccount, false);
                            bankAdapter = new BankAccountAdapter();
                            ViewUtils.setVisible(binding.btnAddAccount, false);
                            ViewUtils.setVisible(binding.rvAccounts, true);
                            if (withdrawConfig.getLotUserAlipayList().size() < withdrawConfig.getAlipayMaxnum()) {
                                ViewUtils.setVisible(binding.btnAddAccount, true);
                            } else {
                                ViewUtils.setVisible(binding.btnAddAccount, false);
                            }
                            binding.rvAccounts.setHasFixedSize(true);
                            binding.rvAccounts.setItemAnimator(new DefaultItemAnimator());
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                            binding.rvAccounts.setLayoutManager(mLayoutManager);
                            bankAdapter.setData(bankAccounts);
                            bankAdapter.setOnItemClickListener(this);
                            bankAdapter.setSelectedPosition(0);
                            onItemClick(0);
                            binding.rvAccounts.setAdapter(bankAdapter);
                        }
                        break;
                }
            } else {
                setBankListVisible(false);
            }
        } else {
            setBankListVisible(false);
        }

        // The has* flags are fields and are never reset here, so once a channel has shown
        // accounts, later reloads will not hide the list through this switch.
        switch (takeType) {
            case "00":
                if (!hasBankCard) {
                    setBankListVisible(false);
                }
                break;
            case "01":
                if (!hasWechat) {
                    setBankListVisible(false);
                }
                break;
            case "02":
                if (!hasAlipay) {
                    setBankListVisible(false);
                }
                break;
        }
    }

    @Override
    public void showPoundageRate(String freeAlert) {
        // An empty alert leaves the previous text in place.
        if (!TextUtils.isEmpty(freeAlert)) {
            binding.tvFeeAlert.setText(buildColoredText(freeAlert));
        }
    }

    @Override
    public void onWithdrawSuccess() {
        // The profile reload is what ends the flow: showUserProfile closes the activity.
        presenter.loadUserProfile(true);
    }


    @Override
    public void onItemClick(int position) {
        // Reads the id from the clicked item and redraws the whole list so that only one row shows
        // as selected.
        selectedAccountId = bankAdapter.getItem(position).getUserBankId();
        bankAdapter.setSelectedPosition(position);
        bankAdapter.notifyDataSetChanged();
    }

    @Override
    public void showUserProfile(UserProfile userProfile) {
        // Every profile result closes the screen; it is only requested after a successful
        // withdrawal.
        finish();
    }



    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle payload) {
        // The status bar style is applied before super.onCreate and before the layout is inflated.
        StatusBarUtils.setStatusBarStyle(this, true);
        super.onCreate(payload);
        binding = ActivityWithdrawBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.ivBack.setOnClickListener(this);
        binding.btnAddAccount.setOnClickListener(this);
        binding.tvLimitDesc.setOnClickListener(this);
        binding.passwordView.setOnClickListener(this);
        // Binds the helper to the root content view after setContentView, so the view already
        // exists.
        ActivityLayoutHelper.attach(this, findViewById(android.R.id.content));

        // 设置view的高度
        ViewGroup.LayoutParams layoutParams = binding.statusBarView.getLayoutParams();
        // Sizes the spacer view to the real status bar height so the header draws below the status
        // bar.
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        binding.statusBarView.setLayoutParams(layoutParams);

        binding.tvDisplayName.setText(AppConfig.DISPLAY_NAME.get(this));

        // 初始化Presenter
        presenter = new WithdrawPresenter2(this, this);

        // 初始化Intent数据
        if (getIntent() != null) {
            // Every later switch on takeType dereferences it, so callers must supply the "type"
            // extra.
            takeType = getIntent().getStringExtra("type");
            initView();
            presenter.setTextColor(textColorId);
        }

        // 文本框监听
        binding.etAmount.addTextChangedListener(textWatcher);
        // 密码监听
        binding.passwordView.setOnPasswordChangedListener(new GridPasswordView.PasswordChangedListener() {
            @Override
            public void onPasswordChanged(String str) {
            }

            @Override
            public void onPasswordCompleted(String str) {
                // The submit button's look is refreshed only when all password digits are entered,
                // not on every digit.
                updateSubmitButton();
            }
        });
        // Taps within one second of an accepted tap are dropped, so a double tap sends a single
        // request.
        RxView.clicks(binding.btnSubmit)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(p -> {
                    // Deactivates the password grid before the checks run, whether or not the
                    // request is sent.
                    binding.passwordView.setActive(false);
                    if (canSubmit()) {
                        WithdrawRequest mRequest = new WithdrawRequest();
                        // The amount is sent as typed, after the watcher has capped it, and the
                        // password is encoded before it is sent.
                        mRequest.setUserBankId(selectedAccountId);
                        mRequest.setTotalFee(binding.etAmount.getText().toString());
                        mRequest.setPayPwd(PasswordEncoder.encode(binding.passwordView.getPassWord()));
                        mRequest.setType("0"); // 固定参数
                        // The channel code goes in a separate field next to the fixed type above.
                        mRequest.setTakeType(takeType);
                        presenter.submitWithdraw(mRequest);
                    }
                });

        // 初始化数据
        presenter.loadWithdrawInfo(takeType);
        // Registers for balance events only after the presenter exists, because the handler calls
        // it; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before unsubscribing, so no balance event can reach it after
        // that.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // 设置字体颜色
        VectorDrawableCompat mIcon = VectorDrawableCompat.create(getResources(), R.drawable.zy_tx, getTheme());
        // Each branch sets textColorId first, because the icon tint, header backgrounds and the
        // applyTintColor call after the switch all read it.
        switch (takeType) {
            case "00":
                // The alternate colour set is used only when the device reports the alternate
                // theme and the theme_variant integer resource is 1; any other combination takes
                // the default bank styling.
                if (!DeviceUtils.isAlternateTheme(this) || getResources().getInteger(R.integer.theme_variant) != 1) {
                    textColorId = R.color.f2;
                    if (mIcon != null) {
                        mIcon.setTint(ContextCompat.getColor(this, textColorId));
                    }
                    binding.statusBarView.setBackgroundResource(textColorId);
                    binding.headerView.setBackgroundResource(textColorId);
                    binding.tvTitle.setText(R.string.withdraw_bank_title);
                    binding.ivIcon.setImageDrawable(mIcon);
                    binding.btnAddAccount.setBackground(ContextCompat.getDrawable(this, R.drawable.xml_f2_f2_10));
                    binding.tvAccountLabel.setText(R.string.withdraw_bank_account);
                } else {
                    textColorId = R.color.t1;
                    if (mIcon != null) {
                        mIcon.setTint(ContextCompat.getColor(this, textColorId));
                    }
                    binding.statusBarView.setBackgroundResource(textColorId);
                    binding.headerView.setBackgroundResource(textColorId);
                    binding.tvTitle.setText(R.string.withdraw_bank_title);
                    binding.ivIcon.setImageDrawable(mIcon);
                    binding.btnAddAccount.setBackground(ContextCompat.getDrawable(this, R.drawable.xml_t1_10));
                    binding.tvAccountLabel.setText(R.string.withdraw_bank_account);
                    binding.tvDisplayName.setTextColor(ContextCompat.getColor(this, textColorId));
                    // Only this variant also recolours the display name and the amount input.
                    binding.etAmount.setTextColor(ContextCompat.getColor(this, textColorId));
                }
                break;
            case "01":
                textColorId = R.color.t3;
                if (mIcon != null) {
                    mIcon.setTint(ContextCompat.getColor(this, textColorId));
                }
                binding.statusBarView.setBackgroundResource(textColorId);
                binding.headerView.setBackgroundResource(textColorId);
                binding.tvTitle.setText(R.string.withdraw_wechat_title);
                binding.ivIcon.setImageDrawable(mIcon);
                binding.btnAddAccount.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_add_account_t3));
                binding.tvAccountLabel.setText(R.string.withdraw_wechat_account);
                break;
            case "02":
                textColorId = R.color.u3;
                if (mIcon != null) {
                    mIcon.setTint(ContextCompat.getColor(this, textColorId));
                }
                binding.statusBarView.setBackgroundResource(textColorId);
                binding.headerView.setBackgroundResource(textColorId);
                binding.tvTitle.setText(R.string.withdraw_alipay_title);
                binding.ivIcon.setImageDrawable(mIcon);
                binding.btnAddAccount.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_add_account_u3));
                binding.tvAccountLabel.setText(R.string.withdraw_alipay_account);

                break;
        }
        // Runs after the switch so the fee notice uses the colour that was just chosen; an unknown
        // type keeps the default colour set at the field.
        applyTintColor();
        presenter.setTextColor(textColorId);
    }

    /**
     * Tints the fee-notice icon and gives the notice box a translucent rounded background made
     * from the same channel colour.
     */
    private void applyTintColor() {
        int appliedTint = ContextCompat.getColor(this, textColorId);
        if (binding.ivFeeNotice != null) {
            binding.ivFeeNotice.setImageTintList(ColorStateList.valueOf(appliedTint));
        }
        if (binding.layoutFeeNotice != null) {
            binding.layoutFeeNotice.setBackground(createRoundedBackground(appliedTint));
        }
    }

    // 根据输入状态切换提交按钮背景
    private void updateSubmitButton() {
        // The colours mirror initView: the same theme test picks the alternate bank background,
        // and every other channel has its own drawable.
        if (canSubmit()) {
            switch (takeType) {
                case "00":
                    if (DeviceUtils.isAlternateTheme(this) && getResources().getInteger(R.integer.theme_variant) == 1) {
                        binding.btnSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_submit_t1));
                    } else {
                        binding.btnSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_submit_f2));
                    }
                    break;
                case "01":
                    binding.btnSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_submit_t3));
                    break;
                case "02":
                    binding.btnSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_submit_u3));
                    break;
            }
        } else {
            // Any failed check in canSubmit shows the disabled background, whatever the channel.
            binding.btnSubmit.setBackgroundResource(R.drawable.btn_submit_disabled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 1 is used by both add-account paths in onClick; on success the
            // withdrawal info is reloaded, which calls showPaymentList again.
            case 1:// 设定收款帐户
                presenter.loadWithdrawInfo(takeType);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so the presenter call and the UI updates it triggers run on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(BalanceChangeEvent event) {
        presenter.loadHomepage();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id through the binding.
        if (view.getId() == binding.ivBack.getId()) {
            // 返回
            finish();
        } else if (view.getId() == binding.btnAddAccount.getId()) {
            // 添加收款账户
            Bundle bundle = new Bundle();
            switch (takeType) {
                case "00":
                    // The bank channel opens the bind-card screen with a boolean "type" extra,
                    // while the other two channels share the add-account screen.
                    Intent intent = new Intent(this, BindBankCardActivity.class);
                    intent.putExtra("type", true);
                    startForResult(intent, 1);
                    break;
                case "01":
                case "02":
                    bundle.putString("type", takeType);
                    // Passes the real-name flag taken from the last showPaymentList.
                    bundle.putBoolean("name", isNameState);
                    openForResult(WithdrawAddAccountActivity.class, 1, bundle);
                    break;
            }
        } else if (view.getId() == binding.passwordView.getId()) {
            // Tapping the grid activates it and opens the keyboard; submit deactivates it again.
            binding.passwordView.setActive(true);
            binding.passwordView.openInput();
        } else if (view.getId() == binding.tvLimitDesc.getId()) {
            // 提现限制声明
            if (presenter.getUserInfo() != null) {
                // Opens only once the presenter has user info, and forwards that info together
                // with the channel code.
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", presenter.getUserInfo());
                bundle.putString("type", takeType);
                openActivity(CashLimitDesActivity.class, bundle);
            }
        }
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    /**
     * Each edit updates fees, then the button state, then may cap the amount; any write to the
     * field runs this watcher again.
     */
    private class AmountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The fee and button are updated with the text before capping, then again in the
            // nested run that any capping write starts.
            updateFeeAndTotal(s);
            updateSubmitButton();
            try {
                if (!TextUtils.isEmpty(binding.etAmount.getText())) {
                    // First case: if a positive fee maximum exceeds the balance, the balance is
                    // the cap. For example, with a maximum of 500 and a balance of "300.00",
                    // typing 400 resets the field to "300.00".
                    if (presenter.getUserInfo() != null && presenter.getUserInfo().getFeeMax() > 0 && Double.parseDouble(currentBalance) < presenter.getUserInfo().getFeeMax()) {
                        if (Double.parseDouble(binding.etAmount.getText().toString()) > Double.parseDouble(currentBalance)) {
                            // Writing the field starts this watcher again; the second run sees a
                            // value equal to the cap and stops.
                            binding.etAmount.setText(currentBalance);
                            // Puts the cursor at the end of the replaced text.
                            binding.etAmount.setSelection(currentBalance.length());
                        }
                    } else if (presenter.getUserInfo() != null && presenter.getUserInfo().getFeeMax() > 0 && Double.parseDouble(binding.etAmount.getText().toString()) > presenter.getUserInfo().getFeeMax()) {
                        // Second case: the balance covers the maximum, so the maximum is the cap
                        // and its fraction is cut off. For example, a maximum of 500.9 with 800
                        // typed gives "500".
                        String feeStr = String.valueOf((int) presenter.getUserInfo().getFeeMax());
                        if (!TextUtils.isEmpty(feeStr)) {
                            binding.etAmount.setText(feeStr);
                            binding.etAmount.setSelection(feeStr.length());
                        }
                    }
                }
            } catch (Exception e) {
                // Parse failures land here, for example a lone "." typed or a balance that has not
                // loaded yet; the field is then left as typed.
                e.printStackTrace();
            }
        }
    }


    /**
     * One watcher instance, attached to the amount field in onCreate.
     */
    private AmountTextWatcher textWatcher = new AmountTextWatcher();

    private void updateFeeAndTotal(Editable s) {
        // The presenter works out the fee text from the raw Editable and reports it back through
        // showActualAmount and the other callbacks.
        presenter.onAmountChanged(s);
    }

    /**
     * Limits an HSV component or alpha fraction to 0..1.
     */
    private static float clampUnit(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    /**
     * Limits a channel value to 0..255.
     */
    private static int clampByte(int v) {
        return Math.max(0, Math.min(255, v));
    }

    /**
     * Channel flags set by showPaymentList; the real-name flag is overwritten on every call that
     * receives accounts.
     */
    private boolean hasBankCard = false, hasWechat = false, hasAlipay = false,isNameState=false;

    /**
     * Keeps the hue, scales the saturation by sDelta, raises the brightness to at least vMin and
     * replaces the alpha. For example, pure red with 0.12, 0.96 and 0.24 gives saturation 0.12,
     * brightness 0.96 and alpha round(61.2) = 61.
     */
    private int adjustColorAlpha(int baseColor, float sDelta, float vMin, float alpha) {
        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);
        hsv[1] = clampUnit(hsv[1] * sDelta);
        hsv[2] = clampUnit(Math.max(hsv[2], vMin));
        // The mask drops the opaque alpha from HSVToColor so the computed alpha can be ORed in.
        int rgb = Color.HSVToColor(hsv) & 0x00FFFFFF;
        int clampedAlpha = clampByte(Math.round(clampUnit(alpha) * 255));
        // The shift places the alpha in the top byte; for example, 0.32 gives round(81.6) = 82,
        // which is 0x52.
        return (clampedAlpha << 24) | rgb;
    }

    private GradientDrawable createRoundedBackground(int baseColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is scaled by the display density; for example, 14dp at density 3.0 is 42px.
        drawable.setCornerRadius(dpToPx(14f));
        // Rounded but never below 1px; for example, density 0.75 gives round(0.75) = 1.
        int borderWidth = Math.max(1, Math.round(dpToPx(1f)));
        // The fill is paler and more transparent than the stroke, so the border stays visible
        // against the fill.
        int fillColor = adjustColorAlpha(baseColor, 0.12f, 0.96f, 0.24f);
        int strokeColor = adjustColorAlpha(baseColor, 0.22f, 0.90f, 0.32f);
        drawable.setColor(fillColor);
        drawable.setStroke(borderWidth, strokeColor);
        return drawable;
    }

    private float dpToPx(float dpValue) {
        return dpValue * getResources().getDisplayMetrics().density;
    }


    private SpannableStringBuilder buildBalanceText(Context context, String balance) {
        // Three parallel pieces: the balance_format label with an empty argument, the balance
        // itself and the configured currency unit; the colors array below must have the same
        // length.
        String[] texts = {String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.withdraw_balance_format), ""), balance, AppConfig.CURRENCY_UNIT.get(context)};
        // Only the balance value takes the channel colour; the label and the unit share one fixed
        // colour.
        int[] colors = {R.color.K, textColorId, R.color.K};
        ArrayList<SpanItem> spanList = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            SpanItem item = new SpanItem();
            item.setStr(texts[i]);
            item.setTextColorId(colors[i]);
            spanList.add(item);
        }
        return SpanBuilder.build(spanList, context);
    }

    private SpannableStringBuilder buildColoredText(String text) {
        ArrayList<SpanItem> spanItems = new ArrayList<>();
        SpanItem item = new SpanItem();
        item.setStr(text);
        // The whole alert is drawn in the channel colour as a single span.
        item.setTextColorId(textColorId);
        spanItems.add(item);
        return SpanBuilder.build(spanItems, this);
    }

    /**
     * The checks run in order: selected account, non-empty amount, a password of exactly 4
     * characters, and no fee notice showing.
     */
    private boolean canSubmit() {

        if (TextUtils.isEmpty(selectedAccountId)) {
            return false;
        }
        if (TextUtils.isEmpty(binding.etAmount.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(binding.passwordView.getPassWord())) {
            return false;
        }
        // Empty passwords are rejected above, so this only checks the length for partial or
        // over-long input.
        if (binding.passwordView.getPassWord().length() != 4) {
            return false;
        }
        // True after showWithdrawTip(true), so submission stays blocked while the notice is
        // visible.
        if(isDataLoaded) {
            return false;
        }
        return true;
    }

    /**
     * The account layout and the add button are always shown in opposite states; false means there
     * is no account to show, so the add button appears.
     */
    private void setBankListVisible(boolean hasData) {
        ViewUtils.setVisible(binding.layoutAccount, hasData);
        ViewUtils.setVisible(binding.btnAddAccount, !hasData);
    }
}
