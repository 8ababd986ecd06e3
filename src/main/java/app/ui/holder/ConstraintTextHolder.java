/*
 * Caches a constraint container and three text views for one RecyclerView row, read once from
 * ConstraintTextBinding so each bind only sets text.
 */
package app.ui.holder;

import com.alpha.book.databinding.ConstraintTextBinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ConstraintTextHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public TextView title;
    public TextView subtitle;
    public TextView detail;

    /**
     * Passing binding.getRoot() to super makes that root the itemView that RecyclerView lays out
     * and recycles.
     */
    public ConstraintTextHolder(ConstraintTextBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        title = binding.title;
        subtitle = binding.subtitle;
        detail = binding.detail;
    }
}
