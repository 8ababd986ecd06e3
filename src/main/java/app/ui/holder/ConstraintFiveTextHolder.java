/*
 * Caches a constraint container and five text views taken from TradeRecordItemBinding, so each
 * bind only sets values on these public fields.
 */
package app.ui.holder;

import com.alpha.book.databinding.TradeRecordItemBinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ConstraintFiveTextHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public TextView extra;
    public TextView note;

    /**
     * The binding's root is handed to super first, since the RecyclerView.ViewHolder constructor
     * rejects a null itemView; a null binding fails at getRoot() before any field is set.
     */
    public ConstraintFiveTextHolder(TradeRecordItemBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        title = binding.title;
        subtitle = binding.subtitle;
        detail = binding.detail;
        extra = binding.extra;
        note = binding.note;
    }
}
