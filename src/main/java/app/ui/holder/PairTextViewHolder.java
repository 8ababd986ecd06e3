/*
 * A RecyclerView holder for a title and value pair, both read from its binding whose root becomes
 * itemView.
 */
package app.ui.holder;

import com.alpha.book.databinding.PairTextBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class PairTextViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView valueText;

    public PairTextViewHolder(PairTextBinding binding) {
        super(binding.getRoot());
        titleText = binding.titleText;
        valueText = binding.valueText;
    }
}
