/*
 * Lets the user withdraw account balance to a digital RMB account of take type "03". onCreate
 * wires the views, creates a WithdrawPresenter2 and asks it to load accounts, and the presenter
 * answers through the WithdrawView callbacks. showDigiccyList filters the accounts, selects the
 * first active one and fills the list. onItemClick and showBalance then derive the exchange rate,
 * the limits and the converted balance that the amount watcher uses to clamp and convert the typed
 * amount. canSubmit gates submitWithdraw, bind flows come back through onActivityResult, and
 * EventBus balance events reload the balance.
 */
package com.alpha.common.ui.activity.personalCenter.takeCash;

import app.captcha.ActivityLayoutHelper;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.adapter.BankAccountAdapter;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityWithdrawDigitalBinding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.common.ui.activity.personalCenter.bindBankCard.BindDigitalActivity;
import com.alpha.common.ui.activity.personalCenter.personalInfo.MyPhoneNumberActivity;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.request.WithdrawRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.MoneyUtils;
import util.PasswordEncoder;
import util.ToastUtils;

import com.jakewharton.rxbinding4.view.RxView;

import dialog.RealNameDialogFragment;

import event.BalanceChangeEvent;

/**
 * 提现到数字人民币
 */
public class WithdrawDigitalActivity extends BaseActivity implements View.OnClickListener, WithdrawView, ItemClickListener {
    private ActivityWithdrawDigitalBinding binding;
    /**
     * Created in onCreate as a WithdrawPresenter2 with this activity as its view, so every
     * callback below comes from it.
     */
    private WithdrawPresenter presenter;//提现presenter层代理
    /**
     * Set from the first active account in showDigiccyList and again on each row click; while
     * empty, canSubmit returns false.
     */
    private String userBankId;//用户的银行卡id
    /**
     * The presenter's fee maximum formatted with 2 decimals; it is the upper bound for a cash
     * amount in clampToFeeLimit.
     */
    private String maxCashText;
    /**
     * Cash per digital unit: cash divided by the rate gives digital units and units times the rate
     * give cash, so with a rate of 2, 10 cash is 5 units. It is set to -1000 when no active
     * account exists.
     */
    private double exchangeRate;
    /**
     * The formatted withdrawable balance from showBalance; it stays null until the first balance
     * arrives, so parsing it can throw, and the callers catch that.
     */
    private String balanceWithDraw;
    /**
     * The balance divided by exchangeRate, formatted with 4 decimals; refreshed in showBalance and
     * onItemClick.
     */
    private String digiccyBalanceText;
    @ColorRes
    private int themeColorRes = R.color.theme_color;
    /**
     * Written by showWithdrawTip; while true, canSubmit refuses submission.
     */
    private boolean isFrozen = false;
    /**
     * True only when showDigiccyList receives the message "1"; onWithdrawClick uses it to choose
     * between the real-name dialog and the phone or bind pages.
     */
    private boolean hasBindPhone = false;
    /**
     * Read from AppConfig in initView.
     */
    private String deviceId;//设备id
    //取现类型 03 数字人民币
    private final String takeType = "03";
    private BankAccountAdapter adapter;//绑定银行卡提现列表数据适配器
    private boolean isRealName = false;//是否已经实名验证
    /**
     * Created empty in onCreate and replaced only by a non-empty list from showDigiccyList; it is
     * handed to the bind page and the real-name dialog.
     */
    private ArrayList<DigiccyInfo> bankCards;//数字人民币列表
    /**
     * Assigned only in showDigiccyList, where it turns true when the first active account has take
     * type "03".
     */
    private boolean hasDigiccyAccount = false;//是否有数字人民币账户
    private String maxDigiccyText;//最大可提交的数字人民币数量
    /**
     * onCreate sets this to true and mirrors it to the presenter, so the input holds cash and the
     * converted text holds digital units.
     */
    private boolean isDigital = false;//true 时输入框填写提现金额，换算为数字人民币数量

    /**
     * 根据是否有可用的数字人民币账户，切换相关控件的显示以及金额输入框的可用状态
     *
     * @param enableWithdraw 是否允许提现
     */
    private void setActionsEnabled(boolean enableWithdraw) {
        // The account and exchange rows and the amount input follow the flag, and the bind button
        // shows in the opposite case, so the user either withdraws or binds.
        ViewUtils.setVisible(binding.accountLayout, enableWithdraw);
        ViewUtils.setVisible(binding.exchangeLayout, enableWithdraw);
        // 没有可用账户时显示绑定按钮
        ViewUtils.setVisible(binding.bindAccountButton, !enableWithdraw);
        ViewUtils.setVisible(binding.accountArrow, enableWithdraw);
        // Disabling the input keeps the watcher from converting with an account-less rate.
        binding.amountInput.setEnabled(enableWithdraw);
    }

