/*
 * Takes one payment channel (a ChargeAccount) and its title, code and currency extras from the
 * launching intent, shows the channel with a checked amount field and a four-column grid of quick
 * amounts, and turns a confirm tap into another screen or a presenter order. onCreate builds the
 * views in order and ends by wiring the amount filter and watcher, then the quick grid, which
 * shares quickAdapter and quickMoneyList with that watcher. submitPayment checks the amount limits
 * and routes by account type, pay type code, company type and online/offline flag; bank channels
 * go through a bottom sheet whose choice is kept in selectedIndex. The presenter answers through
 * showRechargeResult, which opens a follow-up screen by result type, and through showOrders, which
 * sets the currency and exchange rate used for conversion. Lifecycle callbacks are passed on to
 * the presenter.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import app.adapter.ChargeBankAdapter;
import app.adapter.ChargeQuickAdapter;
import app.base.BaseActivity;
import app.captcha.AppUtils;
import app.captcha.CharacterFilter;
import app.captcha.EditTextWatcher;
import app.captcha.ImageLoader;
import app.captcha.ViewUtils;
import com.alpha.book.databinding.ChargeBinding;

import com.alpha.book.R;

import com.orhanobut.dialogplus.DialogPlus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.ui.activity.CommonWViewHtmlActivity;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.activity.personalCenter.recharge.RechargeRecordActivity;
import com.alpha.common.widget.TouchAwareWebView;
import com.alpha.origin.entity.charge.ChargeBankItem;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.charge.ChargeAccount;
import com.alpha.origin.entity.charge.ChargeMiniProgram;
import com.alpha.origin.entity.homepage.ApiResult;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.orhanobut.dialogplus.ViewHolder;

import listener.ItemClickListener;

import core.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding4.view.RxView;

import util.DeviceUtils;
import util.MoneyUtils;
import util.ToastUtils;

/**
 * Acts as the presenter's view (ChargeOrderView), handles the back and explain buttons through
 * onClick, and takes quick-amount taps through onItemClick.
 */
public class ChargeActivity extends BaseActivity implements ChargeOrderView, View.OnClickListener, ItemClickListener {

    private ChargeBinding binding;
    /**
     * Declared as PaymentView but built as a ChargePresenter in onCreate; every order,
     * action-button and lifecycle call goes through it.
     */
    private PaymentView presenter;
    private ChargeQuickAdapter quickAdapter;
    private ChargeAccount account;
    private List<String> quickMoneyList;
    /**
     * The raw comma-split quick amounts; onItemClick indexes this array directly by adapter
     * position, so it must stay in the same order as quickMoneyList.
     */
    String[] quickMoneyValues;
    private String title;
    private String currencyKey;
    private String currencySymbol;
    /**
     * Stays 0 until showOrders supplies a rate, so a converted amount shown before then is
     * computed with 0.
     */
    private float exchangeRate;
    /**
     * Time of the last accepted submitPayment call, used to drop a second call within 1000 ms.
     */
    private long lastClickTime;
    /**
     * Set only when a mini program request is sent, so onResume can tell the user has come back
     * from it.
     */
    private boolean miniProgramLaunched = false;
    /**
     * From the boolean "name" extra; in the last branch of the name-field rules it lets the field
     * appear, and in submitPayment it decides whether the typed name is sent.
     */
    private boolean useNameInput = false;
    /**
     * From the "code" extra; compared with "kmzf" to forward to the card-key screen and with
     * "yhkzz" to show the name field on some sites.
     */
    private String code;

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ChargeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backButton.setOnClickListener(this);
        binding.explainButton.setOnClickListener(this);

        presenter = new ChargePresenter(this, this);

        // Called before the intent is read, so the presenter is set up even when the activity then
        // finishes because account is missing.
        presenter.init(savedInstanceState);

        if (getIntent() != null) {

            title = getIntent().getStringExtra("title");
            code = getIntent().getStringExtra("code");
            account = getIntent().getParcelableExtra("data");
            useNameInput = getIntent().getBooleanExtra("name", false);

        }

