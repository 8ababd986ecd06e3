/*
 * Configures one binding-inflated form from the "type" extra and keeps the type in a field. That
 * field decides which fields show and what the request carries. On confirm, only the visible
 * fields are checked; a BindBankRequest is then filled and posted on an IO thread, with the answer
 * handled on the main thread. Subclasses extend the request through fillRequest and reach the form
 * through the protected binding. The request's disposable is kept so onDestroy can drop it.
 */
package com.alpha.common.ui.activity.takeCash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityBindAccountBinding;
import com.alpha.origin.network.ApiClient;

import app.base.BaseActivity;
import app.request.BindBankRequest;
import base.BaseData;
import core.ApiCallback;
import core.AppConfig;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Adding a payout account for the channel in the "type" extra ("00" bank card, "01" WeChat,
 * "02" Alipay, "03" crypto): holder name and account number (bank and branch for a card). On
 * success the screen ends with RESULT_OK, which makes the withdraw screen reload its accounts.
 * The "name" extra asks for the holder name even where the channel would not.
 */
public class WithdrawAddAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Protected so a channel's subclass can reach the same form views.
     */
    protected ActivityBindAccountBinding binding;
    /**
     * Holds every bind request's disposable; a second confirm tap adds another.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set once in onCreate and never null after it; submit sends it as the request's type.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBindAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing or empty type falls back to "00", so the bank-card form is the default.
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            type = "00";
        }
        // Bank and branch fields appear only for the card type.
        boolean bank = "00".equals(type);
        binding.etBankName.setVisibility(bank ? View.VISIBLE : View.GONE);
        binding.etOpenBankName.setVisibility(bank ? View.VISIBLE : View.GONE);
        // The holder name always shows for bank cards. For other channels it shows only when the
        // "name" extra is true, and a missing extra counts as false.
        binding.etAccountName.setVisibility(bank || getIntent().getBooleanExtra("name", false) ? View.VISIBLE : View.GONE);
        // Any type other than "01" and "02", including "03", gets the bank account title.
        binding.tvTitle.setText("01".equals(type) ? R.string.withdraw_wechat_account
                : "02".equals(type) ? R.string.withdraw_alipay_account : R.string.withdraw_bank_account);
        binding.ivBack.setOnClickListener(this);
        binding.btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both clicks share this listener, so the ids of the binding's own views tell them apart.
        if (v.getId() == binding.ivBack.getId()) {
            finish();
        } else if (v.getId() == binding.btnConfirm.getId()) {
            submit();
        }
    }

    private void submit() {
        String name = binding.etAccountName.getText().toString().trim();
        String no = binding.etAccountNo.getText().toString().trim();
        // Checks follow the visible fields, so a hidden name or bank field is never required and a
        // WeChat form needs only the account number. The toasts come in the order name, bank name,
        // number.
        if (binding.etAccountName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(name)) {
            ToastUtils.showMessage(getString(R.string.bind_account_name_hint), this);
            return;
        }
        // The branch field is shown for cards but never checked here, so it may be sent empty.
        if (binding.etBankName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(binding.etBankName.getText())) {
            ToastUtils.showMessage(getString(R.string.bind_bank_name_hint), this);
            return;
        }
        // The account number is required for every channel.
        if (TextUtils.isEmpty(no)) {
            ToastUtils.showMessage(getString(R.string.bind_account_no_hint), this);
            return;
        }
        BindBankRequest request = new BindBankRequest();
        request.setType(type);
        // Hidden fields are still read and sent with whatever they hold, which is empty unless the
        // layout fills them.
        request.setAccountName(name);
        request.setBankName(binding.etBankName.getText().toString().trim());
        request.setOpenBankName(binding.etOpenBankName.getText().toString().trim());
        request.setBankNo(no);
        // Runs after the common fields are set, so a subclass can read or replace them before the
        // request is sent.
        fillRequest(request);
        // This request goes through getApiService with the api_host resource as its base path.
        ApiClient.getInstance().getApiService()
                .bindBankInfo(getString(R.string.api_host), RequestHeaders.build(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(this, false, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Puts the request's disposable into the composite that onDestroy clears.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BaseData data) {
                        ToastUtils.showMessage(getString(R.string.bind_account_success), WithdrawAddAccountActivity.this);
                        // RESULT_OK is set only here; leaving by the back button keeps the default
                        // RESULT_CANCELED, so the withdraw screen does not reload.
                        setResult(RESULT_OK);
                        finish();
                    }

                    // Completion needs no handling, since onSuccess has already finished the
                    // screen.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure without a message is shown as the no-network text.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showResource(R.string.no_net, WithdrawAddAccountActivity.this);
                        } else {
                            ToastUtils.showMessage(msg, WithdrawAddAccountActivity.this);
                        }
                    }
                });
    }

    /** Lets a channel's own screen add what its accounts carry besides the common fields. */
    protected void fillRequest(BindBankRequest request) {
    }

    @Override
    protected void onDestroy() {
        // Disposes of pending bind requests before the screen goes away, so their callbacks are
        // not left to toast or finish a destroyed screen.
        disposables.clear();
        super.onDestroy();
    }
}
