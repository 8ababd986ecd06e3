/*
 * Caches title, subtitle, label and detail texts, a NestingGridView, a constraint container and
 * two cards for one RecyclerView row, all read once from GridCardBinding.
 */
package app.ui.holder;

import com.alpha.book.databinding.GridCardBinding;

import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.NestingGridView;

public class GridCardHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView label;
    public NestingGridView grid;
    public ConstraintLayout container;
    public TextView detail;
    public CardView card;
    public CardView card2;

    /**
     * Only binding.getRoot() is handed to super; the other fields are plain references, so
     * replacing one does not change what RecyclerView holds as itemView.
     */
    public GridCardHolder(GridCardBinding binding) {
        super(binding.getRoot());
        title = binding.title;
        subtitle = binding.subtitle;
        label = binding.label;
        grid = binding.grid;
        container = binding.container;
        detail = binding.detail;
        card = binding.card;
        card2 = binding.card2;
    }
}
