/*
 * Caches the single title view of a RecyclerView row built from TitleBinding, read once at
 * construction.
 */
package app.ui.holder;

import com.alpha.book.databinding.TitleBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TitleHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public TitleHolder(TitleBinding binding) {
        super(binding.getRoot());
        title = binding.title;
    }
}
