/*
 * Holds one lottery type row from LotteryTypeBinding: the type's title and the nested RecyclerView
 * of its lotteries. Unlike AgentExpandHolder, it sets no layout manager on that list here.
 */
package app.ui.holder;

import com.alpha.book.databinding.LotteryTypeBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LotteryTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public RecyclerView recyclerView;

    /** Built from LotteryTypeBinding: the type's name over the grid of its lotteries. */
    public LotteryTypeViewHolder(LotteryTypeBinding binding) {
        super(binding.getRoot());
        title = binding.title;
        recyclerView = binding.recyclerView;
    }
}
