/*
 * Caches a LinearLayout container, a ConstraintLayout container2, title, subtitle, detail and
 * label texts, a NestingGridView and two cards for one RecyclerView row, each read once from
 * GridLinearBinding.
 */
package app.ui.holder;

import com.alpha.book.databinding.GridLinearBinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.NestingGridView;

public class GridLinearHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView title;
    public TextView subtitle;
    public NestingGridView grid;
    public TextView detail;
    /**
     * container2 is a ConstraintLayout while container is a LinearLayout, so the two are not
     * interchangeable where a specific layout type is expected.
     */
    public ConstraintLayout container2;
    public TextView label;
    public CardView card;
    public CardView card2;

    public GridLinearHolder(GridLinearBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        title = binding.title;
        subtitle = binding.subtitle;
        grid = binding.grid;
        detail = binding.detail;
        container2 = binding.container2;
        label = binding.label;
        card = binding.card;
        card2 = binding.card2;
    }
}
