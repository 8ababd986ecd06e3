/*
 * Shows an offline transfer page from its extras and ends on BankChargeSuccessActivity. When
 * "value" is true the done button asks ChargePresenter to create the order for company account
 * "id" and waits for showRechargeResult; otherwise it goes straight to the success page.
 * showSubmitted is the single exit: it prefers a server or preformatted amount string and falls
 * back to formatting the "data" amount.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import android.os.Bundle;
import android.text.TextUtils;

import app.base.BaseActivity;
import app.captcha.ImageLoader;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityChargeOfflineBinding;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.homepage.ApiResult;

import util.MoneyUtils;

/**
 * Transfer page of an offline (company) account: the title, amount, order number, the account's
 * remark and payment code picture. With "value" true no order exists yet and the done button
 * creates it for the company account "id"; either way it ends on the submitted page.
 */
public class ChargeOfflineActivity2 extends BaseActivity implements ChargeOrderView {

    private ActivityChargeOfflineBinding binding;
    private PaymentView presenter;
    /**
     * The "data" extra; zero when absent, since getDouble defaults to 0.
     */
    private double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChargeOfflineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new ChargePresenter(this, this);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        amount = extras.getDouble("data");
        String symbol = extras.getString("Currency_symbol_key", "");
        String order = extras.getString("order");
        String format = extras.getString("format");
        binding.backButton.setOnClickListener(v -> finish());
        binding.titleText.setText(extras.getString("title"));
        binding.amountText.setText(String.format("%s%s", symbol == null ? "" : symbol,
                TextUtils.isEmpty(format) ? MoneyUtils.formatMoney(amount) : format));
        // The order line is blank when no order number is passed.
        binding.orderText.setText(TextUtils.isEmpty(order) ? "" : getString(R.string.charge_order_label) + order);
        binding.remarkText.setText(extras.getString("remark"));
        // The picture is loaded only when a picture address is given.
        if (!TextUtils.isEmpty(extras.getString("pic"))) {
            ImageLoader.load(binding.qrImage, extras.getString("pic"), this);
        }
        // Read once here; the click listener captures it along with the account id.
        boolean orderPending = extras.getBoolean("value", false);
        String companyAccountId = extras.getString("id");
        binding.doneButton.setOnClickListener(v -> {
            if (orderPending) {
                // Order creation passes the amount, the "type" extra and the company account id;
                // the reply comes back through showRechargeResult.
                presenter.createOrder(amount, "01", null, extras.getString("type"), companyAccountId, "", "", null);
            } else {
                // With an existing order the passed format string is reused as the amount shown on
                // the success page.
                showSubmitted(format);
            }
        });
    }

    private void showSubmitted(String money) {
        Bundle bundle = new Bundle();
        // Falls back to the locally formatted amount when no string is given.
        bundle.putString("value", TextUtils.isEmpty(money) ? MoneyUtils.formatMoney(amount) : money);
        openActivityWithExtras(BankChargeSuccessActivity.class, bundle);
        finish();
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
        // A null reply or missing order money falls back to the local amount in showSubmitted.
        showSubmitted(r == null ? null : r.getOrderMoney());
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the screen goes away.
        presenter.onDestroy();
        super.onDestroy();
    }
}
