/*
 * Caches a RelativeLayout container and one text view for a RecyclerView row, both read once from
 * RelativeTextBinding.
 */
package app.ui.holder;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RelativeTextHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView text;

    public RelativeTextHolder(com.alpha.book.databinding.RelativeTextBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        text = binding.text;
    }
}
