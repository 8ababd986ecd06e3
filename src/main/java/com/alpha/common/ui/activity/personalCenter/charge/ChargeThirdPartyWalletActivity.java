/*
 * Shows a recharge screen for one third-party wallet channel taken from the launching intent, and
 * submits a recharge through RechargePresenter. onCreate reads the channel, fills the labels,
 * remark HTML and quick-amount grid, wires throttled click streams, and always ends with the
 * submit button disabled and amount entry locked. The activity is handed to the presenter as its
 * view, so results come back through onAgentLoaded, onChargeInfo and onOrderCreated. onAgentLoaded
 * unlocks the amount field and submit button only when a wallet is reported as bound. After an
 * order is created, onOrderCreated uses the returned type code to choose the next screen, an
 * external browser or a WeChat mini program.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import app.captcha.CharacterFilter;
import app.captcha.AppUtils;
import app.captcha.ViewUtils;
import app.captcha.EditTextWatcher;
import app.captcha.ImageLoader;

import app.adapter.ChargeQuickAdapter;

import app.base.BaseActivity;

import com.alpha.book.databinding.ChargeThirdPartyWalletBinding;

import com.alpha.book.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.common.ui.activity.CommonWViewHtmlActivity;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.activity.personalCenter.recharge.RechargeRecordActivity;
import com.alpha.common.widget.TouchAwareWebView;
import com.alpha.origin.entity.agent.PayChannelInfo;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.charge.ChargeAccount;
import com.alpha.origin.entity.charge.ChargeMiniProgram;
import com.alpha.origin.entity.homepage.ApiResult;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import listener.ItemClickListener;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;

import com.jakewharton.rxbinding4.view.RxView;

import core.AppConfig;

public class ChargeThirdPartyWalletActivity extends BaseActivity implements RechargeView, View.OnClickListener, ItemClickListener {

    private RechargePresenter presenter;
    private ChargeThirdPartyWalletBinding binding;
    /**
     * Comma-split quick amounts from the channel, or null when it has none; quickMoneyList is a
     * fixed-size view over this same array, so a grid position indexes both.
     */
    String[] quickMoneyValues;
    private ChargeAccount channel;
    private ChargeQuickAdapter quickMoneyAdapter;
    private List<String> quickMoneyList;
    private String title;
    private String currencyCode;
    private String currencySymbol;
    /**
     * Zero until onChargeInfo delivers a rate, so the converted amount reads 0 before then.
     */
    private float exchangeRate;
    /**
     * Assigned only by onAgentLoaded, and only when the reported wallet URL is non-empty.
     */
    private PayChannelInfo walletInfo;
    /**
     * Set just before the mini program request is sent, so the next onResume can open the recharge
     * record screen once.
     */
    private boolean launchingMiniProgram = false;
    private int selectedIndex = -1;
    /**
     * True when the channel's pay type code is "93"; submitCharge acts only for these channels,
     * and onResume refreshes wallet data for them.
     */
    private boolean isPayCodeChannel = false;
    /**
     * Gates onItemClick, so quick amounts can't be picked until wallet data with a non-empty
     * address has arrived.
     */
    private boolean hasWalletAddress = false;

    private void onWalletLinkClick(Object o) throws Exception {
        // 绑定钱包，跳转绑定地址
        if (walletInfo != null && !TextUtils.isEmpty(walletInfo.getWalletUrl())) {
            // A known wallet URL opens in the external browser; otherwise the charge info is
            // requested again, here keyed by the channel id.
            AppUtils.openInBrowser(this, walletInfo.getWalletUrl());
        } else {
            presenter.loadChargeInfo(channel.getChannelId());
        }
    }

    private void onWalletAddressClick(Object o) throws Exception {
        // 跳转钱包地址
        if (walletInfo != null && !TextUtils.isEmpty(walletInfo.getWalletUrl())) {
            // Same branch as onWalletLinkClick: browser when the URL is known, otherwise the
            // charge info is reloaded.
            AppUtils.openInBrowser(this, walletInfo.getWalletUrl());
        } else {
            presenter.loadChargeInfo(channel.getChannelId());
        }
    }

    /**
     * 提交充值
     */
    private void submitCharge() {
        // For any other channel a submit click does nothing. The amount is parsed again only after
        // validateAmount has accepted it. A missing token is sent as an empty string, and the pay
        // code field is sent only when the wallet reports pay-code mode.
        if (isPayCodeChannel) {
            if (validateAmount()) {
                presenter.submitRecharge(Double.parseDouble(binding.amountInput.getText().toString()), channel.getOnOrOff(), channel.getChannelId(),
                        channel.getPayTypeCode(), channel.getCompanyAccountId(), "", binding.remarkInput.getText().toString(),
                        currencyCode, !TextUtils.isEmpty(walletInfo.getToken()) ? walletInfo.getToken() : "", walletInfo.isPayCode() ? binding.payCodeInput.getText().toString() : "");
            }
        }
    }

    /**
     * 设置充值金额EditText输入限制
     */
    private void setupAmountInput() {
        // Limits the amount to two decimal places. A leading "." typed into an empty field becomes
        // "0.". Once the text holds a dot, the part from the dot is measured, for example "12.34"
        // gives ".34", length 3, so the new input is replaced by nothing; "12.3" gives length 2
        // and is accepted. Returning null keeps the input as typed. Only the existing text is
        // checked, not the cursor position.
        binding.amountInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (source.equals(".") && dest.toString().isEmpty()) {
                return "0.";
            }
            if (dest.toString().contains(".")) {
                if (dest.toString().substring(dest.toString().indexOf(".")).length() > 2)
                    return "";
            }
            return null;
        }});

        binding.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // 登录状态下显示换算后的金额
                if (DeviceUtils2.isLoggedIn(ChargeThirdPartyWalletActivity.this))
                    updateConvertedAmount(s);
                // Matches the typed text against the quick amounts by exact string, so "100"
                // highlights a "100" cell but "100.0" does not. Any non-empty text enables the
                // button whether or not it matches; an empty field clears the highlight and
                // disables it.
                if (!TextUtils.isEmpty(s)) { //判断快捷金额中是否有这个金额
                    int index = quickMoneyList != null ? quickMoneyList.indexOf(s.toString()) : -1; //遍历list集合，查找到对应的金额，position为该金额在list集合中的位置(position)
                    if (index > -1 && index < quickMoneyList.size()) {
                        quickMoneyAdapter.setSelectedIndex(index);
                        quickMoneyAdapter.notifyDataSetChanged();
                        // 确保有数字输入时按钮可用
                        setConfirmButtonEnabled(true);
                    } else {
                        quickMoneyAdapter.setSelectedIndex(-1);
                        quickMoneyAdapter.notifyDataSetChanged();
                        // 确保有数字输入时按钮可用
                        setConfirmButtonEnabled(true);
                    }
                } else {
                    quickMoneyAdapter.setSelectedIndex(-1);
                    quickMoneyAdapter.notifyDataSetChanged();
                    // 输入为空时禁用按钮
                    setConfirmButtonEnabled(false);
                }
            }
        });
    }

    /**
     * Builds "amount code ≈ converted unit" from the raw text, the current currency code and
     * exchangeRate times the amount. For example, typing 100 with a rate of 0.5 passes 50.0 to
     * MoneyUtils. When parsing fails, the stack trace is printed and the previous text stays.
     */
    private void updateConvertedAmount(android.text.Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            try {
                Double currencyValue = Double.parseDouble(s.toString());
                String rateValue = MoneyUtils.formatAmount(2, exchangeRate * currencyValue);
                binding.convertedAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s" +
                                "\u2248" + "%s%s",
                        s, currencyCode, rateValue, AppConfig.currencyUnit.get(this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty field shows the hint string in place of a conversion.
            binding.convertedAmount.setText(getString(R.string.convertedAmountHint));
        }
    }

    /**
     * 设置确认按钮启用状态
     */
    private void setConfirmButtonEnabled(boolean enabled) {
        // Enabling restores full opacity and never re-enables the quick-amount grid, which the
        // disabling branch below turns off.
        if (enabled) {
            binding.submit.setClickable(true);
            binding.submit.setFocusable(true);
            binding.submit.getBackground().setAlpha(0xff);
            binding.submit.setTextColor(ContextCompat.getColor(this, R.color.buttonTextEnabled));
        } else {
            binding.submit.setClickable(false);
            binding.submit.setFocusable(false);
            binding.quickMoneyRecycler.setClickable(false);
            binding.quickMoneyRecycler.setFocusable(false);
            // 0x73 is 115 of 255, roughly 45% opacity, to dim the button while it can't be
            // clicked.
            binding.submit.getBackground().setAlpha(0x73);
            binding.submit.setTextColor(ContextCompat.getColor(this, R.color.buttonTextDisabled));
        }
    }


    /**
     * 校驗充值金額
     *
     * @return 校驗成功失败
     */
    private boolean validateAmount() {
        // An empty field or an amount of zero or less shows a toast and fails. Text that can't be
        // parsed also fails, but only prints a stack trace and shows no toast.
        if (TextUtils.isEmpty(binding.amountInput.getText())) {
            ToastUtils.showToast(R.string.amountEmpty, this);
            return false;
        }
        try {
            double money1 = Double.parseDouble(binding.amountInput.getText().toString());
            if (money1 <= 0) {
                ToastUtils.showToast(R.string.amountInvalid, this);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Builds a 4-column grid of quick amounts. It then preselects the cell that equals the current
     * amount by numeric value, so "100.00" matches "100". This is needed because the amount
     * prefilled in onCreate is set before setupAmountInput adds its watcher. An empty amount, an
     * unparsable value or a missing list throws inside the try and leaves nothing selected.
     */
    private void setupQuickMoneyList() {
        quickMoneyAdapter = new ChargeQuickAdapter();
        quickMoneyAdapter.setSelectedIndex(-1); // 默认不选中
        quickMoneyAdapter.setItemClickListener(this);
        binding.quickMoneyRecycler.setHasFixedSize(true);
        binding.quickMoneyRecycler.setItemAnimator(new DefaultItemAnimator());
        binding.quickMoneyRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        binding.quickMoneyRecycler.setAdapter(quickMoneyAdapter);
        quickMoneyAdapter.setData(quickMoneyList);
        try {
            for (int i = 0; i < quickMoneyList.size(); i++) {
                if (Double.parseDouble(binding.amountInput.getText().toString()) == Double.parseDouble(quickMoneyList.get(i))) {
                    quickMoneyAdapter.setSelectedIndex(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadRemarkHtml(TouchAwareWebView webView, String html) {
        // The remark container is attached as the web view's parent layout before the HTML is
        // loaded with this activity as context.
        webView.setParentLayout(binding.remarkContainer);
        webView.loadHtml(this, html);
    }

    @Override
    public void onAgentLoaded(PayChannelInfo payChannelInfo) {
        // Wallet data without a URL is ignored: walletInfo keeps its previous value, the button is
        // disabled and quick amounts stay locked.
        if (payChannelInfo != null && !TextUtils.isEmpty(payChannelInfo.getWalletUrl())) {
            walletInfo = payChannelInfo;
            hasWalletAddress = !TextUtils.isEmpty(payChannelInfo.getWalletAddress());
            // Anything other than "1" is treated as unbound. Address and balance rows are hidden,
            // the button offers binding, and the amount field stops taking touch focus.
            if (!payChannelInfo.getIsBind().equals("1")) { // 判断是否绑定钱包
                ViewUtils.showOrHide(binding.walletAddressLayout, false);
                ViewUtils.showOrHide(binding.walletBalanceLayout, false);
                binding.bindWalletButton.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.bindWallet)));
                // 禁用确认按钮，未绑定钱包
                setConfirmButtonEnabled(false);
                binding.amountInput.setFocusableInTouchMode(false);
            } else {
                ViewUtils.showOrHide(binding.walletAddressLayout, true);
                ViewUtils.showOrHide(binding.walletBalanceLayout, true);
                binding.bindWalletButton.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.openWallet)));
                // When bound, the address and balance (shown as "0" when empty) are displayed,
                // amount entry and submit are unlocked, and the unbind action and pay code field
                // follow the wallet's flags.
                binding.walletAddress.setText(payChannelInfo.getWalletAddress());
                if (!TextUtils.isEmpty(payChannelInfo.getWalletBalance())) {
                    binding.walletBalance.setText(payChannelInfo.getWalletBalance());
                } else {
                    binding.walletBalance.setText("0");
                }
                // 钱包已绑定，启用确认按钮
                setConfirmButtonEnabled(true);
                binding.amountInput.setFocusableInTouchMode(true);
                ViewUtils.setVisible(binding.unbind, payChannelInfo.isSupportUnbind());
                ViewUtils.setVisible(binding.payCodeLayout, payChannelInfo.isPayCode());
            }
        } else {
            // 没有钱包信息时禁用确认按钮
            setConfirmButtonEnabled(false);
            hasWalletAddress = false;
        }
    }

    @Override
    public void onOrderCreated(String payCateCode, ApiResult result, double amount, String account, String accountType) {
        // Nothing happens when result is null. A payCateCode of "01" goes to the offline transfer
        // screen before the result type is checked; otherwise the result type chooses the target,
        // and unlisted types do nothing.
        Bundle bundle = new Bundle();
        if (result != null) {
            if ("01".equals(payCateCode)) { // 跳转转账页面
                if (channel != null) {
                    bundle.putString("id", channel.getCompanyAccountId());
                    bundle.putString("pic", channel.getAccountImgUrl());
                    bundle.putString("title", title + getString(R.string.transferTitleSuffix));
                    bundle.putString("type", channel.getAccountType());
                    bundle.putDouble("data", amount);
                    bundle.putString("order", result.getOrderId());
                    bundle.putString("format", result.getOrderMoney());
                    bundle.putString("Currency_symbol_key", currencySymbol);
                    // 跳转转账页面
                    openActivity(ChargeOfflineActivity2.class, bundle);
                }
            } else if ("0".equals(result.getType())) { // 链接
                // Types 0, 1 and 4 all open ChargeOnlineActivity. The returned content goes under
                // "url", "pic" or "base64" respectively, and the amount is re-read from the input
                // field rather than taken from the amount parameter.
                bundle.putString("url", result.getContent());
                bundle.putDouble("data", Double.parseDouble(binding.amountInput.getText().toString()));
                bundle.putString("Currency_symbol_key", currencySymbol);
                bundle.putString("title", title + getString(R.string.rechargeTitleSuffix));
                bundle.putString("type", accountType);
                bundle.putString("value", result.getStepDescribe());
                openActivity(ChargeOnlineActivity.class, bundle);
            } else if ("1".equals(result.getType())) { // 二维码
                bundle.putString("pic", result.getContent());
                bundle.putString("Currency_symbol_key", currencySymbol);
                bundle.putDouble("data", Double.parseDouble(binding.amountInput.getText().toString()));
                bundle.putString("title", title + getString(R.string.rechargeTitleSuffix));
                bundle.putString("type", accountType);
                bundle.putString("value", result.getStepDescribe());
                openActivity(ChargeOnlineActivity.class, bundle);
            } else if ("2".equals(result.getType())) { // 网页
                bundle.putString("title", getString(R.string.rechargeWebTitle));
                bundle.putString("url", result.getContent());
                openActivity(CommonWebViewActivity.class, bundle);
            } else if ("3".equals(result.getType())) { // html
                bundle.putString("title", getString(R.string.rechargeWebTitle));
                bundle.putString("data", result.getContent());
                openActivity(CommonWViewHtmlActivity.class, bundle);
            } else if ("4".equals(result.getType())) { // 支付码作为base64
                bundle.putString("base64", result.getContent());
                bundle.putDouble("data", Double.parseDouble(binding.amountInput.getText().toString()));
                bundle.putString("Currency_symbol_key", currencySymbol);
                bundle.putString("title", title + getString(R.string.rechargeTitleSuffix));
                bundle.putString("type", accountType);
                bundle.putString("value", result.getStepDescribe());
                openActivity(ChargeOnlineActivity.class, bundle);
            } else if ("5".equals(result.getType())) {
                AppUtils.openInBrowser(this, result.getContent());
            } else if ("6".equals(result.getType())) {
                bundle.putString("title", getString(R.string.rechargeWebTitle));
                bundle.putString("data", result.getContent());
                bundle.putBoolean("type", true);
                openActivity(CommonWViewHtmlActivity.class, bundle);
            } else if ("9".equals(result.getType())) { // 微信小程序
                if (!TextUtils.isEmpty(result.getContent())) {
                    // The content is JSON parsed with Gson; nothing is launched when it is empty,
                    // parses to null or lacks an app id.
                    ChargeMiniProgram chargeMiniProgram = new Gson().fromJson(result.getContent(), ChargeMiniProgram.class);
                    if (chargeMiniProgram != null) {
                        // 通过WXAPIFactory工厂，获取IWXAPI的实例
                        if (!TextUtils.isEmpty(chargeMiniProgram.getAppid())) {
                            launchingMiniProgram = true;
                            IWXAPI wxapi = WXAPIFactory.createWXAPI(this, chargeMiniProgram.getAppid());
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = chargeMiniProgram.getXiaochengxuid();  // 填小程序原始id
                            // The release build of the mini program is requested; sendReq hands
                            // control to WeChat, and onResume then routes to the record screen.
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
                            req.path = chargeMiniProgram.getLujing();    // 拉起小程序页面   的可带参路径,不填默认拉起小程序首页
                            wxapi.sendReq(req);
                        }
                    }
                }
            } else if ("10".equals(result.getType())) {
                // Type 10 passes the content to the presenter to open, and type 11 opens the USDT
                // screen with the order id, order amount and content.
                presenter.openPayContent(this, result.getContent());
            } else if ("11".equals(result.getType())) {
                bundle.putString("title", channel.getChannelName());
                bundle.putString("id", result.getOrderId());
                bundle.putString("number", result.getOrderMoney());
                bundle.putString("data", result.getContent());
                openActivity(ChargeUSDTOnlineActivity.class, bundle);
            } else if ("93".equals(result.getType())) {
                // Type 93 shows the content as a toast and re-fetches wallet data for the channel.
                ToastUtils.showToast(result.getContent(), this);
                presenter.fetchAgent(channel.getChannelId());
            }
        }
    }

    @Override
    public void onPaySuccess() {
        finish();
    }

    @Override
    public void onChargeInfo(ChargeInfo chargeInfo) {
        // A null result is ignored. Otherwise the server's currency code replaces the one from the
        // intent, and it is used in later conversions and submits.
        if (chargeInfo != null) {
            currencyCode = chargeInfo.getScur();
            exchangeRate = chargeInfo.getExchangeRate();
        }
    }

    @Override
    public void onCodeBound() {
        // 关闭页面
        onPaySuccess();
    }

    @Override
    public void onItemClick(int position) {
        // quickMoneyValues and the adapter's list share one array, so the position picks the same
        // amount shown in the grid. Setting the text also fires the amount watcher, which matches
        // it again.
        if (hasWalletAddress) {
            binding.amountInput.setText(quickMoneyValues[position]);
            binding.amountInput.setSelection(quickMoneyValues[position].length());
            quickMoneyAdapter.setSelectedIndex(position);
            quickMoneyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.back.getId()) {
            finish();
        } else if (v.getId() == binding.explain.getId()) {
            openActivity(ChargeExplainActivity.class);
        } else if (v.getId() == binding.unbind.getId()) {
            // Unbinding goes through the presenter's channel selection for this channel;
            // onCodeBound later closes the screen.
            presenter.selectChannel(channel.getChannelId());
        }
    }

    private void onSubmitClick(Object ignored) throws Exception {
        submitCharge();
    }

    private void onRefreshClick(Object ignored) throws Exception {
        presenter.checkServicer();
    }

    private void onBalanceRefreshClick(Object ignored) throws Exception {
        presenter.fetchAgent(channel.getChannelId());
    }

    /**
     * Order matters: channel and currency must be read before the labels, and the last block
     * resets the wallet views to the unbound state, so the submit button ends disabled even when a
     * minimum amount was prefilled.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChargeThirdPartyWalletBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.back.setOnClickListener(this);
        binding.explain.setOnClickListener(this);
        binding.unbind.setOnClickListener(this);
        presenter = new RechargePresenter(this, this);
        presenter.onCreate(savedInstanceState);
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            channel = getIntent().getParcelableExtra("data");
            if (channel != null) {
                // Extras come from the intent: "title" for screen titles and "data" for the
                // ChargeAccount channel.
                isPayCodeChannel = channel.getPayTypeCode().equals("93");
            }
        }
        // Logged in, the currency comes from the intent and charge info is requested for it;
        // otherwise CNY and the configured symbol are used.
        if (DeviceUtils2.isLoggedIn(this)) {
            currencyCode = getIntent().getStringExtra("Currency_key");
            currencySymbol = getIntent().getStringExtra("Currency_symbol_key");
            presenter.loadChargeInfo(currencyCode);
        } else {
            currencyCode = "CNY";
            currencySymbol = AppConfig.currencySymbol.get(this);
        }
        binding.currencySymbol.setText(currencySymbol);
        // Without a channel the screen closes here, before any code that reads it.
        if (channel == null) {
            finish();
            return;
        }
        ViewUtils.setVisible(binding.convertedAmount, DeviceUtils2.isLoggedIn(this));// 是否显示人民币的转化
        // For example, "50,100,200" gives three cells at positions 0 to 2.
        if (!TextUtils.isEmpty(channel.getQuickMoney())) {
            quickMoneyValues = channel.getQuickMoney().split(",");
            quickMoneyList = Arrays.asList(quickMoneyValues);
        }
        // 标题
        if (channel.getBankName() != null) {
            binding.channelName.setText(channel.getBankName());// 银行卡渠道的充值类型名称
            // 说明
            if (!TextUtils.isEmpty(channel.getRemark())) {
                loadRemarkHtml(binding.remarkWebView, channel.getRemark());
            }
            // 图标
            if (!TextUtils.isEmpty(channel.getAccountIcon())) {
                ImageLoader.load(binding.channelIcon, channel.getAccountIcon(), R.drawable.channel_icon_placeholder, this);
            }
        } else if (channel.getChannelName() != null) {
            binding.channelName.setText(channel.getChannelName());
            // 说明
            if (!TextUtils.isEmpty(channel.getChannelDescribe())) {
                loadRemarkHtml(binding.remarkWebView, channel.getChannelDescribe());
            } else if (!TextUtils.isEmpty(channel.getRemark())) {
                loadRemarkHtml(binding.remarkWebView, channel.getRemark());
            }
            // 图标
            if (!TextUtils.isEmpty(channel.getChannelIcon())) {
                ImageLoader.load(binding.channelIcon, channel.getChannelIcon(), R.drawable.channel_icon_placeholder, this);
            }
        } else {
            binding.channelName.setText("");
            loadRemarkHtml(binding.remarkWebView, "");
        }

        // A configured minimum prefills the amount field; this runs before the watcher exists, so
        // it only affects the grid preselection.
        if (!TextUtils.isEmpty(channel.getIncomeAmountMin())) {
            binding.amountInput.setText(channel.getIncomeAmountMin());
            setConfirmButtonEnabled(true);
        } else {
            setConfirmButtonEnabled(false);
        }

        binding.accountName.setText(channel.getAccountName());
        binding.exchangeNotice.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.exchangeNotice), AppConfig.exchangeBase.get(this), AppConfig.currencyUnit.get(this)));
        //如果showInputMoney是1，就显示，否则不显示
        ViewUtils.setVisible(binding.inputMoneyLayout, "1".equals(channel.getShowInputMoney()));
        //有账户名时显示账户名，否则不显示

        if (channel.getAccountName() != null) {
            ViewUtils.setVisible(binding.accountNameLayout, true);
            ViewUtils.setVisible(binding.accountNameLabel, true);
            binding.channelName.setGravity(Gravity.END);
        } else {
            ViewUtils.setVisible(binding.accountNameLayout, false);
            ViewUtils.setVisible(binding.accountNameLabel, false);
            binding.channelName.setGravity(Gravity.START);
        }

        // Account type "0" always hides the remark. Otherwise it shows only for company type "1",
        // with the channel's hint when given. Logged-in users get a character filter; others get a
        // text watcher with a pattern.
        if ("0".equals(channel.getAccountType())) {  // 隐藏备注输入框
            binding.remarkLabel.setVisibility(View.GONE);
            binding.remarkInput.setVisibility(View.GONE);
        } else if ("1".equals(channel.getCompanyType())) { // 判断是否显示备注
            binding.remarkLabel.setVisibility(View.VISIBLE);
            binding.remarkInput.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(channel.getFrontRemark())) {
                binding.remarkInput.setHint(channel.getFrontRemark());
            }

            if (DeviceUtils2.isLoggedIn(this)) { // 登录状态下过滤特殊字符
                binding.remarkInput.setFilters(new InputFilter[]{new CharacterFilter("['\"\\-?\\[\\]{}|,:;<>;&=#!@$%^*()_+=/！＠＃＄％︿＆＊（）＿＋／？’＂｜［］｛｝。，＞＜\\\\]")});
            } else { // 未登录限制输入法
                binding.remarkInput.addTextChangedListener(new EditTextWatcher(binding.remarkInput, "[^\u4e00-\u9fa5|^A-Z|^a-z|^0-9|^•|^·|^·|^_]"));
            }
        } else {
            binding.remarkLabel.setVisibility(View.GONE);
            binding.remarkInput.setVisibility(View.GONE);

        }

        // throttleFirst passes the first click in each 1000 ms window and drops the rest, so a
        // double tap can't submit twice.
        RxView.clicks(binding.submit).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onSubmitClick);
        RxView.clicks(binding.customerService).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onRefreshClick);
        RxView.clicks(binding.walletBalance).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onBalanceRefreshClick);
        RxView.clicks(binding.bindWalletButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onWalletLinkClick);
        RxView.clicks(binding.walletEntry).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onWalletAddressClick);
        setupAmountInput();
        setupQuickMoneyList();
        ViewUtils.showOrHide(binding.walletAddressLayout, false);
        ViewUtils.showOrHide(binding.walletBalanceLayout, false);
        binding.bindWalletButton.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.bindWallet)));
        // 禁用确认按钮，未绑定钱包
        setConfirmButtonEnabled(false);
        // Amount entry stays locked until onAgentLoaded reports a bound wallet.
        binding.amountInput.setFocusableInTouchMode(false);
        binding.bindWalletButton.setSelected(true);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.onStop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // The flag is cleared first, so returning from WeChat opens the record screen only once.
        if (launchingMiniProgram) {
            launchingMiniProgram = false;
            openActivity(RechargeRecordActivity.class);
        }
        // 如果是支付码渠道,每次页面可见时刷新钱包信息
        if (isPayCodeChannel) {
            presenter.fetchAgent(channel.getChannelId());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onPause();
        super.onStop();
    }
}
