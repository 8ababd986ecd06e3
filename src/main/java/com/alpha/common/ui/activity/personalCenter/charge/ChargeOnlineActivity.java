/*
 * Builds an online payment page from its extras alone, with no requests of its own. One payment
 * target is used, chosen in the order link, picture address, inline base64 picture; the link label
 * and QR image are shown or hidden to match what was passed.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import app.base.BaseActivity;
import app.captcha.AppUtils;
import app.captcha.ImageLoader;
import app.captcha.ViewUtils;

import com.alpha.book.databinding.ActivityChargeOnlineBinding;

import util.MoneyUtils;

/**
 * Pay page of an online order: the amount and the channel's steps, then either a payment link
 * ("url", opened in the browser on a tap), a QR picture address ("pic") or a QR picture given as
 * base64 ("base64").
 */
public class ChargeOnlineActivity extends BaseActivity {

    private ActivityChargeOnlineBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChargeOnlineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String symbol = extras.getString("Currency_symbol_key", "");
        binding.backButton.setOnClickListener(v -> finish());
        binding.titleText.setText(extras.getString("title"));
        // The amount comes from the "data" double with the currency symbol in front; a missing
        // extra shows zero formatted.
        binding.amountText.setText(String.format("%s%s", symbol == null ? "" : symbol, MoneyUtils.formatMoney(extras.getDouble("data"))));
        binding.stepText.setText(extras.getString("value"));
        String url = extras.getString("url");
        String pic = extras.getString("pic");
        String base64 = extras.getString("base64");
        ViewUtils.setVisible(binding.linkText, !TextUtils.isEmpty(url));
        ViewUtils.setVisible(binding.qrImage, !TextUtils.isEmpty(pic) || !TextUtils.isEmpty(base64));
        // A link wins over both pictures, and a picture address wins over base64 data.
        if (!TextUtils.isEmpty(url)) {
            binding.linkText.setText(url);
            binding.linkText.setOnClickListener(v -> AppUtils.openInBrowser(this, url));
        } else if (!TextUtils.isEmpty(pic)) {
            ImageLoader.load(binding.qrImage, pic, this);
        } else if (!TextUtils.isEmpty(base64)) {
            // Strips a data-URI prefix such as "data:image/png;base64," by keeping only what
            // follows the first comma.
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, caught below
                // so the page still opens without the picture.
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, and the view then
                // shows no picture.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                binding.qrImage.setImageBitmap(bitmap);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
