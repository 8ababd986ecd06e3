/*
 * A RecyclerView holder for a title, value and unit row, with all three texts read from its
 * binding whose root becomes itemView.
 */
package app.ui.holder;

import com.alpha.book.databinding.TripleTextBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TripleTextViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView valueText;
    public TextView unitText;

    public TripleTextViewHolder(TripleTextBinding binding) {
        super(binding.getRoot());
        titleText = binding.titleText;
        valueText = binding.valueText;
        unitText = binding.unitText;
    }
}
