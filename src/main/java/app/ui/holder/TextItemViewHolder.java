/*
 * A RecyclerView holder that takes only the label from a TwoLabelBinding; its root becomes
 * itemView.
 */
package app.ui.holder;

import com.alpha.book.databinding.TwoLabelBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TextItemViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public TextItemViewHolder(TwoLabelBinding binding) {
        super(binding.getRoot());
        label = binding.label;
    }
}
