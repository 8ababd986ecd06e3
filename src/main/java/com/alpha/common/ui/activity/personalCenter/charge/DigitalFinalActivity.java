/*
 * Shows a deposit page for one charge channel. onCreate inflates the layout, creates the presenter
 * and then fills the views from intent extras. It also wires throttled click streams for opening
 * the website, copying the address, saving the QR code and submitting. Submitting multiplies the
 * coin count by a rate extra and hands the result, with the typed transaction ID, to the
 * presenter. onRechargeSubmitted then opens the record list and closes the page. Lifecycle
 * callbacks are forwarded to the presenter, and the back view asks for confirmation before
 * finishing.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import app.captcha.AppUtils;
import app.captcha.CharacterFilter;
import app.captcha.EditTextWatcher;
import app.captcha.ImageLoader;
import app.captcha.ViewUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityDigitalFinalBinding;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.activity.personalCenter.recharge.RechargeRecordActivity;
import com.alpha.origin.entity.charge.ChargeAccount;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class DigitalFinalActivity extends BaseActivity implements ChannelListView2, View.OnClickListener {
    private ActivityDigitalFinalBinding binding;
    /**
     * Created in onCreate before bindIntentData runs, because the submit handler wired there calls
     * it; every lifecycle override forwards to it.
     */
    private RechargeView2 presenter;

    @SuppressLint("CheckResult")
    private void bindIntentData() {
        // Without an intent no view is filled and no click stream is subscribed, so none of the
        // buttons react.
        if (getIntent() == null) {
            return;
        }
        String account = getIntent().getStringExtra("name");
        String website = getIntent().getStringExtra("subtitle");
        String address = getIntent().getStringExtra("address");
        String type = getIntent().getStringExtra("type");
        String rate = getIntent().getStringExtra("value");
        String channelId = getIntent().getStringExtra("id");
        String region = getIntent().getStringExtra("multiple");
        String coinAmount = getIntent().getStringExtra("random_currency_num");
        // Multiplier applied to the coin count on submit; it defaults to 0.0 when the extra is
        // missing, which makes the submitted amount zero.
        double setAmount = getIntent().getDoubleExtra("rates", 0.0);
        String qrCode = getIntent().getStringExtra("pic");
        binding.coinAmountText.setText(coinAmount);
        binding.hintText.setText(getString(R.string.deposit_tip));
        if (!TextUtils.isEmpty(account)) {
            binding.titleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s %s", account, getString(R.string.deposit_title_suffix)));
        } else {
            binding.titleText.setText(getString(R.string.deposit_title_default));
        }
        if (!TextUtils.isEmpty(website)) {
            binding.websiteLink.setVisibility(View.VISIBLE);
        } else {
            binding.websiteLink.setVisibility(View.GONE);
        }
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap opens the page once. The stream is subscribed even when the link is hidden.
        RxView.clicks(binding.websiteLink)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> openWebPage(website, o));
        binding.addressTitleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", account, getString(R.string.address_label_suffix)));
        binding.addressText.setText(address);
        RxView.clicks(binding.copyButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> copyAddress(o));
        if (!TextUtils.isEmpty(qrCode)) {
            binding.qrCodeLayout.setVisibility(View.VISIBLE);
            binding.qrCodeTitleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s%s", account, getString(R.string.address_label_suffix), getString(R.string.qr_code_suffix)));
            ImageLoader.load(binding.qrCodeImage, qrCode, this);
            // The save button is wired only when a QR image URL was passed; otherwise the whole QR
            // block is hidden.
            RxView.clicks(binding.saveQrCodeButton)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(o -> onShareClick(o));
        } else {
            binding.qrCodeLayout.setVisibility(View.GONE);
        }
        // Shown for the "8321"/"8317" channel codes or when the type is "0"
        ViewUtils.setVisible(binding.extraInfoLayout, getString(R.string.channel_code).contains("8321") || getString(R.string.channel_code).contains("8317") || "0".equals(type));
        // The two modes restrict the transaction ID differently: an InputFilter sees each edit
        // before it is applied, while a TextWatcher runs after the text has changed.
        if (DeviceUtils2.isDecimalMode(this)) {
            binding.transactionIdInput.setFilters(new InputFilter[]{new CharacterFilter("['\"\\-?\\[\\]{}|,:;<>;&=#!@$%^*()_+=/！＠＃＄％︿＆＊（）＿＋／？’＂｜［］｛｝。，＞＜\\\\]")});
        } else {
            binding.transactionIdInput.addTextChangedListener(new EditTextWatcher(binding.transactionIdInput, "[^\u4e00-\u9fa5|^A-Z|^a-z|^0-9|^\u2022|^\u00b7|^\u00b7|^_]"));
        }
        // The lambda captures the extras read above, so submitting always uses the values the page
        // was launched with.
        RxView.clicks(binding.submitButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> submitOrder(coinAmount, setAmount, rate, channelId, o));

    }

    /**
     * Passes the website as the url extra with a fixed title; the click object from RxView is
     * ignored.
     */
    private void openWebPage(String url, Object o) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.website_title));
        bundle.putString("url", url);
        openActivityWithExtras(CommonWebViewActivity.class, bundle);
    }

    private void copyAddress(Object o) throws Exception {
        // Copies only when the address view has text, so an empty address does nothing.
        if (!TextUtils.isEmpty(binding.addressText.getText())) {
            AppUtils.copyToClipboard(this, binding.addressText.getText().toString(), true);
        }
    }

    private void onShareClick(Object o) throws Exception {
        saveScreenshot();
    }

    /**
     * Example: coinAmount "10" and setAmount 6.5 give 65.0, which MoneyUtils.format shapes with
     * the arguments 2 and 1 and which is then parsed back to a double for the presenter.
     */
    private void submitOrder(String coinAmount, double setAmount, String rate, String channelId, Object o) throws Exception {
        if (!TextUtils.isEmpty(binding.transactionIdInput.getText())) {
            try {
                String amount = MoneyUtils.format(Double.parseDouble(coinAmount) * setAmount, 2, 1);
                presenter.submitRecharge(Double.parseDouble(amount), rate, channelId, coinAmount, binding.transactionIdInput.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty transaction ID blocks submission and shows a fixed toast instead.
            ToastUtils.showText("请填写区块链交易ID", this);
        }
    }

    /**
     * Only closes the dialog; the page stays open.
     */
    private static void onCancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onConfirmDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Runs on the IO scheduler. It emits the gallery-save result only when the image view holds a
     * drawable with a bitmap; otherwise it just completes and no toast appears.
     */
    private void captureBitmap(ObservableEmitter<Boolean> emitter) throws Throwable {
        if (binding.qrCodeImage.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) binding.qrCodeImage.getDrawable()).getBitmap();
            if (bitmap != null) {
                emitter.onNext(AppUtils.saveBitmapToGallery(this, bitmap));
            }
        }
        emitter.onComplete();
    }

    private void saveScreenshot() {
        // The save runs off the main thread, and its result is observed on the main thread so the
        // toast can be shown.
        Observable.create(this::captureBitmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // True shows the success text and false shows the failure resource.
                        if (aBoolean) {
                            ToastUtils.showText(getString(R.string.save_success), DigitalFinalActivity.this);
                        } else {
                            ToastUtils.showRes(R.string.save_failed, DigitalFinalActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onRechargeSubmitted() {
        ToastUtils.showRes(R.string.submit_success, this);
        openActivity(RechargeRecordActivity.class);
        finish();
    }

    @Override
    public void showChannels(List<ChargeAccount> channels) {

    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener in onCreate.
        if (v.getId() == binding.backView.getId()) {

            new AlertDialog.Builder(this, R.style.dialog_theme)
                    .setTitle(R.string.leave_dialog_title)
                    .setMessage(R.string.leave_dialog_message)
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> onCancelDialog(dialog, which))
                    .setPositiveButton(getString(R.string.confirm), (dialog, which) -> onConfirmDialog(dialog, which))
                    .create()
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDigitalFinalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backView.setOnClickListener(this);
        // Must come before bindIntentData, whose submit handler uses presenter.
        presenter = new RechargePresenter2(this, this);
        presenter.onCreate(savedInstanceState);
        bindIntentData();
    }

    @Override
    public void onDestroy() {
        // The presenter is notified before the superclass on teardown and after it on setup,
        // following the Activity lifecycle order.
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
}
