/*
 * Caches the group name text and the NestingGridView of plays from BettingItemBinding. A recycled
 * group row is then refilled by setting the text and the grid's contents.
 */
package app.ui.holder;

import com.alpha.book.databinding.BettingItemBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.NestingGridView;

/**
 * One play group of the betting play list: its name and the grid of its plays.
 */
public class BettingViewHolder extends RecyclerView.ViewHolder {
    public TextView playNameText;
    public NestingGridView playGrid;

    public BettingViewHolder(BettingItemBinding binding) {
        super(binding.getRoot());
        playNameText = binding.playNameText;
        playGrid = binding.playGrid;
    }
}