        // In multi-currency mode the currency key and symbol come from the intent and a rate is
        // requested; otherwise the key is fixed to "CNY" and the symbol is read from AppConfig.
        if (DeviceUtils.isMultiCurrency(ChargeActivity.this)) {
            currencyKey = getIntent().getStringExtra("Currency_key");
            currencySymbol = getIntent().getStringExtra("Currency_symbol_key");
            presenter.loadExchangeRate(currencyKey);
        } else {
            currencyKey = "CNY";
            currencySymbol = AppConfig.CURRENCY_SYMBOL.getValue(this);
        }

        // The symbol is set before the null-account check, so it is shown even on the path that
        // finishes at once.
        binding.currencySymbolText.setText(currencySymbol);
        // Without a channel there is nothing to show or pay, so the screen closes before any field
        // of account is read.
        if (account == null) {
            finish();
            return;
        }
        // A channel of the card-key group (code "kmzf") is paid with a card key on its own screen.
        if ("kmzf".equals(code)) {
            ArrayList<ChargeAccount> accounts = new ArrayList<>();
            accounts.add(account);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putParcelableArrayList("data", accounts);
            openActivityWithExtras(ChargeKmActivity.class, bundle);
            finish();
            return;
        }
        // 人民币换算
        ViewUtils.setVisible(binding.convertedAmountText, DeviceUtils.isMultiCurrency(this));

        // For example "50,100,200" gives three quick amounts; with no quickMoney value
        // quickMoneyList stays null.
        if (!TextUtils.isEmpty(account.getQuickMoney())) {
            quickMoneyValues = account.getQuickMoney().split(",");

            quickMoneyList = Arrays.asList(quickMoneyValues);
        }

        // A bank name takes priority over a channel name; for channels the description is shown in
        // preference to the remark, and with neither name the title and remark are cleared.
        if (account.getBankName() != null) {
            binding.channelNameText.setText(account.getBankName());
            if (!TextUtils.isEmpty(account.getRemark())) {
                loadRemarkWebView(binding.remarkWebView, account.getRemark());
            }
            if (!TextUtils.isEmpty(account.getAccountIcon())) {
                ImageLoader.load(binding.channelIcon, account.getAccountIcon(), R.drawable.icon_placeholder, this);
            }
        } else if (account.getChannelName() != null) {
            binding.channelNameText.setText(account.getChannelName());
            if (!TextUtils.isEmpty(account.getChannelDescribe())) {

                loadRemarkWebView(binding.remarkWebView, account.getChannelDescribe());
            } else if (!TextUtils.isEmpty(account.getRemark())) {
                loadRemarkWebView(binding.remarkWebView, account.getRemark());
            }
            if (!TextUtils.isEmpty(account.getChannelIcon())) {
                ImageLoader.load(binding.channelIcon, account.getChannelIcon(), R.drawable.icon_placeholder, this);
            }

        } else {
            binding.channelNameText.setText("");
            loadRemarkWebView(binding.remarkWebView, "");
        }


        // The minimum amount is prefilled and the confirm button enabled; this happens before
        // setupAmountInput adds the watcher, so the watcher does not run for this prefill.
        if (!TextUtils.isEmpty(account.getIncomeAmountMin())) {
            binding.amountInput.setText(account.getIncomeAmountMin());
            updateConfirmButton(true);
        } else {

            updateConfirmButton(false);
        }

