/*
 * Displays an HTML string, passed in the "data" argument, in a web view. onCreate stores the
 * argument. initView then applies the web view settings and loads the string, so the settings are
 * in place before the page loads. JavaScript is on, file access and zoom are off, mixed content is
 * refused and long clicks are swallowed.
 */
package app.web.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import base.BaseBindingFragment;
import com.alpha.book.databinding.HtmlFragmentBinding;
import util.AppLogger;

public class HtmlFragment extends BaseBindingFragment<HtmlFragmentBinding> {
    private String htmlData;

    @Override
    public HtmlFragmentBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup root) {
        return HtmlFragmentBinding.inflate(inflater, root, false);
    }

    @Override
    public void initView() {
        configureWebView();
        // No base URL is given, so relative links inside htmlData have no site to resolve against.
        binding.webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        binding.webView.getSettings().setSupportZoom(false);
        binding.webView.getSettings().setAllowFileAccess(false);
        binding.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.requestFocus();
        binding.webView.getSettings().setCacheMode(2);
        configureMixedContent();

        // Returning true marks each long click as handled, so the web view's own long-press
        // handling does not run.
        binding.webView.setOnLongClickListener(HtmlFragment::consumeLongClick);
    }

    private void configureMixedContent() {
        // A failure to set the mode is only logged by its message, so the page still loads with
        // the view's default mixed-content setting.
        try {
            binding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } catch (Exception e) {
            AppLogger.log(e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, htmlData stays null and initView passes null as the page data.
        if (getArguments() != null) {
            htmlData = getArguments().getString("data");
        }
    }

    // Consumes every long click on the web view.
    private static boolean consumeLongClick(View v) {
        return true;
    }
}
