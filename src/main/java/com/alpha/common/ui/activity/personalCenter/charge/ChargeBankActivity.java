/*
 * Runs a bank-transfer deposit through ChargePresenter. onCreate reads the company account, amount
 * and currency extras and closes at once if the account or amount is missing. Submitting checks
 * the depositor's name and passes the account's fields to createOrder; the presenter answers
 * through the ChargeOrderView callbacks, where showRechargeResult opens BankChargeSuccessActivity
 * with the amount and closes this screen. The presenter is released in onDestroy.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import android.os.Bundle;
import android.text.TextUtils;

import app.base.BaseActivity;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityChargeBankBinding;
import com.alpha.origin.entity.charge.ChargeAccount;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.homepage.ApiResult;

import util.MoneyUtils;
import util.ToastUtils;

/**
 * Deposit by bank transfer to the company account passed as "data", for the amount passed as
 * "value": shows the account, asks the depositor's name, creates the order and then shows the
 * submitted page with the order's amount.
 */
public class ChargeBankActivity extends BaseActivity implements ChargeOrderView {

    private ActivityChargeBankBinding binding;
    /**
     * Built in onCreate with this screen as both context and view.
     */
    private PaymentView presenter;
    private ChargeAccount account;
    private String amount;
    private String currencyKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChargeBankBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new ChargePresenter(this, this);
        // init runs before the extras are checked, so the presenter is set up even when the screen
        // closes straight away, and onDestroy still releases it.
        presenter.init(savedInstanceState);
        account = getIntent().getParcelableExtra("data");
        amount = getIntent().getStringExtra("value");
        currencyKey = getIntent().getStringExtra("Currency_key");
        String symbol = getIntent().getStringExtra("Currency_symbol_key");
        // Both are needed later: the account for the order fields and the amount for parsing in
        // submit.
        if (account == null || TextUtils.isEmpty(amount)) {
            finish();
            return;
        }
        binding.backButton.setOnClickListener(v -> finish());
        binding.titleText.setText(R.string.bank_charge_title);
        binding.bankNameText.setText(account.getBankName());
        binding.accountNameText.setText(account.getAccountName());
        // A missing currency symbol shows just the amount string as passed.
        binding.amountText.setText(String.format("%s%s", symbol == null ? "" : symbol, amount));
        binding.remarkText.setText(account.getFrontRemark());
        binding.submitButton.setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = binding.nameInput.getText().toString().trim();
        // Only the name is checked here; the amount was checked non-empty in onCreate.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessage(getString(R.string.depositor_name_hint), this);
            return;
        }
        // The amount extra is parsed only now; the account's fields fill the order, with an empty
        // string and the typed name in the two slots after the company account id.
        presenter.createOrder(Double.parseDouble(amount), account.getOnOrOff(), account.getChannelId(),
                account.getPayTypeCode(), account.getCompanyAccountId(), "", name, currencyKey);
    }

    @Override
    public void showOrders(ChargeInfo info) {
    }

    @Override
    public void hideLoading() {
        finish();
    }

    @Override
    public void showRechargeResult(String orderNo, ApiResult r, double money, String coin, String channelId) {
        Bundle bundle = new Bundle();
        // Prefers the server's order amount; without it the requested amount is formatted locally,
        // e.g. a reply with no order money and money 100.0 passes MoneyUtils.formatMoney(100.0).
        bundle.putString("value", r != null && !TextUtils.isEmpty(r.getOrderMoney()) ? r.getOrderMoney() : MoneyUtils.formatMoney(money));
        openActivityWithExtras(BankChargeSuccessActivity.class, bundle);
        // Finishes after starting the success page so Back does not return to the filled form.
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
