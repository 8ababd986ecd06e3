/*
 * A RecyclerView holder for a row with a single title inside a ConstraintLayout, with both views
 * read from its binding once.
 */
package app.ui.holder;

import com.alpha.book.databinding.ConstraintTextBinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ConstraintTextViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public TextView titleText;

    /**
     * The binding root becomes itemView.
     */
    public ConstraintTextViewHolder(ConstraintTextBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        titleText = binding.titleText;
    }
}
