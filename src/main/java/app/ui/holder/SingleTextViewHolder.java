/*
 * A RecyclerView holder for a single text view, read from its binding whose root becomes itemView.
 */
package app.ui.holder;

import com.alpha.book.databinding.SingleTextBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SingleTextViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public SingleTextViewHolder(SingleTextBinding binding) {
        super(binding.getRoot());
        textView = binding.textView;
    }
}
