/*
 * Caches a title, subtitle and TouchAwareWebView of a row from its binding, for a RecyclerView
 * adapter.
 */
package app.ui.holder;

import com.alpha.book.databinding.WebItemBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.TouchAwareWebView;

public class WebViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public TouchAwareWebView webView;

    /**
     * The binding root becomes itemView, so the same web view is reused when the row is recycled.
     */
    public WebViewHolder(WebItemBinding binding) {
        super(binding.getRoot());
        titleText = binding.titleText;
        subtitleText = binding.subtitleText;
        webView = binding.webView;
    }
}
