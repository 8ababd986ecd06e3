/*
 * Renders HTML carried in the intent rather than fetched from an address, with a back button that
 * simply closes the screen.
 */
package com.alpha.common.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebViewClient;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityCommonWviewHtmlBinding;

/**
 * Shows the HTML content of the "data" extra under the "title" extra. With the "type" extra true
 * the content is a page that runs its own script (a payment form that submits itself), so
 * JavaScript is on.
 */
public class CommonWViewHtmlActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCommonWviewHtmlBinding binding = ActivityCommonWviewHtmlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Missing extras become an empty Bundle, so the lookups below return null or false instead
        // of failing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        binding.backButton.setOnClickListener(v -> finish());
        binding.titleText.setText(extras.getString("title"));
        // JavaScript stays off unless the caller sets "type" to true.
        binding.webView.getSettings().setJavaScriptEnabled(extras.getBoolean("type", false));
        binding.webView.setWebViewClient(new WebViewClient());
        String html = extras.getString("data");
        // With a null base URL and no content, the view shows an empty page rather than failing.
        binding.webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }
}
