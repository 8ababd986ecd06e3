/*
 * Dialog that shows an HTML string in a WebView with a close button. newInstance stores the markup
 * under "value", initView loads it into the WebView, and onActivityCreated makes the dialog window
 * transparent and full width.
 */
package com.alpha.common.ui.fragment.chat;

import app.base.BaseBindingDialogFragment;

import com.alpha.book.databinding.HtmlDialogBinding;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HtmlDialogFragment extends BaseBindingDialogFragment<HtmlDialogBinding> implements View.OnClickListener {

    public static HtmlDialogFragment newInstance(String content) {

        Bundle args = new Bundle();

        args.putString("value", content);
        HtmlDialogFragment fragment = new HtmlDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

        binding.btnClose.setOnClickListener(this);

        // Without arguments nothing is loaded; null or empty content loads an empty document
        // instead.
        if (getArguments() != null) {
            String content =  getArguments().getString("value");
            if (!TextUtils.isEmpty(content)) {
                // The markup is loaded as UTF-8 text/html with no base URL and no history URL.
                binding.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            } else {
                binding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            }
        }
    }

    @Override
    protected HtmlDialogBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return HtmlDialogBinding.inflate(inflater, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog or its window can be absent, for example when the fragment is not shown as a
        // dialog, so both are checked before use.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Colour 0 is fully transparent, so only the layout's own background shows; the width
            // spans the parent and the height follows the content.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, and it dismisses without
        // requiring saved state.
        if (v.getId() == binding.btnClose.getId()) {
            dismissAllowingStateLoss();
        }
    }
}
