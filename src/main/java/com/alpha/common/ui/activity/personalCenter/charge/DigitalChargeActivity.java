/*
 * Runs a top-up screen for channels that carry an exchange rate: the user picks a channel account,
 * then picks or types a multiple, and the screen multiplies that by the account's rate into the
 * amount field. The quick-value grid, the multiple field's watcher, setMultiple and showAccount
 * share the fields account, exchangeRate, quickMoneyList, multiple and the one-shot
 * suppressTextChange flag. On submit the amount is range-checked and possibly given a random
 * fraction. It is then sent through the presenter or carried to DigitalFinalActivity. onCreate
 * must build the binding and presenter and read amount_type before initViews, because initViews
 * creates the grid adapter that showAccount fills.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import app.adapter.AccountPickerAdapter;
import app.adapter.QuickMoneyAdapter;
import app.base.BaseActivity;
import app.captcha.AppUtils;
import app.captcha.AppUtils;
import app.captcha.ImageLoader;
import app.captcha.ViewUtils;
import popup.PopupDialog;
import com.alpha.book.databinding.DigitalChargeBinding;

import com.alpha.book.R;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.origin.entity.charge.ChargeAccount;

import core.AppConfig;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;

import com.jakewharton.rxbinding4.view.RxView;

/**
 * Also acts as the presenter's view, receiving showChannels and onRechargeSubmitted, and as the
 * click listener for the quick-value grid and the back button.
 */
public class DigitalChargeActivity extends BaseActivity implements ChannelListView2, ItemClickListener, View.OnClickListener {
    private QuickMoneyAdapter quickMoneyAdapter;
    /**
     * Copied from the selected account in showAccount; it converts a multiple into the amount,
     * both on screen and on submit.
     */
    private double exchangeRate;
    private List<String> quickMoneyList;
    /**
     * One-shot flag: set just before a programmatic change to etMultiple, so the next
     * afterTextChanged returns early and resets it instead of redoing selection and conversion.
     */
    private boolean suppressTextChange = false;
    /**
     * Last chosen or typed value, kept as raw text; it is not checked as numeric until setMultiple
     * or submit parses it.
     */
    private String multiple;
    private ChargeAccount account;
    /**
     * Read from the "amount_type" extra in onCreate; the value "1" makes submit add a random
     * fraction to the amount.
     */
    private String amountType;
    /**
     * Amount built during submit; it is passed to the presenter and also forwarded to the final
     * screen under "random_currency_num".
     */
    private String randomAmount = "";

    private DigitalChargeBinding binding;
    private RechargeView2 presenter;