    /**
     * 根据基准颜色生成指定透明度的颜色
     * @param baseColor 基准颜色
     * @param fillSatBoost 饱和度系数
     * @param fillValueFloor 明度下限
     * @param fillAlpha 透明度
     * @return 生成的颜色
     */
    private int blendColorWithAlpha(int baseColor, float fillSatBoost, float fillValueFloor, float fillAlpha) {
        // 将颜色转换为HSV颜色空间
        float[] hsv = new float[3];
        // colorToHSV fills hue, saturation and value with saturation and value in [0, 1]. For
        // example, with boost 0.12, floor 0.96 and alpha 0.24, a pure color with saturation 1 and
        // value 0.5 becomes saturation 0.12 and value 0.96, and round(0.24 × 255) = 61 replaces
        // the top alpha byte.
        Color.colorToHSV(baseColor, hsv);
        // 按系数调整饱和度
        hsv[1] = clamp01(hsv[1] * fillSatBoost);
        // 明度不低于下限
        hsv[2] = clamp01(Math.max(hsv[2], fillValueFloor));
        // 替换透明度
        return (Color.HSVToColor(hsv) & 0x00FFFFFF)
                | (clampByte(Math.round(clamp01(fillAlpha) * 255f)) << 24);
    }

    /**
     * 更新提交按钮的背景
     */
    private void updateSubmitBackground() {
        // Only the look changes here; submitWithdraw repeats canSubmit because the throttled click
        // stream fires whatever the background shows.
        if (canSubmit()) {
            // 可以提交的背景
            binding.submitButton.setBackgroundResource(R.drawable.bg_submit_enabled);
        } else {
            // 不能提交的背景
            binding.submitButton.setBackgroundResource(R.drawable.bg_submit_disabled);
        }
    }

