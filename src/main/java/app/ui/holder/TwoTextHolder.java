/*
 * Caches title and subtitle text views for a RecyclerView row built from TwoTextBinding, both read
 * once in the constructor.
 */
package app.ui.holder;

import com.alpha.book.databinding.TwoTextBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TwoTextHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;

    public TwoTextHolder(TwoTextBinding binding) {
        super(binding.getRoot());
        title = binding.title;
        subtitle = binding.subtitle;
    }
}
