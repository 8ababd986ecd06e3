/*
 * Caches a LinearLayout container and four text views for one RecyclerView row, each read once
 * from LinearTextBinding so binds only set text.
 */
package app.ui.holder;

import com.alpha.book.databinding.LinearTextBinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LinearTextHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public TextView extra;

    /**
     * Assignment order does not matter; each field copies one binding field on its own.
     */
    public LinearTextHolder(LinearTextBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        title = binding.title;
        subtitle = binding.subtitle;
        detail = binding.detail;
        extra = binding.extra;
    }
}