    /**
     * Called once from onCreate before the presenter gets the theme color; it only touches views
     * and reads the device id.
     */
    private void initView() {

        // Set background drawable for the bind button
        binding.bindAccountButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_bind_account));

        // Set withdrawal tip text
        binding.withdrawTipText.setText(R.string.withdraw_tip);

        // Fetch the device ID from AppConfig
        deviceId = AppConfig.DEVICE_ID.get(this);

        // Apply the theme color to the frozen notice
        applyIconTint();
    }

    /**
     * 同步View和Presenter之间数据
     * @param path1 输入的金额
     */
    private void syncAmountField(Editable path1) {
        // 设置输入的提现金额
        presenter.setAmount(path1);
    }

    /**
     * 应用图标着色的函数
     */
    private void applyIconTint() {

        // 根据主题颜色资源创建颜色整数值
        int currentColor = ContextCompat.getColor(this, themeColorRes);

        // 设置图标着色
        if (binding.frozenIcon != null) {
            // valueOf gives one color for every view state, so the icon keeps the theme tint when
            // pressed or disabled.
            binding.frozenIcon.setImageTintList(ColorStateList.valueOf(currentColor));
        }

        // 设置背景为自定义的 GradientDrawable 背景
        if (binding.frozenLayout != null) {
            // Builds a new translucent rounded drawable from the resolved theme color each time.
            binding.frozenLayout.setBackground(buildButtonDrawable(currentColor));
        }
    }

    /**
     * 检查手续费阈值并调整提现金额 (Check the handling fee threshold and adjust the cash withdrawal amount)
     */
    private void clampToFeeLimit() {
        // Runs after every text change. Replacing the text re-enters the watcher, and the second
        // pass no longer exceeds the limit, so the recursion stops. With a cash limit whose fee
        // maximum is 5000 and a balance of "300.00", typing 400 becomes "300.00". With a balance
        // of 8000, typing 6000 becomes maxCashText. When the limit is null or its maximum is not
        // positive, nothing changes.
        try {
            // 当输入的提现金额不为空时
            if (!TextUtils.isEmpty(binding.amountInput.getText())) {

                // isDigital 为 false 时输入的是数字人民币数量
                if (!isDigital) {
                    // Non-digital branch: the input is in digital units, so it is compared with
                    // the converted balance and the unit maximum instead of cash.
                    if (presenter.getCashLimit() != null
                            && presenter.getCashLimit().getFeeMax() > 0
                            && Double.parseDouble(balanceWithDraw) < presenter.getCashLimit().getFeeMax()
                            && Double.parseDouble(binding.amountInput.getText().toString()) > Double.parseDouble(digiccyBalanceText)) {
                        // 输入的数量超过了数字人民币余额
                        binding.amountInput.setText(digiccyBalanceText);
                        // Resetting the text moves the cursor, so it is put back at the end of the
                        // new value.
                        binding.amountInput.setSelection(digiccyBalanceText.length());
                    } else if (presenter.getCashLimit() != null
                            && presenter.getCashLimit().getFeeMax() > 0
                            && Double.parseDouble(binding.amountInput.getText().toString()) > Double.parseDouble(maxDigiccyText)
                            && !TextUtils.isEmpty(maxDigiccyText)) {
                        // 输入的数量超过了最大数字人民币额度
                        binding.amountInput.setText(maxDigiccyText);
                        binding.amountInput.setSelection(maxDigiccyText.length());
                    }
                } else {
                    // 输入的是提现金额
                    if (presenter.getCashLimit() != null
                            && presenter.getCashLimit().getFeeMax() > 0
                            && Double.parseDouble(balanceWithDraw) < presenter.getCashLimit().getFeeMax()
                            && Double.parseDouble(binding.amountInput.getText().toString()) > Double.parseDouble(balanceWithDraw)) {
                        // 输入的金额超过了可用余额
                        binding.amountInput.setText(balanceWithDraw);
                        binding.amountInput.setSelection(balanceWithDraw.length());
                    } else if (presenter.getCashLimit() != null
                            && presenter.getCashLimit().getFeeMax() > 0
                            && Double.parseDouble(binding.amountInput.getText().toString()) > Double.parseDouble(maxCashText)
                            && !TextUtils.isEmpty(maxCashText)) {
                        // 输入的金额超过了最大现金额度
                        binding.amountInput.setText(maxCashText);
                        binding.amountInput.setSelection(maxCashText.length());
                    }
                }
            }
        } catch (Exception e) {
            // Parse failures, such as a null balance before showBalance, leave the typed text
            // unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 限制浮点数在 [0, 1] 范围内 (Limit a floating point number to the range [0, 1])
     *
     * @param value 输入的浮点数
     * @return 限制后的浮点数
     */
    private static float clamp01(float value) {
        // Keeps HSV saturation, value and alpha within the [0, 1] range that HSVToColor and the
        // alpha scaling expect.
        return Math.max(0f, Math.min(1f, value));
    }

    /**
     * Keeps the computed alpha within one byte before it is shifted into the top eight bits of the
     * color.
     */
    private static int clampByte(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * 构建圆角描边背景的 GradientDrawable 对象 (Construct a rounded, outlined GradientDrawable background)
     *
     * @param tintColor 基准颜色 (Base color)
     * @return 背景 GradientDrawable 对象 (Background GradientDrawable object)
     */
    private GradientDrawable buildButtonDrawable(int tintColor) {
        // 圆角半径 (Rounded radius)
        float cornerRadius = dpToPx(14f);
        // 描边宽度 (Outline width)
        int strokeWidth = Math.max(1, Math.round(dpToPx(1f)));
        // 填充颜色 (Fill color)
        int fillColor = blendColorWithAlpha(tintColor, 0.12f, 0.96f, 0.24f);
        // 描边颜色 (Outline color)
        int strokeColor = blendColorWithAlpha(tintColor, 0.22f, 0.9f, 0.32f);

        // 创建 GradientDrawable 对象
        GradientDrawable drawable = new GradientDrawable();
        // 设置形状
        drawable.setShape(GradientDrawable.RECTANGLE);
        // 设置圆角半径
        drawable.setCornerRadius(cornerRadius);
        // 设置填充颜色
        drawable.setColor(fillColor);
        // 设置描边颜色和宽度
        drawable.setStroke(strokeWidth, strokeColor);

        // The fill is the tint, almost desaturated and lightened, at alpha 0.24, and the stroke is
        // slightly more saturated at alpha 0.32. At density 3 the radius is 42 px and the stroke
        // is 3 px, and the stroke never drops below 1 px.
        return drawable;
    }

    /**
     * Converts dp to px with the display density, for example 14 dp at density 2.5 gives 35 px;
     * the result is not rounded.
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }


    /**
     * 检查是否可以提交表单 (Check if the form can be submitted)
     *
     * @return 如果可以提交表单，则返回true；否则返回false。 (If the form can be submitted, return true; otherwise return false.)
     */
    private boolean canSubmit() {
        // The checks run in order, and the first failure decides. An account id, a non-empty
        // amount, a password of exactly four characters and an unfrozen state are all required, so
        // a password "123" returns false.
        boolean result = true;
        if (TextUtils.isEmpty(userBankId)) {
            result = false;
        } else if (TextUtils.isEmpty(binding.amountInput.getText())) {
            result = false;
        } else if (TextUtils.isEmpty(binding.passwordView.getPassWord())) {
            result = false;
        } else if (binding.passwordView.getPassWord().length() != 4) {
            result = false;
        } else if (isFrozen) {
            result = false;
        }
        return result;
    }

    /**
     * 过滤用户输入的提现金额
     *
     * @param source 输入的文本
     * @param start 输入文本的开始位置
     * @param end 输入文本的结束位置
     * @param dest 目标文本
     * @param dstart 目标文本的开始位置
     * @param dend 目标文本的结束位置
     * @return 过滤后的文本
     */
    private static CharSequence filterAmountInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 目标文本为空时输入"."或"0"，则返回"0."
        if ((source.equals(".") || source.equals("0")) && dest.toString().isEmpty()) {
            // In an empty field, typing "." or "0" is replaced with "0.", so an amount never
            // starts with a bare zero or a bare point.
            return "0.";
        }

        // The measured substring includes the point itself, so the limit allows four decimals:
        // after "1.234" one more digit is accepted, giving "1.2345", and the next digit is
        // refused.
        int length = 4;
        // 如果目标文本包含小数点，则判断小数点后的位数是否已满，如果是，则返回空字符串
        if (dest.toString().contains(".")) {
            int index = dest.toString().indexOf(".");
            int mlength = dest.toString().substring(index).length();
            // Only edits to the right of the point are blocked, so digits can still be added
            // before it when the decimals are full.
            if (mlength > length && dstart > index) {
                // An empty replacement drops the typed characters; returning null below keeps them
                // as typed.
                return "";
            }
        }
        // 返回null表示不需要过滤
        return null;
    }

    /**
     * 当用户点击提交按钮时执行的函数，用于提交取现申请 (The function executed when user clicks submit button, which is used to submit the cash application)
     *
     * @param object 用户点击事件 (The user clicks the event)
     * @throws Exception 异常 (Exception)
     */
    private void submitWithdraw(Object object) throws Exception {
        // Hides the password keyboard first so it closes even when the form is not ready.
        binding.passwordView.setKeyboardVisible(false);
        if (canSubmit()) {
            WithdrawRequest request = new WithdrawRequest();
            request.setUserBankId(userBankId);

            // In digital mode the input is cash and the converted text holds units; otherwise the
            // roles swap. The converted text comes from the watcher's last pass.
            if (isDigital) {
                request.setTotalFee(binding.amountInput.getText().toString());
                request.setDigiccyNum(binding.convertedAmountText.getText().toString());
            } else {
                request.setTotalFee(binding.convertedAmountText.getText().toString());
                request.setDigiccyNum(binding.amountInput.getText().toString());
            }

            // The password is encoded before it leaves the activity; the type "0" and the take
            // type "03" are fixed for this screen.
            request.setPayPwd(PasswordEncoder.encode(binding.passwordView.getPassWord()));
            request.setType("0");
            request.setTakeType(takeType);
            // A successful submission comes back through onWithdrawSuccess.
            presenter.submitWithdraw(request);
        }
    }

    /**
     * 点击绑定按钮的函数 (Click bind button function)
     *
     * @param object 参数 (parameter)
     * @throws Exception 异常 (Exception)
     */
    private void onWithdrawClick(Object object) throws Exception {
        // 设置参数 (set parameter)
        Bundle bundle = new Bundle();

        // There are three outcomes. With verification on and a phone binding flagged, a stored
        // phone opens the real-name dialog and a missing phone opens the phone page. Every other
        // case opens the digital bind page.
        if (AppConfig.VERIFY_ENABLED.get(this)) {
            if (hasBindPhone) {
                // 判断是否已绑定手机号 (Determine whether the phone number is bound)
                if (!TextUtils.isEmpty(AppConfig.PHONE.get(this))) {
                    RealNameDialogFragment realNameDialogFragment = RealNameDialogFragment.newInstance(bankCards, isRealName);

                    // 获取FragmentTransaction (Get FragmentTransaction)
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    String tag = "tg_withdraw_digital_activity";
                    // commitAllowingStateLoss does not throw if the state was already saved, but
                    // the dialog can then be lost on restore.
                    transaction.add(realNameDialogFragment, tag);

                    // 提交FragmentTransaction (Submit FragmentTransaction)
                    transaction.commitAllowingStateLoss();
                } else {
                    // 未绑定手机号，提示并跳转到绑定手机号页面 (Not bound to a phone number, prompt and open the phone number page)
                    ToastUtils.show(R.string.bind_phone_first, 1, this);
                    // Request code 2 brings the result back to onActivityResult, which continues
                    // to the bind page once a phone is stored.
                    bundle.putBoolean("type", true);
                    openActivityForResult(MyPhoneNumberActivity.class, 2, bundle);
                }
            } else {
                // 跳转到绑定数字人民币页面 (Open the bind digital page)
                bundle.putParcelableArrayList("data", bankCards);
                bundle.putBoolean("name", isRealName);
                // Request code 101 makes onActivityResult reload the accounts after a bind.
                openActivityForResult(BindDigitalActivity.class, 101, bundle);
            }
        } else {
            // 跳转到绑定数字人民币页面 (Open the bind digital page)
            bundle.putParcelableArrayList("data", bankCards);
            bundle.putBoolean("name", isRealName);
            openActivityForResult(BindDigitalActivity.class, 101, bundle);
        }
    }

    @Override
    public void showRemainingTimes(SpannableStringBuilder stringBuilder) {
        // The presenter supplies the formatted remaining-times text, and it is shown as is.
        binding.feeTipText.setText(stringBuilder);
    }

    /**
     * This screen lists digital accounts through showDigiccyList, so the payment list callbacks do
     * nothing.
     */
    @Override
    public void resetPaymentList(List<BankAccount> list) {
        //不使用
    }


    /**
     * 显示收到的金额的函数
     *
     * @param receive 收到的金额字符串
     * @param actualAmount 实出金额
     */
    @Override
    public void showActualAmount(SpannableStringBuilder receive, double actualAmount) {
        // An empty receive text clears the received amount and hides the actual-amount line as
        // well.
        if (!TextUtils.isEmpty(receive)) {
            binding.receivedAmountText.setText(receive);
            // The actual-amount line appears only when the app name resource contains a fixed
            // marker string.
            boolean visible = getString(R.string.app_name).contains("8365");
            ViewUtils.setVisible(binding.actualAmountText, visible);
            if (visible) {
                binding.actualAmountText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "实出金额: %s元", MoneyUtils.formatAmount(actualAmount)));
            }
        } else {
            binding.receivedAmountText.setText("");
            ViewUtils.setVisible(binding.actualAmountText, false);
        }
    }

    @Override
    public void showPoundageRate(String result) {
        // The presenter-built fee rate message is displayed unchanged.
        binding.messageText.setText(result);
    }

    @Override
    public void showDigiccyList(List<BankAccount> bankList, List<DigiccyInfo> cryptoList, String msg, WithdrawConfig config) {
        // The real-name state comes from the config flag "1", and the balance is reloaded on every
        // list delivery so the converted balance matches the new rate.
        isRealName = "1".equals(config.getIsRealName());
        presenter.loadBalance();
        // An empty or null list keeps the previously stored accounts for the bind flows.
        if (cryptoList != null && !cryptoList.isEmpty()) {
            bankCards.clear();
            bankCards.addAll(cryptoList);
        }
        // The message is read as a flag: only "1" marks the phone binding.
        hasBindPhone = msg.equals("1");

        //status == 1表示正常
        if (bankList == null || bankList.isEmpty()) {
            exchangeRate = -1000; // 无银行卡
            // 设置按钮的状态为禁用
            setActionsEnabled(false);
        } else {
            // Removes accounts whose status is set to anything but "1"; accounts with an empty
            // status stay. This edits the list passed in.
            Iterator<BankAccount> iterator = bankList.iterator();
            while (iterator.hasNext()) {
                BankAccount bankAccount = iterator.next();
                if (!TextUtils.isEmpty(bankAccount.getStatus()) && !bankAccount.getStatus().equals("1")) {
                    iterator.remove();
                }
            }

            if (bankList.isEmpty()) {
                // 没有正常状态的银行账户
                exchangeRate = -1000; // 无银行卡
                // 设置按钮的状态为禁用
                setActionsEnabled(false);
            } else {
                // 获取第一个正常的银行账户
                BankAccount bankAccount = bankList.get(0);
                // An account without a type disables the actions and keeps the previous rate and
                // account id.
                if (bankAccount.getType() == null) {
                    // 设置按钮的状态为禁用
                    setActionsEnabled(false);
                } else {
                    // The rate goes to the presenter so its fee and receive figures use the same
                    // rate as this screen.
                    exchangeRate = bankAccount.getExchangeRate();
                    presenter.setExchangeRate(exchangeRate);
                    userBankId = bankAccount.getUserBankId();
                    binding.exchangeRateText.setText(String.valueOf(bankAccount.getExchangeRate()));
                    // This formatted text replaces the raw rate set on the line before.
                    binding.exchangeRateText.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                            getString(R.string.exchange_rate_format),
                            bankAccount.getDigiccyName(),
                            bankAccount.getExchangeRate() + getString(R.string.exchange_rate_unit)));

                    // For example, a fee maximum of 5000 at a rate of 2 gives a unit maximum of
                    // 2500 with scale 4 and a cash maximum with scale 2.
                    maxDigiccyText = MoneyUtils.formatDecimal(4, presenter.getCashLimit().getFeeMax() / exchangeRate);
                    maxCashText = MoneyUtils.formatDecimal(2, presenter.getCashLimit().getFeeMax());

                    // Only an account of take type "03" enables the withdraw controls.
                    if (bankAccount.getType().equals(takeType)) {
                        // 数字人民币账户
                        hasDigiccyAccount = true;
                        setActionsEnabled(true);
                        binding.accountTypeIcon.setImageResource(R.drawable.ic_digital_account);
                        binding.digiccyNameText.setText(bankAccount.getDigiccyName());
                        binding.accountNoText.setText(bankAccount.getBankNo());
                    }

                    // 处理按钮显示
                    ViewUtils.setVisible(binding.exchangeLayout, false);
                    // The single-account rows are hidden again in favour of the list below, even
                    // after setActionsEnabled(true) showed them.
                    ViewUtils.setVisible(binding.accountLayout, false);
                    // The bind button hides once the bound count reaches the configured maximum,
                    // for example 3 bound with a maximum of 3.
                    if (config.getLotUserDigiccyList().size() >= config.getCryptoMaxnum()) {
                        ViewUtils.setVisible(binding.bindAccountButton, false);
                    } else {
                        ViewUtils.setVisible(binding.bindAccountButton, true);
                    }

                    ViewUtils.setVisible(binding.accountList, true);
                    // 处理银行卡列表
                    binding.accountList.setHasFixedSize(true);
                    binding.accountList.setItemAnimator(new DefaultItemAnimator());
                    binding.accountList.setLayoutManager(new LinearLayoutManager(this));
                    // A new adapter is built on every delivery, so reloads after binding replace
                    // the old rows.
                    adapter = new BankAccountAdapter();
                    adapter.setData(bankList);
                    adapter.setOnItemClickListener(this);
                    adapter.setSelectedPosition(0);
                    // Runs the row-selection logic for row 0 so the rate, limits and balance texts
                    // match the first account; it reads the adapter field, which is already set
                    // here.
                    onItemClick(0);
                    binding.accountList.setAdapter(adapter);
                }
            }
        }

        // When no digital account has been seen, the list path above still ends with the actions
        // disabled.
        if (!hasDigiccyAccount) {
            // 设置按钮的状态为禁用
            setActionsEnabled(false);
        }
    }

    @Override
    public void showPaymentList(List<BankAccount> coinList, WithdrawConfig config) {
        // 不使用的方法
    }

    @Override
    public void onWithdrawSuccess() {
        // Asks the presenter to refresh after a successful withdrawal.
        presenter.refresh(true);
    }

    @Override
    public void onItemClick(int position) {
        // Selecting a row updates the account, rate and limits together, because the clamp and the
        // conversion read all three.
        this.userBankId = adapter.getItem(position).getUserBankId();
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        exchangeRate = adapter.getItem(position).getExchangeRate();
        presenter.setExchangeRate(exchangeRate);
        this.userBankId = adapter.getItem(position).getUserBankId();
        binding.exchangeRateText.setText(String.valueOf(adapter.getItem(position).getExchangeRate()));
        binding.exchangeRateText.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                getString(R.string.exchange_rate_format),
                adapter.getItem(position).getDigiccyName(),
                adapter.getItem(position).getExchangeRate() + getString(R.string.exchange_rate_unit)));
        if (isDigital) {
            binding.unitText.setText(adapter.getItem(position).getDigiccyName());
        }

        // The limits depend on the rate, so they are recomputed for the selected account.
        maxDigiccyText = MoneyUtils.formatDecimal(4, presenter.getCashLimit().getFeeMax() / exchangeRate);
        maxCashText = MoneyUtils.formatDecimal(2, presenter.getCashLimit().getFeeMax());
        // 数字人民币余额
        try {
            // Before the first balance arrives the parse throws, and the fallback converts a zero
            // balance.
            digiccyBalanceText = MoneyUtils.formatDecimal(4, Double.parseDouble(balanceWithDraw) / exchangeRate);
        } catch (Exception e) {
            digiccyBalanceText = MoneyUtils.formatDecimal(4, 0 / exchangeRate);
        }

        binding.digiccyBalanceLabel.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", digiccyBalanceText, getString(R.string.digiccy_unit)));

        // Clearing the input re-enters the watcher; the presenter and the converted text are then
        // reset explicitly so no amount from the old rate stays.
        if (!TextUtils.isEmpty(binding.amountInput.getText())) {
            binding.amountInput.setText("");
            presenter.setAmount(binding.amountInput.getText());
            binding.convertedAmountText.setText("0");
        }
    }

    @Override
    public void showUserProfile(UserProfile userInfo) {
        // Receiving a user profile closes this screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Code 1 falls through to 101, so both reload the accounts.
            case 1:
            // After a bind, the account list is reloaded, which runs showDigiccyList again.
            case 101:
                presenter.loadAccounts(takeType);
                break;
            // Returning from the phone page continues to the bind page only if a phone number is
            // now stored.
            case 2:
                // 绑定手机号返回后继续绑定数字人民币
                if (!TextUtils.isEmpty(AppConfig.PHONE.get(this))) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", bankCards);
                    bundle.putBoolean("name", isRealName);
                    openActivityForResult(BindDigitalActivity.class, 101, bundle);
                }
                break;
            default:
                break;
        }
    }

    //余额变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(BalanceChangeEvent event) {
        // Delivered on the main thread; the reloaded balance arrives through showBalance.
        presenter.loadBalance();
    }

    @Override
    public void onClick(View v) {
        // One listener serves three views, and the view id picks the action.
        if (v.getId() == binding.backButton.getId()) {
            // 返回
            finish();
        } else if (v.getId() == binding.passwordView.getId()) {
            // 密码输入框
            binding.passwordView.setKeyboardVisible(true);
            // Showing the keyboard alone is not enough; the grid also needs input focus to receive
            // digits.
            binding.passwordView.requestInputFocus();
        } else if (v.getId() == binding.limitDescText.getId()) {
            // 提现额度的详细内容
            if (presenter.getCashLimit() != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", presenter.getCashLimit());
                bundle.putString("type", takeType);
                openActivity(CashLimitDesActivity.class, bundle);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar style is applied before super.onCreate.
        StatusBarUtils.setStatusBarStyle(this, true);
        super.onCreate(savedInstanceState);
        binding = ActivityWithdrawDigitalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(this);
        binding.passwordView.setOnClickListener(this);
        binding.limitDescText.setOnClickListener(this);

        ActivityLayoutHelper.adjustLayout(this, findViewById(android.R.id.content));

        // 状态栏占位高度
        ViewGroup.LayoutParams layoutParams = binding.statusBarView.getLayoutParams();
        // The placeholder view takes the status bar height so the content starts below it.
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        binding.statusBarView.setLayoutParams(layoutParams);
        // The presenter must exist before the mode, theme color and filters that use it are set.
        presenter = new WithdrawPresenter2(this, this);
        bankCards = new ArrayList<>();
        initView();
        presenter.setThemeColor(themeColorRes);
        // The mode is fixed here, so the input holds cash, and the presenter is told the same.
        isDigital = true;
        presenter.setDigitalMode(true);
        if (isDigital) {
            binding.currencyText.setText(AppConfig.CURRENCY_UNIT.get(this));
            binding.amountLabel.setText(getString(R.string.rechange_cash));
            binding.amountInput.setHint(getString(R.string.input_digit));
        } else {
            binding.unitText.setText(AppConfig.CURRENCY_UNIT.get(this));
        }

        // 输入添加金额监测
        binding.amountInput.addTextChangedListener(new AmountTextWatcher());
        // 过滤金额输入
        binding.amountInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // The filter runs before the watcher and shapes each edit, so the watcher only sees
            // amounts of at most four decimals.
            return filterAmountInput(source, start, end, dest, dstart, dend);
        }});

        // 输入监听
        binding.passwordView.setOnPasswordChangedListener(new GridPasswordView.PasswordChangedListener() {
            @Override
            public void onPasswordChanged(String psw) {
                // 输入改变
            }

            @Override
            public void onPasswordCompleted(String psw) {
                // Only a completed password refreshes the submit background.
                updateSubmitBackground();
            }
        });

        // throttleFirst keeps only the first click in each 1000 ms window, so a double tap submits
        // once.
        RxView.clicks(binding.submitButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> submitWithdraw(o));

        RxView.clicks(binding.bindAccountButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> onWithdrawClick(o));

        // Accounts load last, after all listeners exist, so showDigiccyList finds a ready screen;
        // the EventBus registration is undone in onDestroy.
        presenter.loadAccounts(takeType);
        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before EventBus unregistration and before super.onDestroy.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The presenter pauses and stops before super, and starts and resumes after super.
        presenter.onPause();
        super.onPause();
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

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void showWithdrawTip(boolean isFrozen, SpannableStringBuilder spannableStringBuilder) {
        // The stored flag feeds canSubmit; the notice text changes only when frozen and non-empty.
        this.isFrozen = isFrozen;
        ViewUtils.setVisible(binding.frozenLayout, isFrozen);
        if (isFrozen && !TextUtils.isEmpty(spannableStringBuilder)) {
            binding.frozenText.setText(spannableStringBuilder);
        }
    }

    /**
     * The exchange rate comes from the account objects instead, so this callback does nothing.
     */
    @Override
    public void showExchangeRate(float feeRate) {

    }

    @Override
    public void showBalance(BalanceInfo balance) {
        // The balance is kept as formatted text, which clampToFeeLimit and onItemClick parse back
        // into a number.
        balanceWithDraw = MoneyUtils.formatAmount(balance.getBalanceWithDraw());
        binding.balanceLabel.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", balanceWithDraw, AppConfig.CURRENCY_UNIT.get(this)));
        // 数字人民币余额
        try {
            // Converted with the current rate, so an account selected later recomputes it in
            // onItemClick.
            digiccyBalanceText = MoneyUtils.formatDecimal(4, Double.parseDouble(balanceWithDraw) / exchangeRate);
        } catch (Exception e) {
            digiccyBalanceText = MoneyUtils.formatDecimal(4, 0 / exchangeRate);
        }
        binding.digiccyBalanceLabel.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", digiccyBalanceText, getString(R.string.digiccy_unit)));
    }

    /**
     * Attached in onCreate; each edit is pushed to the presenter, then the button state, the clamp
     * and the conversion follow.
     */
    private class AmountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 在文本发生变化之前调用
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 在文本发生变化时调用
        }

        /**
         * The clamp runs before the conversion, so the converted text uses the clamped value.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // 在文本发生变化之后调用

            // 通知Presenter更新已输入的文本
            syncAmountField(s);

            // 更新提交按钮的背景
            updateSubmitBackground();

            // 检查输入是否超出限制
            clampToFeeLimit();

            // 换算金额并更新显示
            try {
                // For example, with a rate of 2 in digital mode, "10" shows 10 / 2 at scale 4; in
                // the other mode units are multiplied at scale 2.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (isDigital) {
                        // 输入的是提现金额，换算为数字人民币数量
                        ViewUtils.setVisible(binding.currencyText, true);
                        binding.convertedAmountText.setText(MoneyUtils.formatDecimal(4, Double.parseDouble(binding.amountInput.getText().toString())
                                / exchangeRate));
                    } else {
                        // 输入的是数字人民币数量，换算为提现金额
                        binding.convertedAmountText.setText(MoneyUtils.formatDecimal(2, Double.parseDouble(binding.amountInput.getText().toString())
                                * exchangeRate));
                    }
                } else {
                    // 如果文本为空，则设置文本为默认值
                    ViewUtils.setVisible(binding.currencyText, false);
                    binding.convertedAmountText.setText("0");
                }
            } catch (Exception e) {
                // A value that cannot be parsed clears the input, which re-enters this watcher
                // with empty text.
                e.fillInStackTrace();
                binding.amountInput.setText("");
                binding.convertedAmountText.setText("0");
            }

            // 将光标移动到文本末尾
            binding.amountInput.setSelection(binding.amountInput.length());
        }
    }
}