    private void initViews() {
        binding.tvCurrencyUnit.setText(AppConfig.CURRENCY_UNIT.get(this));
        initQuickMoneyGrid();
        initWebView();
        // Only tablets attach the converter watcher and show the converted-amount line; on other
        // devices it stays hidden and never updates.
        if (DeviceUtils2.isTablet(this)) {
            binding.etAmount.addTextChangedListener(new AmountTextWatcher());
            ViewUtils.setVisible(binding.tvConvertedAmount, true);
        } else {
            ViewUtils.setVisible(binding.tvConvertedAmount, false);
        }
        // The same decimal-limiting filter applies to the typed multiple.
        binding.etMultiple.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> filterAmountInput(source, start, end, dest, dstart, dend)});
        binding.etMultiple.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (suppressTextChange) {
                    suppressTextChange = false;
                    return;
                }
                // A typed value becomes the multiple, and the grid highlights the matching quick
                // value or none. For example, with quick values ["100","500"], typing "500"
                // selects position 1, while "50" selects -1.
                if (!TextUtils.isEmpty(s)) {
                    setMultiple(s.toString());
                    if (quickMoneyAdapter != null && quickMoneyList != null && quickMoneyList.size() > 0) {
                        int position = -1;
                        for (int i = 0; i < quickMoneyList.size(); i++) {
                            if (s.toString().equals(quickMoneyList.get(i))) {
                                position = i;
                                break;
                            }
                        }
                        quickMoneyAdapter.setSelectedPosition(position);
                        quickMoneyAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Clearing the field falls back to the first quick value rather than leaving
                    // the multiple empty.
                    if (quickMoneyAdapter != null && quickMoneyList != null && quickMoneyList.size() > 0) {
                        setMultiple(quickMoneyList.get(0));
                        quickMoneyAdapter.setSelectedPosition(0);
                        quickMoneyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        if (getIntent() != null) {
            // Only accounts with a positive exchange rate count as digital channels. The filtered
            // list, even if empty, goes to the presenter, and an optional "value" extra preselects
            // an account.
            ArrayList<ChargeAccount> dataList = getIntent().getParcelableArrayListExtra("data");
            ArrayList<ChargeAccount> digitalList = new ArrayList<>();
            if (dataList != null && dataList.size() > 0) {
                for (ChargeAccount account : dataList) {
                    if (account.getExchangeRate() > 0) {
                        digitalList.add(account);
                    }
                }
            }
            presenter.setChannels(digitalList);
            ChargeAccount account = getIntent().getParcelableExtra("value");
            if (account != null) {
                showAccount(account);
            }
        }
    }

    private void onAccountSelectorClick(Object o) throws Exception {
        // Only delegates to the presenter; the picker popup itself is built in showChannels.
        presenter.refreshChannels();
    }

    private void onFastCreateAddressClick(Object o) throws Exception {
        // Quietly does nothing when no account is selected or it has no fast-create address; the
        // layout is hidden in that case anyway.
        if (account != null && !TextUtils.isEmpty(account.getFastCreateAddress())) {
            AppUtils.openInBrowser(this, account.getFastCreateAddress());
        }
    }

    private void onFastCreateAddress2Click(Object o) throws Exception {
        if (account != null && !TextUtils.isEmpty(account.getFastCreateAddress2())) {
            AppUtils.openInBrowser(this, account.getFastCreateAddress2());
        }
    }

    private void onTutorialClick(Object o) throws Exception {
        // Opens the tutorial link inside the app's web view screen, not in the browser.
        if (account != null && !TextUtils.isEmpty(account.getUseTutorialLink())) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.tutorial_title));
            bundle.putString("url", account.getUseTutorialLink());
            openActivity(CommonWebViewActivity.class, bundle);
        }
    }

    private void onSubmitClick(Object o) throws Exception {
        if (account == null) return;
        try {
            if (binding.etAmount.getText() != null) {
                // Min, max and the entered amount are parsed as doubles. For example, min "100",
                // max "5000" and an amount of "50" show the range toast and stop. A parse failure,
                // such as an empty field, is only printed, and submission goes on.
                if (Double.parseDouble(account.getIncomeAmountMin()) > Double.parseDouble(binding.etAmount.getText().toString()) ||
                        Double.parseDouble(account.getIncomeAmountMax()) < Double.parseDouble(binding.etAmount.getText().toString())) {
                    ToastUtils.show(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.amount_range_format), account.getIncomeAmountMin(), account.getIncomeAmountMax()), this);
                    return;
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // With amountType "1", the multiple gets a random three-decimal fraction. Otherwise it is
        // sent as entered.
        if ("1".equals(amountType)) {
            randomAmount = randomizeAmount(multiple);
        } else {
            randomAmount = multiple;
        }
        // Company type "1" submits through the presenter with randomAmount times the rate,
        // formatted by MoneyUtils and parsed back to a double. Any other type goes straight to the
        // final screen without a presenter call.
        if ("1".equals(account.getCompanyType())) {
            try {
                presenter.submitRecharge(Double.parseDouble(MoneyUtils.format(Double.parseDouble(randomAmount) * exchangeRate, 2, 1)), account.getOnOrOff(), account.getCompanyAccountId(), randomAmount, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onRechargeSubmitted();
        }
    }

    /**
     * Returning true marks the long press as consumed; initWebView uses it so long presses on the
     * remark web view do nothing.
     */
    private static boolean consumeLongClick(View v) {
        return true;
    }

    // Prefixes a leading dot with "0" and rejects input once more than three decimals would be present
    private static CharSequence filterAmountInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Typing "." into an empty field yields "0.". Returning null keeps the typed text, and
        // returning "" drops it.
        if (source.equals(".") && dest.toString().length() == 0) {
            return "0.";
        }
        if (source.toString().contains(".")) {
            // The substring starts at the dot, so a length above 4 means more than three digits
            // follow it. For example, ".2345" has length 5 and is rejected.
            if (source.toString().substring(source.toString().indexOf(".")).length() > 4) {
                return "";
            }
        }
        // This check looks at the existing text, not where the new input goes, so once dest holds
        // four or more decimals every further keystroke is dropped.
        if (dest.toString().contains(".")) {
            if (dest.toString().substring(dest.toString().indexOf(".")).length() > 4) {
                return "";
            }
        }
        return null;
    }

    private void onAccountItemSelected(AccountPickerAdapter adapter, PopupDialog popupDialog, int position) {
        // A position outside the adapter leaves the popup open and the current account unchanged.
        if (adapter.getItemCount() > position && position > -1) {
            popupDialog.dismiss();
            showAccount(adapter.getItem(position));
        }
    }

    private void showAccount(ChargeAccount account) {
        this.account = account;
        String iconUrl = account.getAccountIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.load(binding.ivAccountIcon, iconUrl, R.color.placeholder, this);
            ImageLoader.load(binding.ivAccountIcon2, iconUrl, R.color.placeholder, this);
            ImageLoader.load(binding.ivAccountIcon3, iconUrl, R.color.placeholder, this);
        }
        // The manual input area appears only when the account's show-input flag is "1".
        ViewUtils.setVisible(binding.layoutInputMoney, "1".equals(account.getShowInputMoney()));
        if (!TextUtils.isEmpty(account.getBankName())) {
            binding.tvChannelTitle.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.channel_title_format), account.getBankName()));
            binding.tvBankName.setText(account.getBankName());
            if (DeviceUtils2.isTablet(this)) {
                binding.tvBankLabel.setText(account.getBankName());
            } else {
                binding.tvBankLabel.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s(%s)", getString(R.string.currency_label), account.getBankName()));
            }
        }
        exchangeRate = account.getExchangeRate();
        // The account's quick values are comma-separated. A null or empty string becomes a
        // one-element list holding "", which setMultiple and fillQuickMoney then fail to parse.
        quickMoneyList = Arrays.asList((account.getQuickMoney() != null ? account.getQuickMoney() : "").split(","));
        showExchangeRate(exchangeRate);
        showCompanyType(account.getCompanyType());
        if (quickMoneyAdapter != null) {
            if (quickMoneyList.size() > 0) {
                // The flag makes the watcher skip the clearing setText, so it doesn't fall back to
                // the old list's first entry; the new first value is applied by setMultiple just
                // after.
                suppressTextChange = true;
                binding.etMultiple.setText("");
                quickMoneyAdapter.setSelectedPosition(0);
                setMultiple(quickMoneyList.get(0));
                quickMoneyAdapter.setData(quickMoneyList);
                // Writing the first value into the field fires the watcher normally, because the
                // flag was already used by the clearing, so the selection and amount are
                // recomputed from it.
                fillQuickMoney(0);
            } else {
                quickMoneyAdapter.setData(null);
            }
        }
        ViewUtils.setVisible(binding.layoutFastCreate, !TextUtils.isEmpty(account.getFastCreateAddress()));
        binding.tvFastCreateName.setText(account.getFastCreateName());
        ViewUtils.setVisible(binding.layoutFastCreate2, !TextUtils.isEmpty(account.getFastCreateAddress2()));
        binding.tvFastCreateName2.setText(account.getFastCreateName2());
        // The group wrapper shows when either fast-create link exists, even if only one of the two
        // rows is visible.
        if (!TextUtils.isEmpty(account.getFastCreateAddress()) || !TextUtils.isEmpty(account.getFastCreateAddress2())) {
            binding.layoutFastCreateGroup.setVisibility(View.VISIBLE);
        } else {
            binding.layoutFastCreateGroup.setVisibility(View.GONE);
        }
        // Accounts whose mode is "01" show their remark; all others show the channel description.
        if ("01".equals(account.getOnOrOff())) {
            showRemark(account.getRemark());
        } else {
            showRemark(account.getChannelDescribe());
        }
        ViewUtils.setVisible(binding.tvTutorial, !TextUtils.isEmpty(account.getUseTutorialLink()));
    }

    /**
     * Cuts at the first dot: "12.75" gives "12", and text without a dot is returned unchanged.
     */
    private String integerPart(String amount) {
        int index = amount.indexOf('.');
        if (index != -1) {
            amount = amount.substring(0, index);
        }
        return amount;
    }

    private void setMultiple(String multiple) {
        this.multiple = multiple;
        try {
            // For example, multiple "100" with rate 7.2 writes 720 formatted by MoneyUtils with 2
            // as its digit argument. If parsing fails, the field keeps its old text, but the
            // multiple is still stored.
            binding.etAmount.setText(MoneyUtils.format(Double.parseDouble(multiple) * exchangeRate, 2, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExchangeRate(double rate) {
        binding.tvExchangeRate.setText(MoneyUtils.format(rate, 4, 1));
    }

    private void showRemark(String remark) {
        // An empty remark leaves whatever the web view showed for the previous account.
        if (TextUtils.isEmpty(remark)) {
            return;
        }
        // Html.fromHtml and toString decode entities and drop tags, so markup reaches processHtml
        // only if the remark holds it entity-escaped. The flag form is required from API 24 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.webView.loadDataWithBaseURL(null, processHtml(Html.fromHtml(remark, Html.FROM_HTML_MODE_LEGACY).toString()),
                    "text/html", "utf-8", null);
        } else {
            binding.webView.loadDataWithBaseURL(null, processHtml(Html.fromHtml(remark).toString()),
                    "text/html", "utf-8", null);
        }
    }

    private void showCompanyType(String type) {
        if ("1".equals(type)) {
            binding.btnSubmit.setText(R.string.submit_direct);
        } else {
            binding.btnSubmit.setText(R.string.submit_next);
        }
    }

    // Keeps the integer part and appends a random three-digit fraction
    private String randomizeAmount(String text) {
        Double value;
        // Empty or non-positive text starts from 0; text that isn't numeric throws out of this
        // method into the submit handler.
        if (!TextUtils.isEmpty(text) && Double.parseDouble(text) > 0) {
            String integerPart = integerPart(text);
            value = Double.valueOf(Double.parseDouble(integerPart));
        } else {
            value = Double.valueOf(0);
        }
        // nextInt(1000) gives 0 to 999, so the fraction is 0.000 to 0.999; for example, 100 plus a
        // draw of 237 gives 100.237.
        int randomNum = new Random().nextInt(1000);
        return MoneyUtils.format(value + randomNum / 1000.0, 3, 1);
    }

    private String processHtml(String html) {
        Document document = Jsoup.parse(html);
        if (document == null) {
            return html;
        }
        // Paragraphs containing images are centered and limited to the screen width in pixels.
        // Setting "style" replaces any inline style they had.
        Elements elements = document.select("p:has(img)");
        if (elements != null) {
            for (Element element : elements) {
                element.attr("style", "text-align:center");
                element.attr("max-width", AppUtils.getScreenWidth(this) + "px")
                        .attr("height", "auto");
            }
        }
        // Every image is made to fit the page width with its aspect ratio kept, through both
        // attributes and inline style.
        elements = document.select("img");
        if (elements != null) {
            for (Element element : elements) {
                element.attr("max-width", "100%").attr("height", "auto");
                element.attr("style", "max-width:100%;height:auto");
            }
        }
        return document.toString();
    }

    private void fillQuickMoney(int position) {
        try {
            // Only values that parse as non-negative integers are written into the field. "10.5"
            // or "" throws and clears it instead.
            if (Integer.parseInt(quickMoneyAdapter.getItem(position)) >= 0) {
                binding.etMultiple.setText(quickMoneyAdapter.getItem(position));
            }
        } catch (Exception e) {
            binding.etMultiple.setText("");
        }
    }

    private void initQuickMoneyGrid() {
        binding.rvQuickMoney.setHasFixedSize(true);
        // Six columns; item taps reach onItemClick because the activity is the adapter's listener.
        binding.rvQuickMoney.setLayoutManager(new GridLayoutManager(this, 6));
        binding.rvQuickMoney.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.placeholder)
                .sizeResId(R.dimen.grid_spacing)
                .build());
        quickMoneyAdapter = new QuickMoneyAdapter();
        quickMoneyAdapter.setOnItemClickListener(this);
        binding.rvQuickMoney.setAdapter(quickMoneyAdapter);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        binding.webView.getSettings().setSupportZoom(false);
        // The remark is loaded with JavaScript enabled and no caching, so each account's HTML
        // renders fresh.
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.requestFocus();
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        binding.webView.setOnLongClickListener(d -> consumeLongClick(d));
    }

    @Override
    public void onRechargeSubmitted() {
        // Builds the extras for DigitalFinalActivity from the current account and submit state.
        // The address, tutorial and picture keys are added only when non-empty.
        if (account == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("name", account.getBankName());
        bundle.putString("type", account.getCompanyType());
        bundle.putString("multiple", multiple);
        bundle.putString("random_currency_num", randomAmount);
        bundle.putString("value", account.getOnOrOff());
        bundle.putString("id", account.getCompanyAccountId());
        bundle.putDouble("rates", exchangeRate);
        if (!TextUtils.isEmpty(account.getReceivingAddress())) {
            bundle.putString("address", account.getReceivingAddress());
        }
        if (!TextUtils.isEmpty(account.getUseTutorialLink())) {
            bundle.putString("subtitle", account.getUseTutorialLink());
        }
        if (!TextUtils.isEmpty(account.getAccountImgUrl())) {
            bundle.putString("pic", account.getAccountImgUrl());
        }
        openActivity(DigitalFinalActivity.class, bundle);
    }

    @Override
    public void showChannels(List<ChargeAccount> channels) {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.popup_background));

        View lines = new View(this);
        lines.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(0.5f, this)));
        lines.setBackgroundColor(ContextCompat.getColor(this, R.color.divider));
        rootLayout.addView(lines);

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.list_divider_height)
                .build());

        final AccountPickerAdapter adapter = new AccountPickerAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setData(channels);
        rootLayout.addView(recyclerView);

        PopupDialog popupDialog = PopupDialog.Builder.create(this, rootLayout)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();

        // Registered after the popup exists because the handler must dismiss it.
        adapter.setOnItemSelectedListener(i -> onAccountItemSelected(adapter, popupDialog, i));
        popupDialog.showAtAnchor(binding.layoutSelectAccount, 2, 0);
    }

    @Override
    public void onItemClick(int position) {
        // The flag stops the watcher from reacting to fillQuickMoney's setText; selection and
        // conversion are done here instead. For example, tapping "500" sets the field to "500" and
        // the amount to 500 times the rate.
        suppressTextChange = true;
        fillQuickMoney(position);
        if (quickMoneyAdapter != null && quickMoneyAdapter.getItemCount() > position && position > -1) {
            quickMoneyAdapter.setSelectedPosition(position);
            quickMoneyAdapter.notifyDataSetChanged();
            setMultiple(quickMoneyAdapter.getItem(position));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.back.getId()) {
            finish();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DigitalChargeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.back.setOnClickListener(this);
        presenter = new RechargePresenter2(this, this);
        presenter.onCreate(savedInstanceState);
        amountType = getIntent().getStringExtra("amount_type");
        initViews();
        RxView.clicks(binding.layoutSelectAccount).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> onAccountSelectorClick(o));
        RxView.clicks(binding.layoutFastCreate).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> onFastCreateAddressClick(o));
        RxView.clicks(binding.layoutFastCreate2).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> onFastCreateAddress2Click(o));
        RxView.clicks(binding.tvTutorial).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> onTutorialClick(o));
        RxView.clicks(binding.btnSubmit).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> onSubmitClick(o));
    }

    @Override
    public void onDestroy() {
        // The presenter stops or is torn down before the activity's own teardown; on start and
        // resume it runs after super.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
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

    /**
     * The amount is divided by the configured currency rate (power -1) to show its value in the
     * second currency. For example, 720 at rate 7.2 shows about 100. Empty or unparsable text
     * clears the line.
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
            if (!TextUtils.isEmpty(s.toString())) {
                try {
                    binding.tvConvertedAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s", s.toString(),
                            AppConfig.CURRENCY_UNIT.get(DigitalChargeActivity.this),
                            MoneyUtils.formatRate(2, Double.parseDouble(s.toString()) * Math.pow(AppConfig.CURRENCY_RATE.get(DigitalChargeActivity.this).floatValue(), -1)), AppConfig.SECOND_CURRENCY_UNIT.get(DigitalChargeActivity.this)));
                } catch (Exception e) {
                    binding.tvConvertedAmount.setText("");
                    e.printStackTrace();
                }
            } else {
                binding.tvConvertedAmount.setText("");
            }
        }
    }
}
