/*
 * Caches the title and nested RecyclerView of one play group from PlayGroupBinding; none of the
 * nested list's setup happens here.
 */
package app.ui.holder;

import com.alpha.book.databinding.PlayGroupBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One play group: its title and the grid of its plays.
 */
public class PlayGroupViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public RecyclerView recycler;

    public PlayGroupViewHolder(PlayGroupBinding binding) {
        super(binding.getRoot());
        title = binding.title;
        recycler = binding.recycler;
    }
}
