/*
 * A web page screen whose back key and on-screen back button both walk the page's own history
 * before leaving. The binding is kept in a field because onBackPressed needs the web view after
 * onCreate.
 */
package com.alpha.common.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebViewClient;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityCommonWebViewBinding;

/**
 * Shows the page at the "url" extra in a web view, under the "title" extra.
 */
public class CommonWebViewActivity extends BaseActivity {
    private ActivityCommonWebViewBinding binding;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCommonWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Bundle extras = getIntent().getExtras();
        // With no extras both values are null: the title is blank and nothing loads.
        String title = extras == null ? null : extras.getString("title");
        String url = extras == null ? null : extras.getString("url");
        binding.titleText.setText(title);
        binding.backButton.setOnClickListener(v -> onBackPressed());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage is enabled alongside JavaScript for pages that keep state in web storage.
        binding.webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen rather than in an outside browser.
        binding.webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            binding.webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages loaded inside this view, and only at the first page does
        // it close the activity.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
