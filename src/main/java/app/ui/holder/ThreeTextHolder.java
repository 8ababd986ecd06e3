/*
 * Caches title, subtitle and detail text views for a RecyclerView row built from ThreeTextBinding,
 * so binds only set their text.
 */
package app.ui.holder;

import com.alpha.book.databinding.ThreeTextBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ThreeTextHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView detail;

    public ThreeTextHolder(ThreeTextBinding binding) {
        super(binding.getRoot());
        title = binding.title;
        subtitle = binding.subtitle;
        detail = binding.detail;
    }
}