        binding.accountNameText.setText(account.getAccountName());
        // Fills the currency format string with the configured currency name and unit.
        binding.currencyInfoText.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.currency_info_format), AppConfig.CURRENCY_NAME.getValue(ChargeActivity.this), AppConfig.CURRENCY_UNIT.getValue(ChargeActivity.this)));
        // The amount field is shown only when showInputMoney is exactly "1".
        ViewUtils.setVisible(binding.amountInputLayout, "1".equals(account.getShowInputMoney()));

        // When an account name exists the name rows are shown and the channel name moves to the
        // right-hand end; otherwise the rows are hidden and the name is left-aligned.
        if (account.getAccountName() != null) {
            ViewUtils.setVisible(binding.accountNameRow, true);
            ViewUtils.setVisible(binding.accountInfoRow, true);
            binding.channelNameText.setGravity(Gravity.END);
        } else {
            ViewUtils.setVisible(binding.accountNameRow, false);
            ViewUtils.setVisible(binding.accountInfoRow, false);
            binding.channelNameText.setGravity(Gravity.START);

        }

        // Name-field rules: for account type "0" the field appears only on sites whose site code
        // contains 8321 or 8317 and only for code "yhkzz".
        if ("0".equals(account.getAccountType())) {
            if (getString(R.string.site_code).contains("8321") || getString(R.string.site_code).contains("8317")) {
                if (code.equals("yhkzz")) {
                    binding.nameInputRow.setVisibility(View.VISIBLE);
                    binding.nameInput.setVisibility(View.VISIBLE);
                    binding.nameInput.setHint("请填写存款人姓名");
                } else {
                    binding.nameInputRow.setVisibility(View.GONE);
                    binding.nameInput.setVisibility(View.GONE);
                }
            } else {
                binding.nameInputRow.setVisibility(View.GONE);
                binding.nameInput.setVisibility(View.GONE);
            }
        } else if ("1".equals(account.getCompanyType())) {
            binding.nameInputRow.setVisibility(View.VISIBLE);
            binding.nameInput.setVisibility(View.VISIBLE);
            if (getString(R.string.site_code).contains("8321") || getString(R.string.site_code).contains("8317")) {
                binding.nameInput.setHint("请填写存款人姓名");
            }
            if (!TextUtils.isEmpty(account.getFrontRemark())) {

                binding.nameInput.setHint(account.getFrontRemark());
            }
            // Multi-currency builds use an input filter on the name; other builds attach a watcher
            // with a different pattern.
            if (DeviceUtils.isMultiCurrency(this)) {
                binding.nameInput.setFilters(new InputFilter[]{new CharacterFilter("['\"\\-?\\[\\]{}|,:;<>;&=#!@$%^*()_+=/！＠＃＄％︿＆＊（）＿＋／？’＂｜［］｛｝。，＞＜\\\\]")});
            } else {

                binding.nameInput.addTextChangedListener(
                        new EditTextWatcher(binding.nameInput, "[^一-龥|^A-Z|^a-z|^0-9|^•|^·|^·|^_]"));
            }
        } else {
            // Otherwise the field is shown only when the "name" extra is true, the pay type code
            // is "00" and the amount type is "0"; the other cases fall back to the same site-code
            // and "yhkzz" rule as account type "0".
            if (useNameInput && account.getPayTypeCode().equals("00") && "0".equals(account.getAmountType())) {


                binding.nameInputRow.setVisibility(View.VISIBLE);
                binding.nameInput.setVisibility(View.VISIBLE);
                if (getString(R.string.site_code).contains("8321") || getString(R.string.site_code).contains("8317")) {

                    binding.nameInput.setHint("请填写存款人姓名");
                } else {
                    binding.nameInput.setHint(getString(R.string.name_input_hint));
                }

                if (!TextUtils.isEmpty(account.getFrontRemark())) {
                    binding.nameInput.setHint(account.getFrontRemark());
                }

                if (DeviceUtils.isMultiCurrency(this)) {
                    binding.nameInput.setFilters(new InputFilter[]{new CharacterFilter("['\"\\-?\\[\\]{}|,:;<>;&=#!@$%^*()_+=/！＠＃＄％︿＆＊（）＿＋／？’＂｜［］｛｝。，＞＜\\\\]")});
                } else {
                    binding.nameInput.addTextChangedListener(
                            new EditTextWatcher(binding.nameInput, "[^一-龥|^A-Z|^a-z|^0-9|^•|^·|^·|^_]"));
                }
            } else {
                if (getString(R.string.site_code).contains("8321") || getString(R.string.site_code).contains("8317")) {
                    if (code.equals("yhkzz")) {
                        binding.nameInputRow.setVisibility(View.VISIBLE);
                        binding.nameInput.setVisibility(View.VISIBLE);
                        binding.nameInput.setHint("请填写存款人姓名");
                    } else {
                        binding.nameInputRow.setVisibility(View.GONE);
                        binding.nameInput.setVisibility(View.GONE);
                    }
                } else {
                    binding.nameInputRow.setVisibility(View.GONE);
                    binding.nameInput.setVisibility(View.GONE);
                }
            }
        }
        // 按钮防重复点击
        RxView.clicks(binding.confirmButton)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(obj -> {
                    submitPayment();

                });

        // 按钮防重复点击
        RxView.clicks(binding.actionButton)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(obj -> {

                    presenter.handleActionClick();
                });
        // These two calls must come last and in this order: the watcher reads quickAdapter and
        // quickMoneyList, and the grid step preselects the quick amount matching the prefilled
        // minimum.
        setupAmountInput();
        setupQuickMoneyGrid();


    }


    /**
     * Fixes the input filter and the watcher that keeps the quick grid and the confirm button in
     * step with the typed amount.
     */
    private void setupAmountInput() {
        // 金额最多两位小数
        binding.amountInput.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> filterAmountInput(source, start, end, dest, dstart, dend)
        });

        binding.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 转换金额
                if (DeviceUtils.isMultiCurrency(ChargeActivity.this)) {
                    updateConvertedAmount(s);
                }

                if (!TextUtils.isEmpty(s)) {

                    // The match is on the exact text, so "100" selects the quick item "100" but
                    // "100.0" selects none.
                    int position = quickMoneyList != null ? quickMoneyList.indexOf(s.toString()) : -1;
                    // Either way a non-empty amount enables the confirm button; only the
                    // highlighted quick item differs, and -1 clears the highlight.
                    if (position > -1 && position < quickMoneyList.size()) {
                        quickAdapter.setSelectedPosition(position);
                        quickAdapter.notifyDataSetChanged();
                        updateConfirmButton(true);
                    } else {
                        quickAdapter.setSelectedPosition(-1);
                        quickAdapter.notifyDataSetChanged();
                        updateConfirmButton(true);
                    }
                } else {
                    // Empty text clears the highlight and disables the button.
                    quickAdapter.setSelectedPosition(-1);
                    quickAdapter.notifyDataSetChanged();
                    updateConfirmButton(false);
                }
            }
        });
    }

    /**
     * Follows the InputFilter contract: returning null keeps the typed text, returning "" drops
     * it, and other text replaces it.
     */
    private static CharSequence filterAmountInput(
            CharSequence source,
            int start,
            int end,
            Spanned dest,
            int dstart,
            int dend
    ) {

        // A point typed into an empty field becomes "0.", so the amount never starts with a bare
        // point.
        if (source.equals(".") && dest.toString().isEmpty()) {
            return "0.";
        } else {
            // Measures the tail from the point in the current text, point included: with "12.5"
            // the tail ".5" has length 2 and typing goes on; with "12.50" the tail ".50" has
            // length 3 and every further insertion is rejected.
            if (dest.toString().contains(".")) {
                int index = dest.toString().indexOf(".");
                int length = dest.toString().substring(index).length();
                if (length > 2) {
                    return "";
                }
            }
        }
        return null;
    }

    /**
     * Shows the typed amount with the currency key, then the amount times exchangeRate formatted
     * by MoneyUtils.formatDecimal with 2, then the configured unit; for example "100" with rate
     * 7.2 passes 720.0 to formatDecimal.
     */
    private void updateConvertedAmount(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            // A value Double.parseDouble cannot read, such as a lone point, is caught and only
            // printed, so the previous conversion text stays.
            try {
                binding.convertedAmountText.setText(
                        String.format(
                                Locale.SIMPLIFIED_CHINESE,
                                "%s%s≈%s%s",
                                s,
                                currencyKey,
                                MoneyUtils.formatDecimal(2, Double.parseDouble(s.toString()) * exchangeRate),
                                AppConfig.CURRENCY_UNIT.getValue(ChargeActivity.this)
                        )
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            binding.convertedAmountText.setText(getString(R.string.converted_amount_empty));
        }
    }

    /**
     * Enabled means clickable, focusable, full background alpha 255 and the enabled text color;
     * disabled uses alpha 115 and the disabled color.
     */
    private void updateConfirmButton(boolean isEnabled) {
        if (isEnabled) {
            binding.confirmButton.setClickable(true);
            binding.confirmButton.setFocusable(true);
            binding.confirmButton.getBackground().setAlpha(255);
            binding.confirmButton.setTextColor(ContextCompat.getColor(ChargeActivity.this, R.color.confirm_text_enabled));
        } else {
            binding.confirmButton.setClickable(false);
            binding.confirmButton.setFocusable(false);
            binding.confirmButton.getBackground().setAlpha(115);
            binding.confirmButton.setTextColor(ContextCompat.getColor(ChargeActivity.this, R.color.confirm_text_disabled));
        }
    }

    /**
     * Empty and non-positive amounts show a toast and give false; text that cannot be parsed gives
     * false with no toast.
     */
    private boolean checkAmountValid() {
        if (TextUtils.isEmpty(binding.amountInput.getText())) {
            ToastUtils.showMessageRes(R.string.amount_empty, ChargeActivity.this);
            return false;
        }

        try {
            if (Double.parseDouble(binding.amountInput.getText().toString()) <= 0) {
                ToastUtils.showMessageRes(R.string.amount_not_positive, ChargeActivity.this);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Sets up the four-column quick-amount grid with nothing selected, then selects the first item
     * numerically equal to the prefilled amount.
     */
    private void setupQuickMoneyGrid() {
        // 快捷金额
        quickAdapter = new ChargeQuickAdapter();
        quickAdapter.setSelectedPosition(-1);
        quickAdapter.setOnItemClickListener(this);

        binding.quickMoneyRecycler.setHasFixedSize(true);
        binding.quickMoneyRecycler.setItemAnimator(new DefaultItemAnimator());
        binding.quickMoneyRecycler.setLayoutManager(new GridLayoutManager(ChargeActivity.this, 4));
        binding.quickMoneyRecycler.setAdapter(quickAdapter);
        quickAdapter.setData(quickMoneyList);

        try {
            for (int index = 0; index < quickMoneyList.size(); index++) {

                // Unlike the watcher's text match, this compares numbers, so a prefilled "50"
                // selects a quick item "50.00".
                if (Double.parseDouble(binding.amountInput.getText().toString()) == Double.parseDouble(quickMoneyList.get(index))) {
                    quickAdapter.setSelectedPosition(index);
                    break;
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    private void submitPayment() {
        // The first call always passes because lastClickTime starts at 0; a later call within 1000
        // ms of the last accepted one is ignored.
        if (lastClickTime != 0 && (System.currentTimeMillis() - lastClickTime) <= 1000) return;
        lastClickTime = System.currentTimeMillis();
        if (account == null) return;

        try {
            // Outside the range from incomeAmountMin to incomeAmountMax a toast shows both limits
            // and nothing is sent; for example min "10", max "5000" and amount "5" stop here.
            if (Double.parseDouble(account.getIncomeAmountMin()) > Double.parseDouble(binding.amountInput.getText().toString()) ||
                    Double.parseDouble(account.getIncomeAmountMax()) < Double.parseDouble(binding.amountInput.getText().toString())
            ) {

                ToastUtils.showMessage(
                        String.format(
                                Locale.SIMPLIFIED_CHINESE,
                                getString(R.string.amount_out_of_range),
                                account.getIncomeAmountMin(),
                                account.getIncomeAmountMax()
                        ),
                        this
                );
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Account type "0" is handed to ChargeBankActivity with the account, amount text and
        // currency; no order is created here.
        if ("0".equals(account.getAccountType())) {
            if (!checkAmountValid()) return;
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", account);
            bundle.putString("value", binding.amountInput.getText().toString());
            bundle.putString("Currency_key", currencyKey);
            bundle.putString("Currency_symbol_key", currencySymbol);
            openActivityWithExtras(ChargeBankActivity.class, bundle);
        } else {
            // Pay type code "01" opens the bank picker; the order is created from the sheet's
            // confirm button.
            if ("01".equals(account.getPayTypeCode())) {
                if (!checkAmountValid()) return;
                showBankSheet(account.getBankList());
            } else if ("1".equals(account.getCompanyType())) {
                if (!checkAmountValid()) return;
                if (!TextUtils.isEmpty(binding.nameInput.getText())) {

                    presenter.createOrder(
                            Double.parseDouble(binding.amountInput.getText().toString()),
                            account.getOnOrOff(),
                            account.getChannelId(),
                            account.getPayTypeCode(),
                            account.getCompanyAccountId(),
                            "",
                            binding.nameInput.getText().toString(),
                            currencyKey
                    );
                } else {
                    // On sites whose code contains 8321 or 8317 the missing-name toast is the
                    // fixed depositor-name text when the field is visible; in every other case it
                    // is the name_required string.
                    if (getString(R.string.site_code).contains("8321") || getString(R.string.site_code).contains("8317")) {

                        if (binding.nameInput.getVisibility() == View.VISIBLE) {


                            ToastUtils.showMessage("请填写存款人姓名", ChargeActivity.this);
                        } else {
                            ToastUtils.showMessageRes(R.string.name_required, ChargeActivity.this);
                        }
                    } else {
                        ToastUtils.showMessageRes(R.string.name_required, ChargeActivity.this);
                    }
                }
            } else {
                if (!checkAmountValid()) return;
                // Offline channels (onOrOff "01") go straight to the offline screen with the
                // amount and account details, without a presenter order.
                if ("01".equals(account.getOnOrOff())) {
                    // 线下充值
                    Bundle bundle = new Bundle();
                    bundle.putString("id", account.getCompanyAccountId());
                    bundle.putString("pic", account.getAccountImgUrl());
                    bundle.putString("title", title + getString(R.string.offline_title_suffix));
                    bundle.putString("type", account.getAccountType());
                    bundle.putDouble("data", Double.parseDouble(binding.amountInput.getText().toString()));
                    bundle.putBoolean("value", true);
                    bundle.putString("remark", account.getFrontRemark());
                    bundle.putString("Currency_symbol_key", currencySymbol);

                    openActivityWithExtras(ChargeOfflineActivity2.class, bundle);
                } else {
                    // On 8321/8317 sites a visible name field must be filled before the order is
                    // sent; with it hidden, and on other sites, the name is sent only when
                    // useNameInput is true.
                    if (getString(R.string.site_code).contains("8321") || getString(R.string.site_code).contains("8317")) {

                        if (binding.nameInput.getVisibility() == View.VISIBLE) {

                            if (!TextUtils.isEmpty(binding.nameInput.getText())) {
                                presenter.createOrder(
                                        Double.parseDouble(binding.amountInput.getText().toString()),
                                        account.getOnOrOff(),
                                        account.getChannelId(),
                                        account.getPayTypeCode(),
                                        account.getCompanyAccountId(),
                                        "",
                                        binding.nameInput.getText().toString(),
                                        currencyKey
                                );
                            } else {
                                ToastUtils.showMessage("请填写存款人姓名", ChargeActivity.this);
                            }
                        } else {
                            presenter.createOrder(
                                    Double.parseDouble(binding.amountInput.getText().toString()),
                                    account.getOnOrOff(),
                                    account.getChannelId(),
                                    account.getPayTypeCode(),
                                    account.getCompanyAccountId(),
                                    "",
                                    useNameInput ? binding.nameInput.getText().toString() : "",
                                    currencyKey
                            );
                        }
                    } else {
                        presenter.createOrder(
                                Double.parseDouble(binding.amountInput.getText().toString()),
                                account.getOnOrOff(),
                                account.getChannelId(),
                                account.getPayTypeCode(),
                                account.getCompanyAccountId(),
                                "",
                                useNameInput ? binding.nameInput.getText().toString() : "",
                                currencyKey
                        );
                    }
                }
            }
        }
    }

    /**
     * Builds a bottom sheet over the bank list that only its cancel button closes; selectedIndex
     * is a field, so reopening the sheet highlights the earlier choice.
     */
    private void showBankSheet(List<ChargeBankItem> bankList) {
        if (bankList == null) return;
        ViewHolder params = new ViewHolder(R.layout.dialog_bank_select);
        ChargeBankAdapter bankAdapter = new ChargeBankAdapter();

        bankAdapter.setData(bankList);
        bankAdapter.setSelectedPosition(selectedIndex);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(params)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setExpanded(true)
                .create();
        // The sheet's views are looked up after show(), on the dialog's own content holder.
        dialog.show();
        dialog.findViewById(R.id.bank_dialog_cancel).setOnClickListener(v -> dismissSheet(dialog, v));

        dialog.findViewById(R.id.bank_dialog_confirm).setOnClickListener(v -> confirmBankPayment(bankAdapter, dialog, v));

        RecyclerView sheetRv = (RecyclerView) dialog.findViewById(R.id.bank_dialog_list);

        sheetRv.setLayoutManager(new LinearLayoutManager(this));

        // A tap only records and highlights the bank; the order is sent from the confirm button.
        bankAdapter.setOnItemClickListener(position -> selectBankItem(bankAdapter, position));
        sheetRv.setAdapter(bankAdapter);
        sheetRv.setItemAnimator(new DefaultItemAnimator());
    }

    private void selectBankItem(ChargeBankAdapter bankAdapter, int position) {
        selectedIndex = position;
        bankAdapter.setSelectedPosition(selectedIndex);
        bankAdapter.notifyDataSetChanged();
    }

    private static void dismissSheet(DialogPlus dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Creates the order with the chosen bank's item key, closing the sheet first; an invalid
     * amount, an empty list or no valid selection leaves the sheet open and sends nothing.
     */
    private void confirmBankPayment(ChargeBankAdapter bankAdapter, DialogPlus dialog, View v) {
        if (!checkAmountValid()) return;
        if (bankAdapter.getData() == null || bankAdapter.getData().isEmpty()) return;
        // 未选择银行时不提交
        if (selectedIndex < 0 || selectedIndex >= bankAdapter.getData().size()) return;
        dialog.dismiss();
        presenter.createOrder(
                Double.parseDouble(binding.amountInput.getText().toString()),
                account.getOnOrOff(),
                account.getChannelId(),
                account.getPayTypeCode(),
                account.getCompanyAccountId(),
                ((ChargeBankItem) bankAdapter.getData().get(selectedIndex)).getItemKey(),
                binding.nameInput.getText() != null ? binding.nameInput.getText().toString() : "",
                currencyKey
        );
    }

    /**
     * Index of the chosen bank in the sheet's list; -1 means none chosen yet.
     */
    private int selectedIndex = -1;

    /**
     * Chooses the next screen from the presenter's answer; a null result or an unknown type does
     * nothing.
     */
    @Override
    public void showRechargeResult(String type, ApiResult result, double amount, String orderId, String accountType) {
        Bundle bundle = new Bundle();
        if (result != null) {
            // This check reads the type argument, not result.getType(): "01" opens the offline
            // screen with the order id and order money from the result.
            if ("01".equals(type)) {
                if (account == null) return;
                bundle.putString("id", account.getCompanyAccountId());
                bundle.putString("pic", account.getAccountImgUrl());
                bundle.putString("title", title + getString(R.string.offline_title_suffix));
                bundle.putString("type", account.getAccountType());
                bundle.putDouble("data", amount);
                bundle.putString("order", result.getOrderId());
                bundle.putString("format", result.getOrderMoney());
                bundle.putString("Currency_symbol_key", currencySymbol);

                openActivityWithExtras(ChargeOfflineActivity2.class, bundle);
            } else if ("0".equals(result.getType())) {
                bundle.putString("url", result.getContent());
                bundle.putDouble("data", Double.parseDouble(binding.amountInput.getText().toString()));
                bundle.putString("Currency_symbol_key", currencySymbol);
                bundle.putString("title", title + getString(R.string.online_title_suffix));
                bundle.putString("type", accountType);
                bundle.putString("value", result.getStepDescribe());

                openActivityWithExtras(ChargeOnlineActivity.class, bundle);
            } else if ("1".equals(result.getType())) {
                bundle.putString("pic", result.getContent());
                bundle.putString("Currency_symbol_key", currencySymbol);
                bundle.putDouble("data", Double.parseDouble(binding.amountInput.getText().toString()));
                bundle.putString("title", title + getString(R.string.online_title_suffix));
                bundle.putString("type", accountType);
                bundle.putString("value", result.getStepDescribe());
                openActivityWithExtras(ChargeOnlineActivity.class, bundle);
            } else if ("2".equals(result.getType())) {
                bundle.putString("title", getString(R.string.payment_title));
                bundle.putString("url", result.getContent());
                openActivityWithExtras(CommonWebViewActivity.class, bundle);
            } else if ("3".equals(result.getType())) {
                bundle.putString("title", getString(R.string.payment_title));
                bundle.putString("data", result.getContent());
                openActivityWithExtras(CommonWViewHtmlActivity.class, bundle);
            } else if ("4".equals(result.getType())) {

                bundle.putString("base64", result.getContent());
                bundle.putDouble("data", Double.parseDouble(binding.amountInput.getText().toString()));
                bundle.putString("Currency_symbol_key", currencySymbol);
                bundle.putString("title", title + getString(R.string.online_title_suffix));
                bundle.putString("type", accountType);
                bundle.putString("value", result.getStepDescribe());

                openActivityWithExtras(ChargeOnlineActivity.class, bundle);

            } else if ("5".equals(result.getType())) {
                AppUtils.openInBrowser(this, result.getContent());
            } else if ("6".equals(result.getType())) {
                bundle.putString("title", getString(R.string.payment_title));
                bundle.putString("data", result.getContent());
                bundle.putBoolean("type", true);
                openActivityWithExtras(CommonWViewHtmlActivity.class, bundle);
            } else if ("9".equals(result.getType())) {
                if (!TextUtils.isEmpty(result.getContent())) {
                    ChargeMiniProgram mini = new Gson().fromJson(result.getContent(), ChargeMiniProgram.class);
                    if (mini != null && !TextUtils.isEmpty(mini.getAppid())) {
                        miniProgramLaunched = true;
                        IWXAPI api = WXAPIFactory.createWXAPI(this, mini.getAppid());
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = mini.getXiaochengxuid();
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        req.path = mini.getLujing();
                        api.sendReq(req);
                    }
                }
            } else if ("10".equals(result.getType())) {

                presenter.openPayContent(ChargeActivity.this, result.getContent());
            } else if ("11".equals(result.getType())) {
                bundle.putString("title", account.getChannelName());
                bundle.putString("id", result.getOrderId());
                bundle.putString("number", result.getOrderMoney());
                bundle.putString("data", result.getContent());
                openActivityWithExtras(ChargeUSDTOnlineActivity.class, bundle);
            }
        }
    }

    /**
     * When the presenter calls this, the whole screen closes.
     */
    @Override
    public void hideLoading() {
        finish();
    }

    /**
     * Replaces the currency key and exchange rate used by updateConvertedAmount and by later
     * orders; a null result leaves both as they were.
     */
    @Override
    public void showOrders(ChargeInfo data) {
        if (data != null) {
            currencyKey = data.getScur();
            exchangeRate = data.getExchangeRate();
        }
    }

    @Override
    public void onItemClick(int position) {
        // setText runs the watcher, which already selects the matching item; the cursor then moves
        // to the end of the amount and the selection is set again by position.
        binding.amountInput.setText(quickMoneyValues[position]);
        binding.amountInput.setSelection(quickMoneyValues[position].length());
        quickAdapter.setSelectedPosition(position);
        quickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.backButton.getId()) {
            finish(); // 返回
        } else if (v.getId() == binding.explainButton.getId()) {
            openActivity(ChargeExplainActivity.class); // 使用说明
        }
    }


    /**
     * Passes the content layout to the web view, then loads the given HTML; an empty string clears
     * the remark.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadRemarkWebView(TouchAwareWebView webView, String content) {

        webView.setParentLayout(binding.contentLayout);

        webView.loadHtml(this, content);
    }

    @Override
    public void onDestroy() {
        // Presenter teardown runs before the activity's own, as in onPause and onStop.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.onViewPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();

        // Clearing the flag first means returning from the mini program opens the recharge records
        // only once.
        if (miniProgramLaunched) {
            miniProgramLaunched = false;
            openActivity(RechargeRecordActivity.class);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and resume reach the presenter after the activity's own callbacks have run.
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onViewStop();
        super.onStop();
    }
}
