/*
 * A full-screen web view that turns JavaScript on and loads the address in EXTRA_URL; without that
 * extra it stays blank.
 */
package com.alpha.common.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.alpha.book.databinding.BridgeWebViewBinding;

import app.base.BaseActivity;

/** A web page screen: shows the address passed in {@link #EXTRA_URL}. */
public class BridgeWebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BridgeWebViewBinding binding = BridgeWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // JavaScript is enabled before loadUrl, so the page's scripts run from the first load.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            binding.webView.loadUrl(url);
        }
    }
}
